// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal: swim up in fluids (the host has no fluids, so it never runs).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
        setFlags(EnumSet.of(Goal.Flag.JUMP));
    }

    @Override
    public boolean canUse() { return false; }
}
