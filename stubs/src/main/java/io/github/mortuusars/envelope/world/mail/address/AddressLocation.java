// Stand-in for the host (Envelope): where in the world an address lies.
package io.github.mortuusars.envelope.world.mail.address;

import net.minecraft.core.BlockPos;

public record AddressLocation(BlockPos pos) {
    public static AddressLocation exact(BlockPos pos) {
        return new AddressLocation(pos);
    }
}
