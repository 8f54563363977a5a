// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: the kinds of column heights a level can answer.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
