package io.github.daldetix.depository;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.mortuusars.envelope.world.mail.address.Address;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStack;

/// A request to the Cloud Depository: which goods to send and optionally where.
///
/// The order travels as a sealed letter; the seal's signature names the
/// account its items are withdrawn from.
public record WithdrawalOrder(List<Line> lines, Optional<Address> destination) {
    /**
     * An absent destination means the withdrawal is sent back to where the order was posted from.
     */
    public static final Codec<WithdrawalOrder> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Line.CODEC.listOf().fieldOf("lines").forGetter(WithdrawalOrder::lines),
        Address.CODEC.optionalFieldOf("destination").forGetter(WithdrawalOrder::destination)
    ).apply(instance, WithdrawalOrder::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, WithdrawalOrder> STREAM_CODEC = StreamCodec.composite(
        Line.STREAM_CODEC.apply(ByteBufCodecs.list()), WithdrawalOrder::lines,
        ByteBufCodecs.optional(Address.STREAM_CODEC), WithdrawalOrder::destination,
        WithdrawalOrder::new);

    public WithdrawalOrder {
        // Lines become an unmodifiable copy, so later changes to the caller's list do not reach
        // the order. Null lines are rejected.
        lines = List.copyOf(lines);
    }

    /// One requested item and how many of it to take.
    ///
    /// @param item what to take; counts are irrelevant in the template
    /// @param amount how many items to take
    /// @param whole whether stored mail is taken as a whole instead of out of packages
    public record Line(ItemStack item, int amount, boolean whole) {
        /**
         * Saved orders must have a positive amount, and `whole` defaults to false when missing.
         * Only a single item is stored for the template.
         */
        public static final Codec<Line> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.SINGLE_ITEM_CODEC.fieldOf("item").forGetter(Line::item),
            ExtraCodecs.POSITIVE_INT.fieldOf("amount").forGetter(Line::amount),
            Codec.BOOL.optionalFieldOf("whole", false).forGetter(Line::whole)
        ).apply(instance, Line::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, Line> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, Line::item,
            ByteBufCodecs.VAR_INT, Line::amount,
            ByteBufCodecs.BOOL, Line::whole,
            Line::new);

        /// Only a single item is kept as the template; `amount` holds the count.
        public Line {
            // Normalizing to one item keeps equality, hashing and codec round-trips independent of
            // the count given. The copy also unlinks the caller's stack.
            item = item.copyWithCount(1);
        }

        public boolean matches(ItemStack stack, boolean wholeMail) {
            // A line only matches its own kind of mail. Whole lines never match package contents,
            // and the reverse holds too.
            return this.whole == wholeMail && ItemStack.isSameItemSameComponents(this.item, stack);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof Line other))
                return false;
            return this.amount == other.amount
                && this.whole == other.whole
                && ItemStack.isSameItemSameComponents(this.item, other.item);
        }

        @Override
        public int hashCode() {
            // This hashes item and components, consistent with the `isSameItemSameComponents`
            // check in `equals`.
            return Objects.hash(ItemStack.hashItemAndComponents(this.item), this.amount, this.whole);
        }
    }
}
