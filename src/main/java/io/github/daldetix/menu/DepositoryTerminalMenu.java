/*
 * Server-side menu for a slotless depository terminal that keeps the opening player's client
 * supplied with a stock snapshot and carries out the player's stamp and withdrawal-order actions.
 * broadcastChanges drives the periodic syncSnapshot, which rebuilds the snapshot from the block
 * entity's signer, stamp and attached mailbox and sends it only when it differs from the last one.
 * takeStamp and submitOrder each look up the block entity at the stored position and do nothing
 * when it is gone. The client copy holds no server player, so it never syncs and only receives
 * snapshots through setSnapshot.
 */
package io.github.daldetix.menu;

import io.github.daldetix.ModRegistry;
import io.github.daldetix.block.DepositoryTerminalBlock;
import io.github.daldetix.block.DepositoryTerminalBlockEntity;
import io.github.daldetix.depository.DepositoryWithdrawals;
import io.github.daldetix.depository.StockSnapshot;
import io.github.daldetix.depository.WithdrawalOrder;
import io.github.daldetix.network.ClientboundStockSnapshotPayload;
import io.github.mortuusars.envelope.world.mail.MailService;
import io.github.mortuusars.envelope.world.mail.address.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Container for the {@code DepositoryTerminalBlock}. It has no slots; on the server the
 * stock snapshot is rebuilt every {@link #SYNC_INTERVAL} ticks and sent to the player
 * when it changed. {@link #takeStamp} and {@link #submitOrder} are its server actions.
 */
public class DepositoryTerminalMenu extends AbstractContainerMenu {

    /**
     * Position read by every action to find the block entity, so actions silently stop once the
     * block is removed.
     */
    private final BlockPos pos;
    private final ContainerLevelAccess access;

    private static final int SYNC_INTERVAL = 10;

    /**
     * Null on the client instance, which is what keeps broadcastChanges from syncing there.
     */
    private final @Nullable ServerPlayer serverPlayer;
    /**
     * Counts broadcastChanges calls since the last sync.
     */
    private int syncTicks;
    /**
     * On the server this is the last snapshot sent; on the client it is whatever setSnapshot last
     * stored.
     */
    private @Nullable StockSnapshot snapshot;
    /** Bumped on every {@link #setSnapshot}. */
    private int snapshotVersion;

    public DepositoryTerminalMenu(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModRegistry.DEPOSITORY_TERMINAL_MENU.get(), containerId);
        this.pos = pos;
        this.access = ContainerLevelAccess.create(playerInventory.player.level(), pos);
        this.serverPlayer = playerInventory.player instanceof ServerPlayer sp ? sp : null;
    }

    public static DepositoryTerminalMenu fromNetwork(int containerId, Inventory playerInventory,
                                                     RegistryFriendlyByteBuf buf) {
        // The block position is the only extra data read here, so the client menu starts with no
        // snapshot.
        return new DepositoryTerminalMenu(containerId, playerInventory, buf.readBlockPos());
    }

    public BlockPos getPos() {
        return pos;
    }

    public @Nullable StockSnapshot getSnapshot() {
        return snapshot;
    }

    public int getSnapshotVersion() {
        return snapshotVersion;
    }

    public void setSnapshot(StockSnapshot snapshot) {
        this.snapshot = snapshot;
        // Readers can compare this counter with a remembered value to spot a newly stored snapshot
        // without comparing contents.
        this.snapshotVersion++;
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        // While no snapshot exists a sync runs on every call, and the short-circuit skips the
        // increment; afterwards, with an interval of 10, the tenth call after a reset syncs.
        if (serverPlayer != null && (snapshot == null || ++syncTicks >= SYNC_INTERVAL)) {
            syncTicks = 0;
            syncSnapshot(serverPlayer);
        }
    }

    /**
     * Removes the attached stamp from the block, hands it to the player and
     * re-syncs the snapshot.
     */
    public void takeStamp(ServerPlayer player) {
        if (player.level().getBlockEntity(pos) instanceof DepositoryTerminalBlockEntity blockEntity
                && !blockEntity.getStamp().isEmpty()) {
            DepositoryTerminalBlock.giveOrDrop(player, blockEntity.removeStamp());
            // Forces an immediate resync so the removed stamp shows up without waiting for the
            // interval.
            syncSnapshot(player);
        }
    }

    /**
     * Builds the withdrawal order letter, signed with the block's signer and stamp, and
     * posts it through the attached mailbox or gives it to the player. A non-blank
     * destination name that matches no known address cancels the order.
     */
    public void submitOrder(ServerPlayer player, List<WithdrawalOrder.Line> requested, String destination) {
        if (player.level().getBlockEntity(pos) instanceof DepositoryTerminalBlockEntity blockEntity) {
            // Merging happens before the empty check, so a request made only of empty items or
            // non-positive amounts counts as empty.
            List<WithdrawalOrder.Line> lines = mergeLines(requested);
            if (lines.isEmpty()) {
                // Passing true shows the message on the action bar rather than in chat.
                player.displayClientMessage(Component.translatable(
                        "message.envelope_automate.withdrawal_order.empty").withStyle(ChatFormatting.RED), true);
                return;
            }
            Optional<Address> destinationAddress = Optional.empty();
            String trimmed = destination.trim();
            // A blank or whitespace-only destination leaves the order without an address instead
            // of failing.
            if (!trimmed.isEmpty()) {
                // Known addresses come from the overworld's mail service whatever dimension the
                // player is in.
                var knownAddresses = MailService.of(player.server.overworld()).getKnownAddresses();
                var match = knownAddresses.byName(trimmed);
                if (match.isEmpty()) {
                    player.displayClientMessage(Component.translatable(
                            "message.envelope_automate.withdrawal_order.unknown_address", trimmed)
                            .withStyle(ChatFormatting.RED), false);
                    return;
                }
                destinationAddress = match;
            }
            ItemStack letter = DepositoryWithdrawals.createOrderLetter(player, blockEntity.getSignerFor(player),
                    blockEntity.getStamp(), new WithdrawalOrder(lines, destinationAddress));
            Optional<String> attachedMailbox = blockEntity.getAttachedMailboxAddress();
            if (attachedMailbox.isPresent()) {
                // With a mailbox attached the order letter is posted directly.
                blockEntity.post(letter);
            } else if (!player.getInventory().add(letter)) {
                // When the inventory cannot take the letter it is dropped at the player instead of
                // being lost.
                player.drop(letter, false);
            }
        }
    }

    /**
     * Merges lines with the same item and arrangement, skipping empty items and
     * non-positive amounts; summed amounts are clamped to {@link Integer#MAX_VALUE}.
     */
    private static List<WithdrawalOrder.Line> mergeLines(
            List<WithdrawalOrder.Line> requested) {
        List<WithdrawalOrder.Line> merged = new ArrayList<>();
        for (WithdrawalOrder.Line line : requested) {
            // Such lines are dropped here instead of rejecting the whole order.
            if (line.item().isEmpty() || line.amount() <= 0) continue;
            boolean mergedIntoExisting = false;
            for (int i = 0; i < merged.size(); i++) {
                WithdrawalOrder.Line existing = merged.get(i);
                // Lines merge only when both the item and the whole flag match, so the same item
                // with and without whole set stays as two lines.
                if (existing.matches(line.item(), line.whole())) {
                    // Summing in long avoids int overflow: 2147483000 plus 1000 gives 2147484000,
                    // which is clamped to 2147483647.
                    long sum = (long) existing.amount() + line.amount();
                    merged.set(i, new WithdrawalOrder.Line(existing.item(),
                            (int) Math.min(Integer.MAX_VALUE, sum), existing.whole()));
                    mergedIntoExisting = true;
                    break;
                }
            }
            // A new item keeps its first position, so the merged list follows the order of first
            // appearance.
            if (!mergedIntoExisting) merged.add(line);
        }
        return merged;
    }

    private void syncSnapshot(ServerPlayer player) {
        if (player.level().getBlockEntity(pos) instanceof DepositoryTerminalBlockEntity blockEntity) {
            StockSnapshot current = DepositoryWithdrawals.createSnapshot(player,
                    blockEntity.getSignerFor(player).name(), blockEntity.getStamp(),
                    blockEntity.getAttachedMailboxAddress());
            // Comparing with sameAs means unchanged stock sends no packet, even when the interval
            // elapses.
            if (snapshot == null || !snapshot.sameAs(current)) {
                snapshot = current;
                PacketDistributor.sendToPlayer(player, new ClientboundStockSnapshotPayload(current));
            }
        }
    }

    public boolean stillValid(Player player) {
        // Closes the menu once the block at the position is no longer a depository terminal or the
        // player is out of reach.
        return stillValid(access, player, ModRegistry.DEPOSITORY_TERMINAL.get());
    }

    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int slotIndex) {
        // The menu has no slots, so shift-clicking never moves anything.
        return ItemStack.EMPTY;
    }
}
