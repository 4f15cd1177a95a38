package io.github.daldetix.stamp;

import io.github.mortuusars.envelope.world.item.SealStampItem;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;
import io.github.mortuusars.envelope.world.item.component.seal.SealSymbol;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Builds {@link Seal}s from stamps, honoring person-bound stamps. */
public final class StampSeals {
    private StampSeals() {}

    /** Who signs: a display name and, for person-bound stamps, the recorded UUID (else null). */
    public record Signer(String name, @Nullable UUID id) {
        /**
         * This only re-declares the generated accessor to mark it nullable; its behavior is
         * unchanged.
         */
        @Override
        public @Nullable UUID id() {
            return id;
        }
    }

    /**
     * Resolves who a stamp works for: if it's person-bound, the recorded (possibly since-renamed)
     * name and UUID; otherwise the fallback.
     */
    public static Signer signerOf(ItemStack stamp, MinecraftServer server, Signer fallback) {
        @Nullable Fingerprint fingerprint = Fingerprint.get(stamp);
        // The name is resolved against the server each time it is called, so a rename after
        // recording is reflected. Without a fingerprint the fallback is returned as-is.
        return fingerprint != null ? new Signer(fingerprint.resolveName(server), fingerprint.id()) : fallback;
    }

    /**
     * Creates a seal signed by the signer, using the stamp's material and die when it is a seal stamp;
     * without a die, the impression is the signer's first letter.
     */
    public static Seal create(ItemStack stamp, Signer signer, RegistryAccess registries) {
        Seal.Builder builder = Seal.create(registries)
                .signature(signer.name().isEmpty() ? null : Component.literal(signer.name()))
                .playerUuid(signer.id());

        // Items that are not seal stamps keep the builder's default material and always get the
        // initial-letter impression.
        Optional<Holder<SealSymbol>> die = Optional.empty();
        if (stamp.getItem() instanceof SealStampItem stampItem) {
            builder.material(stampItem.getMaterialOrDefault(stamp, registries));
            // A die that cannot be unwrapped against these registries is treated as no die.
            die = stampItem.getDie(stamp).flatMap(either -> either.unwrap(registries));
        }
        if (die.isPresent()) {
            builder.impression(die.get());
        } else {
            // No die: impress the signer's initial letter.
            builder.impression(SealSymbol.firstCharOrDefault(signer.name()));
        }
        return builder.build();
    }
}
