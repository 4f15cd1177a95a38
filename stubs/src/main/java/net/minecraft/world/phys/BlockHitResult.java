// Stand-in for the host (Minecraft): where a player's use hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public record BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos) {
    public BlockPos getBlockPos() {
        return blockPos;
    }

}
