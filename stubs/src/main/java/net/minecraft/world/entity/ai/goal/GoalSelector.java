// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: runs a mob's goals by priority and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Minecraft's selector, this one has no disabled control flags. A running goal stops only
 * when its own canContinueToUse fails or a higher-priority goal takes one of its flags.
 */
public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void tick() {
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.running && !wrapped.goal.canContinueToUse()) wrapped.stop();
        }
        lockedFlags.values().removeIf(wrapped -> !wrapped.running);
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.running || !canBeReplacingAll(wrapped) || !wrapped.goal.canUse()) continue;
            for (Goal.Flag flag : wrapped.goal.getFlags()) {
                WrappedGoal previous = lockedFlags.put(flag, wrapped);
                if (previous != null && previous.running) previous.stop();
            }
            wrapped.start();
        }
        for (WrappedGoal wrapped : availableGoals) if (wrapped.running) wrapped.goal.tick();
    }

    private boolean canBeReplacingAll(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.running && (holder.priority <= wrapped.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    private static final class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private void start() {
            running = true;
            goal.start();
        }

        private void stop() {
            running = false;
            goal.stop();
        }
    }
}
