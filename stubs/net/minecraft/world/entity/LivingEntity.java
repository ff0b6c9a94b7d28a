// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a living entity. It implements LivingEntityAccess as the mod's interface
// injection does at compile time.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import page.codeberg.evamods.ambi.access.LivingEntityAccess;

public abstract class LivingEntity extends Entity implements LivingEntityAccess {
    protected final EntityEquipment equipment;
    private final AttributeMap attributes = new AttributeMap();
    /**
     * Never advanced here, unlike Minecraft, where it rises each tick.
     */
    protected int attackStrengthTicker;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.equipment = createEquipment();
    }

    protected EntityEquipment createEquipment() {
        return new EntityEquipment();
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    /**
     * For a player's main hand this stack is never read back, unlike Minecraft, which puts it in
     * the selected inventory slot.
     */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.set(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }
}
