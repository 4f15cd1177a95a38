// Stand-in for the host (Envelope): where a courier comes from.
package io.github.mortuusars.envelope.world.mail.delivery;

public enum CourierOrigin {
    SERVICE;

    public static CourierOrigin service() {
        return SERVICE;
    }
}
