/*
 * Turns sneak-right-clicking a seal stamp into a toggle for its owner fingerprint. The click is
 * cancelled on both sides so the stamp's normal use never runs. Only the server changes the item's
 * fingerprint component, then tells the player the result in the action bar and plays a sound.
 */
package io.github.daldetix.stamp;

import io.github.daldetix.ModRegistry;
import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.SealStampItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

/** Sneak-right-click to record / clear a stamp's fingerprint. */
public final class FingerprintEvents {
    private FingerprintEvents() {}

    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        Player player = event.getEntity();
        // Any other item, or a click without sneaking, returns here and leaves the event untouched
        // for normal handling.
        if (!(stack.getItem() instanceof SealStampItem) || !player.isSecondaryUseActive()) return;

        // Swallow the interaction on both sides so the stamp's own use doesn't run.
        event.setCanceled(true);
        // sidedSuccess yields SUCCESS on the client, so the hand swings, and CONSUME on the
        // server, so both sides agree the use was handled.
        event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide()));

        // The client stops here, so the fingerprint is only ever changed by the server.
        if (event.getLevel().isClientSide()) return;

        @Nullable Fingerprint existing = Fingerprint.get(stack);
        // Only the recorded owner can clear a fingerprint. If the stamp has no fingerprint, or
        // belongs to someone else, the else branch overwrites it with the clicking player's. This
        // means a second player's sneak-click takes the stamp over.
        if (existing != null && existing.belongsTo(player)) {
            stack.remove(ModRegistry.FINGERPRINT.get());
            // The true flag shows the message in the action bar instead of chat.
            player.displayClientMessage(Component.translatable("message.envelope_automate.fingerprint.removed"), true);
            // A null first argument means no player is excluded, so the clicker hears the sound
            // along with nearby players.
            event.getLevel().playSound(null, player, Envelope.SoundEvents.UI_WRITE.get(), SoundSource.PLAYERS, 0.6f, 0.8f);
        } else {
            stack.set(ModRegistry.FINGERPRINT.get(), Fingerprint.of(player));
            player.displayClientMessage(Component.translatable("message.envelope_automate.fingerprint.recorded",
                    Component.literal(player.getScoreboardName()).withStyle(ChatFormatting.AQUA)), true);
            event.getLevel().playSound(null, player, Envelope.SoundEvents.SEAL_STAMP_APPLY.get(), SoundSource.PLAYERS, 0.8f, 1.2f);
        }
    }
}
