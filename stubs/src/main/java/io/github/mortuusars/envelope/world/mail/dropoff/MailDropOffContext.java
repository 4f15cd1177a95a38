// Stand-in for the host (Envelope): mail being handed over at a service address, and where it came from.
package io.github.mortuusars.envelope.world.mail.dropoff;

import io.github.mortuusars.envelope.world.item.mail.Mail;
import io.github.mortuusars.envelope.world.mail.MailService;
import io.github.mortuusars.envelope.world.mail.address.Address;
import io.github.mortuusars.envelope.world.mail.delivery.Delivery;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public class MailDropOffContext {
    private final ServerLevel level;
    private final MailService service;
    private final Delivery delivery;

    public MailDropOffContext(ServerLevel level, MailService service, Delivery delivery) {
        this.level = level;
        this.service = service;
        this.delivery = delivery;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MailService getService() {
        return service;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public ItemStack getMail() {
        return delivery.getMail();
    }

    public boolean isReturned() {
        return Mail.isReturned(delivery.getMail());
    }

    public Address getTarget() {
        return delivery.getRecipient();
    }

    public Address getOrigin() {
        return delivery.getSender();
    }
}
