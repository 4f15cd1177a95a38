// Stand-in for the host (NeoForge): sends payloads between the server and the client in this process,
// through their registered codec and handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, Minecraft.getInstance().serverPlayer(), false);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, player.client().player, true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, Player receiver, boolean toClient) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for that direction");
        }
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(receiver.registryAccess());
        registration.codec().encode(out, payload);
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(out.toByteArray(), receiver.registryAccess());
        CustomPacketPayload received = (CustomPacketPayload) registration.codec().decode(in);
        // The handler runs at once on the sender's thread, whereas NeoForge sends the payload over
        // the connection and the receiving side handles it later.
        registration.handler().handle(received, () -> receiver);
    }
}
