// Stand-in for the host (Envelope): the way a courier flies, from the sender to the recipient and back.
package io.github.mortuusars.envelope.world.mail.delivery;

import io.github.mortuusars.envelope.world.mail.address.AddressLocation;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public record DeliveryRoute(AddressLocation senderLocation, AddressLocation recipientLocation,
                            Optional<BlockPos> senderPos, Optional<BlockPos> senderApproachPos,
                            TravelDuration toRecipient, Optional<BlockPos> stopover, TravelDuration toSender,
                            Optional<BlockPos> recipientPos, Optional<BlockPos> recipientApproachPos) {
    public Optional<BlockPos> getSenderPos() {
        return senderPos;
    }

    public Optional<BlockPos> getRecipientPos() {
        return recipientPos;
    }
}
