/*
 * Covers the Mail Packager through its menu, the block item handler seen by a hopper, and the Home
 * mailbox directly above it. Menu slots 0 to 38 belong to the packager: the input ranges at least
 * over 0 to 6, 18 is an output that unpacked items reach, 36 holds the address tag, 37 the stamp
 * and 38 the packed result. Player inventory slots follow from 39. Tests set slots directly, power
 * the block with a signal from below, tick, and then read the menu, the mailboxes and dropped
 * entities.
 */
package io.github.daldetix;

import static io.github.daldetix.ModRegistry.*;
import static io.github.daldetix.TestGame.*;
import static io.github.mortuusars.envelope.Envelope.DataComponents.*;
import static io.github.mortuusars.envelope.Envelope.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import io.github.daldetix.menu.MailPackagerMenu;
import io.github.daldetix.stamp.Fingerprint;
import io.github.mortuusars.envelope.world.block.mailbox.MailboxBlockEntity;
import io.github.mortuusars.envelope.world.inventory.MailboxMenu;
import io.github.mortuusars.envelope.world.item.component.PackageContents;
import io.github.mortuusars.envelope.world.item.component.seal.*;
import io.github.mortuusars.envelope.world.mail.address.type.BlockAddress;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

class MailPackagerTest {
    static final BlockPos P = BlockPos.ZERO;
    final TestGame g = new TestGame();
    final BlockEntity packager = g.place(P, MAIL_PACKAGER.get());
    final MailboxBlockEntity box = g.mailbox(P.above(), "Home");
    final IItemHandler hopper = g.level.getCapability(Capabilities.ItemHandler.BLOCK, P, null);
    /**
     * The most recently opened menu, which at() and put() work on.
     */
    MailPackagerMenu m;

    MailPackagerMenu open(ServerPlayer player) {
        player.useItemOn(P, InteractionHand.MAIN_HAND);
        return m = (MailPackagerMenu) player.containerMenu;
    }

    ItemStack at(int slot) {
        return m.slots.get(slot).getItem();
    }

    void put(int slot, ItemLike item, int count) {
        m.slots.get(slot).set(new ItemStack(item, count));
    }

    void fill(String address, int power) {
        put(36, ADDRESS_TAG, 1);
        // Sets the tag's address, or leaves it unset for null, then sets the power from below.
        at(36).set(ADDRESS_TAG_ADDRESS, address == null ? null : new BlockAddress(address));
        g.level.setRedstoneSignal(P.below(), power);
    }

    ItemStack pkg(ItemLike kind, int count, ItemLike item) {
        ItemStack pkg = new ItemStack(kind);
        pkg.set(PACKAGE_CONTENTS, new PackageContents(Collections.nCopies(count, new ItemStack(item))));
        return pkg;
    }

    @Test
    void menuRoutesShiftClicksByKindRefusesHandPlacedOutputAndShowsDirectModeOnTheClient() {
        var inv = g.player.getInventory();
        List.of(new ItemStack(STONE, 5), new ItemStack(ADDRESS_TAG, 2), new ItemStack(SEAL_STAMP), pkg(PACKAGE, 1, STONE)).forEach(inv::add);
        open(g.player);
        var mc = g.player.client();
        var client = (MailPackagerMenu) mc.player.containerMenu;
        // The first five slots are shift-clicked and the last three clicked directly. Slots 66 to
        // 69 hold the four stacks just added to the player's inventory.
        int[] slots = {66, 67, 68, 69, 0, 74, 18, 38};
        for (int i = 0; i < 8; i++)
            mc.gameMode.handleContainerClick(m.containerId, slots[i], 0, i < 5 ? ClickType.QUICK_MOVE : ClickType.PICKUP, mc.player);
        // Only one of the two address tags moved in. The stamp moved, the package stayed in
        // inventory slot 3, and the carried count of 5 shows stone was refused in slots 18 and 38.
        assertEquals(1, client.getAddressTag().getCount());
        assertFalse(client.getSealStamp().isEmpty());
        assertFalse(inv.getItem(3).isEmpty());
        assertEquals(5, m.getCarried().getCount());
        // Menu button 0 switches direct mode, and the client menu reflects it.
        mc.gameMode.handleInventoryButtonClick(m.containerId, 0);
        assertTrue(client.isDirectMode());
    }

    @Test
    void poweredPackagerPostsSettledInputAddressedAndSealedByTheStampsFingerprint() {
        var away = g.mailbox(new BlockPos(9, 0, 0), "Away");
        open(g.player);
        fill("Away", 15);
        put(37, SEAL_STAMP, 1);
        at(37).set(FINGERPRINT.get(), new Fingerprint(UUID.randomUUID(), "Alice"));
        put(0, STONE, 10);
        // Nothing is posted for 28 ticks after the stone is put in. By tick 32 one sealed package
        // holding all 10 stones has reached Away, signed with the stamp's fingerprint name.
        g.tick(28);
        assertTrue(away.getAllMail().isEmpty());
        g.tick(4);
        ItemStack sent = away.getAllMail().getFirst();
        assertEquals(SEALED_PACKAGE.get(), sent.getItem());
        assertEquals("Alice", sent.get(SEAL).getSignatureAsId());
        assertEquals(10, PackageContents.of(sent).getItems().getFirst().getCount());
    }

    @Test
    void packingNeedsPowerAndAddressFullStacksPackAtOnceAndWaitWhileTheMailboxIsFull() {
        box.setItem(0, new ItemStack(STONE));
        open(g.player);
        for (int i = 0; i < 6; i++) put(i, STONE, 64);
        // Power 0 keeps the packager idle, and in the next step a missing address does too, so
        // full slot 5 keeps all 64 stones.
        fill("Away", 0);
        g.tick(40);
        fill(null, 15);
        g.tick(40);
        assertEquals(64, at(5).getCount());
        fill("Away", 15);
        put(37, SEAL_STAMP, 1);
        m.clickMenuButton(g.player, 0);
        put(6, STONE, 64);
        // After power, an address, a stamp and direct mode, four ticks put a sealed direct package
        // in slot 38. Its stamp has no fingerprint and the package is signed with the player's
        // name.
        g.tick(4);
        assertEquals(SEALED_DIRECT_PACKAGE.get(), at(38).getItem());
        assertEquals("Tester", at(38).get(SEAL).getSignatureAsId());
        g.tick(40);
        // 40 more ticks leave slot 6 at 64, so nothing more is packed while the earlier package
        // stays unposted.
        assertEquals(64, at(6).getCount());
    }

    @Test
    void unpacksOneFittingUnlockedPackageARunDropsItsExperienceAndUpdatesOpenMailboxMenus() {
        ItemStack locked = pkg(SEALED_PACKAGE, 1, SWORD);
        // The lock expires at Long.MAX_VALUE, so this package counts as locked.
        locked.set(SEAL, new Seal(Optional.empty(), Optional.empty(), 0, new SealSymbol("x"), Optional.of(new Seal.Lock(Long.MAX_VALUE))));
        ItemStack first = pkg(PACKAGE, 1, STONE);
        first.set(PACKAGE_EXPERIENCE, 5);
        box.addMail(locked);
        box.addMail(first);
        for (ItemLike kind : List.of(SEALED_PACKAGE, DIRECT_PACKAGE, SEALED_DIRECT_PACKAGE)) box.addMail(pkg(kind, 5, SWORD));
        box.addMail(pkg(PACKAGE, 4, SWORD));
        box.openMenu(g.player);
        g.tick(4);
        // After four ticks the stone from the unlocked package can be taken from slot 18. The open
        // client mailbox menu then lists 5 mails, and one orb holds the package's 5 experience.
        assertEquals(STONE, hopper.extractItem(18, 1, false).getItem());
        assertEquals(5, ((MailboxMenu) g.player.client().player.containerMenu).getMail().size());
        assertEquals(5, g.level.getEntitiesOfClass(ExperienceOrb.class).getFirst().getValue());
        g.tick(16);
        // Only the locked package and the plain four-sword package remain. The three five-sword
        // packages of the other kinds were unpacked.
        assertEquals(List.of(SEALED_PACKAGE.get(), PACKAGE.get()), box.getAllMail().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void hopperInsertsOnlyPackableItemsIntoTheInputAndExtractsNothingFromIt() {
        // The hopper can fill the input with loose items but not with packages, cannot put
        // anything into slot 18, and cannot take from the input.
        assertTrue(hopper.insertItem(0, new ItemStack(STONE, 5), false).isEmpty());
        assertFalse(hopper.insertItem(1, pkg(PACKAGE, 1, STONE), false).isEmpty());
        assertFalse(hopper.insertItem(18, new ItemStack(STONE), false).isEmpty());
        assertTrue(hopper.extractItem(0, 5, false).isEmpty());
    }

    @Test
    void reloadKeepsInventoriesFirstOpenerOwnerAndDirectModeAndBreakingDropsEverything() {
        box.setItem(0, new ItemStack(STONE));
        box.addMail(pkg(PACKAGE, 1, SWORD));
        open(g.player);
        fill("Away", 15);
        put(37, SEAL_STAMP, 1);
        put(0, STONE, 5);
        g.tick(40);
        put(1, SWORD, 1);
        m.clickMenuButton(g.player, 0);
        // Copies the 39 packager slots before the save and load, since the stacks themselves may
        // change.
        var before = m.slots.stream().limit(39).map(s -> s.getItem().copy()).toList();
        var r = g.level.registryAccess();
        var loaded = BlockEntity.loadStatic(P, packager.getBlockState(), packager.saveWithFullMetadata(r), r);
        g.level.setBlockEntity(loaded);
        // A second player opens the reloaded entity and finds direct mode still on. open also
        // repoints m, so the checks below read this player's menu.
        assertTrue(open(g.server.joinPlayer("Other", BlockPos.ZERO)).isDirectMode());
        // The saved owner is the first player to open the packager, not the player who opened it
        // most recently.
        assertEquals(g.player.getUUID(), loaded.saveWithFullMetadata(r).getUUID("owner"));
        for (int i = 0; i < 39; i++) assertTrue(ItemStack.matches(before.get(i), at(i)));
        g.level.removeBlock(P, false);
        // Breaking the block drops all of its contents as 5 separate item entities.
        assertEquals(5, g.level.getEntitiesOfClass(ItemEntity.class).size());
    }
}
