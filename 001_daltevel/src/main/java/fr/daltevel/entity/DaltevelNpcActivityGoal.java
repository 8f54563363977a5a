/*
 * Gives an NPC short idle activities. Now and then it picks the nearest bed, chest or seat-like
 * block within a few blocks, walks to it, and holds a sleeping, crouching or sitting pose there.
 * findTarget fills target and activity together when the goal is considered, and start sends the
 * mob toward the block. tick counts the time spent beside it, and stop clears all state and
 * restores the standing pose.
 */
package fr.daltevel.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.AbstractChestBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Allows NPCs to occasionally use nearby beds, seats and storage. */
public final class DaltevelNpcActivityGoal extends Goal {
    private final DaltevelNpc npc;
    private BlockPos target;
    private Activity activity;
    /**
     * Counts only ticks spent close to the target, so the 140-tick limit starts once the NPC
     * arrives.
     */
    private int activityTicks;

    public DaltevelNpcActivityGoal(DaltevelNpc npc) {
        this.npc = npc;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // About one chance in reducedTickDelay(180) per check, which keeps the block scan below
        // rare.
        if (npc.getRandom().nextInt(reducedTickDelay(180)) != 0) return false;
        return findTarget();
    }

    /**
     * Clearing target in tick ends the goal early when the NPC cannot reach the block.
     */
    @Override public boolean canContinueToUse() { return target != null && activityTicks < 140; }

    @Override
    public void start() {
        activityTicks = 0;
        // Aims at the top face of the block at speed factor 0.8.
        npc.getNavigation().moveTo(target.getX() + 0.5, target.getY() + 1.0, target.getZ() + 0.5, 0.8);
    }

    @Override
    public void tick() {
        if (target == null) return;
        Vec3 center = Vec3.atCenterOf(target).add(0.0, 0.5, 0.0);
        npc.getLookControl().setLookAt(center.x, center.y, center.z);
        // A squared distance of 3.2 is about 1.8 blocks from the point just above the block's
        // centre.
        if (npc.distanceToSqr(center) <= 3.2D) {
            npc.getNavigation().stop();
            activityTicks++;
            npc.setPose(switch (activity) {
                case SIT -> Pose.SITTING;
                case SLEEP -> Pose.SLEEPING;
                case INSPECT -> Pose.CROUCHING;
            });
        } else if (npc.getNavigation().isDone()) {
            // Navigation finished without arriving, so the goal ends at the next continue check.
            target = null;
        }
    }

    @Override
    public void stop() {
        npc.setPose(Pose.STANDING);
        target = null;
        activity = null;
        activityTicks = 0;
    }

    private boolean findTarget() {
        BlockPos center = npc.blockPosition();
        BlockPos best = null;
        Activity chosen = null;
        double bestDistance = Double.MAX_VALUE;
        // Scans 13 by 5 by 13 blocks, 845 positions. betweenClosed reuses one mutable position, so
        // a kept candidate needs an immutable copy. On a distance tie the first position found
        // stays, because the comparison is strict.
        for (BlockPos candidate : BlockPos.betweenClosed(center.offset(-6, -2, -6), center.offset(6, 2, 6))) {
            BlockState state = npc.level().getBlockState(candidate);
            Activity candidateActivity = activity(state);
            if (candidateActivity == null) continue;
            double distance = candidate.distSqr(center);
            if (distance < bestDistance) {
                best = candidate.immutable();
                bestDistance = distance;
                chosen = candidateActivity;
            }
        }
        target = best;
        activity = chosen;
        return target != null;
    }

    private Activity activity(BlockState state) {
        // Beds come before chests, and both come before name matching. A block whose path is, say,
        // "oak_stool" gives SIT, while a block with no registry key gets an empty path and no
        // activity.
        if (state.getBlock() instanceof BedBlock) return Activity.SLEEP;
        if (state.getBlock() instanceof AbstractChestBlock) return Activity.INSPECT;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String path = id == null ? "" : id.getPath();
        return path.contains("chair") || path.contains("sofa") || path.contains("stool") || path.contains("bench")
                ? Activity.SIT : null;
    }

    private enum Activity { SIT, SLEEP, INSPECT }
}
