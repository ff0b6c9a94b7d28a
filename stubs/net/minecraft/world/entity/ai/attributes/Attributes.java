// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the vanilla attributes the mod maps to offhand copies.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Attributes {
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2.0, 2048.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = register("attack_knockback", 0.0, 5.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0, 1024.0);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = register("entity_interaction_range", 3.0, 64.0);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = register("block_interaction_range", 4.5, 64.0);
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = register("block_break_speed", 1.0, 1024.0);
    public static final Holder<Attribute> SWEEPING_DAMAGE_RATIO = register("sweeping_damage_ratio", 0.0, 1.0);
    public static final Holder<Attribute> MINING_EFFICIENCY = register("mining_efficiency", 0.0, 1024.0);

    private static Holder<Attribute> register(String name, double defaultValue, double maxValue) {
        Identifier id = Identifier.withDefaultNamespace(name);
        // Each description id here is the id's language key, unlike Minecraft's attribute.name
        // keys, and none is made syncable as some are in Minecraft.
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, id, new RangedAttribute(id.toLanguageKey(), defaultValue, 0.0, maxValue));
    }
}
