// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): an attribute whose values are clamped to a range.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        super(descriptionId, defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double sanitizeValue(double value) {
        // NaN stays NaN here; Minecraft's gives the minimum.
        return Math.clamp(value, minValue, maxValue);
    }
}
