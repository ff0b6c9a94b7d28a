// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a player's equipment; the main hand is the inventory's selected slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class PlayerEquipment extends EntityEquipment {
    private final Player player;

    public PlayerEquipment(Player player) {
        this.player = player;
    }

    @Override
    public ItemStack get(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? player.getInventory().getSelectedItem() : super.get(slot);
    }
}
