/*
 * Sweeps a circular tube along a spline element's chain of cubic Bezier curves and returns it as
 * mesh vertices and quad faces. tessellate samples each curve into rings with a centre, radius and
 * tilt, and sums the arc length over those samples. It then carries a frame from ring to ring to
 * place each ring's vertices. Consecutive rings of the same curve, plus the last ring to the first
 * when the spline is cyclic, are joined into quads with texture-pixel UVs. The private helpers are
 * vector math on double[3] arrays.
 */
package cc.elrilor.bbmodel4j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a spline element into mesh data: a tube swept along its cubic Bezier curves.
 */
public final class BbSplineTessellator {
    private BbSplineTessellator() {
    }

    /**
     * Vertices are in the spline's local space, like mesh vertices. Faces are quads with outward
     * winding and UVs in texture pixels: U runs along the path (its arc length in pixels for
     * "length_accurate", else the path fraction times the texture width), V around the tube.
     * Curves whose points are missing are skipped; the result is never null.
     */
    public static TessellatedMesh tessellate(BbElement spline, int textureWidth, int textureHeight) {
        Map<String, BbVec3> points = spline.getSplineVertices();
        Map<String, BbSplineHandle> handles = spline.getSplineHandles();
        // At least 3 sides and 1 step, so a ring is never flat and each curve yields at least two
        // samples.
        int sides = Math.max(3, spline.getRadialResolution());
        int steps = Math.max(1, spline.getTubularResolution());

        // One ring of centre, frame and radius per sample along the whole path.
        List<double[]> centres = new ArrayList<>();
        List<Double> radii = new ArrayList<>();
        List<Double> tilts = new ArrayList<>();
        List<Integer> curveStarts = new ArrayList<>();
        for (BbSplineCurve curve : spline.getSplineCurves().values()) {
            BbVec3 p0 = points.get(curve.getStart());
            BbVec3 p1 = points.get(curve.getStartCtrl());
            BbVec3 p2 = points.get(curve.getEndCtrl());
            BbVec3 p3 = points.get(curve.getEnd());
            if (p0 == null || p1 == null || p2 == null || p3 == null) {
                continue;
            }
            BbSplineHandle h0 = handles.get(curve.getStartHandle());
            BbSplineHandle h1 = handles.get(curve.getEndHandle());
            double r0 = (h0 == null ? 1.0 : h0.getSize()) * spline.getRadiusMultiplier();
            double r1 = (h1 == null ? 1.0 : h1.getSize()) * spline.getRadiusMultiplier();
            double t0 = h0 == null ? 0.0 : h0.getTilt();
            double t1 = h1 == null ? 0.0 : h1.getTilt();
            // Index of each curve's first sample: no quad is built into it, so separate curves are
            // never bridged, and its arc step counts as zero.
            curveStarts.add(centres.size());
            // t runs from 0 to 1 inclusive, so each curve gives steps + 1 rings; with steps 4, two
            // curves give 10 rings and curveStarts [0, 5].
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps;
                centres.add(bezier(p0, p1, p2, p3, t));
                // Radius and tilt go linearly between the two handles; a missing handle counts as
                // size 1 before the multiplier and tilt 0.
                radii.add(r0 + (r1 - r0) * t);
                tilts.add(t0 + (t1 - t0) * t);
            }
        }
        Map<String, BbVec3> vertices = new LinkedHashMap<>();
        Map<String, BbMeshFace> faces = new LinkedHashMap<>();
        if (centres.isEmpty()) {
            return new TessellatedMesh(vertices, faces);
        }

        // Arc length at each sample, for U.
        double[] arc = new double[centres.size()];
        for (int i = 1; i < arc.length; i++) {
            arc[i] = arc[i - 1] + (curveStarts.contains(i) ? 0.0 : distance(centres.get(i - 1), centres.get(i)));
        }
        // Floored just above zero so the path-fraction division stays finite when all samples
        // coincide.
        double totalLength = Math.max(arc[arc.length - 1], 1.0E-9);
        boolean lengthAccurate = "length_accurate".equals(spline.getUvMode());

        // Frames carried along the path so the rings do not twist between samples.
        double[] normal = null;
        for (int i = 0; i < centres.size(); i++) {
            double[] tangent = tangent(centres, i);
            // The first ring takes any perpendicular; later rings project the previous normal off
            // the new tangent, which keeps the rings from spinning about the path.
            normal = normal == null ? anyPerpendicular(tangent) : normalize(reject(normal, tangent));
            double[] binormal = cross(tangent, normal);
            double[] c = centres.get(i);
            for (int j = 0; j < sides; j++) {
                // Tilt turns the whole ring about the tangent; with 4 sides and tilt 0, side 1
                // sits at 90 degrees, along the binormal.
                double angle = 2.0 * Math.PI * j / sides + Math.toRadians(tilts.get(i));
                double cos = Math.cos(angle) * radii.get(i);
                double sin = Math.sin(angle) * radii.get(i);
                vertices.put(vertexId(i, j), new BbVec3(
                    c[0] + cos * normal[0] + sin * binormal[0],
                    c[1] + cos * normal[1] + sin * binormal[1],
                    c[2] + cos * normal[2] + sin * binormal[2]));
            }
        }

        List<int[]> segments = new ArrayList<>();
        for (int i = 0; i + 1 < centres.size(); i++) {
            if (!curveStarts.contains(i + 1)) {
                segments.add(new int[] { i, i + 1 });
            }
        }
        // A cyclic spline also joins the end of its path back to the start.
        if (spline.isCyclic() && centres.size() > 2) {
            // Needs more than two rings, so a single one-step curve gets no closing quad.
            segments.add(new int[] { centres.size() - 1, 0 });
        }
        for (int[] segment : segments) {
            int a = segment[0];
            int b = segment[1];
            // Length-accurate U is raw arc length in pixels; otherwise arc 8 of a 32-long path on
            // a 64-wide texture gives U 16.
            double ua = lengthAccurate ? arc[a] : arc[a] / totalLength * textureWidth;
            // Only the closing segment has b 0, whose arc is 0, so the end of the U range is used
            // to keep U from dropping back to 0.
            double ub = b == 0 ? (lengthAccurate ? totalLength : textureWidth) : (lengthAccurate ? arc[b] : arc[b] / totalLength * textureWidth);
            for (int j = 0; j < sides; j++) {
                int k = (j + 1) % sides;
                // The last side wraps k to 0 but ends at the full height; with 4 sides and height
                // 16 it spans V 12 to 16.
                double va = (double) j / sides * textureHeight;
                double vb = (double) (j + 1) / sides * textureHeight;
                List<String> ids = Arrays.asList(vertexId(a, j), vertexId(a, k), vertexId(b, k), vertexId(b, j));
                Map<String, List<Double>> uv = new HashMap<>();
                uv.put(ids.get(0), Arrays.asList(ua, va));
                uv.put(ids.get(1), Arrays.asList(ua, vb));
                uv.put(ids.get(2), Arrays.asList(ub, vb));
                uv.put(ids.get(3), Arrays.asList(ub, va));
                // The closing segment starts at the last ring, which starts no other segment, so
                // face keys never collide.
                faces.put("f" + a + "_" + j, new BbMeshFace(ids, uv, null, 0));
            }
        }
        return new TessellatedMesh(vertices, faces);
    }

    private static String vertexId(int ring, int side) {
        return "v" + ring + "_" + side;
    }

    /**
     * Cubic Bernstein weights summing to 1: t 0 gives p0, t 1 gives p3.
     */
    private static double[] bezier(BbVec3 p0, BbVec3 p1, BbVec3 p2, BbVec3 p3, double t) {
        double u = 1.0 - t;
        double a = u * u * u;
        double b = 3.0 * u * u * t;
        double c = 3.0 * u * t * t;
        double d = t * t * t;
        return new double[] {
            a * p0.getX() + b * p1.getX() + c * p2.getX() + d * p3.getX(),
            a * p0.getY() + b * p1.getY() + c * p2.getY() + d * p3.getY(),
            a * p0.getZ() + b * p1.getZ() + c * p2.getZ() + d * p3.getZ()
        };
    }

    /** Direction from the previous sample to the next one (one-sided at the ends). */
    private static double[] tangent(List<double[]> centres, int i) {
        double[] from = centres.get(Math.max(0, i - 1));
        double[] to = centres.get(Math.min(centres.size() - 1, i + 1));
        double[] t = normalize(new double[] { to[0] - from[0], to[1] - from[1], to[2] - from[2] });
        // Falls back to the x axis when both neighbours coincide, as on a curve whose four points
        // are equal.
        return t == null ? new double[] { 1.0, 0.0, 0.0 } : t;
    }

    private static double[] anyPerpendicular(double[] t) {
        // World up unless the tangent is nearly vertical, then the x axis.
        double[] up = Math.abs(t[1]) < 0.9 ? new double[] { 0.0, 1.0, 0.0 } : new double[] { 1.0, 0.0, 0.0 };
        return normalize(reject(up, t));
    }

    /**
     * Removes v's component along a unit axis; if v is nearly parallel the remainder is near zero,
     * so it retries with a fixed axis far from this one.
     */
    private static double[] reject(double[] v, double[] axis) {
        double d = v[0] * axis[0] + v[1] * axis[1] + v[2] * axis[2];
        double[] r = { v[0] - d * axis[0], v[1] - d * axis[1], v[2] - d * axis[2] };
        return r[0] * r[0] + r[1] * r[1] + r[2] * r[2] < 1.0E-12 ? reject(anyAxis(axis), axis) : r;
    }

    private static double[] anyAxis(double[] axis) {
        return Math.abs(axis[0]) < 0.9 ? new double[] { 1.0, 0.0, 0.0 } : new double[] { 0.0, 0.0, 1.0 };
    }

    private static double[] cross(double[] a, double[] b) {
        return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
    }

    /**
     * Null for a near-zero vector; tangent replaces that with a default, and reject keeps its
     * results away from zero.
     */
    private static double[] normalize(double[] v) {
        double len = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        return len < 1.0E-12 ? null : new double[] { v[0] / len, v[1] / len, v[2] / len };
    }

    private static double distance(double[] a, double[] b) {
        double dx = a[0] - b[0];
        double dy = a[1] - b[1];
        double dz = a[2] - b[2];
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * immutable tessellated spline (mesh vertices and faces by id)
     */
    public static final class TessellatedMesh {
        private final Map<String, BbVec3> vertices;
        private final Map<String, BbMeshFace> faces;

        /**
         * Read-only views over maps that tessellate holds no other reference to.
         */
        private TessellatedMesh(Map<String, BbVec3> vertices, Map<String, BbMeshFace> faces) {
            this.vertices = Collections.unmodifiableMap(vertices);
            this.faces = Collections.unmodifiableMap(faces);
        }

        public Map<String, BbVec3> getVertices() {
            return vertices;
        }

        public Map<String, BbMeshFace> getFaces() {
            return faces;
        }
    }
}
