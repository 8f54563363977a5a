// Stand-in for Minecraft's net.minecraft.world.scores.ScoreAccess: reads and writes one holder's score.
package net.minecraft.world.scores;

public interface ScoreAccess {
    int get();

    void set(int value);

    default int add(int amount) {
        int value = get() + amount;
        set(value);
        return value;
    }

    boolean locked();
}
