// Stand-in for the host (Envelope): one piece of mail on its way, with its route and phase.
package io.github.mortuusars.envelope.world.mail.delivery;

import io.github.mortuusars.envelope.world.item.component.Id;
import io.github.mortuusars.envelope.world.mail.address.Address;

import java.util.*;

import net.minecraft.world.item.ItemStack;

public class Delivery {
    private final Id id;
    private final Optional<UUID> owner;
    private final Address sender;
    private final Address recipient;
    private ItemStack mail;
    private final DeliveryRoute route;
    private DeliveryPhase phase;
    private int phaseTicks;
    private boolean ended;

    public Delivery(Id id, Optional<UUID> owner, Address sender, Address recipient, ItemStack mail,
                    DeliveryRoute route, DeliveryPhase phase, int phaseTicks, boolean ended) {
        this.id = id;
        this.owner = owner;
        this.sender = sender;
        this.recipient = recipient;
        this.mail = mail;
        this.route = route;
        this.phase = phase;
        this.phaseTicks = phaseTicks;
        this.ended = ended;
    }

    public static Draft draft() {
        return new Draft();
    }

    public Optional<UUID> getOwner() {
        return owner;
    }

    public Address getSender() {
        return sender;
    }

    public Address getRecipient() {
        return recipient;
    }

    public ItemStack getMail() {
        return mail;
    }

    public void setMail(ItemStack mail) {
        this.mail = mail;
    }

    public DeliveryRoute getRoute() {
        return route;
    }

    public DeliveryPhase getPhase() {
        return phase;
    }

    public int tickPhase() {
        return ++phaseTicks;
    }

    public void beginPhase(DeliveryPhase phase) {
        setPhase(phase, 0);
    }

    public void setPhase(DeliveryPhase phase, int phaseTicks) {
        this.phase = phase;
        this.phaseTicks = phaseTicks;
    }

    public void end() {
        phase = DeliveryPhase.FINISHED;
        ended = true;
    }

    @Override
    public String toString() {
        return "Delivery " + id.uuid() + " of " + mail + " from " + sender.getString() + " to " + recipient.getString();
    }

    public static final class Draft {
        private ItemStack mail = ItemStack.EMPTY;
        private Address from;
        private Address to;

        public Draft deliver(ItemStack mail) {
            this.mail = mail;
            return this;
        }

        public Draft from(Address from) {
            this.from = from;
            return this;
        }

        public Draft to(Address to) {
            this.to = to;
            return this;
        }

        public Delivery create(Id id) {
            return new Delivery(id, Optional.empty(), from, to, mail, null, DeliveryPhase.STARTED, 0, false);
        }
    }
}
