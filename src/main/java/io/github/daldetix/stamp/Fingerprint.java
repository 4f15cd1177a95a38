package io.github.daldetix.stamp;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.daldetix.ModRegistry;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Owner identity for person-bound stamps: the player UUID plus the name captured at recording time
 * (the fallback used if the player is offline and has no profile-cache entry).
 */
public record Fingerprint(UUID id, String name) {
    /**
     * Persisted under the keys "id" and "name"; renaming them stops existing stamps from loading
     * their fingerprint.
     */
    public static final Codec<Fingerprint> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(Fingerprint::id),
            Codec.STRING.fieldOf("name").forGetter(Fingerprint::name)
    ).apply(instance, Fingerprint::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, Fingerprint> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, Fingerprint::id,
            ByteBufCodecs.STRING_UTF8, Fingerprint::name,
            Fingerprint::new);

    public static Fingerprint of(Player player) {
        // The name is frozen at this moment; later renames show up only through resolveName.
        return new Fingerprint(player.getUUID(), player.getScoreboardName());
    }

    /** The stamp's fingerprint, or {@code null} if the stamp isn't person-bound. */
    public static @Nullable Fingerprint get(ItemStack stack) {
        return stack.get(ModRegistry.FINGERPRINT.get());
    }

    /** Whether this fingerprint was recorded for the given player. */
    public boolean belongsTo(Player player) {
        // Compares only the UUID, so the owner still matches after a rename.
        return id.equals(player.getUUID());
    }

    /**
     * The name to show for this owner: the player's *current* name if online (so a rename is picked up
     * immediately), otherwise the cached profile name, otherwise the name captured at recording time.
     */
    public String resolveName(MinecraftServer server) {
        // An online player is found by UUID, so their current name wins over both fallbacks.
        @Nullable ServerPlayer online = server.getPlayerList().getPlayer(id);
        if (online != null) return online.getScoreboardName();

        // With no profile cache, or when the cache has no entry for this UUID, the name recorded
        // at capture is used.
        @Nullable GameProfileCache cache = server.getProfileCache();
        if (cache != null) {
            return cache.get(id).map(GameProfile::getName).orElse(name);
        }
        return name;
    }
}
