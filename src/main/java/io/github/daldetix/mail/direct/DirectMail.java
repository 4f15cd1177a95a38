package io.github.daldetix.mail.direct;

import io.github.daldetix.ModRegistry;
import io.github.mortuusars.envelope.Envelope;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;

/**
 * Shared rules of the Direct Mail feature: mail addressed to a mailbox is flown straight to the
 * recipient mailbox, as long as both are within range of each other.
 */
public final class DirectMail {
    /**
     * How far a piece of Direct Mail can be sent, measured between chunks.
     */
    public static final int CHUNK_RADIUS = 8;

    private DirectMail() {
    }

    /**
     * @param stack the stack to check
     * @return {@code true} if the stack is a piece of Direct Mail, in either its letter or package
     * form — including sealed forms
     */
    public static boolean isDirect(ItemStack stack) {
        // Only these four items count. Regular letters and packages return false.
        return stack.is(ModRegistry.DIRECT_LETTER.get())
                || stack.is(ModRegistry.SEALED_DIRECT_LETTER.get())
                || stack.is(ModRegistry.DIRECT_PACKAGE.get())
                || stack.is(ModRegistry.SEALED_DIRECT_PACKAGE.get());
    }

    /**
     * Converts a Direct Mail stack to its regular counterpart, keeping the count and every set data
     * component.
     *
     * @param stack any stack; non-Direct-Mail stacks are returned unchanged
     * @return the regular-mail equivalent
     */
    public static ItemStack toRegular(ItemStack stack) {
        // transmuteCopy returns a new stack with the same count and components and leaves the
        // input untouched.
        if (stack.is(ModRegistry.DIRECT_LETTER.get())) {
            return stack.transmuteCopy(Envelope.Items.LETTER.get());
        }
        if (stack.is(ModRegistry.SEALED_DIRECT_LETTER.get())) {
            return stack.transmuteCopy(Envelope.Items.SEALED_LETTER.get());
        }
        if (stack.is(ModRegistry.DIRECT_PACKAGE.get())) {
            return stack.transmuteCopy(Envelope.Items.PACKAGE.get());
        }
        if (stack.is(ModRegistry.SEALED_DIRECT_PACKAGE.get())) {
            return stack.transmuteCopy(Envelope.Items.SEALED_PACKAGE.get());
        }
        // Here the same instance is returned, not a copy, so callers must not assume they got a
        // fresh stack.
        return stack;
    }

    /**
     * @param from the sender mailbox
     * @param to   the recipient mailbox
     * @return {@code true} if the two mailboxes are close enough for Direct Mail
     */
    public static boolean isInRange(BlockPos from, BlockPos to) {
        // Range compares chunk coordinates as a square, not a circle of blocks. For example,
        // blocks x=15 and x=144 are 129 blocks apart but fall in chunks 0 and 9, so they are out
        // of range. Blocks x=0 and x=143 sit in chunks 0 and 8, so they are in range.
        ChunkPos fromChunk = new ChunkPos(from);
        ChunkPos toChunk = new ChunkPos(to);
        return Math.abs(fromChunk.x - toChunk.x) <= CHUNK_RADIUS
                && Math.abs(fromChunk.z - toChunk.z) <= CHUNK_RADIUS;
    }
}
