package io.github.daldetix.block;

import io.github.daldetix.ModRegistry;
import io.github.daldetix.mail.MailboxLink;
import io.github.daldetix.menu.DepositoryTerminalMenu;
import io.github.daldetix.stamp.StampSeals;
import io.github.mortuusars.envelope.world.block.mailbox.MailboxBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Operator panel for a Mail Depository.
 *
 * <p>Outbound mail posted here is queued and pushed into the attached {@link MailboxBlockEntity}
 * one stack at a time; {@link #serverTick()} retries once per {@value #TICK_INTERVAL} ticks
 * while the queue is not empty. The terminal also holds an optional stamp used to sign mail.
 */
public class DepositoryTerminalBlockEntity extends BlockEntity {
    /**
     * At 20 ticks per second, a queued letter is retried twice a second. The check uses world game
     * time, so all terminals retry on the same ticks.
     */
    private static final int TICK_INTERVAL = 10;

    private final List<ItemStack> outbox = new ArrayList<>();
    // Stamp used to sign mail sent from this terminal; one per terminal.
    private ItemStack stamp = ItemStack.EMPTY;

    public DepositoryTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.DEPOSITORY_TERMINAL_BE.get(), pos, state);
    }

    public ItemStack getStamp() {
        return stamp;
    }

    /** Installs a stamp (count 1), returning whatever was there before. */
    public ItemStack swapStamp(ItemStack newStamp) {
        ItemStack previous = stamp;
        // Only one item is kept even if a larger stack is passed, and the caller must shrink its
        // own stack. The returned stack may be EMPTY.
        stamp = newStamp.copyWithCount(1);
        setChanged();
        return previous;
    }

    public ItemStack removeStamp() {
        ItemStack previous = stamp;
        stamp = ItemStack.EMPTY;
        setChanged();
        return previous;
    }

    /**
     * The signer for mail sent by the viewer, derived from the installed stamp, with the viewer
     * themselves as the fallback.
     */
    public StampSeals.Signer getSignerFor(ServerPlayer viewer) {
        // If the stamp yields no signer, mail is signed with the viewer's scoreboard name and
        // UUID.
        return StampSeals.signerOf(stamp, viewer.server,
                new StampSeals.Signer(viewer.getScoreboardName(), viewer.getUUID()));
    }

    public void openMenu(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
                (containerId, inventory, p) -> new DepositoryTerminalMenu(containerId, inventory, getBlockPos()),
                Component.translatable("block.envelope_automate.depository_terminal")),
                buf -> buf.writeBlockPos(getBlockPos()));
    }

    @Nullable
    public MailboxBlockEntity getAttachedMailbox() {
        return level != null ? MailboxLink.findAttached(level, getBlockPos()) : null;
    }

    public Optional<String> getAttachedMailboxAddress() {
        @Nullable MailboxBlockEntity mailbox = getAttachedMailbox();
        if (mailbox == null) return Optional.empty();
        // A failure while reading the mailbox address is reported as no address rather than
        // propagated.
        try {
            return Optional.of(mailbox.getAddress().getString());
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    /** Enqueues an already-constructed letter stack for later delivery and triggers an immediate attempt. */
    public void post(ItemStack letter) {
        // The stored copy is detached from the caller's stack, so later edits to the argument
        // don't change queued mail.
        outbox.add(letter.copy());
        setChanged();
        // If the mailbox is missing or refuses the letter, it stays queued for serverTick to
        // retry.
        flushOutbox();
    }

    public void serverTick() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (serverLevel.getGameTime() % TICK_INTERVAL != 0) return;
        if (outbox.isEmpty()) return;
        flushOutbox();
    }

    private void flushOutbox() {
        @Nullable MailboxBlockEntity mailbox = getAttachedMailbox();
        if (mailbox == null || outbox.isEmpty()) return;
        // Only the head of the queue is tried, so one refused letter holds back all later ones. A
        // letter leaves the queue only after the mailbox accepts it, so it is never lost.
        if (!MailboxLink.post(mailbox, outbox.getFirst())) return;
        outbox.removeFirst();
        setChanged();
    }

    public void dropContents() {
        if (level == null) return;
        // The queue and stamp are cleared after dropping, so a later save cannot bring the dropped
        // items back.
        for (ItemStack stack : outbox) {
            Containers.dropItemStack(level,
                    getBlockPos().getX(), getBlockPos().getY(), getBlockPos().getZ(), stack);
        }
        outbox.clear();
        if (!stamp.isEmpty()) {
            Containers.dropItemStack(level,
                    getBlockPos().getX(), getBlockPos().getY(), getBlockPos().getZ(), stamp);
            stamp = ItemStack.EMPTY;
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty outbox or empty stamp writes no tag. loadAdditional treats a missing key as an
        // empty list or EMPTY stamp.
        if (!outbox.isEmpty()) {
            ListTag list = new ListTag();
            for (ItemStack stack : outbox) {
                list.add(stack.save(registries));
            }
            tag.put("outbox", list);
        }
        if (!stamp.isEmpty()) {
            tag.put("stamp", stamp.save(registries));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Cleared first so loading into a live entity replaces the queue instead of appending to
        // it.
        outbox.clear();
        ListTag list = tag.getList("outbox", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            // Entries that fail to parse are skipped, and the remaining letters keep their order.
            ItemStack.parse(registries, list.getCompound(i)).ifPresent(outbox::add);
        }
        stamp = ItemStack.parseOptional(registries, tag.getCompound("stamp"));
    }
}
