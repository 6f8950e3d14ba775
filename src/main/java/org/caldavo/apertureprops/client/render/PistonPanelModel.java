/*
 * Builds the piston panel model from a bbmodel resource and drives its animation each frame. The
 * resource is parsed as JSON, and every element named by COLLISION_DECK_NAME is patched in place
 * so that none of its three axes is empty or inverted. The edited JSON is then reloaded through
 * BbModelLoader for the superclass. At render time, the entity's render extension and powered flag
 * choose the animation and its position.
 */
package org.caldavo.apertureprops.client.render;

import cc.elrilor.bbmodel4j.BbModel;
import cc.elrilor.bbmodel4j.BbModelLoader;
import cc.elrilor.bbmodel4j.forge.BbEntityModel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.caldavo.apertureprops.client.BbmodelAssetLoader;
import org.caldavo.apertureprops.entity.PistonPanelEntity;

/**
 * Model for the piston panel entity, used by {@link PistonPanelRenderer}.
 * Plays the extend/retract animations according to the entity's powered state.
 */
public class PistonPanelModel extends BbEntityModel<PistonPanelEntity> {

    private static final String EXTEND = "extend";
    private static final String RETRACT = "retract";

    private static final String COLLISION_DECK_NAME = "cubecollide";
    private static final double FLATTEN_EPSILON = 1.0e-3D;

    public PistonPanelModel(String modelResourcePath,
                            float modelScale,
                            float xOffsetPixels,
                            float yOffsetPixels,
                            float zOffsetPixels) {
        super(
                loadInflatedModel(modelResourcePath),
                modelScale,
                xOffsetPixels,
                yOffsetPixels,
                zOffsetPixels
        );
        setCorrectNormalsForMissingEntityRootTransform(false);
    }

    @Override
    protected void configureAnimation(PistonPanelEntity entity,
                                      float limbSwing,
                                      float limbSwingAmount,
                                      float ageInTicks,
                                      float netHeadYaw,
                                      float headPitch) {
        // Powered panels play extend at the current extension, and unpowered ones play retract at
        // 8 minus it, so an extension of 3 gives a retract position of 5.
        double partialExtension = entity.getRenderExtension(getRenderPartialTicks());
        if (entity.isPowered()) {
            playAnimationByName(EXTEND, partialExtension);
        } else {
            playAnimationByName(RETRACT, 8.0D - partialExtension);
        }
    }

    /**
     * Loads the bbmodel and patches the {@link #COLLISION_DECK_NAME} element before building the model.
     */
    private static BbModel loadInflatedModel(String modelResourcePath) {
        // Relative resource paths are made absolute, so "assets/x.bbmodel" becomes
        // "/assets/x.bbmodel"; a path already starting with "/" is kept.
        String path = modelResourcePath.startsWith("/")
                ? modelResourcePath
                : "/" + modelResourcePath;
        byte[] originalBytes = BbmodelAssetLoader.readModelBytes(path);
        JsonObject root = new Gson().fromJson(
                new InputStreamReader(new ByteArrayInputStream(originalBytes), StandardCharsets.UTF_8),
                JsonObject.class);
        // Gson returns null for empty input, so an empty file fails here with its path rather than
        // later inside the loader.
        if (root == null) {
            throw new IllegalStateException("Empty bbmodel JSON: " + path);
        }
        inflateCollisionDeck(root);
        // The tree, edited in place by inflateCollisionDeck, is serialized back to UTF-8 bytes for
        // BbModelLoader.fromStream.
        byte[] inflated = root.toString().getBytes(StandardCharsets.UTF_8);
        return BbModelLoader.fromStream(new ByteArrayInputStream(inflated));
    }

    /**
     * For each collision deck axis where {@code to} does not exceed {@code from}, moves {@code from}
     * just below {@code to}.
     */
    private static void inflateCollisionDeck(JsonObject root) {
        // A root without an elements array is left untouched, and the model loads as authored.
        if (!root.has("elements") || !root.get("elements").isJsonArray()) {
            return;
        }
        for (JsonElement raw : root.getAsJsonArray("elements")) {
            if (!raw.isJsonObject()) {
                continue;
            }
            JsonObject element = raw.getAsJsonObject();
            // Elements without a primitive name get an empty name and are skipped like any other
            // non-matching element.
            String name = element.has("name") && element.get("name").isJsonPrimitive()
                    ? element.get("name").getAsString() : "";
            if (!COLLISION_DECK_NAME.equals(name)) {
                continue;
            }
            if (!element.has("from") || !element.has("to")
                    || !element.get("from").isJsonArray() || !element.get("to").isJsonArray()) {
                continue;
            }
            JsonArray from = element.getAsJsonArray("from");
            JsonArray to = element.getAsJsonArray("to");
            // Elements with missing corners or corners shorter than three entries are skipped, and
            // entries past the third are never changed.
            if (from.size() < 3 || to.size() < 3) {
                continue;
            }
            for (int axis = 0; axis < 3; axis++) {
                double fromValue = from.get(axis).getAsDouble();
                double toValue = to.get(axis).getAsDouble();
                // Only from moves while to stays fixed: from 4 with to 4 becomes 3.999, and from 5
                // with to 3 becomes 2.999, leaving each axis 0.001 thick. A non-numeric entry
                // makes getAsDouble throw.
                if (toValue <= fromValue) {
                    from.set(axis, new JsonPrimitive(toValue - FLATTEN_EPSILON));
                }
            }
        }
    }
}
