// Stand-in for Minecraft 1.16.5's net.minecraft.client.resources.I18n: formats a translation key with the en_us language files found under assets/<namespace>/lang; an unknown key stays as it is.
package net.minecraft.client.resources;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ClasspathResourceManager;
import net.minecraft.resources.IResource;
import net.minecraft.util.ResourceLocation;

public class I18n {
    private static Map<String, String> translations;

    public static String func_135052_a(String key, Object... args) {
        String pattern = translations().getOrDefault(key, key);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            Map<String, String> loaded = new HashMap<>();
            ClasspathResourceManager resources = new ClasspathResourceManager(I18n.class.getClassLoader());
            // Only en_us files are read, whatever language is selected, whereas the game uses the
            // chosen language's files and falls back to en_us only for keys they lack.
            for (ResourceLocation file : resources.func_199003_a("lang", name -> name.equals("en_us.json"))) {
                try (IResource resource = resources.func_199002_a(file);
                     InputStream in = resource.func_199027_b();
                     Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        loaded.put(entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (Exception e) {
                    // An unreadable language file adds no translations.
                }
            }
            translations = loaded;
        }
        return translations;
    }
}
