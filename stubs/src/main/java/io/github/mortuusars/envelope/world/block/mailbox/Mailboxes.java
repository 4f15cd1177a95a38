// Stand-in for the host (Envelope): the mailboxes a mail service knows, by address.
package io.github.mortuusars.envelope.world.block.mailbox;

import io.github.mortuusars.envelope.world.mail.address.type.BlockAddress;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Mailboxes {
    private final ServerLevel level;
    private final Map<BlockAddress, BlockPos> positions = new LinkedHashMap<>();

    public Mailboxes(ServerLevel level) {
        this.level = level;
    }

    public void register(BlockAddress address, BlockPos pos) {
        positions.put(address, pos);
    }

    public Collection<BlockAddress> getAllAddresses() {
        return positions.keySet();
    }

    public Optional<BlockPos> getPositionOf(BlockAddress address) {
        return Optional.ofNullable(positions.get(address));
    }

    public Optional<MailboxBlockEntity> getBlockEntityOf(BlockAddress address) {
        return getPositionOf(address)
                .filter(level::isLoaded)
                .map(level::getBlockEntity)
                .filter(blockEntity -> blockEntity instanceof MailboxBlockEntity mailbox && !mailbox.isRemoved())
                .map(MailboxBlockEntity.class::cast);
    }
}
