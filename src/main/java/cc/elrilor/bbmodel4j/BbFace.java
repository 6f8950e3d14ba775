/*
 * Holds one cube face's UV values, optional texture index and rotation. A null UV list becomes an
 * empty read-only list.
 */
package cc.elrilor.bbmodel4j;

import java.util.Collections;
import java.util.List;

public class BbFace {
    private final List<Double> uv;
    /**
     * A null texture index is kept as null.
     */
    private final Integer texture;
    private final int rotation;

    public BbFace(List<Double> uv, Integer texture, int rotation) {
        this.uv = uv == null ? Collections.<Double>emptyList() : Collections.unmodifiableList(uv);
        this.texture = texture;
        this.rotation = rotation;
    }

    public List<Double> getUv() {
        return uv;
    }

    public Integer getTexture() {
        return texture;
    }

    public int getRotation() {
        return rotation;
    }
}
