// Stand-in for Minecraft's net.minecraft.world.level.GameType: survival, creative, adventure or spectator.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, SPECTATOR;
}
