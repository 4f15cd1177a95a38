/*
 * Carries a withdrawal order from the client to the server: a list of order lines plus a
 * destination string. On receipt it forwards both to the depository terminal menu the sender has
 * open, but only after checking that the sender is a server player and can still use that menu.
 */
package io.github.daldetix.network;

import io.github.daldetix.DaldeTix;
import io.github.daldetix.depository.WithdrawalOrder;
import io.github.daldetix.menu.DepositoryTerminalMenu;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/** C→S: submits a withdrawal order + destination for an open depository menu. */
public record ServerboundSubmitOrderPayload(List<WithdrawalOrder.Line> lines, String destination)
        implements CustomPacketPayload {
    public static final Type<ServerboundSubmitOrderPayload> TYPE =
            new Type<>(DaldeTix.id("submit_order"));

    /**
     * Fields are written in the order listed here (lines first, then destination) and read back
     * into the record constructor in that same order. The destination is limited to 256
     * characters, and a longer string makes encoding or decoding fail rather than being truncated.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundSubmitOrderPayload> STREAM_CODEC = StreamCodec.composite(
            WithdrawalOrder.Line.STREAM_CODEC.apply(ByteBufCodecs.list()), ServerboundSubmitOrderPayload::lines,
            ByteBufCodecs.stringUtf8(256), ServerboundSubmitOrderPayload::destination,
            ServerboundSubmitOrderPayload::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * All three conditions must hold or the packet is ignored with no reply. For example, a player
     * who has walked out of range, or whose menu was replaced, gets nothing done. The lines and
     * destination are passed on exactly as received.
     */
    public void handle(IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player
                && player.containerMenu instanceof DepositoryTerminalMenu menu
                && menu.stillValid(player)) {
            menu.submitOrder(player, lines, destination);
        }
    }
}
