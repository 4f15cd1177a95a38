// Stand-in for the host (Minecraft): a world holding block states, block entities, entities and redstone signals.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
            ResourceLocation.withDefaultNamespace("overworld"));

    private final boolean isClientSide;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Integer> signals = new HashMap<>();
    private final Set<ChunkPos> unloadedChunks = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * This is always the overworld; a vanilla level returns its own dimension.
     */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    /**
     * This is always null here, even when isClientSide is false.
     */
    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * This is always empty; vanilla lists the players in this level.
     */
    public List<? extends Player> players() {
        return List.of();
    }

    public boolean isLoaded(BlockPos pos) {
        return !unloadedChunks.contains(new ChunkPos(pos));
    }

    public void setChunkLoaded(ChunkPos chunk, boolean loaded) {
        if (loaded) unloadedChunks.remove(chunk);
        else unloadedChunks.add(chunk);
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Of the flags, only bit 1 (neighbor updates) is honored; vanilla also uses bit 2 to send the
     * change to clients.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        state.onPlace(this, pos, old, false);
        if ((flags & 1) != 0) updateNeighborsAt(pos);
        return true;
    }

    /**
     * isMoving is ignored and the spot always becomes air, where vanilla places the block of the
     * fluid that was there.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void updateNeighborsAt(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            getBlockState(neighbor).handleNeighborChanged(this, neighbor, getBlockState(pos).getBlock(), pos, false);
        }
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity previous = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (previous != null && previous != blockEntity) previous.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }

    public List<BlockEntity> getBlockEntities() {
        return List.copyOf(blockEntities.values());
    }

    /**
     * Signals are stored per position here, not computed from block states as in vanilla.
     */
    public void setRedstoneSignal(BlockPos pos, int strength) {
        if (strength > 0) signals.put(pos, strength);
        else signals.remove(pos);
        updateNeighborsAt(pos);
    }

    public int getSignal(BlockPos pos) {
        return signals.getOrDefault(pos, 0);
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (getSignal(pos.relative(direction)) > 0) return true;
        }
        return false;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        return entities.stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type) {
        return getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * All three overloads play nothing in this stub.
     */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, context);
    }
}
