// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard: objectives and the scores of each holder, in memory.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {
    private final Map<String, Objective> objectivesByName = new LinkedHashMap<>();
    private final Map<String, Map<Objective, Score>> playerScores = new HashMap<>();

    public Objective getObjective(String name) {
        return objectivesByName.get(name);
    }

    public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName,
                                  ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate, NumberFormat numberFormat) {
        if (objectivesByName.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        Objective objective = new Objective(this, name, criteria, displayName, renderType, displayAutoUpdate, numberFormat);
        // Minecraft also calls onObjectiveAdded here so listeners learn of the objective; this
        // stub only stores it.
        objectivesByName.put(name, objective);
        return objective;
    }

    public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
        return getOrCreatePlayerScore(holder, objective, false);
    }

    public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective, boolean forceWritable) {
        boolean writable = forceWritable || !objective.getCriteria().isReadOnly();
        Score score = playerScores.computeIfAbsent(holder.getScoreboardName(), k -> new HashMap<>())
                .computeIfAbsent(objective, k -> new Score());
        return new ScoreAccess() {
            @Override
            public int get() { return score.value(); }

            @Override
            public void set(int value) {
                if (!writable) throw new IllegalStateException("Cannot modify read-only score");
                // Minecraft's set also reports a changed value through onScoreChanged; this stub
                // only stores it.
                score.value(value);
            }
        };
    }

    public ReadOnlyScoreInfo getPlayerScoreInfo(ScoreHolder holder, Objective objective) {
        Map<Objective, Score> scores = playerScores.get(holder.getScoreboardName());
        return scores == null ? null : scores.get(objective);
    }
}
