// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a modifier that adds its amount.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount) {
}
