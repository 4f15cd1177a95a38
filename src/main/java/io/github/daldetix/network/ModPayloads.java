/*
 * Registers the mod's three custom packets with NeoForge under one network version: one
 * server-to-client stock update and two client-to-server menu actions. Each entry links a payload
 * type and codec to a handler that calls the payload's own handle method.
 */
package io.github.daldetix.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModPayloads {
    private ModPayloads() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides register under this version string, so it should change whenever a payload's
        // wire format does.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                ClientboundStockSnapshotPayload.TYPE,
                ClientboundStockSnapshotPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        // The two serverbound handlers only act on the receiving server, which is why their
        // payloads check for a ServerPlayer.
        registrar.playToServer(
                ServerboundTakeStampPayload.TYPE,
                ServerboundTakeStampPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        registrar.playToServer(
                ServerboundSubmitOrderPayload.TYPE,
                ServerboundSubmitOrderPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
    }
}
