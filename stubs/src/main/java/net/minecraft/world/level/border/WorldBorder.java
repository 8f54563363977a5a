// Stand-in for Minecraft's net.minecraft.world.level.border.WorldBorder: a square border around a centre.
package net.minecraft.world.level.border;

public class WorldBorder {
    public void setCenter(double x, double z) {
    }

    public void setSize(double size) { }
}
