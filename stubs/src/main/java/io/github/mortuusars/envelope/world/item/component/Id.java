// Stand-in for the host (Envelope): the unique id of a delivery.
package io.github.mortuusars.envelope.world.item.component;

import java.util.UUID;

import net.minecraft.world.level.Level;

public record Id(UUID uuid) {
    public static Id create(Level level) {
        return new Id(UUID.randomUUID());
    }
}
