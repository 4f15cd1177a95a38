// Stand-in for the host (Envelope): how a pigeon looks.
package io.github.mortuusars.envelope.world.entity;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;

public enum PigeonVariant {
    GRAY,
    WHITE,
    BROWN;

    public static PigeonVariant getRandomServiceVariant(RegistryAccess registries, RandomSource random) {
        return values()[random.nextInt(values().length)];
    }
}
