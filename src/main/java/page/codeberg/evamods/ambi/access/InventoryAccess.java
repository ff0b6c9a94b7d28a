/*
 * Declares offhand slot and item accessors plus slot picking, hand swap, direct slot and
 * side-scroll hooks on an inventory. Each default body either does nothing or returns 0 or null,
 * so an implementer that skips a method gets these inert values, and the item getter and setter
 * can give null.
 */
package page.codeberg.evamods.ambi.access;

import net.minecraft.world.item.ItemStack;

public interface InventoryAccess {
    default int ambi$getOffSelectedSlot() {
        return 0;
    }

    default void ambi$setOffSelectedSlot(int slot) {
    }

    default ItemStack ambi$getOffSelectedItem() {
        return null;
    }

    default ItemStack ambi$setOffSelectedItem(ItemStack stack) {
        return null;
    }

    default void ambi$pickOffSlot(int direction) {
    }

    default void ambi$addAndPickOffItem(ItemStack stack) {
    }

    default int ambi$getOffSuitableHotbarSlot() {
        return 0;
    }

    default void ambi$doHandSwap() {
    }

    default int ambi$getDirectOffSlot() {
        return 0;
    }

    default void ambi$setDirectOffSlot(int slot) {
    }

    default int ambi$getDirectMainSlot() {
        return 0;
    }

    default void ambi$setDirectMainSlot(int slot) {
    }

    default void ambi$handleSideScroll(int scrollAmount){

    }
}
