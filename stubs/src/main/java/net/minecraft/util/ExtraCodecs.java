// Stand-in for the host (Minecraft): extra codecs.
package net.minecraft.util;

import com.mojang.serialization.Codec;

public final class ExtraCodecs {
    public static final Codec<Integer> POSITIVE_INT = Codec.INT.xmap(value -> {
        // Throws; Minecraft's returns an error result.
        if (value <= 0) throw new IllegalArgumentException("Value must be positive: " + value);
        return value;
    }, value -> value);

    private ExtraCodecs() {
    }
}
