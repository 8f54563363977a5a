// Stand-in for Minecraft's net.minecraft.world.scores.ReadOnlyScoreInfo: a score's value, read only.
package net.minecraft.world.scores;

public interface ReadOnlyScoreInfo {
    int value();
}
