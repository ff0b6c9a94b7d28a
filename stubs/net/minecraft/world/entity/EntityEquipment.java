// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): what an entity wears and holds. It implements EntityEquipmentAccess as
// the mod's interface injection does at compile time.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

import page.codeberg.evamods.ambi.access.EntityEquipmentAccess;

public class EntityEquipment implements EntityEquipmentAccess {
    private final EnumMap<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public ItemStack get(EquipmentSlot slot) {
        return items.getOrDefault(slot, ItemStack.EMPTY);
    }

    public ItemStack set(EquipmentSlot slot, ItemStack stack) {
        return Objects.requireNonNullElse(items.put(slot, stack), ItemStack.EMPTY);
    }
}
