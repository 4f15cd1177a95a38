// Stand-in for the host (Envelope): distances between positions, and whether a place is in players' simulation distance.
package io.github.mortuusars.envelope.world;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public final class Position {
    private Position() {
    }

    public static Optional<Integer> getDistanceBetween(Optional<BlockPos> from, Optional<BlockPos> to) {
        if (from.isEmpty() || to.isEmpty()) return Optional.empty();
        double dx = from.get().getX() - to.get().getX();
        double dy = from.get().getY() - to.get().getY();
        double dz = from.get().getZ() - to.get().getZ();
        return Optional.of((int) Math.round(Math.sqrt(dx * dx + dy * dy + dz * dz)));
    }

    public static boolean isInSimulationDistance(ServerLevel level, Entity entity) {
        int distance = level.getServer().getPlayerList().getSimulationDistance();
        ChunkPos chunk = new ChunkPos(entity.blockPosition());
        for (ServerPlayer player : level.players()) {
            ChunkPos playerChunk = new ChunkPos(player.blockPosition());
            if (Math.max(Math.abs(chunk.x - playerChunk.x), Math.abs(chunk.z - playerChunk.z)) <= distance) return true;
        }
        return false;
    }
}
