// Stand-in for Minecraft's net.minecraft.world.scores.ScoreAccess: reads and writes one holder's score.
package net.minecraft.world.scores;

public interface ScoreAccess {
    int get();

    void set(int value);
}
