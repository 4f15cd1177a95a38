package io.github.daldetix.mail;

import io.github.mortuusars.envelope.world.block.mailbox.MailboxBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers for finding mailboxes next to a position and posting mail into them.
 */
public final class MailboxLink {
    private MailboxLink() {
    }

    /**
     * Finds a loaded, live mailbox attached to the given position.
     *
     * @param level the level to search in
     * @param pos   the position to look around
     * @return the first attached mailbox, or {@code null} if there is none
     */
    @Nullable
    public static MailboxBlockEntity findAttached(Level level, BlockPos pos) {
        // Directions are tried in Direction.values() order, so when several mailboxes touch pos,
        // the first one in that order wins.
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            // Loading is checked before getBlockEntity, so a neighbour in an unloaded chunk is
            // skipped rather than read.
            if (level.isLoaded(neighbor)
                    && level.getBlockEntity(neighbor) instanceof MailboxBlockEntity mailbox
                    && !mailbox.isRemoved()) {
                return mailbox;
            }
        }
        return null;
    }

    /**
     * Posts a piece of mail into a mailbox's first slot, provided the slot is free and the mail is
     * sendable. A copy is posted so callers can keep using the stack they passed in.
     *
     * @param mailbox the mailbox to post into
     * @param mail    the mail to post; must not be empty
     * @return {@code true} if the mail was posted
     */
    public static boolean post(MailboxBlockEntity mailbox, ItemStack mail) {
        // Slot 0 must already be empty. Existing mail there is never merged with or replaced.
        if (mail.isEmpty() || !mailbox.getItem(0).isEmpty() || !mailbox.isSendable(mail)) {
            return false;
        }

        // Only the copy goes into the mailbox. If the mail should leave the caller, the caller
        // must shrink its own stack.
        mailbox.setItem(0, mail.copy());
        mailbox.setChanged();
        return true;
    }
}
