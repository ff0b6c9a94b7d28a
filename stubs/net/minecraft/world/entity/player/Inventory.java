// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a player's inventory, 36 slots with a 9-slot hotbar. It implements
// InventoryAccess as the mod's interface injection does at compile time.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.item.ItemStack;

import page.codeberg.evamods.ambi.access.InventoryAccess;

public class Inventory implements Container, Nameable, InventoryAccess {
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    private int selected;

    /**
     * The equipment argument is ignored here, unlike Minecraft, where slots from 36 up reach armor
     * and the offhand through it.
     */
    public Inventory(Player player, EntityEquipment equipment) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < getSelectionSize();
    }

    public static int getSelectionSize() {
        return 9;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (!isHotbarSlot(slot)) throw new IllegalArgumentException("Invalid selected slot");
        selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = items.get(slot);
        if (amount < stack.getCount()) return stack.split(amount);
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }
}
