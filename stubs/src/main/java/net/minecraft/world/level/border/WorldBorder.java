// Stand-in for Minecraft's net.minecraft.world.level.border.WorldBorder: a square border around a centre.
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.999997E7F;

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public void setSize(double size) { this.size = size; }
}
