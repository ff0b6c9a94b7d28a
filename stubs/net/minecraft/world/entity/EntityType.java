// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
