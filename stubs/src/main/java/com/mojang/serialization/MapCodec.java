// Stand-in for the host (Minecraft's serialization library): a codec of named fields in a compound tag.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.*;

import net.minecraft.nbt.CompoundTag;

/**
 * The real MapCodec reads and writes any map-like format through DynamicOps and returns a
 * DataResult; this stub only fills and reads a CompoundTag.
 */
public interface MapCodec<A> {
    void encode(A value, CompoundTag tag);

    A decode(CompoundTag tag);

    static <A> MapCodec<A> of(BiConsumer<A, CompoundTag> encoder, Function<CompoundTag, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, CompoundTag tag) {
                encoder.accept(value, tag);
            }

            @Override
            public A decode(CompoundTag tag) {
                return decoder.apply(tag);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    default Codec<A> codec() {
        return Codec.of(value -> {
            CompoundTag tag = new CompoundTag();
            encode(value, tag);
            return tag;
        }, tag -> {
            if (!(tag instanceof CompoundTag compound)) throw new IllegalArgumentException("Not a compound: " + tag);
            return decode(compound);
        });
    }
}
