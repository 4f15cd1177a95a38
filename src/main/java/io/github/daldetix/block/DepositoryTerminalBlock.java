/*
 * Ties a block to a terminal block entity and routes player interactions to it. On the server
 * only, the entity is ticked each tick. Using the block while holding a seal stamp swaps one stamp
 * into the terminal and returns the earlier one to the player. Any other use opens the terminal
 * menu for a server player. Replacing the block with a different block drops the entity's contents
 * before the entity is removed.
 */
package io.github.daldetix.block;

import io.github.daldetix.ModRegistry;
import io.github.mortuusars.envelope.world.item.SealStampItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Depository Terminal block. Using it with a seal stamp installs the stamp; using it otherwise opens the
 * terminal.
 */
public class DepositoryTerminalBlock extends BaseEntityBlock {
    public DepositoryTerminalBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DepositoryTerminalBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. createTickerHelper yields a ticker only when the requested type
        // is the registered terminal type, so other entity types are never ticked through this
        // block.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModRegistry.DEPOSITORY_TERMINAL_BE.get(), (l, pos, s, terminal) -> terminal.serverTick());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        // Any non-stamp item, including an empty hand, passes on to useWithoutItem, so the menu
        // opens whatever the player holds.
        if (!(stack.getItem() instanceof SealStampItem)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Only the server changes the terminal and the inventory. The client still returns success
        // so the hand swing shows at once.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof DepositoryTerminalBlockEntity terminal) {
            // The swap runs before the hand is shrunk by one, and whatever the terminal held
            // before comes back as previous.
            ItemStack previous = terminal.swapStamp(stack);
            stack.shrink(1);
            // previous is empty when no stamp was installed, and giveOrDrop then returns at once.
            giveOrDrop(player, previous);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof DepositoryTerminalBlockEntity terminal) {
            terminal.openMenu(serverPlayer);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the block itself changes, not when only a state property of the
        // same block changes.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof DepositoryTerminalBlockEntity terminal) {
            terminal.dropContents();
        }
        // super.onRemove removes the block entity, so dropContents has to run first while the
        // entity can still be found.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** Puts the stack into the player's inventory and drops at the player what doesn't fit. */
    public static void giveOrDrop(Player player, ItemStack stack) {
        if (stack.isEmpty()) return;
        // Inventory.add shrinks the stack by what it stores, so anything left afterwards did not
        // fit.
        player.getInventory().add(stack);
        if (!stack.isEmpty()) {
            player.drop(stack, false);
        }
    }
}
