// Stand-in for the host (Envelope): where a courier lands at a mailbox.
package io.github.mortuusars.envelope.world.entity.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class CourierNavigation {
    private CourierNavigation() {
    }

    public static BlockPos getMailboxApproachTarget(Level level, BlockPos mailboxPos) {
        return mailboxPos.above();
    }
}
