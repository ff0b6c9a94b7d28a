// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a player's block breaking; the world is not rebuilt, so nothing breaks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    public float incrementDestroyProgress(BlockState state, BlockPos pos, int startTick) {
        return 0.0F;
    }

    public boolean destroyBlock(BlockPos pos) {
        return false;
    }
}
