// Stand-in for the host (Minecraft's serialization library): builds a record codec from its fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;

import java.util.List;
import java.util.function.*;

public final class RecordCodecBuilder<O, F> {
    final MapCodec<F> field;
    final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return MapCodec.of((value, tag) -> {
            for (RecordCodecBuilder field : fields) field.field.encode(field.getter.apply(value), tag);
        }, tag -> {
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) values[i] = fields.get(i).field.decode(tag);
            return constructor.apply(values);
        });
    }

    /**
     * Only groups of two, three or five fields exist in this stub, while the real Instance offers
     * groups of one up to sixteen fields.
     */
    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                              RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            // The instance argument is ignored here, whereas in the real library it is the
            // applicative that combines the decoded fields. A field that fails to decode throws at
            // once rather than adding to an error result.
            return build(List.of(a, b), v -> constructor.apply((A) v[0], (B) v[1]));
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public interface F3<A, B, C, O> {
            O apply(A a, B b, C c);
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, F3<A, B, C, O> constructor) {
            return build(List.of(a, b, c), v -> constructor.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                       RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
        public interface F5<A, B, C, D, E, O> {
            O apply(A a, B b, C c, D d, E e);
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, F5<A, B, C, D, E, O> constructor) {
            return build(List.of(a, b, c, d, e), v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }
}
