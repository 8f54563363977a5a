/*
 * Holds client-only interface preferences in static fields, loaded lazily from a properties file
 * under the game's config folder and written back after every change. Each getter and toggle calls
 * load first, so the file is read at most once per session, on first use. The dark-mode flag is
 * pushed to DaltevelUi both after loading and whenever it flips. Option lists the toggles with
 * their display text and reads the current state back through the getters, so a settings screen
 * can show and flip them without touching the fields.
 */
package fr.daltevel.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;

public final class DaltevelClientOptions {
    private static final String FILE_NAME = "daltevel-client.properties";

    /**
     * Set before the file is read, so the save call made from inside load, which itself calls
     * load, returns at once instead of recursing.
     */
    private static boolean loaded;
    /**
     * The initial values are the defaults used when the file or a key is missing.
     */
    private static boolean menuAnimations = true;
    private static boolean menuSounds = true;
    private static boolean darkMode;
    private static boolean phoneToasts = true;
    private static boolean reducedChat = true;
    private static boolean reducedMotion;

    private DaltevelClientOptions() {
    }

    public static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        final Path path = path();
        boolean removeLegacyGachaMusic = false;
        // A missing file keeps all defaults and is not created until something calls save.
        if (Files.isRegularFile(path)) {
            final Properties properties = new Properties();
            try (InputStream input = Files.newInputStream(path)) {
                properties.load(input);
                removeLegacyGachaMusic = properties.containsKey("gachaMusic");
                // Each read falls back to the current default when the key is absent;
                // Boolean.parseBoolean turns any value other than a case-insensitive "true" into
                // false.
                menuAnimations = read(properties, "menuAnimations", menuAnimations);
                menuSounds = read(properties, "menuSounds", menuSounds);
                darkMode = read(properties, "darkMode", darkMode);
                phoneToasts = read(properties, "phoneToasts", phoneToasts);
                reducedChat = read(properties, "reducedChat", reducedChat);
                reducedMotion = read(properties, "reducedMotion", reducedMotion);
            } catch (final IOException ignored) {
            }
        }
        // Runs even when nothing was loaded, so the theme matches darkMode after the first access.
        DaltevelUi.applyTheme(darkMode);
        // Rewriting the file drops the obsolete "gachaMusic" key
        if (removeLegacyGachaMusic) {
            save();
        }
    }

    public static void save() {
        // Loads the stored values first, so a save before any read cannot overwrite the file with
        // defaults.
        load();
        final Properties properties = new Properties();
        properties.setProperty("menuAnimations", Boolean.toString(menuAnimations));
        properties.setProperty("menuSounds", Boolean.toString(menuSounds));
        properties.setProperty("darkMode", Boolean.toString(darkMode));
        properties.setProperty("phoneToasts", Boolean.toString(phoneToasts));
        properties.setProperty("reducedChat", Boolean.toString(reducedChat));
        properties.setProperty("reducedMotion", Boolean.toString(reducedMotion));
        final Path path = path();
        try {
            // Creates the config folder if needed; write failures are silently ignored and the
            // in-memory values stay in effect.
            Files.createDirectories(path.getParent());
            try (OutputStream output = Files.newOutputStream(path)) {
                // Properties.store writes this header comment and a timestamp line before the
                // key-value pairs.
                properties.store(output, "Project DALTEVEL V11 client preferences");
            }
        } catch (final IOException ignored) {
        }
    }

    public static boolean menuAnimations() {
        load();
        return menuAnimations;
    }

    public static boolean menuSounds() {
        load();
        return menuSounds;
    }

    public static boolean darkMode() {
        load();
        return darkMode;
    }

    public static boolean phoneToasts() {
        load();
        return phoneToasts;
    }

    public static boolean reducedChat() {
        load();
        return reducedChat;
    }

    public static boolean reducedMotion() {
        load();
        return reducedMotion;
    }

    /**
     * Flips one preference and persists the whole set at once.
     */
    public static void toggle(final Option option) {
        load();
        switch (option) {
            case MENU_ANIMATIONS -> menuAnimations = !menuAnimations;
            case MENU_SOUNDS -> menuSounds = !menuSounds;
            case DARK_MODE -> {
                darkMode = !darkMode;
                DaltevelUi.applyTheme(darkMode);
            }
            case PHONE_TOASTS -> phoneToasts = !phoneToasts;
            case REDUCED_CHAT -> reducedChat = !reducedChat;
            case REDUCED_MOTION -> reducedMotion = !reducedMotion;
        }
        save();
    }

    private static boolean read(final Properties properties, final String key, final boolean fallback) {
        return Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(fallback)));
    }

    private static Path path() {
        // The path is resolved again on each call from the running client's game directory.
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve(FILE_NAME);
    }

    /**
     * Settings entries in declaration order, each with a fixed label and a one-line description.
     */
    public enum Option {
        MENU_ANIMATIONS("SOFT MENU ANIMATIONS", "Gentle scale and fade when opening K, J and P."),
        MENU_SOUNDS("INTERFACE SOUNDS", "Soft confirmation sounds for DALTEVEL buttons."),
        DARK_MODE("INTERFACE THEME", "Switch every DALTEVEL menu between light and dark."),
        PHONE_TOASTS("PHONE NOTIFICATIONS", "Show a toast when a new phone message arrives."),
        REDUCED_CHAT("CLEAN CHAT", "Prefer dedicated screens over repeated system messages."),
        REDUCED_MOTION("REDUCED MOTION", "Reduce flashes, pulses and moving background details.");

        private final String label;
        private final String description;

        Option(final String label, final String description) {
            this.label = label;
            this.description = description;
        }

        public String label() {
            return this.label;
        }

        public String description() {
            return this.description;
        }

        public boolean enabled() {
            return switch (this) {
                case MENU_ANIMATIONS -> DaltevelClientOptions.menuAnimations();
                case MENU_SOUNDS -> DaltevelClientOptions.menuSounds();
                case DARK_MODE -> DaltevelClientOptions.darkMode();
                case PHONE_TOASTS -> DaltevelClientOptions.phoneToasts();
                case REDUCED_CHAT -> DaltevelClientOptions.reducedChat();
                case REDUCED_MOTION -> DaltevelClientOptions.reducedMotion();
            };
        }

        /**
         * Dark mode reports its value as DARK or LIGHT, and every other option as ON or OFF.
         */
        public String stateLabel() {
            if (this == DARK_MODE) {
                return DaltevelClientOptions.darkMode() ? "DARK" : "LIGHT";
            }
            return enabled() ? "ON" : "OFF";
        }
    }
}
