// Stand-in for the host (Minecraft's serialization library): a codec that encodes values to NBT and back.
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;

import net.minecraft.nbt.*;

/**
 * Unlike the real library, whose codecs work on any DynamicOps and report failure in a DataResult,
 * this stub encodes only to NBT tags and throws IllegalArgumentException when a tag has the wrong
 * kind or a field is missing.
 */
public interface Codec<A> {
    Codec<Boolean> BOOL = of(ByteTag::valueOf, tag -> numeric(tag).getAsByte() != 0);
    Codec<Integer> INT = of(IntTag::valueOf, tag -> numeric(tag).getAsInt());
    Codec<Long> LONG = of(LongTag::valueOf, tag -> numeric(tag).getAsLong());
    Codec<String> STRING = of(StringTag::valueOf, tag -> {
        if (!(tag instanceof StringTag string)) throw new IllegalArgumentException("Not a string: " + tag);
        return string.getAsString();
    });

    Tag encode(A value);

    A decode(Tag tag);

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Tag tag) {
                return decoder.apply(tag);
            }
        };
    }

    private static NumericTag numeric(Tag tag) {
        if (!(tag instanceof NumericTag number)) throw new IllegalArgumentException("Not a number: " + tag);
        return number;
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            ListTag tag = new ListTag();
            for (A value : list) tag.add(encode(value));
            return tag;
        }, tag -> {
            if (!(tag instanceof ListTag list)) throw new IllegalArgumentException("Not a list: " + tag);
            List<A> values = new ArrayList<>();
            for (Tag element : list) values.add(decode(element));
            return values;
        });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), tag -> to.apply(decode(tag)));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, tag) -> tag.put(name, encode(value)), tag -> {
            if (!tag.contains(name)) throw new IllegalArgumentException("No key " + name + " in " + tag);
            return decode(tag.get(name));
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, tag) -> value.ifPresent(present -> tag.put(name, encode(present))),
                tag -> tag.contains(name) ? Optional.of(decode(tag.get(name))) : Optional.empty());
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.of((value, tag) -> {
            if (!value.equals(defaultValue)) tag.put(name, encode(value));
        }, tag -> tag.contains(name) ? decode(tag.get(name)) : defaultValue);
    }
}
