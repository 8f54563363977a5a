// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage: a decoded image held in memory.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final BufferedImage pixels;

    private NativeImage(BufferedImage pixels) {
        this.pixels = pixels;
    }

    public static NativeImage read(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null) throw new IOException("Bad PNG");
        return new NativeImage(image);
    }

    public int getWidth() { return pixels.getWidth(); }
    public int getHeight() { return pixels.getHeight(); }
    /**
     * close does nothing here, whereas Minecraft's NativeImage frees its native pixel memory.
     */
    @Override public void close() {}
}
