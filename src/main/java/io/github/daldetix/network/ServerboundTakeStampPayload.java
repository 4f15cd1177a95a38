/*
 * Asks the server to take the stamp out of the depository terminal menu the sender has open. The
 * packet has no contents; its arrival is the whole message, and the server acts only if the sender
 * is a server player whose open menu is that terminal and still usable.
 */
package io.github.daldetix.network;

import io.github.daldetix.DaldeTix;
import io.github.daldetix.menu.DepositoryTerminalMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/** C→S: takes the stamp out of an open depository menu. */
public record ServerboundTakeStampPayload() implements CustomPacketPayload {
    /**
     * The record has no fields, so one shared instance stands for every message.
     */
    public static final ServerboundTakeStampPayload INSTANCE = new ServerboundTakeStampPayload();

    public static final Type<ServerboundTakeStampPayload> TYPE =
            new Type<>(DaldeTix.id("take_stamp"));

    /**
     * The unit codec writes no bytes, and decoding always returns INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundTakeStampPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * These are the same guards the order payload uses. If any check fails, the request is
     * silently ignored.
     */
    public void handle(IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player
                && player.containerMenu instanceof DepositoryTerminalMenu menu
                && menu.stillValid(player)) {
            menu.takeStamp(player);
        }
    }
}
