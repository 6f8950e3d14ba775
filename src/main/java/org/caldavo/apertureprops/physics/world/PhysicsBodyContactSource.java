/*
 * Exposes a physics body's axis-aligned bounds and an overlap test against a given box.
 */
package org.caldavo.apertureprops.physics.world;

import net.minecraft.util.math.AxisAlignedBB;

public interface PhysicsBodyContactSource {
    boolean intersectsPhysicsBody(AxisAlignedBB bounds);

    AxisAlignedBB getPhysicsBodyBounds();
}
