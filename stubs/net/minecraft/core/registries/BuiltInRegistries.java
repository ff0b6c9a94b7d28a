// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the registries the mod uses. ITEM holds the vanilla items that the
// stand-in's language file names; tools and weapons carry their base attack modifiers.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Identifier.withDefaultNamespace("air"));
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(null);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(null);

    static {
        Registry.register(ITEM, Identifier.withDefaultNamespace("air"), new Item(0, 0));
        Registry.register(ITEM, Identifier.withDefaultNamespace("stone"), new Item(0, 0));
        for (String tool : List.of("axe", "shovel", "sword", "spear")) {
            for (String material : List.of("wooden", "golden", "stone", "iron", "diamond", "netherite")) {
                Registry.register(ITEM, Identifier.withDefaultNamespace(material + "_" + tool), new Item(4, -3));
            }
        }
        Registry.register(ITEM, Identifier.withDefaultNamespace("trident"), new Item(8, -2.9));
    }
}
