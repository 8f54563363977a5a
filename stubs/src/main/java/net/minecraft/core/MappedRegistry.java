// Stand-in for Minecraft's net.minecraft.core.MappedRegistry: a registry kept in insertion order.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this.key = key; }

    /** The id get(unknown) and getKey(unregistered) fall back to (DefaultedMappedRegistry); none here. */
    protected ResourceLocation defaultKey() { return null; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public Set<ResourceLocation> keySet() { return java.util.Collections.unmodifiableSet(byId.keySet()); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    @Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        if (h == null && defaultKey() != null) h = byId.get(defaultKey());
        return h == null ? null : h.value();
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h.key().location() : defaultKey();
    }

    @Override
    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        // Only duplicate keys are rejected; registering the same value twice silently overwrites
        // its reverse mapping, where the game also throws, and the registry is never frozen.
        if (byId.containsKey(id.location())) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        Holder.Reference<T> h = new Holder.Reference<>(id, value);
        byId.put(id.location(), h);
        byValue.put(value, h);
        return h;
    }
}
