/*
 * Tests the fingerprint carried by seal stamps: recording and removing it by sneak-use, resolving
 * a signer name, and using that name in seals made by the packager and terminal and in tooltips.
 * use returns one string joining the server result, the client-side outcomes of the use event, and
 * the messages shown with their action-bar flag. A fixture stamp starts with a fingerprint of a
 * random UUID named "Old".
 */
package io.github.daldetix;

import static io.github.mortuusars.envelope.Envelope.DataComponents.*;
import static io.github.mortuusars.envelope.Envelope.Items.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import io.github.daldetix.depository.WithdrawalOrder;
import io.github.daldetix.network.ServerboundSubmitOrderPayload;
import io.github.daldetix.stamp.*;
import io.github.mortuusars.envelope.world.item.SealStampItem.Die;
import io.github.mortuusars.envelope.world.item.component.seal.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem;
import org.junit.jupiter.api.Test;

class FingerprintTest {
    /**
     * Static and shared by all tests, so use clears it before each use.
     */
    static final List<String> clientUses = new ArrayList<>();

    static {
        // Lowest priority and true for receiveCanceled, so the record holds the final cancel state
        // and result even for events another listener cancelled.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RightClickItem.class,
                e -> { if (e.getLevel().isClientSide()) clientUses.add(e.isCanceled() + " " + e.getCancellationResult()); });
    }

    final TestGame g = new TestGame();
    final UUID other = UUID.randomUUID();
    final ItemStack stamp = stamp(new Fingerprint(other, "Old"));

    ItemStack stamp(Fingerprint print) {
        ItemStack stack = new ItemStack(SEAL_STAMP.get());
        stack.set(ModRegistry.FINGERPRINT.get(), print);
        return stack;
    }

    String use(ItemStack stack, boolean sneak) {
        g.player.shownMessages.clear();
        clientUses.clear();
        g.player.setItemInHand(MAIN_HAND, stack);
        g.player.setShiftKeyDown(sneak);
        return g.player.useItem(MAIN_HAND) + "" + clientUses + g.player.shownMessages.stream().map(m -> m.message().getString() + m.actionBar()).toList();
    }

    @Test
    void sneakUsingAStampRecordsYourFingerprintOrClearsYourOwn() {
        // The first sneak-use records the player's fingerprint and reports it on the action bar.
        // The second clears it because it is now the player's own.
        assertEquals("CONSUME[true SUCCESS][Fingerprint of Tester recorded on the stamptrue]", use(stamp, true));
        assertEquals(Fingerprint.of(g.player), Fingerprint.get(stamp));
        assertEquals("CONSUME[true SUCCESS][Fingerprint removed from the stamptrue]", use(stamp, true));
        assertNull(Fingerprint.get(stamp));
    }

    @Test
    void otherUsesPassThroughUntouched() {
        // A non-sneak use of a stamp and a sneak use of stone both pass, with nothing shown.
        assertEquals("PASS[false PASS][]", use(stamp, false));
        assertEquals("PASS[false PASS][]", use(new ItemStack(TestGame.STONE), true));
    }

    @Test
    void onlineNamesBeatCachedOnesAndNoFingerprintOrDieGivesTheFallbackAndInitial() {
        var ann = new StampSeals.Signer("Ann", null);
        // Both UUIDs get the cached name "Cache". The stamp's random UUID is not online, so its
        // cached name wins over the stored "Old", while the online player's own name beats the
        // cache.
        for (UUID id : List.of(other, g.player.getUUID())) g.server.getProfileCache().add(new GameProfile(id, "Cache"));
        assertEquals("Cache", StampSeals.signerOf(stamp, g.server, ann).name());
        assertEquals("Tester", StampSeals.signerOf(stamp(Fingerprint.of(g.player)), g.server, ann).name());
        // A stamp without a fingerprint returns the very fallback signer object.
        assertSame(ann, StampSeals.signerOf(stamp(null), g.server, ann));
        // With no die on the stamp, the glyph falls back to the signer's initial, "A" for Ann.
        assertEquals("A", StampSeals.create(stamp, ann, g.level.registryAccess()).impression().glyph());
    }

    @Test
    void packagerSealsCarryTheStampOwnersNameIdAndDie() {
        // Registers a symbol at runtime so the die below can point to it.
        Registry.register(g.level.registryAccess().registryOrThrow(SealSymbol.REGISTRY), "test:sun", new SealSymbol("*"));
        ItemStack tag = new ItemStack(ADDRESS_TAG.get());
        tag.set(ADDRESS_TAG_ADDRESS, g.mailbox(new BlockPos(9, 0, 0), "Home").getAddress());
        g.place(BlockPos.ZERO, ModRegistry.MAIL_PACKAGER.get());
        g.player.useItemOn(BlockPos.ZERO, MAIN_HAND);
        var slots = g.player.containerMenu.slots;
        stamp.set(SEAL_STAMP_DIE, new Die(ResourceKey.create(SealSymbol.REGISTRY, ResourceLocation.parse("test:sun"))));
        // Menu slot 0 gets a copy of the tag as the item to pack, slot 36 the address tag, and
        // slot 37 the stamp. The signal comes from the block above the packager.
        slots.get(0).set(tag.copy());
        slots.get(36).set(tag);
        slots.get(37).set(stamp);
        g.level.setRedstoneSignal(BlockPos.ZERO.above(), 15);
        g.tick(40);
        var seal = slots.get(38).getItem().get(SEAL);
        // Slot 38 holds the sealed result. It is signed with the stamp's stored name and UUID and
        // shows the die's glyph.
        assertEquals("Old" + other + "*", seal.getSignatureAsId() + seal.playerUuid().get() + seal.impression().glyph());
    }

    @Test
    void terminalOrderLettersAreSignedByTheStampsOwner() {
        g.place(BlockPos.ZERO, ModRegistry.DEPOSITORY_TERMINAL.get());
        g.player.setItemInHand(MAIN_HAND, stamp);
        g.player.useItemOn(BlockPos.ZERO, MAIN_HAND);
        // The first use installs the stamp and empties the hand. The second, empty-handed use
        // opens the terminal menu.
        g.player.useItemOn(BlockPos.ZERO, MAIN_HAND);
        PacketDistributor.sendToServer(new ServerboundSubmitOrderPayload(
                List.of(new WithdrawalOrder.Line(new ItemStack(TestGame.STONE), 1, false)), ""));
        // With no mailbox above the terminal, the order letter lands in the player's inventory,
        // and it is found as the first stack with a seal.
        var seal = g.player.getInventory().items.stream().filter(s -> s.has(SEAL)).findFirst().get().get(SEAL);
        assertEquals("Old" + other, seal.getSignatureAsId() + seal.playerUuid().get());
    }

    @Test
    void aStampsTooltipShowsItsFingerprintOrTheHintUnderItsName() {
        // skip(1) drops the item name line, so each list holds only the added tooltip lines, and
        // stone adds none.
        assertEquals("[[Fingerprint: Old], [Sneak-use to record your fingerprint], []]", "" + List.of(stamp, stamp(null),
                new ItemStack(TestGame.STONE)).stream().map(s -> s.getTooltipLines(Item.TooltipContext.EMPTY,
                g.player.client().player, TooltipFlag.NORMAL).stream().skip(1).map(c -> c.getString()).toList()).toList());
    }
}
