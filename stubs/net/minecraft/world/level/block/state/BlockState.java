// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.world.level.block.state;

public class BlockState {
    public static final BlockState AIR = new BlockState();

    public boolean isAir() {
        return this == AIR;
    }
}
