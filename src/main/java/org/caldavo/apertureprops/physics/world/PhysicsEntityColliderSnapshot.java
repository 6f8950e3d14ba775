/*
 * Turns an entity's bounding box into a fixed record of its id, its size along each axis and its
 * centre point, so later code can read those values without the live box.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.UUID;

import net.minecraft.util.math.AxisAlignedBB;

/** Immutable copy of one entity's box, ready to cross threads: its full extents and centre. */
public final class PhysicsEntityColliderSnapshot {
    private final UUID entityId;
    private final double width;
    private final double height;
    private final double depth;
    private final double centerX;
    private final double centerY;
    private final double centerZ;

    /**
     * Private, so instances come only from fromBounds.
     */
    private PhysicsEntityColliderSnapshot(UUID entityId, double width, double height, double depth, double centerX, double centerY, double centerZ) {
        this.entityId = entityId;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
    }

    public static PhysicsEntityColliderSnapshot fromBounds(UUID entityId, AxisAlignedBB bounds) {
        // Size on each axis is max minus min and the centre is their midpoint; for minX 2 and maxX
        // 2.6 this gives width 0.6 and centerX 2.3. Arguments follow the constructor's order:
        // three sizes, then three centre coordinates.
        return new PhysicsEntityColliderSnapshot(entityId,
                bounds.field_72336_d - bounds.field_72340_a,
                bounds.field_72337_e - bounds.field_72338_b,
                bounds.field_72334_f - bounds.field_72339_c,
                (bounds.field_72340_a + bounds.field_72336_d) * 0.5D,
                (bounds.field_72338_b + bounds.field_72337_e) * 0.5D,
                (bounds.field_72339_c + bounds.field_72334_f) * 0.5D);
    }

    public UUID getEntityId() { return entityId; }
    public double getWidth() { return width; }
    public double getHeight() { return height; }
    public double getDepth() { return depth; }
    public double getCenterX() { return centerX; }
    public double getCenterY() { return centerY; }
    public double getCenterZ() { return centerZ; }
}
