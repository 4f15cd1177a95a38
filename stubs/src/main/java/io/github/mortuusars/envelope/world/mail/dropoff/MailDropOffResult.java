// Stand-in for the host (Envelope): what a service does with mail handed over to it.
package io.github.mortuusars.envelope.world.mail.dropoff;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record MailDropOffResult(ItemStack mail, Optional<Component> returnMessage) {
    public static final MailDropOffResult CONSUME = new MailDropOffResult(ItemStack.EMPTY, Optional.empty());

    public static MailDropOffResult returned(ItemStack mail, Component message) {
        return new MailDropOffResult(mail, Optional.of(message));
    }

    public static MailDropOffResult reply(ItemStack reply) {
        return new MailDropOffResult(reply, Optional.empty());
    }
}
