// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the attributes an entity type starts with (every attribute here).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    public static class Builder {
        public Builder add(Holder<Attribute> attribute) {
            return this;
        }
    }
}
