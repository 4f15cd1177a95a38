/*
 * Keeps a POWERED state property in line with the redstone signal around a mail packager block,
 * and links the block to its block entity. On the server the entity is ticked each tick, and per
 * the class comment it packs only while POWERED is set. The power is read again when the block is
 * first placed and on every neighbour change. Empty-handed use opens the packager menu, and
 * replacing the block with another block drops the entity's contents before it goes.
 */
package io.github.daldetix.block;

import io.github.daldetix.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Mail Packager block. POWERED follows the redstone signal at the block, and the block entity packs only
 * while it is set.
 */
public class MailPackagerBlock extends BaseEntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public MailPackagerBlock(Properties properties) {
        super(properties);
        // New blocks start unpowered. onPlace then corrects this at once if a signal is already
        // present.
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MailPackagerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null
                : createTickerHelper(type, ModRegistry.MAIL_PACKAGER_BE.get(), (l, pos, s, packager) -> packager.serverTick());
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // onPlace also fires when setBlock changes only POWERED on this same block. Skipping that
        // case avoids reading the signal again for a change this code made itself.
        if (!oldState.is(state.getBlock())) {
            updatePowered(state, level, pos);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                   boolean movedByPiston) {
        // Reads the signal again on every neighbour change, whether or not the neighbour is a
        // redstone source.
        updatePowered(state, level, pos);
    }

    private static void updatePowered(BlockState state, Level level, BlockPos pos) {
        // hasNeighborSignal is true when any side receives power. For example, a signal of 15 from
        // the block below makes it true.
        boolean powered = level.hasNeighborSignal(pos);
        // Writes only on the server and only on a real change, so an unchanged signal causes no
        // block update.
        if (!level.isClientSide() && powered != state.getValue(POWERED)) {
            // Flag 2 sends the new state to clients without notifying neighbours, so this write
            // cannot set off another neighborChanged here.
            level.setBlock(pos, state.setValue(POWERED, powered), 2);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof MailPackagerBlockEntity packager) {
            packager.openMenu(serverPlayer);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the block actually changes, before super.onRemove takes the
        // entity away.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof MailPackagerBlockEntity packager) {
            packager.dropContents();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
