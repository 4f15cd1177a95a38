// Stand-in for the host (Envelope): a wax seal on mail, with its signature, wax, impression and an optional lock.
package io.github.mortuusars.envelope.world.item.component.seal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.mortuusars.envelope.world.item.SealStampItem;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public record Seal(Optional<Component> signature, Optional<UUID> playerUuid, int material, SealSymbol impression,
                   Optional<Lock> lock) {
    public static final Codec<Seal> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ComponentSerialization.CODEC.optionalFieldOf("signature").forGetter(Seal::signature),
            UUIDUtil.CODEC.optionalFieldOf("player").forGetter(Seal::playerUuid),
            Codec.INT.fieldOf("material").forGetter(Seal::material),
            SealSymbol.CODEC.fieldOf("impression").forGetter(Seal::impression),
            Lock.CODEC.optionalFieldOf("lock").forGetter(Seal::lock)
    ).apply(instance, Seal::new));

    public record Lock(long unlocksAt) {
        public static final Codec<Lock> CODEC = Codec.LONG.xmap(Lock::new, Lock::unlocksAt);

        public boolean isLocked(Level level) {
            return level.getGameTime() < unlocksAt;
        }
    }

    public static Builder create(RegistryAccess registries) {
        return new Builder();
    }

    public String getSignatureAsId() {
        return signature.map(Component::getString).orElse("");
    }

    public static final class Builder {
        private Optional<Component> signature = Optional.empty();
        private Optional<UUID> playerUuid = Optional.empty();
        private int material = SealStampItem.DEFAULT_MATERIAL;
        private SealSymbol impression = new SealSymbol("?");

        public Builder signature(@Nullable Component signature) {
            this.signature = Optional.ofNullable(signature);
            return this;
        }

        public Builder playerUuid(@Nullable UUID playerUuid) {
            this.playerUuid = Optional.ofNullable(playerUuid);
            return this;
        }

        public Builder material(int material) {
            this.material = material;
            return this;
        }

        public Builder impression(Holder<SealSymbol> impression) {
            this.impression = impression.value();
            return this;
        }

        public Seal build() {
            return new Seal(signature, playerUuid, material, impression, Optional.empty());
        }
    }
}
