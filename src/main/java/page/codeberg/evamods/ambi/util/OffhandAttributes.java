/*
 * Registers eight offhand counterparts of vanilla attributes in the built-in attribute registry,
 * each one as its static field initialises. Fields initialise in textual order, so all eight
 * holders exist before MAPPED_ATTRIBUTES pairs them with their vanilla attributes. init() has no
 * body; calling it only loads the class, which triggers registration, so it must run while the
 * built-in registries still accept entries.
 */
package page.codeberg.evamods.ambi.util;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

import page.codeberg.evamods.ambi.AmbidexterityMain;

public class OffhandAttributes {

    /**
     * Arguments are the default, minimum, maximum and whether the value syncs to clients; attack
     * damage and knockback pass false, the other six pass true.
     */
    public static final Holder<Attribute> ATTACK_DAMAGE =
            register("attack_damage", 2.0, 0.0, 2048.0, false);
    /**
     * RangedAttribute clamps values to its range, so a knockback of 7 is held at 5.
     */
    public static final Holder<Attribute> ATTACK_KNOCKBACK = register("attack_knockback", 0.0, 0.0, 5.0, false);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0, 0.0, 1024.0, true);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE =
            register("entity_interaction_range", 3.0, 0.0, 64.0, true);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE =
            register("block_interaction_range", 4.5, 0.0, 64.0, true);
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = register("block_break_speed", 1.0, 0.0, 1024.0, true);
    public static final Holder<Attribute> SWEEPING_DAMAGE_RATIO =
            register("sweeping_damage_ratio", 0.0, 0.0, 1.0, true);
    public static final Holder<Attribute> MINING_EFFICIENCY = register("mining_efficiency", 0.0, 0.0, 1024.0, true);

    // Vanilla attribute -> its offhand counterpart
    public static final Map<Holder<Attribute>, Holder<Attribute>> MAPPED_ATTRIBUTES = Map.of(
            Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE,
            Attributes.ATTACK_KNOCKBACK, ATTACK_KNOCKBACK,
            Attributes.ATTACK_SPEED, ATTACK_SPEED,
            Attributes.ENTITY_INTERACTION_RANGE, ENTITY_INTERACTION_RANGE,
            Attributes.BLOCK_INTERACTION_RANGE, BLOCK_INTERACTION_RANGE,
            Attributes.BLOCK_BREAK_SPEED, BLOCK_BREAK_SPEED,
            Attributes.SWEEPING_DAMAGE_RATIO, SWEEPING_DAMAGE_RATIO,
            Attributes.MINING_EFFICIENCY, MINING_EFFICIENCY);

    public static void init() {}

    private static Holder<Attribute> register(
            String name, double defaultValue, double minValue, double maxValue, boolean syncedWithClient) {
        // Both the registry key and the translation key come from this identifier in the mod's
        // namespace.
        Identifier identifier = Identifier.tryBuild(AmbidexterityMain.MOD_ID, name);
        // The translation key is derived from the identifier, e.g. "ambi.attack_speed".
        Attribute attribute = new RangedAttribute(identifier.toLanguageKey(), defaultValue, minValue, maxValue)
                .setSyncable(syncedWithClient);
        // Returns a holder for the new entry; each name is used only once, since registering the
        // same identifier twice is rejected.
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, identifier, attribute);
    }
}
