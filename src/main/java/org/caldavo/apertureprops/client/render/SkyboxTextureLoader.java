/*
 * Resolves skybox names to textures under the apertureprops textures/skybox folder of the loaded
 * resources, normalizing each name first (trimmed, lowercased, .png removed). A file with a _v2
 * suffix takes precedence over the plain one and selects the ALT_TOP_BOTTOM layout. A blank name,
 * or a name with neither file, falls back to tintable.
 */
package org.caldavo.apertureprops.client.render;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/** Runtime lookup for skybox textures from the loaded resources. */
public final class SkyboxTextureLoader {
    public static final String NAMESPACE = "apertureprops";
    public static final String SKYBOX_PATH = "textures/skybox";
    public static final ResourceLocation DEFAULT_TEXTURE = locationFor("tintable");

    public enum SkyboxLayout {
        STANDARD,
        ALT_TOP_BOTTOM
    }

    private SkyboxTextureLoader() {
    }

    /**
     * For example, "Night.png " becomes "night"; null becomes empty, which the public methods
     * treat as the default.
     */
    private static String normalize(String name) {
        if (name == null) return "";
        name = name.trim().toLowerCase();
        if (name.endsWith(".png")) name = name.substring(0, name.length() - 4);
        return name;
    }

    /**
     * "sky" maps to apertureprops:textures/skybox/sky.png; the name is used as given, so callers
     * normalize first.
     */
    private static ResourceLocation locationFor(String name) {
        return new ResourceLocation(NAMESPACE, SKYBOX_PATH + "/" + name + ".png");
    }

    /** Scan resource packs for files under textures/skybox and return their base names. */
    public static List<String> listSkyboxes() {
        List<String> names = new ArrayList<>();
        IResourceManager resources = Minecraft.func_71410_x().func_195551_G();
        Collection<ResourceLocation> found = resources.func_199003_a(SKYBOX_PATH, s -> s.endsWith(".png"));
        for (ResourceLocation location : found) {
            // PNGs under the same folder in other namespaces are skipped.
            if (!location.func_110624_b().equals(NAMESPACE)) continue;
            String path = location.func_110623_a(); // textures/skybox/name.png
            String fileName = path.substring(path.lastIndexOf('/') + 1);
            String name = fileName.substring(0, fileName.length() - 4);
            // sky.png and sky_v2.png both list as "sky", once, since a lookup by "sky" finds
            // either file.
            if (name.endsWith("_v2")) name = name.substring(0, name.length() - 3);
            if (!names.contains(name)) names.add(name);
        }
        names.sort(String::compareToIgnoreCase);
        return names;
    }

    public static boolean isSkyboxValid(String name) {
        name = normalize(name);
        // A blank name counts as valid, since lookups fall back to the default texture.
        if (name.isEmpty()) return true;
        IResourceManager rm = Minecraft.func_71410_x().func_195551_G();
        return rm.func_219533_b(locationFor(name))
                || rm.func_219533_b(locationFor(name + "_v2"));
    }

    public static SkyboxLayout getSkyboxLayout(String name) {
        name = normalize(name);
        if (name.isEmpty()) return SkyboxLayout.STANDARD;
        if (Minecraft.func_71410_x().func_195551_G().func_219533_b(locationFor(name + "_v2")))
            return SkyboxLayout.ALT_TOP_BOTTOM;
        return SkyboxLayout.STANDARD;
    }

    public static ResourceLocation getOrCreateSkyboxTexture(String name) {
        name = normalize(name);
        if (name.isEmpty()) return DEFAULT_TEXTURE;
        IResourceManager rm = Minecraft.func_71410_x().func_195551_G();
        ResourceLocation v2 = locationFor(name + "_v2");
        // The _v2 file wins when both exist, matching getSkyboxLayout, which reports
        // ALT_TOP_BOTTOM in that case.
        if (rm.func_219533_b(v2)) return v2;
        ResourceLocation standard = locationFor(name);
        if (rm.func_219533_b(standard)) return standard;
        return DEFAULT_TEXTURE;
    }
}
