// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a player.
package net.minecraft.world.entity.player;

import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory;
    private final PermissionSet permissions;

    public Player(Level level, PermissionSet permissions) {
        super(null, level);
        this.inventory = new Inventory(this, equipment);
        this.permissions = permissions;
    }

    @Override
    protected EntityEquipment createEquipment() {
        return new PlayerEquipment(this);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    /**
     * Always right here, unlike Minecraft, where it follows the player's main-hand option.
     */
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0 / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0);
    }

    public float getAttackStrengthScale(float adjustTicks) {
        return Math.clamp((attackStrengthTicker + adjustTicks) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }

    /**
     * Does nothing here; in Minecraft it ends any item use in progress.
     */
    public void stopUsingItem() {
    }
}
