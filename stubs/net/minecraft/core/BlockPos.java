// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a block position (the world is not rebuilt here).
package net.minecraft.core;

public class BlockPos {
}
