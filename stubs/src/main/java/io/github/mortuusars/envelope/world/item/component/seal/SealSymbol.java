// Stand-in for the host (Envelope): the symbol a seal is impressed with.
package io.github.mortuusars.envelope.world.item.component.seal;

import com.mojang.serialization.Codec;

import io.github.mortuusars.envelope.Envelope;

import java.util.Locale;

import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;

public record SealSymbol(String glyph) {
    public static final ResourceKey<Registry<SealSymbol>> REGISTRY = ResourceKey.createRegistryKey(Envelope.resource("seal_symbol"));
    public static final Codec<SealSymbol> CODEC = Codec.STRING.xmap(SealSymbol::new, SealSymbol::glyph);

    public static Holder<SealSymbol> firstCharOrDefault(String name) {
        String glyph = name.isEmpty() ? "?" : name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase(Locale.ROOT);
        return Holder.direct(new SealSymbol(glyph));
    }
}
