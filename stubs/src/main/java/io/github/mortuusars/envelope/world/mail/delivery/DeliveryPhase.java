// Stand-in for the host (Envelope): the phases of a courier's delivery, in order.
package io.github.mortuusars.envelope.world.mail.delivery;

public enum DeliveryPhase {
    STARTED,
    APPROACHING_RECIPIENT,
    HANDLING_DELIVERY,
    APPROACHING_SENDER,
    HANDLING_RETURN,
    FINISHED;

    public boolean isReturning() {
        return this == APPROACHING_SENDER || this == HANDLING_RETURN;
    }
}
