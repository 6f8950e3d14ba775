/*
 * Holds one parsed model element of any type in a single immutable object. Each type fills its own
 * group of fields: box bounds and faces for cubes, vertex and face maps for meshes, position and
 * size for billboards, and vertices, handles and curves for splines. Unused groups stay null or
 * empty. Collection arguments are wrapped as read-only views and most strings get defaults.
 * isRenderableGeometry combines the visibility and export flags with the fields of the element's
 * type to decide whether it yields drawable geometry.
 */
package cc.elrilor.bbmodel4j;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BbElement {
    private final BbElementType type;
    private final String uuid;
    private final String name;
    private final BbVec3 origin;
    private final BbVec3 rotationDegrees;
    private final boolean visibility;
    private final boolean export;

    /**
     * Cube and bounding-box fields. from, to and rotation are stored as given and may be null.
     */
    private final BbVec3 from;
    private final BbVec3 to;
    private final double inflate;
    private final BbRotation rotation;
    private final Map<String, BbFace> cubeFaces;

    /**
     * Mesh vertices and faces keyed by string id, empty for other types.
     */
    private final Map<String, BbVec3> meshVertices;
    private final Map<String, BbMeshFace> meshFaces;

    /**
     * Billboard placement, stored as given and possibly null.
     */
    private final BbVec3 position;
    private final BbVec2 size;
    private final BbVec2 offset;
    private final String facingMode;

    private final String ikTarget;
    private final String ikSource;
    private final boolean lockIkTargetRotation;
    private final boolean ignoreInheritedScale;

    /**
     * Spline geometry and tube-building settings. A spline only renders when renderMode is "mesh".
     */
    private final Map<String, BbVec3> splineVertices;
    private final Map<String, BbSplineHandle> splineHandles;
    private final Map<String, BbSplineCurve> splineCurves;
    private final int radialResolution;
    private final int tubularResolution;
    private final double radiusMultiplier;
    private final String renderMode;
    private final String uvMode;
    private final String shading;
    private final boolean cyclic;

    /**
     * textureUuid may stay null, while textureName defaults to an empty string.
     */
    private final String textureUuid;
    private final String textureName;
    private final BbVec3 localPivot;
    private final BbVec3 scale;

    private final List<String> boxFunctions;
    private final List<String> children;

    public BbElement(
            BbElementType type,
            String uuid,
            String name,
            BbVec3 origin,
            BbVec3 rotationDegrees,
            boolean visibility,
            boolean export,
            BbVec3 from,
            BbVec3 to,
            double inflate,
            BbRotation rotation,
            Map<String, BbFace> cubeFaces,
            Map<String, BbVec3> meshVertices,
            Map<String, BbMeshFace> meshFaces,
            BbVec3 position,
            BbVec2 size,
            BbVec2 offset,
            String facingMode,
            String ikTarget,
            String ikSource,
            boolean lockIkTargetRotation,
            boolean ignoreInheritedScale,
            Map<String, BbVec3> splineVertices,
            Map<String, BbSplineHandle> splineHandles,
            Map<String, BbSplineCurve> splineCurves,
            int radialResolution,
            int tubularResolution,
            double radiusMultiplier,
            String renderMode,
            String uvMode,
            String shading,
            boolean cyclic,
            String textureUuid,
            String textureName,
            BbVec3 localPivot,
            BbVec3 scale,
            List<String> boxFunctions,
            List<String> children
    ) {
        // A null type becomes CUBE, null uuid and name become empty strings, and a null origin or
        // rotation becomes a zero vector. The vector fields assigned below have no default, so
        // callers must null-check them.
        this.type = type == null ? BbElementType.CUBE : type;
        this.uuid = uuid == null ? "" : uuid;
        this.name = name == null ? "" : name;
        this.origin = origin == null ? new BbVec3(0.0, 0.0, 0.0) : origin;
        this.rotationDegrees = rotationDegrees == null ? new BbVec3(0.0, 0.0, 0.0) : rotationDegrees;
        this.visibility = visibility;
        this.export = export;

        this.from = from;
        this.to = to;
        this.inflate = inflate;
        this.rotation = rotation;
        // Collections.unmodifiableMap returns a read-only view, so later changes to the caller's
        // map still show through this element.
        this.cubeFaces = cubeFaces == null ? Collections.<String, BbFace>emptyMap() : Collections.unmodifiableMap(cubeFaces);

        this.meshVertices = meshVertices == null ? Collections.<String, BbVec3>emptyMap() : Collections.unmodifiableMap(meshVertices);
        this.meshFaces = meshFaces == null ? Collections.<String, BbMeshFace>emptyMap() : Collections.unmodifiableMap(meshFaces);

        this.position = position;
        this.size = size;
        this.offset = offset;
        this.facingMode = facingMode == null ? "" : facingMode;

        this.ikTarget = ikTarget == null ? "" : ikTarget;
        this.ikSource = ikSource == null ? "" : ikSource;
        this.lockIkTargetRotation = lockIkTargetRotation;
        this.ignoreInheritedScale = ignoreInheritedScale;

        this.splineVertices = splineVertices == null ? Collections.<String, BbVec3>emptyMap() : Collections.unmodifiableMap(splineVertices);
        this.splineHandles = splineHandles == null ? Collections.<String, BbSplineHandle>emptyMap() : Collections.unmodifiableMap(splineHandles);
        this.splineCurves = splineCurves == null ? Collections.<String, BbSplineCurve>emptyMap() : Collections.unmodifiableMap(splineCurves);
        this.radialResolution = radialResolution;
        this.tubularResolution = tubularResolution;
        this.radiusMultiplier = radiusMultiplier;
        // Null spline options fall back to "mesh", "length_accurate" and "flat", the same values
        // the short constructor passes.
        this.renderMode = renderMode == null ? "mesh" : renderMode;
        this.uvMode = uvMode == null ? "length_accurate" : uvMode;
        this.shading = shading == null ? "flat" : shading;
        this.cyclic = cyclic;

        this.textureUuid = textureUuid;
        this.textureName = textureName == null ? "" : textureName;
        this.localPivot = localPivot;
        this.scale = scale;

        this.boxFunctions = boxFunctions == null ? Collections.<String>emptyList() : Collections.unmodifiableList(boxFunctions);
        this.children = children == null ? Collections.<String>emptyList() : Collections.unmodifiableList(children);
    }

    /**
     * Short form for a plain cube: always visible and exported, with no mesh, billboard, IK or
     * spline data.
     */
    public BbElement(
            String uuid,
            String name,
            BbVec3 from,
            BbVec3 to,
            double inflate,
            BbRotation rotation,
            BbVec3 origin,
            BbVec3 rotationDegrees,
            Map<String, BbFace> faces
    ) {
        // The nulls passed here turn into empty maps, empty lists and empty strings in the full
        // constructor, and the fixed spline settings 8, 4 and 1.0 are stored but unused by a cube.
        this(
                BbElementType.CUBE,
                uuid,
                name,
                origin,
                rotationDegrees,
                true,
                true,
                from,
                to,
                inflate,
                rotation,
                faces,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                false,
                null,
                null,
                null,
                8,
                4,
                1.0,
                "mesh",
                "length_accurate",
                "flat",
                false,
                null,
                null,
                null,
                null,
                null,
                null
        );
    }

    public BbElementType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public BbVec3 getOrigin() {
        return origin;
    }

    public BbVec3 getRotationDegrees() {
        return rotationDegrees;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public boolean isExport() {
        return export;
    }

    public BbVec3 getFrom() {
        return from;
    }

    public BbVec3 getTo() {
        return to;
    }

    public double getInflate() {
        return inflate;
    }

    public BbRotation getRotation() {
        return rotation;
    }

    /**
     * Returns the cube faces, empty for any element built without them.
     */
    public Map<String, BbFace> getFaces() {
        return cubeFaces;
    }

    public Map<String, BbVec3> getMeshVertices() {
        return meshVertices;
    }

    public Map<String, BbMeshFace> getMeshFaces() {
        return meshFaces;
    }

    public BbVec3 getPosition() {
        return position;
    }

    public BbVec2 getSize() {
        return size;
    }

    public BbVec2 getOffset() {
        return offset;
    }

    public String getFacingMode() {
        return facingMode;
    }

    public String getIkTarget() {
        return ikTarget;
    }

    public String getIkSource() {
        return ikSource;
    }

    public boolean isLockIkTargetRotation() {
        return lockIkTargetRotation;
    }

    public boolean isIgnoreInheritedScale() {
        return ignoreInheritedScale;
    }

    public Map<String, BbVec3> getSplineVertices() {
        return splineVertices;
    }

    public Map<String, BbSplineHandle> getSplineHandles() {
        return splineHandles;
    }

    public Map<String, BbSplineCurve> getSplineCurves() {
        return splineCurves;
    }

    public int getRadialResolution() {
        return radialResolution;
    }

    public int getTubularResolution() {
        return tubularResolution;
    }

    public double getRadiusMultiplier() {
        return radiusMultiplier;
    }

    public String getRenderMode() {
        return renderMode;
    }

    public String getUvMode() {
        return uvMode;
    }

    public String getShading() {
        return shading;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public String getTextureUuid() {
        return textureUuid;
    }

    public String getTextureName() {
        return textureName;
    }

    public BbVec3 getLocalPivot() {
        return localPivot;
    }

    public BbVec3 getScale() {
        return scale;
    }

    public List<String> getBoxFunctions() {
        return boxFunctions;
    }

    public List<String> getChildren() {
        return children;
    }

    /**
     * True only for MESH, SPLINE and TEXTURE_MESH, whose vertex data is given relative to the
     * element rather than as absolute box bounds.
     */
    public boolean usesLocalVertexCoordinates() {
        return type == BbElementType.MESH
                || type == BbElementType.SPLINE
                || type == BbElementType.TEXTURE_MESH;
    }

    public boolean isRenderableGeometry() {
        // Hidden or non-exported elements never render, whatever their type.
        if (!export || !visibility) {
            return false;
        }
        switch (type) {
            case CUBE:
            case BOUNDING_BOX:
                // Each axis needs a non-negative extent. A box from (0,0,0) to (1,0,1) is a flat
                // plane on Y and is accepted, but a box with from and to swapped is rejected.
                return from != null && to != null && to.getX() >= from.getX() && to.getY() >= from.getY() && to.getZ() >= from.getZ();
            case MESH:
                // A mesh needs at least one vertex and at least one face.
                return !meshVertices.isEmpty() && !meshFaces.isEmpty();
            case BILLBOARD:
                // A billboard needs both its position and its size.
                return position != null && size != null;
            case SPLINE:
                // A spline needs the "mesh" render mode and at least one curve and one vertex.
                return "mesh".equals(renderMode) && !splineCurves.isEmpty() && !splineVertices.isEmpty();
            // These types never count as geometry here, including TEXTURE_MESH even though
            // usesLocalVertexCoordinates accepts it.
            case LOCATOR:
            case NULL_OBJECT:
            case ARMATURE:
            case ARMATURE_BONE:
            case TEXTURE_MESH:
            case UNKNOWN:
            default:
                return false;
        }
    }
}
