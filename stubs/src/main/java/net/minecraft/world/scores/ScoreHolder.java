// Stand-in for Minecraft's net.minecraft.world.scores.ScoreHolder: whoever owns scores, known by name.
package net.minecraft.world.scores;

public interface ScoreHolder {
    String getScoreboardName();

    static ScoreHolder forNameOnly(String name) {
        return () -> name;
    }
}
