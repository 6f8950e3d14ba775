/*
 * Holds one animation keyframe as immutable data: a channel name, a time, an interpolation name, a
 * primary x/y/z value, an optional second x/y/z point, and optional Bezier handle vectors.
 * getAxisValue picks between the two points. The four Bezier getters read one component of a
 * handle vector, or a per-axis default when the vector is absent. The constructor copies each
 * Bezier array, so later changes to the caller's arrays do not reach the keyframe.
 */
package cc.elrilor.bbmodel4j;

import javax.annotation.Nullable;

/**
 * immutable keyframe (uses .bbmodel format)
 */
public final class BbKeyframe {
    /**
     * Per-axis fallbacks for absent handle vectors. The getters index these arrays with the axis
     * before component runs, so an axis outside 0..2 throws ArrayIndexOutOfBoundsException even
     * when a stored vector exists.
     */
    private static final double[] DEFAULT_BEZIER_LEFT_TIME = new double[]{-0.1d, -0.1d, -0.1d};
    private static final double[] DEFAULT_BEZIER_RIGHT_TIME = new double[]{0.1d, 0.1d, 0.1d};
    private static final double[] DEFAULT_BEZIER_VALUE = new double[]{0d, 0d, 0d};

    private final String channel;
    private final double time;
    private final String interpolation;
    private final double x;
    private final double y;
    private final double z;

    // optional second data point, used when dataPoint == 1
    @Nullable
    private final Double postX;
    @Nullable
    private final Double postY;
    @Nullable
    private final Double postZ;

    /**
     * Each Bezier vector is either null or a private three-element array built by copyVector, so
     * component's length check passes for axes 0..2.
     */
    @Nullable
    private final double[] bezierLeftTime;
    @Nullable
    private final double[] bezierLeftValue;
    @Nullable
    private final double[] bezierRightTime;
    @Nullable
    private final double[] bezierRightValue;

    /**
     * Leaves out the second point and all Bezier vectors, so getAxisValue always reads x/y/z and
     * every Bezier getter returns its default.
     */
    public BbKeyframe(String channel, double time, String interpolation, double x, double y, double z) {
        this(channel, time, interpolation, x, y, z, null, null, null, null, null, null, null);
    }

    public BbKeyframe(String channel, double time, String interpolation, double x, double y, double z,
                      @Nullable Double postX, @Nullable Double postY, @Nullable Double postZ,
                      @Nullable double[] bezierLeftTime, @Nullable double[] bezierLeftValue,
                      @Nullable double[] bezierRightTime, @Nullable double[] bezierRightValue) {
        this.channel = channel;
        this.time = time;
        this.interpolation = interpolation;
        this.x = x;
        this.y = y;
        this.z = z;
        this.postX = postX;
        this.postY = postY;
        this.postZ = postZ;
        // Arrays with fewer than three entries become null here, so they fall back to the defaults
        // instead of being partly read.
        this.bezierLeftTime = copyVector(bezierLeftTime);
        this.bezierLeftValue = copyVector(bezierLeftValue);
        this.bezierRightTime = copyVector(bezierRightTime);
        this.bezierRightValue = copyVector(bezierRightValue);
    }

    public String getChannel() { return channel; }
    public double getTime() { return time; }
    public String getInterpolation() { return interpolation; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /**
     * All three components must be present; if even one is null, dataPoint 1 falls back to the
     * primary point on every axis.
     */
    public boolean hasPostDataPoint() {
        return postX != null && postY != null && postZ != null;
    }

    /**
     * Axis 0 maps to x, 1 to y, and any other value to z, so 2, -1 and 7 all return z. Only
     * dataPoint 1 with a complete second point reads postX/postY/postZ; every other dataPoint
     * reads x/y/z.
     */
    public double getAxisValue(int axis, int dataPoint) {
        if (dataPoint == 1 && hasPostDataPoint()) {
            return axis == 0 ? postX : axis == 1 ? postY : postZ;
        }
        return axis == 0 ? x : axis == 1 ? y : z;
    }

    public double getBezierLeftTime(int axis) {
        return component(bezierLeftTime, axis, DEFAULT_BEZIER_LEFT_TIME[axis]);
    }

    public double getBezierLeftValue(int axis) {
        return component(bezierLeftValue, axis, DEFAULT_BEZIER_VALUE[axis]);
    }

    public double getBezierRightTime(int axis) {
        return component(bezierRightTime, axis, DEFAULT_BEZIER_RIGHT_TIME[axis]);
    }

    public double getBezierRightValue(int axis) {
        return component(bezierRightValue, axis, DEFAULT_BEZIER_VALUE[axis]);
    }

    /**
     * Returns the fallback for a null vector or an out-of-range axis, so callers never index past
     * the array.
     */
    private static double component(@Nullable double[] vector, int axis, double fallback) {
        if (vector != null && axis >= 0 && axis < vector.length) return vector[axis];
        return fallback;
    }

    @Nullable
    private static double[] copyVector(@Nullable double[] source) {
        // Keeps only the first three entries: {1, 2, 3, 4} becomes {1, 2, 3}, and {1, 2} becomes
        // null.
        if (source == null || source.length < 3) return null;
        return new double[]{source[0], source[1], source[2]};
    }
}
