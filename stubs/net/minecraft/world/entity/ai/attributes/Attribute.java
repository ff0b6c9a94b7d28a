// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /**
     * Nothing is synced to a client here.
     */
    public Attribute setSyncable(boolean syncable) {
        return this;
    }
}
