// Stand-in for the host (Minecraft): looks registries up by key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            @SuppressWarnings("unchecked")
            ResourceKey<? extends Registry<T>> registryKey = (ResourceKey<? extends Registry<T>>) key;
            // Creates an empty registry for an unknown key, where Minecraft throws.
            return BuiltInRegistries.getOrCreate(registryKey);
        }
    }
}
