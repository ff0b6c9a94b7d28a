// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): an enchantment, which only the mod's mixins name.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    public static class EnchantmentDefinition {
    }
}
