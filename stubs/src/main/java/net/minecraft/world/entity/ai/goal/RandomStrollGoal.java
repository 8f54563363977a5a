// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal: now and then walk to a random nearby spot on the ground.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
        // Picks a column top within 10 blocks with no reachability check; Minecraft asks
        // DefaultRandomPos for a spot and skips ridden mobs.
        int x = (int) Math.floor(mob.getX()) + mob.getRandom().nextInt(21) - 10;
        int z = (int) Math.floor(mob.getZ()) + mob.getRandom().nextInt(21) - 10;
        int y = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        if (Math.abs(y - mob.getY()) > 7) return false;
        wantedX = x + 0.5;
        wantedY = y;
        wantedZ = z + 0.5;
        return true;
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }

    @Override
    public void stop() { mob.getNavigation().stop(); }
}
