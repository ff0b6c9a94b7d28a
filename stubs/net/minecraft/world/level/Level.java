// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a world; not rebuilt here, it is air throughout.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public BlockState getBlockState(BlockPos pos) {
        return BlockState.AIR;
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }
}
