// Stand-in for Minecraft's net.minecraft.server.packs.resources.Resource: a resource found on the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Resource {
    private final URL url;

    /** Stand-in constructor (the real one takes a pack and a stream supplier). */
    public Resource(URL url) {
        this.url = url;
    }

    public InputStream open() throws IOException { return url.openStream(); }
}
