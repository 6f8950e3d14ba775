/*
 * Evaluates a clip's keyframes for one node at a given time and returns a bone sample of
 * translation, rotation and scale. sampleBone wraps or clamps the time, copies the node's
 * keyframes into per-channel lists sorted by time, and samples the position, rotation and scale
 * channels through sampleChannel. sampleChannel finds the segment around the time and picks step,
 * Catmull-Rom, Bezier or linear blending for it. All methods are static and keep no state between
 * calls, so the grouping and sorting are redone on every sample.
 */
package cc.elrilor.bbmodel4j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BbAnimationEvaluator {
    private BbAnimationEvaluator() {
    }

    /**
     * A non-positive length always gives 0. Looping clips wrap into [0, len): with len 2, time 5
     * gives 1 and time -0.5 gives 1.5. Other clips are clamped to [0, len], so time 3 on a
     * 2-second clip gives 2.
     */
    public static double clampAnimationTime(BbAnimationClip clip, double timeSeconds) {
        double len = clip.getLength();
        if (len <= 0.0) {
            return 0.0;
        }
        if ("loop".equals(clip.getLoop())) {
            // Java's % keeps the sign of the dividend, so a negative time gives a negative
            // remainder that must be shifted up by one length.
            double m = timeSeconds % len;
            return m < 0.0 ? m + len : m;
        }
        if (timeSeconds < 0.0) {
            return 0.0;
        }
        if (timeSeconds > len) {
            return len;
        }
        return timeSeconds;
    }

    public static BbBoneSample sampleBone(BbAnimationClip clip, String nodeUuid, double timeSeconds) {
        // A node with no entry or an empty list gets the shared IDENTITY sample without any time
        // handling.
        List<BbKeyframe> all = clip.getAnimators().get(nodeUuid);
        if (all == null || all.isEmpty()) {
            return BbBoneSample.IDENTITY;
        }
        double t = clampAnimationTime(clip, timeSeconds);

        // Fresh lists are built here, so sorting them never reorders the clip's own keyframe
        // lists.
        Map<String, List<BbKeyframe>> byChannel = new HashMap<>();
        for (BbKeyframe kf : all) {
            String ch = kf.getChannel();
            // Keyframes with a null or empty channel are dropped, and channels other than the
            // three read below are grouped but never used.
            if (ch == null || ch.isEmpty()) {
                continue;
            }
            List<BbKeyframe> list = byChannel.get(ch);
            if (list == null) {
                list = new ArrayList<>();
                byChannel.put(ch, list);
            }
            list.add(kf);
        }
        for (List<BbKeyframe> list : byChannel.values()) {
            // Collections.sort is stable, so keyframes with equal times keep their file order.
            Collections.sort(list, Comparator.comparingDouble(BbKeyframe::getTime));
        }

        // A missing channel leaves zero translation and rotation and unit scale.
        double tx = 0.0;
        double ty = 0.0;
        double tz = 0.0;
        double rx = 0.0;
        double ry = 0.0;
        double rz = 0.0;
        double sx = 1.0;
        double sy = 1.0;
        double sz = 1.0;

        List<BbKeyframe> pos = byChannel.get("position");
        if (pos != null && !pos.isEmpty()) {
            double[] p = sampleChannel(pos, t, 0.0, 0.0, 0.0, clip);
            tx = p[0];
            ty = p[1];
            tz = p[2];
        }
        List<BbKeyframe> rot = byChannel.get("rotation");
        if (rot != null && !rot.isEmpty()) {
            double[] r = sampleChannel(rot, t, 0.0, 0.0, 0.0, clip);
            rx = r[0];
            ry = r[1];
            rz = r[2];
        }
        List<BbKeyframe> scale = byChannel.get("scale");
        if (scale != null && !scale.isEmpty()) {
            double[] s = sampleChannel(scale, t, 1.0, 1.0, 1.0, clip);
            sx = s[0];
            sy = s[1];
            sz = s[2];
        }

        return new BbBoneSample(tx, ty, tz, rx, ry, rz, sx, sy, sz);
    }

    /**
     * Before the first key the first key's data point 0 is returned, and at or after the last key
     * the last key's post data point is used if it has one. Between them the first segment whose
     * bounds include t decides the blend. The defaults only apply to an empty list, which
     * sampleBone never passes.
     */
    private static double[] sampleChannel(List<BbKeyframe> sorted, double t, double defX, double defY, double defZ, BbAnimationClip clip) {
        if (sorted.isEmpty()) {
            return new double[] { defX, defY, defZ };
        }
        BbKeyframe first = sorted.get(0);
        if (t <= first.getTime()) {
            return axisValues(first, 0);
        }

        BbKeyframe last = sorted.get(sorted.size() - 1);
        if (t >= last.getTime()) {
            return axisValues(last, last.hasPostDataPoint() ? 1 : 0);
        }

        for (int i = 0; i < sorted.size() - 1; i++) {
            BbKeyframe before = sorted.get(i);
            BbKeyframe after = sorted.get(i + 1);
            if (t < before.getTime() || t > after.getTime()) {
                continue;
            }
            // A step key holds its own value, its post data point if present, until the next key's
            // time.
            if ("step".equals(before.getInterpolation())) {
                return axisValues(before, before.hasPostDataPoint() ? 1 : 0);
            }

            double span = after.getTime() - before.getTime();
            // Keys at times 1.0 and 2.0 with t 1.25 give alpha 0.25. Keys less than 1e-6 apart
            // give alpha 1, snapping to the later key instead of dividing by nearly zero.
            double alpha = span <= 1.0e-6 ? 1.0 : (t - before.getTime()) / span;
            // Catmull-Rom wins over Bezier and Bezier over linear when either end of the segment
            // names that mode.
            if (usesCatmullrom(before, after)) {
                return interpolateCatmullrom(sorted, i, alpha, clip);
            }
            if (usesBezier(before, after)) {
                return interpolateBezier(before, after, alpha);
            }
            return interpolateLinear(before, after, alpha);
        }

        return axisValues(last, last.hasPostDataPoint() ? 1 : 0);
    }

    private static boolean usesCatmullrom(BbKeyframe before, BbKeyframe after) {
        return "catmullrom".equals(before.getInterpolation())
                || "catmullrom".equals(after.getInterpolation());
    }

    private static boolean usesBezier(BbKeyframe before, BbKeyframe after) {
        return "bezier".equals(before.getInterpolation())
                || "bezier".equals(after.getInterpolation());
    }

    private static double[] interpolateLinear(BbKeyframe before, BbKeyframe after, double alpha) {
        // With ascending keys the earlier key contributes its post data point if it has one, and
        // the later key always contributes data point 0.
        int beforeDp = before.hasPostDataPoint() && before.getTime() < after.getTime() ? 1 : 0;
        int afterDp = after.hasPostDataPoint() && before.getTime() > after.getTime() ? 1 : 0;
        return new double[] {
                lerp(before.getAxisValue(0, beforeDp), after.getAxisValue(0, afterDp), alpha),
                lerp(before.getAxisValue(1, beforeDp), after.getAxisValue(1, afterDp), alpha),
                lerp(before.getAxisValue(2, beforeDp), after.getAxisValue(2, afterDp), alpha)
        };
    }

    /**
     * Uses up to one neighbour key on each side of the segment. In a looping clip with at least
     * three keys, a missing previous neighbour becomes the second-to-last key and a missing next
     * neighbour becomes the key at index 1.
     */
    private static double[] interpolateCatmullrom(List<BbKeyframe> sorted, int beforeIndex, double alpha, BbAnimationClip clip) {
        BbKeyframe before = sorted.get(beforeIndex);
        BbKeyframe after = sorted.get(beforeIndex + 1);
        BbKeyframe beforePlus = beforeIndex > 0 ? sorted.get(beforeIndex - 1) : null;
        BbKeyframe afterPlus = beforeIndex + 2 < sorted.size() ? sorted.get(beforeIndex + 2) : null;

        if ("loop".equals(clip.getLoop()) && sorted.size() >= 3) {
            if (beforePlus == null) {
                beforePlus = sorted.get(sorted.size() - 2);
            }
            if (afterPlus == null) {
                afterPlus = sorted.get(1);
            }
        }

        List<TimeValue>[] axisPoints = buildCatmullromPoints(beforePlus, before, after, afterPlus);
        int pointCount = axisPoints[0].size();
        // Maps alpha onto the uniform point index used by splineCurveY. When a leading neighbour
        // was added the segment starts at index 1, hence the +1. With 4 points and alpha 0.5 this
        // gives u = 1.5 / 3 = 0.5. This test must match the one in buildCatmullromPoints.
        double u = pointCount <= 1 ? 0.0 : (alpha + (beforePlus != null && !before.hasPostDataPoint() ? 1 : 0)) / (pointCount - 1.0);
        return new double[] {
                splineCurveY(axisPoints[0], u),
                splineCurveY(axisPoints[1], u),
                splineCurveY(axisPoints[2], u)
        };
    }

    /**
     * Builds one value list per axis: the earlier key uses its post-side value (index 1) and the
     * later key its pre-side value (index 0). A neighbour is added only when the adjoining key has
     * no post data point, so the list holds 2 to 4 points.
     */
    private static List<TimeValue>[] buildCatmullromPoints(BbKeyframe beforePlus, BbKeyframe before, BbKeyframe after, BbKeyframe afterPlus) {
        @SuppressWarnings("unchecked")
        List<TimeValue>[] axisPoints = new List[] {
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>()
        };

        for (int axis = 0; axis < 3; axis++) {
            List<TimeValue> points = axisPoints[axis];
            if (beforePlus != null && !before.hasPostDataPoint()) {
                points.add(new TimeValue(beforePlus.getTime(), beforePlus.getAxisValue(axis, 1)));
            }
            points.add(new TimeValue(before.getTime(), before.getAxisValue(axis, 1)));
            points.add(new TimeValue(after.getTime(), after.getAxisValue(axis, 0)));
            if (afterPlus != null && !after.hasPostDataPoint()) {
                points.add(new TimeValue(afterPlus.getTime(), afterPlus.getAxisValue(axis, 0)));
            }
        }

        return axisPoints;
    }

    private static double[] interpolateBezier(BbKeyframe before, BbKeyframe after, double alpha) {
        double timeGap = after.getTime() - before.getTime();
        // Rebuilds the absolute time inside the segment, which the Bezier search solves against.
        double targetTime = before.getTime() + timeGap * alpha;
        return new double[] {
                bezierAxisValue(before, after, 0, timeGap, targetTime),
                bezierAxisValue(before, after, 1, timeGap, targetTime),
                bezierAxisValue(before, after, 2, timeGap, targetTime)
        };
    }

    private static double bezierAxisValue(BbKeyframe before, BbKeyframe after, int axis, double timeGap, double targetTime) {
        double valBefore = before.getAxisValue(axis, 1);
        double valAfter = after.getAxisValue(axis, 0);
        // Handle times are relative offsets, clamped so control points stay inside the segment.
        // With a gap of 1 a right handle of 1.5 becomes 1.0 and a left handle of -2 becomes -1.
        // Handle values are offsets added to the key values.
        double handleBefore = clamp(before.getBezierRightTime(axis), 0.0, timeGap);
        double handleAfter = clamp(after.getBezierLeftTime(axis), -timeGap, 0.0);
        double t0 = before.getTime();
        double t1 = before.getTime() + handleBefore;
        double t2 = after.getTime() + handleAfter;
        double t3 = after.getTime();
        double v0 = valBefore;
        double v1 = valBefore + before.getBezierRightValue(axis);
        double v2 = valAfter + after.getBezierLeftValue(axis);
        double v3 = valAfter;
        return cubicBezierValueAtTime(t0, v0, t1, v1, t2, v2, t3, v3, targetTime);
    }

    private static double[] axisValues(BbKeyframe keyframe, int dataPoint) {
        return new double[] {
                keyframe.getAxisValue(0, dataPoint),
                keyframe.getAxisValue(1, dataPoint),
                keyframe.getAxisValue(2, dataPoint)
        };
    }

    /**
     * Spreads u evenly over the points and blends the segment it lands in. The index is clamped so
     * u = 1 gives the last segment with weight 1. With 3 points, p = 2 is clamped to 1 with weight
     * 1 and returns the third value. Missing end neighbours reuse the end point.
     */
    private static double splineCurveY(List<TimeValue> points, double u) {
        if (points.isEmpty()) {
            return 0.0;
        }
        if (points.size() == 1) {
            return points.get(0).value;
        }

        double p = (points.size() - 1) * u;
        int intPoint = (int) Math.floor(p);
        if (intPoint < 0) {
            intPoint = 0;
        }
        if (intPoint > points.size() - 2) {
            intPoint = points.size() - 2;
        }
        double weight = p - intPoint;

        TimeValue p0 = intPoint == 0 ? points.get(0) : points.get(intPoint - 1);
        TimeValue p1 = points.get(intPoint);
        TimeValue p2 = points.get(intPoint + 1);
        TimeValue p3 = intPoint + 2 < points.size() ? points.get(intPoint + 2) : p2;

        return catmullRom(p0.value, p1.value, p2.value, p3.value, weight);
    }

    /**
     * Gives p1 at t = 0 and p2 at t = 1 and uses p0 and p3 only to shape the tangents.
     */
    private static double catmullRom(double p0, double p1, double p2, double p3, double t) {
        double t2 = t * t;
        double t3 = t2 * t;
        return 0.5 * (
                2.0 * p1
                        + (-p0 + p2) * t
                        + (2.0 * p0 - 5.0 * p1 + 4.0 * p2 - p3) * t2
                        + (-p0 + 3.0 * p1 - 3.0 * p2 + p3) * t3
        );
    }

    /**
     * Each of the 32 halvings narrows the curve parameter by half. The search relies on the time
     * coordinate growing with the parameter, which the handle clamping in bezierAxisValue
     * supports. The value curve is then read at the found parameter.
     */
    private static double cubicBezierValueAtTime(
            double t0, double v0, double t1, double v1, double t2, double v2, double t3, double v3, double targetTime
    ) {
        // Bisect the curve parameter whose time coordinate reaches targetTime.
        double lo = 0.0;
        double hi = 1.0;
        for (int i = 0; i < 32; i++) {
            double mid = (lo + hi) * 0.5;
            double x = cubicBezier(mid, t0, t1, t2, t3);
            if (x < targetTime) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        double parameter = (lo + hi) * 0.5;
        return cubicBezier(parameter, v0, v1, v2, v3);
    }

    /**
     * Standard cubic Bernstein form, returning p0 at t = 0 and p3 at t = 1.
     */
    private static double cubicBezier(double t, double p0, double p1, double p2, double p3) {
        double u = 1.0 - t;
        return u * u * u * p0
                + 3.0 * u * u * t * p1
                + 3.0 * u * t * t * p2
                + t * t * t * p3;
    }

    private static double lerp(double a, double b, double u) {
        return a + (b - a) * u;
    }

    /**
     * Returns min when value is below it and max when above, with no check that min is at most
     * max.
     */
    private static double clamp(double value, double min, double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Holds one control point of a per-axis Catmull-Rom list.
     */
    private static final class TimeValue {
        private final double time;
        private final double value;

        private TimeValue(double time, double value) {
            this.time = time;
            this.value = value;
        }
    }
}
