// Stand-in for Minecraft's net.minecraft.client.KeyMapping: counts clicks per bound key as the real one does.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        ALL.put(name, this);
        MAP.put(type.getOrCreate(keyCode), this);
    }

    public static void click(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) ++mapping.clickCount;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }
}
