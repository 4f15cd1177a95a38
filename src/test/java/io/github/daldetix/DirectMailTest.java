/*
 * Checks direct letters and packages and the pigeons that carry them, using a TestGame world with
 * a sender mailbox "a" at the origin. letter builds a sealed direct letter addressed to a named
 * mailbox, fill stuffs a mailbox with stone until addMail refuses, and send posts through slot 0
 * and waits 11 ticks. The tests pin down conversion to regular mail, flight timing, return to
 * sender when the recipient is full, fallback to the courier, and delivery outside simulation
 * distance.
 */
package io.github.daldetix;

import static org.junit.jupiter.api.Assertions.*;

import io.github.daldetix.mail.direct.DirectMail;
import io.github.daldetix.mail.direct.DirectMailPigeon;
import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.block.mailbox.MailboxBlockEntity;
import io.github.mortuusars.envelope.world.item.LetterItem;
import io.github.mortuusars.envelope.world.item.PackageItem;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;
import io.github.mortuusars.envelope.world.item.mail.Mail;
import io.github.mortuusars.envelope.world.mail.address.type.BlockAddress;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;

class DirectMailTest {
    private final TestGame g = new TestGame();
    private final MailboxBlockEntity sender = g.mailbox(BlockPos.ZERO, "a");

    private static ItemStack letter(String to) {
        return Mail.of(ModRegistry.SEALED_DIRECT_LETTER.get()).recipient(new BlockAddress(to)).itemStack();
    }

    private static boolean isSealedDirectLetter(ItemStack stack) {
        return stack.is(ModRegistry.SEALED_DIRECT_LETTER.get());
    }

    private List<DirectMailPigeon> pigeons() {
        return g.level.getEntitiesOfClass(DirectMailPigeon.class);
    }

    private static void fill(MailboxBlockEntity mailbox) {
        while (mailbox.addMail(new ItemStack(TestGame.STONE))) ;
    }

    private void send(MailboxBlockEntity from, String to) {
        from.setItem(0, letter(to));
        // 11 ticks is one more than the ten-tick pickup interval, so a single item has been picked
        // up.
        g.tick(11);
    }

    @Test
    void sealingDirectMailGivesItsSealedDirectFormAndToRegularKeepsCountAndComponents() {
        Seal seal = Seal.create(g.level.registryAccess()).build();
        // An unsealed direct letter with count 3, so the count carried into the regular form can
        // be checked.
        ItemStack letter = letter("b").transmuteCopy(ModRegistry.DIRECT_LETTER.get(), 3);
        ItemStack pack = new ItemStack(ModRegistry.DIRECT_PACKAGE.get());
        List<ItemStack> direct = List.of(letter, ((LetterItem) letter.getItem()).seal(g.level, letter, seal),
                pack, ((PackageItem) pack.getItem()).seal(g.level, pack, seal));
        List<Item> regular = List.of(Envelope.Items.LETTER.get(), Envelope.Items.SEALED_LETTER.get(),
                Envelope.Items.PACKAGE.get(), Envelope.Items.SEALED_PACKAGE.get());
        // Even indices are unsealed and odd ones sealed, and indices 0 and 1 are letters. Only
        // letters keep the address tag, only sealed forms keep the seal, and only letters keep
        // count 3.
        for (int i = 0; i < 4; i++) {
            ItemStack converted = DirectMail.toRegular(direct.get(i));
            assertTrue(DirectMail.isDirect(direct.get(i)) && !DirectMail.isDirect(converted) && converted.is(regular.get(i)));
            assertEquals(i < 2 ? 3 : 1, converted.getCount());
            assertEquals(i % 2 == 1 ? seal : null, converted.get(Envelope.DataComponents.SEAL));
            assertEquals(i < 2, converted.has(Envelope.DataComponents.MAIL_ADDRESS_TAG));
        }
    }

    @Test
    void aPigeonTakesOneItemEveryTenTicksDeliversAfterTwentyTicksABlockThenVanishes() {
        MailboxBlockEntity recipient = g.mailbox(new BlockPos(100, 0, 0), "b");
        sender.setItem(0, letter("b").copyWithCount(2));
        g.tick(10);
        DirectMailPigeon pigeon = pigeons().getFirst();
        // One of the two letters has gone with the pigeon after ten ticks, and the second stays in
        // slot 0.
        assertEquals(1, sender.getItem(0).getCount());
        // 100 blocks at twenty ticks a block is 2000 ticks, so nothing arrives until the following
        // tick.
        g.tick(2000);
        assertTrue(recipient.getAllMail().isEmpty());
        g.tick(1);
        assertEquals(1, recipient.getAllMail().getFirst().getCount());
        // After delivery the pigeon remains for 61 more ticks and is gone on the 62nd.
        g.tick(60);
        assertTrue(pigeons().contains(pigeon));
        g.tick(1);
        assertFalse(pigeons().contains(pigeon));
    }

    @Test
    void directMailWithoutAReachableRecipientTurnsRegularForTheCourierAndUnsendableMailWaits() {
        MailboxBlockEntity far = g.mailbox(new BlockPos(144, 0, 0), "far");
        g.mailbox(new BlockPos(32, 0, 0), "gone");
        g.level.setChunkLoaded(new ChunkPos(2, 0), false);
        g.mailbox(new BlockPos(143, 0, 143), "corner");
        // An unaddressed direct letter is never taken from slot 0.
        sender.setItem(0, new ItemStack(ModRegistry.DIRECT_LETTER.get()));
        g.tick(11);
        assertTrue(sender.getItem(0).is(ModRegistry.DIRECT_LETTER.get()));
        send(sender, "far");
        // far lies 144 blocks out along x, and the letter arrives within 11 ticks, far faster than
        // a pigeon flight at twenty ticks a block.
        assertEquals(1, far.getAllMail().size());
        send(sender, "gone");
        // The gone mailbox sits in chunk 2, which was unloaded, and the letter stays with the
        // sender.
        assertEquals(1, sender.getAllMail().size());
        send(sender, "corner");
        // A pigeon is spawned for corner, 143 blocks out on both axes.
        assertEquals(1, pigeons().size());
    }

    @Test
    void mailTheRecipientCannotTakeFliesBackToTheSenderTakingAtLeast600TicksEachWay() {
        fill(g.mailbox(new BlockPos(10, 0, 0), "b"));
        sender.setItem(0, letter("b"));
        // Ten blocks at twenty ticks a block is only 200, so the 600-tick minimum sets each leg.
        // Nothing is back after 1230 ticks, and the letter lands on the 1231st.
        g.tick(1230);
        assertTrue(sender.getAllMail().isEmpty());
        g.tick(1);
        assertTrue(isSealedDirectLetter(sender.getAllMail().getFirst()));
    }

    @Test
    void aPigeonOutsideSimulationDistanceDeliversAtOnceToRecipientThenSenderElseDrops() {
        // Only two chunks are simulated, so mailboxes at x 64 and 65 are handled as out of range
        // and deliveries resolve within send's 11 ticks.
        g.server.getPlayerList().setSimulationDistance(2);
        MailboxBlockEntity from = g.mailbox(new BlockPos(64, 0, 0), "c"), to = g.mailbox(new BlockPos(65, 0, 0), "d");
        send(from, "d");
        assertEquals(1, to.getAllMail().size());
        fill(to);
        send(from, "d");
        assertTrue(isSealedDirectLetter(from.getAllMail().getFirst()));
        fill(from);
        send(from, "d");
        ItemEntity drop = g.level.getEntitiesOfClass(ItemEntity.class).getFirst();
        assertTrue(pigeons().isEmpty() && isSealedDirectLetter(drop.getItem()));
        // The dropped letter lies within one block of (64.5, 1.5, 0.5), just above the centre of
        // the sender mailbox.
        assertTrue(drop.distanceToSqr(64.5, 1.5, 0.5) < 1);
    }
}
