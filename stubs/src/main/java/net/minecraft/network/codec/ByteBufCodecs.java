// Stand-in for the host (Minecraft): the common stream codecs.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;

import java.util.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.*;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL =
            StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT =
            StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = stringUtf8(Short.MAX_VALUE);

    private ByteBufCodecs() {
    }

    public static StreamCodec<FriendlyByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buffer, value) -> buffer.writeUtf(value, maxLength), buffer -> buffer.readUtf(maxLength));
    }

    public static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buffer, values) -> {
            buffer.writeVarInt(values.size());
            for (V value : values) codec.encode(buffer, value);
        }, buffer -> {
            int size = buffer.readVarInt();
            List<V> values = new ArrayList<>(size);
            for (int i = 0; i < size; i++) values.add(codec.decode(buffer));
            return values;
        });
    }

    public static <B extends FriendlyByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buffer, value) -> {
            buffer.writeBoolean(value.isPresent());
            value.ifPresent(present -> codec.encode(buffer, present));
        }, buffer -> buffer.readBoolean() ? Optional.of(codec.decode(buffer)) : Optional.empty());
    }

    public static <V> StreamCodec<FriendlyByteBuf, V> fromCodec(Codec<V> codec) {
        return StreamCodec.of((buffer, value) -> {
            CompoundTag wrapper = new CompoundTag();
            wrapper.put("v", codec.encode(value));
            // The value is wrapped in a compound under "v", while Minecraft writes the encoded tag
            // itself, so the bytes differ.
            buffer.writeNbt(wrapper);
        }, buffer -> codec.decode(buffer.readNbt().get("v")));
    }

    public static <V> StreamCodec<RegistryFriendlyByteBuf, V> fromCodecWithRegistries(Codec<V> codec) {
        // Registries are ignored here, while Minecraft encodes through registry-aware ops.
        return fromCodec(codec).cast();
    }
}
