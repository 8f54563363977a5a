// Stand-in for Minecraft's net.minecraft.client.Minecraft: the one client, with its player, level, screen and GUI services (427x240 GUI window).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import host.HostOutput;
import java.io.File;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final File gameDirectory = new File("run");
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private final Window window = new Window();
    private final ToastComponent toasts = new ToastComponent();
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private final MusicManager musicManager = new MusicManager();

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Unlike the game, a null screen is stored as it is rather than being replaced by a title or
     * death screen, and each change is also recorded to HostOutput under "screen".
     */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        HostOutput.add("screen", screen == null ? "none" : screen.getClass().getSimpleName());
    }

    /** After a window resize: the open screen is laid out again at the new size. */
    public void resizeDisplay() {
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() { return window; }
    public ToastComponent getToasts() { return toasts; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public MusicManager getMusicManager() { return musicManager; }
}
