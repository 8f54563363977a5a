// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: walks a mob straight to its target (no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        // Always true here; Minecraft returns false when it finds no path.
        return true;
    }

    public void stop() { target = null; }

    public boolean isDone() { return target == null; }

    public void tick() {
        if (target == null) return;
        Vec3 pos = mob.position();
        double distance = Math.sqrt(pos.distanceToSqr(target));
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        if (distance <= Math.max(step, 0.5)) {
            // Sets the position directly, ignoring collisions; Minecraft steers through the move
            // control.
            mob.setPos(target);
            target = null;
            return;
        }
        double t = step / distance;
        mob.setYRot((float) (Math.toDegrees(Math.atan2(target.z - pos.z, target.x - pos.x)) - 90.0));
        mob.setPos(pos.x + (target.x - pos.x) * t, pos.y + (target.y - pos.y) * t, pos.z + (target.z - pos.z) * t);
    }
}
