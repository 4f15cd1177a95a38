/*
 * Every tenth game tick, scans the overworld's registered mailboxes and processes each one whose
 * first slot holds Direct Mail. onServerTick finds each mailbox's loaded, live block entity.
 * dispatch skips mail that is not yet sendable, resolves the recipient, and asks
 * reachableMailboxPos for a block-addressed recipient mailbox within DirectMail's chunk range.
 * Reachable mail leaves the slot one item at a time aboard a DirectMailPigeon. Otherwise the whole
 * stack is converted in place to regular mail, which isDirect no longer matches, so later scans
 * leave it alone.
 */
package io.github.daldetix.mail.direct;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.block.mailbox.MailboxBlockEntity;
import io.github.mortuusars.envelope.world.block.mailbox.Mailboxes;
import io.github.mortuusars.envelope.world.item.mail.Mail;
import io.github.mortuusars.envelope.world.mail.MailService;
import io.github.mortuusars.envelope.world.mail.address.Address;
import io.github.mortuusars.envelope.world.mail.address.type.BlockAddress;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Dispatches Direct Mail sitting in mailboxes. Mail whose recipient mailbox is reachable is handed
 * to a {@link DirectMailPigeon}; anything else is converted back to regular mail.
 */
public final class DirectMailDispatcher {
    /**
     * Used with the modulo check below, so a scan runs only when game time is a multiple of 10,
     * for example at ticks 0, 10 and 20.
     */
    private static final int INTERVAL = 10;

    private DirectMailDispatcher() {
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        // Only the overworld is scanned, so Direct Mail in mailboxes of other dimensions is not
        // dispatched here. Nothing happens where the mail service does not operate.
        ServerLevel level = event.getServer().overworld();
        if (level == null || level.getGameTime() % INTERVAL != 0L || !MailService.operatesIn(level)) {
            return;
        }

        MailService mailService = MailService.of(level);
        Mailboxes mailboxes = mailService.getMailboxes();

        // Snapshot - dispatching removes mail from mailboxes.
        for (BlockAddress senderAddress : List.copyOf(mailboxes.getAllAddresses())) {
            // An address is skipped if its position is unknown, its position is not loaded, or its
            // block is no longer a live mailbox. Checking isLoaded first keeps the scan to
            // positions already loaded.
            Optional<BlockPos> senderPos = mailboxes.getPositionOf(senderAddress);
            if (senderPos.isEmpty() || !level.isLoaded(senderPos.get())
                    || !(level.getBlockEntity(senderPos.get()) instanceof MailboxBlockEntity mailbox)
                    || mailbox.isRemoved()) {
                continue;
            }

            // Only slot 0 is examined, the same slot that dispatch reads and MailboxLink.post
            // fills.
            if (DirectMail.isDirect(mailbox.getItem(0))) {
                dispatch(level, mailService, mailbox, senderAddress);
            }
        }
    }

    private static void dispatch(ServerLevel level, MailService mailService, MailboxBlockEntity mailbox,
                                 BlockAddress sender) {
        ItemStack outgoing = mailbox.getItem(0);
        if (!mailbox.isSendable(outgoing)) {
            // Not ready to be sent yet.
            return;
        }

        BlockPos senderPos = mailbox.getBlockPos();
        // A missing recipient still resolves to some Address. Anything that is not a BlockAddress
        // gets no recipient position and falls into the conversion below.
        Address recipientAddress = Mail.getRecipientOrUnknown(outgoing).resolve(mailService);

        // Direct Mail needs a reachable recipient mailbox; anything else is converted back to
        // regular mail.
        @Nullable BlockPos recipientPos = recipientAddress instanceof BlockAddress recipient
                ? reachableMailboxPos(mailService, senderPos, recipient)
                : null;
        if (recipientPos == null) {
            // toRegular keeps the count and data components. setChanged marks the mailbox as
            // modified after the swap.
            mailbox.setItem(0, DirectMail.toRegular(outgoing));
            mailbox.setChanged();
            return;
        }

        // One item leaves per dispatch: the flown copy has count 1 and its previous delivery data
        // cleared, while removeItem shrinks the slot by one. A stack of 3 therefore needs three
        // scans, as long as it stays sendable and reachable.
        ItemStack mail = Mail.removePreviousDeliveryData(outgoing.copyWithCount(1));
        mailbox.removeItem(0, 1);
        // The cast holds because recipientPos is non-null only when recipientAddress matched
        // BlockAddress above.
        DirectMailPigeon.dispatch(level, mail, mailbox.getOwner(), sender, senderPos,
                (BlockAddress) recipientAddress, recipientPos);

        level.playSound(null, senderPos, Envelope.SoundEvents.COURIER_MAIL_PICKUP.get(),
                SoundSource.NEUTRAL, 0.8f, 1.5f);
    }

    @Nullable
    private static BlockPos reachableMailboxPos(MailService mailService, BlockPos senderPos,
                                                BlockAddress recipient) {
        BlockPos recipientPos = mailService.getMailboxes().getPositionOf(recipient).orElse(null);
        // The cheap range check on the recorded position runs before the block entity lookup. An
        // empty lookup result also yields null, so the mail is converted to regular mail.
        if (recipientPos == null || !DirectMail.isInRange(senderPos, recipientPos)) {
            return null;
        }

        return !mailService.getMailboxes().getBlockEntityOf(recipient).isEmpty() ? recipientPos : null;
    }
}
