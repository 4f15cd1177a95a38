// Stand-in for the host (Envelope): tells a client the mail list of the mailbox menu it has open.
package io.github.mortuusars.envelope.network.packet.clientbound;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.inventory.MailboxMenu;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientboundMailboxMenuSetMailPacket(List<ItemStack> mail) implements CustomPacketPayload {
    public static final Type<ClientboundMailboxMenuSetMailPacket> TYPE =
            new Type<>(Envelope.resource("mailbox_menu_set_mail"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundMailboxMenuSetMailPacket> STREAM_CODEC =
            MailboxMenu.MAIL_STREAM_CODEC.map(ClientboundMailboxMenuSetMailPacket::new, ClientboundMailboxMenuSetMailPacket::mail);

    public void sendToClient(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, this);
    }

    public void handle(IPayloadContext context) {
        if (context.player().containerMenu instanceof MailboxMenu menu) {
            menu.setMail(mail);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
