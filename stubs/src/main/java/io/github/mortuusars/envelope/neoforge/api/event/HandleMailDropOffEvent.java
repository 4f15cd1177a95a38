// Stand-in for the host (Envelope): posted when mail is handed over at a service address; a listener sets the result.
package io.github.mortuusars.envelope.neoforge.api.event;

import io.github.mortuusars.envelope.world.mail.dropoff.*;

import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

public class HandleMailDropOffEvent extends Event {
    private final MailDropOffContext context;
    @Nullable
    private MailDropOffResult result;

    public HandleMailDropOffEvent(MailDropOffContext context) {
        this.context = context;
    }

    public MailDropOffContext getContext() {
        return context;
    }

    @Nullable
    public MailDropOffResult getResult() {
        return result;
    }

    public void setResult(MailDropOffResult result) {
        this.result = result;
    }
}
