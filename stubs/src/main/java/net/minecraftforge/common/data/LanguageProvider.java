// Stand-in for Forge's net.minecraftforge.common.data.LanguageProvider: a data provider that collects
// translation keys and writes assets/<modid>/lang/<locale>.json.
package net.minecraftforge.common.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;

import net.minecraft.block.Block;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DirectoryCache;
import net.minecraft.data.IDataProvider;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public abstract class LanguageProvider implements IDataProvider {
    private final Map<String, String> data = new LinkedHashMap<>();
    private final DataGenerator gen;
    private final String modid;
    private final String locale;

    public LanguageProvider(DataGenerator gen, String modid, String locale) {
        this.gen = gen;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    @Override
    public void func_200398_a(DirectoryCache cache) throws IOException {
        data.clear();
        addTranslations();
        if (data.isEmpty()) {
            return;
        }
        String json = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(data);
        Path target = gen.func_200391_b().resolve("assets/" + modid + "/lang/" + locale + ".json");
        Files.createDirectories(target.getParent());
        Files.writeString(target, json, StandardCharsets.UTF_8);
        cache.func_208316_a(target, sha1(json));
    }

    @Override
    public String func_200397_b() {
        return "Languages: " + locale;
    }

    /** Block keys are "block.<namespace>.<path>" of the block's registry name. */
    public void add(Block key, String name) {
        // Forge uses the block's own translation key here, so a block that overrides its key gets
        // a different entry than this registry-name form.
        add(translationKey("block", key.getRegistryName()), name);
    }

    /** Item keys are "item.<namespace>.<path>" of the item's registry name. */
    public void add(Item key, String name) {
        add(translationKey("item", key.getRegistryName()), name);
    }

    /** Entity keys are "entity.<namespace>.<path>" of the entity type's registry name. */
    public void add(EntityType<?> key, String name) {
        add(translationKey("entity", key.getRegistryName()), name);
    }

    /** Adds one entry; a key added twice is an error. */
    public void add(String key, String value) {
        if (data.put(key, value) != null) {
            throw new IllegalStateException("Duplicate translation key " + key);
        }
    }

    private static String translationKey(String kind, ResourceLocation id) {
        if (id == null) {
            throw new IllegalStateException("Cannot translate an unregistered " + kind);
        }
        return kind + "." + id.func_110624_b() + "." + id.func_110623_a().replace('/', '.');
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
