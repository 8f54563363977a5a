// Stand-in for Minecraft's net.minecraft.world.scores.Objective: a named scoreboard objective.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Objective {
    private final ObjectiveCriteria criteria;

    public Objective(Scoreboard scoreboard, String name, ObjectiveCriteria criteria, Component displayName,
                     ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate, NumberFormat numberFormat) {
        // Only the criteria is kept; every other argument is dropped.
        this.criteria = criteria;
    }

    public ObjectiveCriteria getCriteria() { return criteria; }
}
