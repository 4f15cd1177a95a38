/*
 * Exercises the Depository Terminal in a TestGame world, with a terminal at (1,0,0) and a mailbox
 * named Home directly above it. Helpers create Cloud Depository accounts whose item lists the
 * tests fill or change directly. Other helpers build stone stacks and experience-carrying
 * packages, and submit orders either as serverbound payloads or as order letters placed in Home.
 * Menu state is read from the client player's open terminal menu, so checks follow what the server
 * last sent.
 */
package io.github.daldetix;

import static io.github.daldetix.ModRegistry.*;
import static io.github.daldetix.TestGame.*;
import static io.github.mortuusars.envelope.Envelope.DataComponents.*;
import static io.github.mortuusars.envelope.Envelope.Items.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import io.github.daldetix.block.*;
import io.github.daldetix.depository.*;
import io.github.daldetix.depository.WithdrawalOrder.Line;
import io.github.daldetix.menu.*;
import io.github.daldetix.network.*;
import io.github.daldetix.stamp.*;
import io.github.mortuusars.envelope.Config;
import io.github.mortuusars.envelope.world.block.mailbox.MailboxBlockEntity;
import io.github.mortuusars.envelope.world.item.mail.Mail;
import io.github.mortuusars.envelope.world.mail.MailService;
import io.github.mortuusars.envelope.world.mail.address.type.BlockAddress;
import io.github.mortuusars.envelope.world.mail.service.cloud_depository.CloudDepositoryData;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class DepositoryTest {
    final TestGame g = new TestGame();
    final BlockPos at = new BlockPos(1, 0, 0);
    final DepositoryTerminalBlockEntity terminal = g.place(at, DEPOSITORY_TERMINAL.get());
    final MailboxBlockEntity home = g.mailbox(at.above(), "Home");

    {
        // Runs after the field initializers, so the terminal and Home exist. An empty hand passes
        // through to useWithoutItem and opens the terminal menu that snapshot() later reads.
        use(ItemStack.EMPTY);
    }

    /**
     * Puts a fresh, empty account under the name, replacing any earlier one, and returns its item
     * list. Tests add to this list or replace entries in it to change what is stored.
     */
    List<ItemStack> account(String name) {
        var account = new CloudDepositoryData.Account();
        MailService.of(g.level).getCloudService().getData().accounts().put(name, account);
        return account.getItems();
    }

    ItemStack stone(int count) {
        return new ItemStack(STONE, count);
    }

    Line loose(int amount) {
        return new Line(stone(1), amount, false);
    }

    /**
     * Packs the items into unsealed packages carrying the given experience and keeps the first
     * package.
     */
    ItemStack pkg(int experience, ItemStack... items) {
        return Mail.createPackages(List.of(items), mail -> mail.set(PACKAGE_EXPERIENCE, experience)).getFirst();
    }

    /**
     * Formats each entry as "count whole". For example, the packages holding 4 and 6+2 stones in
     * the first test show as one "12 false" entry.
     */
    List<String> entries(List<DepositoryStock.Entry> entries) {
        return entries.stream().map(e -> e.count() + " " + e.whole()).toList();
    }

    /**
     * Returns the hand afterwards. After a swap the old stamp lands in the emptied hand slot, as
     * the first test checks.
     */
    ItemStack use(ItemStack held) {
        g.player.setItemInHand(MAIN_HAND, held);
        g.player.useItemOn(at, MAIN_HAND);
        g.tick(1);
        return g.player.getItemInHand(MAIN_HAND);
    }

    StockSnapshot snapshot() {
        return ((DepositoryTerminalMenu) g.player.client().player.containerMenu).getSnapshot();
    }

    void order(String destination, Line... lines) {
        PacketDistributor.sendToServer(new ServerboundSubmitOrderPayload(List.of(lines), destination));
    }

    void send(String signer, String destination) {
        // The letter is signed by a signer with the given name and orders one stone with its whole
        // flag false. A null destination leaves the order without an address.
        home.setItem(0, DepositoryWithdrawals.createOrderLetter(g.player, new StampSeals.Signer(signer, null), ItemStack.EMPTY,
                new WithdrawalOrder(List.of(loose(1)), Optional.ofNullable(destination).map(BlockAddress::new))));
        g.tick(1);
    }

    @Test
    void usingTheTerminalSwapsStampsAndItsMenuFollowsTheSignersAccount() {
        var stored = account("Tester");
        stored.addAll(List.of(stone(16), pkg(0, stone(4)), pkg(0, stone(6), stone(2))));
        ItemStack plain = new ItemStack(SEAL_STAMP.get()), owned = plain.copy();
        owned.set(FINGERPRINT.get(), new Fingerprint(UUID.randomUUID(), "Owner"));
        use(plain.copy());
        // Installing the owned stamp hands back the plain stamp installed just before it.
        assertTrue(ItemStack.matches(plain, use(owned.copy())));
        use(ItemStack.EMPTY);
        var s = snapshot();
        // With the owned stamp installed, the menu follows the Owner account, which has no stored
        // data: 0 mail, capacity 64, Home as the attached and only known address, and no entries.
        assertEquals(List.of("Owner", 0, 64, Optional.of("Home"), List.of("Home"), List.of()),
                List.of(s.account(), s.storedMail(), s.capacity(), s.attachedMailbox(), s.knownAddresses(), s.entries()));
        PacketDistributor.sendToServer(ServerboundTakeStampPayload.INSTANCE);
        // Taking the stamp back empties the terminal, and the menu falls back to the player's own
        // account, Tester.
        assertTrue(ItemStack.matches(owned, g.player.getItemInHand(MAIN_HAND)));
        assertEquals("Tester", snapshot().account());
        assertEquals(List.of("16 true", "12 false"), entries(snapshot().entries()));
        s = snapshot();
        g.tick(10);
        // With storage unchanged, ten ticks keep the very same snapshot object, so no new one is
        // sent.
        assertSame(s, snapshot());
        // Replacing the 4-stone package with a 5-stone one raises the packaged total from 12 to
        // 13.
        stored.set(1, pkg(0, stone(5)));
        g.tick(10);
        assertEquals(List.of("16 true", "13 false"), entries(snapshot().entries()));
    }

    @Test
    void ordersAreCheckedThenPostedInTurnOrGivenToThePlayerWithoutAMailbox() {
        // An occupied slot 0 in Home holds back posting while the first four orders are checked
        // and queued.
        home.setItem(0, stone(1));
        order("", loose(0));
        order("Nowhere", loose(1));
        assertEquals(List.of("The order is empty", "Unknown address: Nowhere"),
                g.player.shownMessages.stream().map(m -> m.message().getString()).toList());
        // Both accepted orders wait until slot 0 is cleared. They are then posted in the order
        // submitted, and the two lines of the first one merge into a single count of 5.
        order("", loose(3), loose(2));
        order("Home", loose(1));
        home.setItem(0, ItemStack.EMPTY);
        g.tick(20);
        assertEquals(List.of("Please send the following to the sender:\n5 × item.test.stone",
                "Please send the following to Home:\n1 × item.test.stone"), home.getAllMail().stream()
                .map(m -> m.get(LETTER_CONTENT).text().getString()).toList());
        // With no mailbox above the terminal, the order letter goes into the player's hand
        // instead.
        g.level.removeBlockEntity(at.above());
        order(" ", loose(1));
        assertTrue(g.player.getItemInHand(MAIN_HAND).has(WITHDRAWAL_ORDER.get()));
    }

    @Test
    void anOrderIsAnsweredNewestFirstWithSealedPackagesThatAPackagerUnpacks() {
        var away = g.mailbox(new BlockPos(9, 0, 0), "Away");
        var stored = account("Tester");
        stored.addAll(List.of(stone(16), pkg(3, stone(6), stone(4)), pkg(7, stone(20))));
        // The newest package is the one holding 20 stones with 7 experience. The checks show the
        // shipment keeps that experience, and only 4 packaged stones stay stored afterwards.
        order("", loose(25), new Line(stone(1), 10, true));
        order("Away", loose(1));
        g.tick(20);
        assertEquals(List.of("4 false"), entries(DepositoryStock.collect(stored)));
        assertEquals(List.of(STONE, SEALED_PACKAGE.get()), home.getAllMail().stream().map(ItemStack::getItem).toList());
        var shipment = home.getAllMail().getLast();
        assertEquals(7, shipment.get(PACKAGE_EXPERIENCE));
        // The shipment is sealed with the Cloud Depository's own seal, not with a player's seal.
        assertEquals(MailService.of(g.level).getCloudService().getSeal(), shipment.get(SEAL));
        assertEquals(1, away.getAllMail().size());
        MailPackagerBlockEntity packager = g.place(at.above().above(), MAIL_PACKAGER.get());
        g.tick(4);
        // A packager placed above Home unpacks the sealed shipment, and all 25 ordered loose
        // stones appear in its slot 18.
        assertEquals(25, packager.getAutomationHandler().getStackInSlot(18).getCount());
    }

    @Test
    void ordersComeBackWithTheReasonTheyAreNotServed() {
        var enabled = Config.Server.SERVICE_CLOUD_DEPOSITORY_ENABLED;
        // The config value is static, so it is restored in finally to keep other tests from seeing
        // the service disabled.
        enabled.set(false);
        try {
            send("Tester", null);
        } finally {
            enabled.set(true);
        }
        // "" names no account, "Ghost" is not a player, and Tester has no account yet. Each
        // returned letter's last delivery-log entry gives the reason.
        for (var signer : List.of("", "Ghost", "Tester")) send(signer, null);
        account("Tester");
        send("Tester", null);
        // Replaces the account with one holding a single stone. First the order is refused for an
        // unknown destination, then because the stored stone does not match the order line.
        account("Tester").add(stone(1));
        send("Tester", "Nowhere");
        send("Tester", null);
        assertEquals(List.of("The service is unavailable", "The seal names no account", "The Cloud Depository serves players only",
                "The account's storage is empty", "The account's storage is empty", "The destination takes no deliveries",
                "None of the ordered items are stored"), home.getAllMail().stream()
                .map(m -> m.get(DELIVERY_LOG).getLast().message().getString()).toList());
    }

    @Test
    void theOutboxAndStampSurviveAReloadAndDropWhenTheTerminalBreaks() {
        use(new ItemStack(SEAL_STAMP.get()));
        terminal.post(stone(3));
        var registries = g.level.registryAccess();
        // Saves the terminal with full metadata and loads it as a new entity, so the removal below
        // drops what was restored.
        g.level.setBlockEntity(BlockEntity.loadStatic(at, terminal.getBlockState(), terminal.saveWithFullMetadata(registries), registries));
        g.level.removeBlock(at, false);
        // Both the posted stone left in the outbox and the installed stamp drop as items, in that
        // order.
        assertEquals(List.of(STONE, SEAL_STAMP.get()),
                g.level.getEntitiesOfClass(ItemEntity.class).stream().map(e -> e.getItem().getItem()).toList());
    }
}
