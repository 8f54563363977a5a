// Stand-in for Minecraft's net.minecraft.client.sounds.MusicManager: the host plays no music.
package net.minecraft.client.sounds;

public class MusicManager {
    public void stopPlaying() {}
}
