/*
 * Delivers a stock snapshot from the server to a client and hands it to the depository terminal
 * menu that client has open. The snapshot travels alone, encoded entirely by its own stream codec,
 * and on arrival it is dropped unless that menu is still the player's current container.
 */
package io.github.daldetix.network;

import io.github.daldetix.DaldeTix;
import io.github.daldetix.depository.StockSnapshot;
import io.github.daldetix.menu.DepositoryTerminalMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/** S→C: pushes a {@link StockSnapshot} to the player's open depository menu. */
public record ClientboundStockSnapshotPayload(StockSnapshot snapshot) implements CustomPacketPayload {
    public static final Type<ClientboundStockSnapshotPayload> TYPE =
            new Type<>(DaldeTix.id("stock_snapshot"));

    /**
     * The wire format is exactly StockSnapshot's encoding with no added fields, so any change to
     * that codec changes this packet too.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundStockSnapshotPayload> STREAM_CODEC =
            StockSnapshot.STREAM_CODEC.map(ClientboundStockSnapshotPayload::new, ClientboundStockSnapshotPayload::snapshot);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // If the player closed or switched menus before the packet arrived, the snapshot is
        // discarded without error.
        if (context.player().containerMenu instanceof DepositoryTerminalMenu menu) {
            menu.setSnapshot(snapshot);
        }
    }
}
