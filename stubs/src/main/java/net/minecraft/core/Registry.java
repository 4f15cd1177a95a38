// Stand-in for the host (Minecraft): a registry of ids and their entries.
package net.minecraft.core;


import java.util.*;
import java.util.stream.Stream;

import net.minecraft.resources.*;

import org.jetbrains.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> idOf = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        // Registration never locks here; Minecraft's built-in registries throw once frozen.
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + registry.key);
        registry.byId.put(id, value);
        registry.idOf.put(value, id);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Nullable
    public T get(ResourceLocation id) {
        // Unknown ids give null even for items, blocks and entity types, whose Minecraft
        // registries return a default entry.
        return byId.get(id);
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        return idOf.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Stream<T> stream() {
        return byId.values().stream();
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return byId.values().iterator();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byId.get(entryKey.location())).map(value -> new Holder.Reference<>(entryKey, value));
    }

    public Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = getKey(value);
        return id == null ? Holder.direct(value) : new Holder.Reference<>(ResourceKey.create(key, id), value);
    }

}
