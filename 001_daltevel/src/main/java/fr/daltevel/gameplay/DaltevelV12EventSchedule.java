/*
 * Picks a weekly event theme from five fixed names by in-game week (168000 ticks, seven 24000-tick
 * days) and reports the days left until the next change. A null level counts as week 0.
 */
package fr.daltevel.gameplay;

import java.util.List;

import net.minecraft.world.level.Level;

/** Deterministic weekly event theme rotation. */
public final class DaltevelV12EventSchedule {
    private static final List<String> THEMES = List.of(
            "Fragments of a Silent Song", "Voices Across the DALTEVEL", "Colorful Furniture Festival",
            "My DALTEVEL Expedition Week", "Virtual Singer Celebration"
    );

    private DaltevelV12EventSchedule() {}

    public static String currentTheme(Level level) {
        long week = level == null ? 0 : level.getDayTime() / 168000L;
        return THEMES.get(Math.floorMod(week, THEMES.size()));
    }

    /**
     * Returns a value from 1 to 7; for example, day 10 gives 7 - 3 = 4.
     */
    public static long daysUntilRotation(Level level) {
        if (level == null) return 7;
        long day = Math.max(0, level.getDayTime() / 24000L);
        return 7 - Math.floorMod(day, 7);
    }
}
