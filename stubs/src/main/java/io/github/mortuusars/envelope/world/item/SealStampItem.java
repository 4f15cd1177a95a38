// Stand-in for the host (Envelope): a seal stamp, with its wax and an optional die that it impresses.
package io.github.mortuusars.envelope.world.item;

import com.mojang.serialization.Codec;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.component.seal.SealSymbol;

import java.util.Optional;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public class SealStampItem extends Item {
    public static final int DEFAULT_MATERIAL = 0xFFB3312C;

    public SealStampItem(Properties properties) {
        super(properties);
    }

    public record Die(ResourceKey<SealSymbol> symbol) {
        public static final Codec<Die> CODEC = ResourceLocation.CODEC.xmap(
                id -> new Die(ResourceKey.create(SealSymbol.REGISTRY, id)), die -> die.symbol().location());

        public Optional<Holder<SealSymbol>> unwrap(RegistryAccess registries) {
            return registries.registryOrThrow(SealSymbol.REGISTRY).getHolder(symbol).map(holder -> holder);
        }
    }

    public int getMaterialOrDefault(ItemStack stack, RegistryAccess registries) {
        return stack.getOrDefault(Envelope.DataComponents.SEAL_MATERIAL, DEFAULT_MATERIAL);
    }

    public Optional<Die> getDie(ItemStack stack) {
        return Optional.ofNullable(stack.get(Envelope.DataComponents.SEAL_STAMP_DIE));
    }
}
