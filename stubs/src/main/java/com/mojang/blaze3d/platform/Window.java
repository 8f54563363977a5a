// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: a fixed 427x240 GUI-scaled window.
package com.mojang.blaze3d.platform;

public final class Window {
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
}
