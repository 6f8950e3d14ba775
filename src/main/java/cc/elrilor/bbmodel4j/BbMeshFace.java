/*
 * Describes one mesh face as an ordered list of vertex ids, a map from vertex id to its UV
 * numbers, an optional texture index and an integer rotation. The constructor wraps the given
 * collections in read-only views and turns null into an empty list or map, so the getters never
 * return null collections.
 */
package cc.elrilor.bbmodel4j;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * immutable mesh face (uses .bbmodel format)
 */
public class BbMeshFace {
    private final List<String> vertexIds;
    private final Map<String, List<Double>> uvByVertex;
    @Nullable
    private final Integer texture;
    private final int rotation;

    public BbMeshFace(List<String> vertexIds, Map<String, List<Double>> uvByVertex, @Nullable Integer texture, int rotation) {
        // Collections.unmodifiableList is a view, so later changes the caller makes to the passed
        // list still show through here. Null becomes a shared empty list.
        this.vertexIds = vertexIds == null ? Collections.emptyList() : Collections.unmodifiableList(vertexIds);
        this.uvByVertex = uvByVertex == null ? Collections.emptyMap() : Collections.unmodifiableMap(uvByVertex);
        this.texture = texture;
        this.rotation = rotation;
    }

    public List<String> getVertexIds() {
        return vertexIds;
    }

    public Map<String, List<Double>> getUvByVertex() {
        return uvByVertex;
    }

    /**
     * Null when no texture index was given to the constructor.
     */
    @Nullable
    public Integer getTexture() {
        return texture;
    }

    public int getRotation() {
        return rotation;
    }
}
