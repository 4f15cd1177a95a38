// Stand-in for the host (Envelope): how long a courier's flight along a route segment takes, in ticks.
package io.github.mortuusars.envelope.world.mail.delivery;

public record TravelDuration(int ticks) {
    public static final TravelDuration DEFAULT = new TravelDuration(200);
}
