// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): an entity's value of one attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new HashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void removeModifier(Identifier id) {
        modifiers.remove(id);
    }

    /**
     * Sums each amount onto the default, unlike Minecraft, whose base value can change and whose
     * modifiers can also multiply.
     */
    public double getValue() {
        double value = attribute.getDefaultValue() + modifiers.values().stream().mapToDouble(AttributeModifier::amount).sum();
        return attribute instanceof RangedAttribute ranged ? ranged.sanitizeValue(value) : value;
    }
}
