// Stand-in for the host (Envelope): the address of a mailbox, its name.
package io.github.mortuusars.envelope.world.mail.address.type;

import io.github.mortuusars.envelope.world.mail.address.Address;

public record BlockAddress(String name) implements Address {
    @Override
    public String getString() {
        return name;
    }
}
