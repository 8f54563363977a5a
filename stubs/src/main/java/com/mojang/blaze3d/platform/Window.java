// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: the GUI-scaled window size, 427x240 until the launcher resizes it.
package com.mojang.blaze3d.platform;

public final class Window {
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;

    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }

    /** Stand-in only: the window was resized to this GUI-scaled size. */
    public void setGuiScaledSize(int width, int height) {
        guiScaledWidth = width;
        guiScaledHeight = height;
    }
}
