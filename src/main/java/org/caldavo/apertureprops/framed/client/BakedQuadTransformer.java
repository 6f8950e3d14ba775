package org.caldavo.apertureprops.framed.client;

import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.util.Direction;

/**
 * Reshapes a quad's vertex data in place. Each vertex is 8 ints: the position in block space
 * (0 to 1) in ints 0-2 and U and V in ints 4 and 5, all as float bits; int 7 holds the packed
 * normal.
 * <p>
 * A cut moves every vertex that lies beyond the cut line onto it, straight along the cut
 * direction, and gives it the UV that spot has on the original quad, so the texture is cut and
 * not squeezed. A slope moves the vertices off the quad's plane and keeps their UVs, so the
 * texture is stretched over the slope. The cuts are exact for the full-face quads of cube models.
 */
public final class BakedQuadTransformer {
	private static final int STRIDE = 8;
	private static final int UV = 4;
	private static final int NORMAL = 7;
	/** Twice an area below this counts as nothing left. */
	private static final float MIN_AREA = 1.0E-6f;

	private BakedQuadTransformer() {}

	/**
	 * Keeps the part of a top or bottom quad that lies within length of the block edge opposite
	 * cutDir. Example: cutDir SOUTH with length 0.5 keeps z 0 to 0.5.
	 */
	public static boolean createTopBottomQuad(BakedQuad quad, Direction cutDir, float length) {
		return cutQuad(quad, cutDir, cutDir, length, length);
	}

	/** The same cut as createTopBottomQuad, for a side quad; cutDir may also be UP or DOWN. */
	public static boolean createVerticalSideQuad(BakedQuad quad, Direction cutDir, float length) {
		return cutQuad(quad, cutDir, cutDir, length, length);
	}

	/**
	 * Cuts a side quad to a triangle or trapezoid that rests on the face's right edge as seen
	 * from outside (left edge unless rightSide). It is baseLength wide at the bottom edge (the top
	 * edge when top) and tipLength wide at the other, with a straight slanted edge between.
	 */
	public static boolean createVerticalSideTriangleQuad(BakedQuad quad, boolean rightSide, boolean top,
			float baseLength, float tipLength) {
		Direction face = quad.func_178210_d();
		// Seen from outside, the face's right edge lies toward func_176735_f of its direction; the
		// cut runs away from the edge the shape rests on.
		Direction cutDir = rightSide ? face.func_176746_e() : face.func_176735_f();
		return cutQuad(quad, cutDir, top ? Direction.DOWN : Direction.UP, baseLength, tipLength);
	}

	/**
	 * Cuts a top or bottom quad to a triangle or trapezoid measured, like createTopBottomQuad,
	 * from the edge opposite cutDir. It is baseLength deep at the end to the right of someone
	 * looking along cutDir (the left end unless rightSide) and tipLength deep at the other end.
	 */
	public static boolean createTopBottomTriangleQuad(BakedQuad quad, Direction cutDir, boolean rightSide,
			float baseLength, float tipLength) {
		// Looking along cutDir, the right hand points to func_176746_e; the lengths run from the
		// base end toward the other.
		Direction alongDir = rightSide ? cutDir.func_176735_f() : cutDir.func_176746_e();
		return cutQuad(quad, cutDir, alongDir, baseLength, tipLength);
	}

	/**
	 * The cut behind the methods above. A vertex's distance d is measured from the block face
	 * opposite cutDir toward cutDir, and its place t (0 to 1) from the block face opposite
	 * alongDir toward alongDir. Where d exceeds startLength + (endLength - startLength) * t the
	 * vertex moves back along cutDir onto that line. cutDir must lie in the quad's plane. Returns
	 * false when nothing of the quad is left.
	 */
	public static boolean cutQuad(BakedQuad quad, Direction cutDir, Direction alongDir, float startLength,
			float endLength) {
		int[] data = quad.func_178209_a();
		float[] uvMap = uvMap(data, quad.func_178210_d().func_176740_k().ordinal());
		int cutAxis = cutDir.func_176740_k().ordinal();
		int alongAxis = alongDir.func_176740_k().ordinal();
		for (int i = 0; i < 4; i++) {
			int offset = i * STRIDE;
			float dist = fromFace(pos(data, offset, cutAxis), cutDir);
			float t = fromFace(pos(data, offset, alongAxis), alongDir);
			float max = startLength + (endLength - startLength) * t;
			if (dist > max) {
				setPos(data, offset, cutAxis, fromFace(max, cutDir));
				if (uvMap != null) {
					writeUv(data, offset, uvMap, quad.func_178210_d().func_176740_k().ordinal());
				}
			}
		}
		return doubleArea(data) > MIN_AREA;
	}

	/**
	 * Leans a quad of the face opposite facing into a slope. A vertex's place c along up (0 at the
	 * block face opposite up, 1 at the up face) decides where it goes: along up to
	 * upStart + (upEnd - upStart) * c, and from the quad's face toward facing by
	 * depthStart + (depthEnd - depthStart) * c. Example: facing NORTH, up UP, 0, 1, 0, 1 turns the
	 * south face into the 45 degree slope from the bottom south edge to the top north edge.
	 */
	public static void createSlopeQuad(BakedQuad quad, Direction facing, Direction up, float upStart, float upEnd,
			float depthStart, float depthEnd) {
		int[] data = quad.func_178209_a();
		int upAxis = up.func_176740_k().ordinal();
		int depthAxis = facing.func_176740_k().ordinal();
		float sign = facing.func_176743_c() == Direction.AxisDirection.POSITIVE ? 1 : -1;
		for (int i = 0; i < 4; i++) {
			int offset = i * STRIDE;
			float c = fromFace(pos(data, offset, upAxis), up);
			setPos(data, offset, upAxis, fromFace(upStart + (upEnd - upStart) * c, up));
			setPos(data, offset, depthAxis, pos(data, offset, depthAxis) + sign * (depthStart + (depthEnd - depthStart) * c));
		}
		writeNormal(data);
	}

	/** Moves the whole quad by amount toward dir. */
	public static void offsetQuad(BakedQuad quad, Direction dir, float amount) {
		int[] data = quad.func_178209_a();
		int[] step = { dir.func_82601_c(), dir.func_96559_d(), dir.func_82599_e() };
		for (int i = 0; i < 4; i++) {
			for (int axis = 0; axis < 3; axis++) {
				setPos(data, i * STRIDE, axis, pos(data, i * STRIDE, axis) + step[axis] * amount);
			}
		}
	}

	/** True when the quad is not parallel to a block face, as a slope is. */
	static boolean isSloped(BakedQuad quad) {
		float[] n = normal(quad.func_178209_a());
		int axes = 0;
		for (float component : n) {
			if (Math.abs(component) > 1.0E-3f) {
				axes++;
			}
		}
		return axes > 1;
	}

	/** A coordinate measured from the block face opposite dir toward dir; its own inverse. */
	private static float fromFace(float coord, Direction dir) {
		return dir.func_176743_c() == Direction.AxisDirection.POSITIVE ? coord : 1 - coord;
	}

	private static float pos(int[] data, int offset, int axis) {
		return Float.intBitsToFloat(data[offset + axis]);
	}

	private static void setPos(int[] data, int offset, int axis, float value) {
		data[offset + axis] = Float.floatToRawIntBits(value);
	}

	/**
	 * UV as an affine function of the two in-plane coordinates a and b (the axes after the
	 * normal's, in x, y, z order): {u0, du/da, du/db, v0, dv/da, dv/db}. Null when no three
	 * vertices span the plane.
	 */
	private static float[] uvMap(int[] data, int normalAxis) {
		int a = (normalAxis + 1) % 3;
		int b = (normalAxis + 2) % 3;
		for (int i = 0; i < 4; i++) {
			int o0 = i * STRIDE, o1 = ((i + 1) % 4) * STRIDE, o2 = ((i + 2) % 4) * STRIDE;
			float a0 = pos(data, o0, a), b0 = pos(data, o0, b);
			float da1 = pos(data, o1, a) - a0, db1 = pos(data, o1, b) - b0;
			float da2 = pos(data, o2, a) - a0, db2 = pos(data, o2, b) - b0;
			float det = da1 * db2 - db1 * da2;
			if (Math.abs(det) < MIN_AREA) {
				continue;
			}
			float[] map = new float[6];
			for (int k = 0; k < 2; k++) {
				float c0 = Float.intBitsToFloat(data[o0 + UV + k]);
				float dc1 = Float.intBitsToFloat(data[o1 + UV + k]) - c0;
				float dc2 = Float.intBitsToFloat(data[o2 + UV + k]) - c0;
				float perA = (dc1 * db2 - db1 * dc2) / det;
				float perB = (da1 * dc2 - dc1 * da2) / det;
				map[k * 3] = c0 - perA * a0 - perB * b0;
				map[k * 3 + 1] = perA;
				map[k * 3 + 2] = perB;
			}
			return map;
		}
		return null;
	}

	private static void writeUv(int[] data, int offset, float[] map, int normalAxis) {
		float a = pos(data, offset, (normalAxis + 1) % 3);
		float b = pos(data, offset, (normalAxis + 2) % 3);
		for (int k = 0; k < 2; k++) {
			data[offset + UV + k] = Float.floatToRawIntBits(map[k * 3] + map[k * 3 + 1] * a + map[k * 3 + 2] * b);
		}
	}

	/** Cross product of the two diagonals: its length is twice the area. */
	private static float[] diagonalCross(int[] data) {
		float[] d1 = new float[3];
		float[] d2 = new float[3];
		for (int axis = 0; axis < 3; axis++) {
			d1[axis] = pos(data, 2 * STRIDE, axis) - pos(data, 0, axis);
			d2[axis] = pos(data, 3 * STRIDE, axis) - pos(data, STRIDE, axis);
		}
		return new float[] {
			d1[1] * d2[2] - d1[2] * d2[1],
			d1[2] * d2[0] - d1[0] * d2[2],
			d1[0] * d2[1] - d1[1] * d2[0]
		};
	}

	private static float doubleArea(int[] data) {
		float[] c = diagonalCross(data);
		return (float) Math.sqrt(c[0] * c[0] + c[1] * c[1] + c[2] * c[2]);
	}

	/** Unit normal from the vertex order (counter-clockwise seen from the front). */
	private static float[] normal(int[] data) {
		float[] c = diagonalCross(data);
		float length = doubleArea(data);
		if (length < MIN_AREA) {
			return new float[3];
		}
		return new float[] { c[0] / length, c[1] / length, c[2] / length };
	}

	/** Packs the normal as three signed bytes (x, y, z) into every vertex. */
	private static void writeNormal(int[] data) {
		float[] n = normal(data);
		int packed = ((byte) (n[0] * 127) & 0xFF) | (((byte) (n[1] * 127) & 0xFF) << 8)
				| (((byte) (n[2] * 127) & 0xFF) << 16);
		for (int i = 0; i < 4; i++) {
			data[i * STRIDE + NORMAL] = packed;
		}
	}
}
