// Stand-in for Minecraft's net.minecraft.locale.Language: en_us strings read from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    /**
     * Only these two namespaces and only en_us are read; keys from later files overwrite earlier
     * ones, and the game's chosen language is never consulted.
     */
    private static final String[] NAMESPACES = {"minecraft", "daltevel"};
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = loadDefault();
        return instance;
    }

    private static Language loadDefault() {
        Language language = new Language();
        ClassLoader loader = Language.class.getClassLoader();
        try {
            for (String ns : NAMESPACES) {
                Enumeration<URL> urls = loader.getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        JsonObject json = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                        json.entrySet().forEach(e -> language.strings.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return language;
    }

    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }
}
