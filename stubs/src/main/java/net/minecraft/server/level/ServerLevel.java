// Stand-in for the host (Minecraft): the server's level, which ticks block entities and entities.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    @Nullable
    public Entity getEntity(UUID id) {
        return getAllEntities().stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    /**
     * Asks the block for a fresh ticker for each block entity on every tick, instead of keeping a
     * ticker registered when the block entity is added, as Minecraft does.
     */
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : getBlockEntities()) {
            if (!blockEntity.isRemoved() && isLoaded(blockEntity.getBlockPos())) tickBlockEntity(blockEntity);
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved() || !isLoaded(entity.blockPosition())) continue;
            entity.checkDespawn();
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state,
                    (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }
}
