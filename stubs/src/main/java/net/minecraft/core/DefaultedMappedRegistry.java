// Stand-in for Minecraft's net.minecraft.core.DefaultedMappedRegistry: unknown ids resolve to the default entry (e.g. air).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    /**
     * hasIntrusiveHolders is accepted but ignored here.
     */
    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean hasIntrusiveHolders) {
        super(key, lifecycle);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override protected ResourceLocation defaultKey() { return defaultKey; }
}
