// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent: a sound id with its hearing range.
package net.minecraft.sounds;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    /**
     * fixedRange is discarded, while Minecraft keeps it as the sound's fixed hearing range.
     */
    private SoundEvent(ResourceLocation location, Optional<Float> fixedRange) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, Optional.empty()); }

    public ResourceLocation getLocation() { return location; }
    @Override public String toString() { return location.toString(); }
}
