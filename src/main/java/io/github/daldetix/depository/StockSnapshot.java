/*
 * Carries an account's depository stock, with the stamp, the attached mailbox and the known
 * addresses, as one value that STREAM_CODEC writes and reads field by field. sameAs lets whoever
 * holds an earlier snapshot tell whether a newly built one differs. It compares item stacks by
 * their data rather than as objects.
 */
package io.github.daldetix.depository;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/// Snapshot of a depository account's stock and the related service state.
public record StockSnapshot(boolean serviceEnabled,
                            String account,
                            ItemStack stamp,
                            int storedMail,
                            int capacity,
                            List<DepositoryStock.Entry> entries,
                            Optional<String> attachedMailbox,
                            List<String> knownAddresses) {
    /**
     * The encoder and decoder must handle the fields in exactly the same order; reordering one
     * side misreads every field after it. The stamp uses the optional stack codec, so an empty
     * stamp still encodes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StockSnapshot> STREAM_CODEC = StreamCodec.of(
        (buffer, snapshot) -> {
            buffer.writeBoolean(snapshot.serviceEnabled());
            buffer.writeUtf(snapshot.account());
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, snapshot.stamp());
            buffer.writeVarInt(snapshot.storedMail());
            buffer.writeVarInt(snapshot.capacity());
            DepositoryStock.Entry.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buffer, snapshot.entries());
            ByteBufCodecs.optional(ByteBufCodecs.STRING_UTF8).encode(buffer, snapshot.attachedMailbox());
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()).encode(buffer, snapshot.knownAddresses());
        },
        buffer -> new StockSnapshot(
            buffer.readBoolean(),
            buffer.readUtf(),
            ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer),
            buffer.readVarInt(),
            buffer.readVarInt(),
            DepositoryStock.Entry.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buffer),
            ByteBufCodecs.optional(ByteBufCodecs.STRING_UTF8).decode(buffer),
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()).decode(buffer)));

    /// Whether `other` holds the same data; entries are compared by item,
    /// count and whether they are whole mail.
    public boolean sameAs(StockSnapshot other) {
        // Cheap scalar fields are checked first. The size check must come before the loop so that
        // both entry lists can be indexed the same way.
        if (this.serviceEnabled != other.serviceEnabled
            || this.storedMail != other.storedMail
            || this.capacity != other.capacity
            || !this.account.equals(other.account)
            || !ItemStack.matches(this.stamp, other.stamp)
            || !this.attachedMailbox.equals(other.attachedMailbox)
            || !this.knownAddresses.equals(other.knownAddresses)
            || this.entries.size() != other.entries.size())
            return false;

        // Entries are compared position by position, so the same entries in a different order
        // count as a difference.
        for (int i = 0; i < this.entries.size(); i++) {
            DepositoryStock.Entry a = this.entries.get(i);
            DepositoryStock.Entry b = other.entries.get(i);
            // isSameItemSameComponents ignores the stack size, so the entry's count field decides
            // quantity here, not the template stack.
            if (a.count() != b.count()
                || a.whole() != b.whole()
                || !ItemStack.isSameItemSameComponents(a.item(), b.item()))
                return false;
        }
        return true;
    }
}
