package org.caldavo.apertureprops.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import cc.elrilor.bbmodel4j.BbModel;
import cc.elrilor.bbmodel4j.BbModelLoader;

/**
 * Reads the mod's .bbmodel assets from the class path, by paths such as
 * "/assets/apertureprops/models/entity/crusher.bbmodel".
 */
public final class BbmodelAssetLoader {
    private BbmodelAssetLoader() {
    }

    public static BbModel loadModel(String path) {
        return BbModelLoader.fromStream(new ByteArrayInputStream(readModelBytes(path)));
    }

    /** Throws IllegalStateException when the asset is missing or unreadable. */
    public static byte[] readModelBytes(String path) {
        try (InputStream in = BbmodelAssetLoader.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing bbmodel asset: " + path);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable bbmodel asset: " + path, e);
        }
    }
}
