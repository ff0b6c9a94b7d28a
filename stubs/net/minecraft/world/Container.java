// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack removeItem(int slot, int amount);

    void setItem(int slot, ItemStack stack);
}
