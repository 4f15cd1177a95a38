// Stand-in for the host (Envelope): an entry of a piece of mail's delivery log.
package io.github.mortuusars.envelope.world.item.component.mail.log;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.*;

public record DeliveryRecord(Component message) {
    public static final Codec<DeliveryRecord> CODEC = ComponentSerialization.CODEC.xmap(DeliveryRecord::new, DeliveryRecord::message);

    public static DeliveryRecord message(Component message) {
        return new DeliveryRecord(message);
    }

    public static final class Message {
        public static final Component UNABLE_TO_REACH = Component.literal("The courier was unable to reach the recipient");
        public static final Component UNAVAILABLE = Component.literal("The service is unavailable");

        private Message() {
        }
    }
}
