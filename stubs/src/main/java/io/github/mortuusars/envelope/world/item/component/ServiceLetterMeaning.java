// Stand-in for the host (Envelope): what a sealed service letter means to the service it is sent to.
package io.github.mortuusars.envelope.world.item.component;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public record ServiceLetterMeaning(ResourceLocation id) {
    public static final Codec<ServiceLetterMeaning> CODEC = ResourceLocation.CODEC.xmap(ServiceLetterMeaning::new, ServiceLetterMeaning::id);
}
