// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a class that only the mod's mixins name.
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
