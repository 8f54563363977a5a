// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: key identities only (no GLFW calls).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final class Key {
        private final String name;

        /**
         * Type and value are dropped here; Minecraft's Key keeps both.
         */
        Key(String name, Type type, int value) {
            this.name = name;
        }

        @Override public String toString() { return name; }
    }

    public enum Type {
        KEYSYM("key.keyboard");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        public Key getOrCreate(int keyCode) {
            return map.computeIfAbsent(keyCode, code -> new Key(defaultPrefix + "." + code, this, code));
        }
    }
}
