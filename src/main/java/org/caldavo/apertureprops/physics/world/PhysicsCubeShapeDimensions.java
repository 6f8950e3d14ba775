package org.caldavo.apertureprops.physics.world;

/** Full box sizes of a cube's physics body. */
public final class PhysicsCubeShapeDimensions {
    private final float width;
    private final float height;
    private final float depth;

    private PhysicsCubeShapeDimensions(float width, float height, float depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    /** The body matches the cube's entity box; a Schrodinger cube's box is the same. */
    public static PhysicsCubeShapeDimensions forBox(float width, float height, float depth, boolean isSchrodinger) {
        return new PhysicsCubeShapeDimensions(width, height, depth);
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getDepth() { return depth; }
}
