// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a stack of items (no enchantments here).
package net.minecraft.world.item;

import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == BuiltInRegistries.ITEM.getValue(null) || count <= 0;
    }

    /**
     * An empty stack holds air.
     */
    public Item getItem() {
        return isEmpty() ? BuiltInRegistries.ITEM.getValue(null) : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, count);
        count -= taken;
        return new ItemStack(item, taken);
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    /**
     * Always false here, unlike Minecraft, which checks the stack's enchantments.
     */
    public boolean isEnchanted() {
        return false;
    }

    /**
     * Only main-hand base damage and speed, and none at zero damage; Minecraft reads the stack's
     * modifier component and enchantments for any matching slot.
     */
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        if (slot != EquipmentSlot.MAINHAND || isEmpty() || item.attackDamage == 0) return;
        action.accept(Attributes.ATTACK_DAMAGE, new AttributeModifier(Identifier.withDefaultNamespace("base_attack_damage"), item.attackDamage));
        action.accept(Attributes.ATTACK_SPEED, new AttributeModifier(Identifier.withDefaultNamespace("base_attack_speed"), item.attackSpeed));
    }
}
