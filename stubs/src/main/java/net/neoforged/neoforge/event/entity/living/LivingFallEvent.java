// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingFallEvent: posted before fall damage; cancelling skips it.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingFallEvent extends LivingEvent implements ICancellableEvent {
    private float distance;
    private float damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        super(entity);
        this.distance = distance;
        this.damageMultiplier = damageMultiplier;
    }

    /**
     * No setters here, unlike NeoForge, so listeners cannot alter the fall.
     */
    public float getDistance() { return distance; }
    public float getDamageMultiplier() { return damageMultiplier; }
}
