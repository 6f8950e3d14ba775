/*
 * Geometry helpers for a box given by its center, a quaternion and half extents. intersects runs a
 * separating axis test against an axis-aligned box, and bounds returns the axis-aligned box that
 * encloses it. Both build the same rotation matrix from the quaternion, whose columns are the
 * box's local axes in world coordinates. The formula gives a pure rotation only for a unit
 * quaternion.
 */
package org.caldavo.apertureprops.physics.world;

import net.minecraft.util.math.AxisAlignedBB;

public final class PhysicsBoxOverlap {
    /**
     * Added to every absolute rotation term so that nearly parallel edges, whose cross-product
     * axes are then almost zero length, do not report a false separation from rounding.
     */
    private static final double PARALLEL_AXIS_EPSILON = 1.0E-8;

    private PhysicsBoxOverlap() {
    }

    /**
     * Separating axis test between an oriented box and an axis-aligned box.
     */
    public static boolean intersects(
            double centerX,
            double centerY,
            double centerZ,
            float quaternionX,
            float quaternionY,
            float quaternionZ,
            float quaternionW,
            float halfWidth,
            float halfHeight,
            float halfDepth,
            AxisAlignedBB bounds
    ) {
        double[][] rotation = rotationMatrix(quaternionX, quaternionY, quaternionZ, quaternionW);
        double[][] absoluteRotation = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                absoluteRotation[i][j] = Math.abs(rotation[i][j]) + PARALLEL_AXIS_EPSILON;
            }
        }

        // a holds the axis-aligned box's half extents and b the oriented box's. translation runs
        // from the AABB center to the oriented box center; all three are in world axes.
        double[] a = {
                (bounds.field_72336_d - bounds.field_72340_a) * 0.5,
                (bounds.field_72337_e - bounds.field_72338_b) * 0.5,
                (bounds.field_72334_f - bounds.field_72339_c) * 0.5
        };
        double[] b = {halfWidth, halfHeight, halfDepth};
        double[] translation = {
                centerX - (bounds.field_72340_a + bounds.field_72336_d) * 0.5,
                centerY - (bounds.field_72338_b + bounds.field_72337_e) * 0.5,
                centerZ - (bounds.field_72339_c + bounds.field_72334_f) * 0.5
        };

        // Axes 1–3 are the world axes. The oriented box's radius along world axis i sums each of
        // its half extents times how far its local axis leans onto i.
        for (int i = 0; i < 3; i++) {
            double projectedB = b[0] * absoluteRotation[i][0]
                    + b[1] * absoluteRotation[i][1]
                    + b[2] * absoluteRotation[i][2];
            // The comparison is strict, so boxes that just touch count as intersecting.
            if (Math.abs(translation[i]) > a[i] + projectedB) {
                return false;
            }
        }

        // Axes 4–6 are the oriented box's own axes, column j of the matrix, and the translation is
        // projected onto each of them.
        for (int j = 0; j < 3; j++) {
            double projectedTranslation = Math.abs(
                    translation[0] * rotation[0][j]
                            + translation[1] * rotation[1][j]
                            + translation[2] * rotation[2][j]
            );
            double projectedA = a[0] * absoluteRotation[0][j]
                    + a[1] * absoluteRotation[1][j]
                    + a[2] * absoluteRotation[2][j];
            if (projectedTranslation > projectedA + b[j]) {
                return false;
            }
        }

        // Axes 7–15 are the cross products of world axis i with box axis j, nine tests in all.
        // nextI/lastI and nextJ/lastJ pick the two other indices in cyclic order, so i = 0 gives 1
        // and 2. The boxes are reported as intersecting only if all fifteen axes overlap.
        for (int i = 0; i < 3; i++) {
            int nextI = (i + 1) % 3;
            int lastI = (i + 2) % 3;
            for (int j = 0; j < 3; j++) {
                int nextJ = (j + 1) % 3;
                int lastJ = (j + 2) % 3;
                double projectedTranslation = Math.abs(
                        translation[lastI] * rotation[nextI][j]
                                - translation[nextI] * rotation[lastI][j]
                );
                double projectedA = a[nextI] * absoluteRotation[lastI][j]
                        + a[lastI] * absoluteRotation[nextI][j];
                double projectedB = b[nextJ] * absoluteRotation[i][lastJ]
                        + b[lastJ] * absoluteRotation[i][nextJ];
                if (projectedTranslation > projectedA + projectedB) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Each world extent is the sum of the half extents weighted by the absolute matrix entries in
     * that row. With the identity quaternion (0, 0, 0, 1) the extents equal the half extents. A
     * 90° turn about Y, quaternion (0, 0.7071, 0, 0.7071), gives m00 ≈ 0 and m02 ≈ 1, so extentX
     * becomes about halfDepth and extentZ about halfWidth.
     */
    public static AxisAlignedBB bounds(
            double centerX,
            double centerY,
            double centerZ,
            float quaternionX,
            float quaternionY,
            float quaternionZ,
            float quaternionW,
            float halfWidth,
            float halfHeight,
            float halfDepth
    ) {
        double m00 = 1.0 - 2.0 * (quaternionY * quaternionY + quaternionZ * quaternionZ);
        double m01 = 2.0 * (quaternionX * quaternionY - quaternionW * quaternionZ);
        double m02 = 2.0 * (quaternionX * quaternionZ + quaternionW * quaternionY);
        double m10 = 2.0 * (quaternionX * quaternionY + quaternionW * quaternionZ);
        double m11 = 1.0 - 2.0 * (quaternionX * quaternionX + quaternionZ * quaternionZ);
        double m12 = 2.0 * (quaternionY * quaternionZ - quaternionW * quaternionX);
        double m20 = 2.0 * (quaternionX * quaternionZ - quaternionW * quaternionY);
        double m21 = 2.0 * (quaternionY * quaternionZ + quaternionW * quaternionX);
        double m22 = 1.0 - 2.0 * (quaternionX * quaternionX + quaternionY * quaternionY);

        double extentX = Math.abs(m00) * halfWidth
                + Math.abs(m01) * halfHeight
                + Math.abs(m02) * halfDepth;
        double extentY = Math.abs(m10) * halfWidth
                + Math.abs(m11) * halfHeight
                + Math.abs(m12) * halfDepth;
        double extentZ = Math.abs(m20) * halfWidth
                + Math.abs(m21) * halfHeight
                + Math.abs(m22) * halfDepth;

        return new AxisAlignedBB(
                centerX - extentX,
                centerY - extentY,
                centerZ - extentZ,
                centerX + extentX,
                centerY + extentY,
                centerZ + extentZ
        );
    }

    /**
     * Returns the matrix by rows: entry [i][j] is the component along world axis i of the box's
     * local axis j.
     */
    private static double[][] rotationMatrix(
            float x,
            float y,
            float z,
            float w
    ) {
        return new double[][]{
                {
                        1.0 - 2.0 * (y * y + z * z),
                        2.0 * (x * y - w * z),
                        2.0 * (x * z + w * y)
                },
                {
                        2.0 * (x * y + w * z),
                        1.0 - 2.0 * (x * x + z * z),
                        2.0 * (y * z - w * x)
                },
                {
                        2.0 * (x * z - w * y),
                        2.0 * (y * z + w * x),
                        1.0 - 2.0 * (x * x + y * y)
                }
        };
    }
}
