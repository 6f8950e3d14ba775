/*
 * Geometry for a tilted portal: a rotation built from a normal and up vector, a pivot stepped back
 * from the surface, a placement matrix combining both, and the axis-aligned box enclosing the
 * transformed WIDTH by HEIGHT by DEPTH slab.
 */
package org.caldavo.apertureprops.slant;

import net.minecraft.util.math.AxisAlignedBB;
import net.portalmod.common.sorted.portal.OrthonormalBasis;
import net.portalmod.core.math.Mat4;
import net.portalmod.core.math.Vec3;

public final class SlantMath {
	public static final double WIDTH = 1;
	public static final double HEIGHT = 2;

	public static final double DEPTH = 1.0 / 16.0;

	private SlantMath() {
	}

	/**
	 * Builds an orthonormal basis with right = up × normal; up and normal must not be parallel, or
	 * right has zero length.
	 */
	public static Mat4 rotation(final Vec3 normal, final Vec3 up) {
		final Vec3 n = normal.clone().normalize();
		final Vec3 u = up.clone().normalize();
		final Vec3 right = u.clone().cross(n);
		return new OrthonormalBasis(right, u).getChangeOfBasisFromCanonicalMatrix();
	}

	// Steps back half a block along the normal, plus a small margin.
	public static Vec3 pivot(final Vec3 position, final Vec3 normal) {
		return position.clone().sub(normal.clone().normalize().mul(0.501));
	}

	public static Mat4 placement(final Vec3 translate, final Vec3 normal, final Vec3 up) {
		return Mat4.createTranslation(translate.x, translate.y, translate.z).mul(rotation(normal, up)).translate(-0.5, -1.0, 0.5);
	}

	/**
	 * Transforms all eight corners of the local slab, x in {0, WIDTH}, y in {0, HEIGHT}, z in {0,
	 * DEPTH}, and keeps per-axis minima and maxima, so a tilted slab yields a box larger than the
	 * slab itself.
	 */
	public static AxisAlignedBB bounds(final Vec3 position, final Vec3 normal, final Vec3 up) {
		final Mat4 m = placement(pivot(position, normal), normal, up);
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double minZ = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		double maxZ = Double.NEGATIVE_INFINITY;
		for (final double x : new double[] {0.0, WIDTH}) {
			for (final double y : new double[] {0.0, HEIGHT}) {
				for (final double z : new double[] {0.0, DEPTH}) {
					final Vec3 c = new Vec3(x, y, z).transform(m);
					if (c.x < minX) {
						minX = c.x;
					}
					if (c.y < minY) {
						minY = c.y;
					}
					if (c.z < minZ) {
						minZ = c.z;
					}
					if (c.x > maxX) {
						maxX = c.x;
					}
					if (c.y > maxY) {
						maxY = c.y;
					}
					if (c.z > maxZ) {
						maxZ = c.z;
					}
				}
			}
		}
		return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
	}
}
