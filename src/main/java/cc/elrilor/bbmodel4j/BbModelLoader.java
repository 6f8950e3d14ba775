/*
 * Turns bbmodel JSON text into a BbModel by reading the Gson tree by hand, field by field.
 * fromPath and fromStream read UTF-8 JSON into a JsonObject, then parseModel reads the texture
 * resolution, the elements, the groups, the outliner hierarchy and the animations, in that order.
 * Each element is sent by its type string to a per-type builder, and all of these end in the same
 * long positional BbElement constructor. Most missing or mistyped fields fall back to defaults
 * instead of failing. Element UUIDs gathered while parsing elements are what let the outliner walk
 * tell element references apart from other strings.
 */
package cc.elrilor.bbmodel4j;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Static-only utility; the private constructor prevents instances.
 */
public final class BbModelLoader {

	/**
	 * One shared instance, used only to build the JsonObject tree; all mapping to model types is
	 * done by the helpers below.
	 */
	private static final Gson GSON = new Gson();

	private BbModelLoader() {
	}

	/**
	 * The stream is closed by try-with-resources. An IOException from opening or reading becomes
	 * an IllegalArgumentException that names the path, and parse errors arrive from fromStream
	 * already wrapped.
	 */
	public static BbModel fromPath(Path path) {
		try (InputStream input = Files.newInputStream(path)) {
			return fromStream(input);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to read bbmodel file: " + path, e);
		}
	}

	/**
	 * Closing the reader also closes the caller's stream. A document that is not a JSON object, or
	 * has bad syntax, raises a JsonParseException that is rewrapped as an
	 * IllegalArgumentException.
	 */
	public static BbModel fromStream(InputStream input) {
		try (Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
			JsonObject root = GSON.fromJson(reader, JsonObject.class);
			// Gson returns null rather than throwing when the input holds no JSON value, so empty
			// input is rejected here.
			if (root == null) {
				throw new IllegalArgumentException("Empty bbmodel JSON");
			}
			return parseModel(root);
		} catch (IOException | JsonParseException e) {
			throw new IllegalArgumentException("Failed to parse bbmodel JSON", e);
		}
	}

	/**
	 * Elements must be parsed before the outliner walk, because that walk records parents only for
	 * UUIDs collected from elements.
	 */
	private static BbModel parseModel(JsonObject root) {
		String name = getString(root, "name", "bbmodel");
		// A missing or non-object resolution becomes an empty object, so width and height both
		// fall back to 16.
		JsonObject resolution = root.has("resolution") && root.get("resolution").isJsonObject()
				? root.getAsJsonObject("resolution")
				: new JsonObject();
		int textureWidth = getInt(resolution, "width", 16);
		int textureHeight = getInt(resolution, "height", 16);

		List<BbElement> elements = new ArrayList<>();
		// Only non-empty UUIDs are kept. Two elements sharing a UUID both stay in the list but
		// count once here.
		Set<String> elementUuids = new HashSet<>();
		if (root.has("elements") && root.get("elements").isJsonArray()) {
			JsonArray arr = root.getAsJsonArray("elements");
			// Entries that are not objects are skipped silently, so list positions need not match
			// array indices.
			for (var e : arr) {
				if (!e.isJsonObject()) {
					continue;
				}
				BbElement parsed = parseElement(e.getAsJsonObject());
				elements.add(parsed);
				if (parsed.getUuid() != null && !parsed.getUuid().isEmpty()) {
					elementUuids.add(parsed.getUuid());
				}
			}
		}

		List<BbGroup> groups = new ArrayList<>();
		if (root.has("groups") && root.get("groups").isJsonArray()) {
			for (var ge : root.getAsJsonArray("groups")) {
				if (!ge.isJsonObject()) {
					continue;
				}
				JsonObject go = ge.getAsJsonObject();
				String guuid = getString(go, "uuid", "");
				// Groups without a UUID are dropped, since the outliner links groups only by UUID.
				if (guuid.isEmpty()) {
					continue;
				}
				String gname = getString(go, "name", "");
				BbVec3 gOrigin = getVec3(go, "origin", new BbVec3(0, 0, 0));
				BbVec3 gRot = getVec3(go, "rotation", new BbVec3(0, 0, 0));
				groups.add(new BbGroup(guuid, gname, gOrigin, gRot));
			}
		}

		// Both maps take a null value for nodes at the top level of the outliner, so containsKey
		// and a null get mean different things.
		Map<String, String> elementParentGroup = new HashMap<>();
		Map<String, String> groupParent = new HashMap<>();
		parseOutlinerHierarchy(root, elementUuids, elementParentGroup, groupParent);

		List<BbAnimationClip> animations = new ArrayList<>();
		if (root.has("animations") && root.get("animations").isJsonArray()) {
			for (var ae : root.getAsJsonArray("animations")) {
				if (!ae.isJsonObject()) {
					continue;
				}
				animations.add(parseAnimation(ae.getAsJsonObject()));
			}
		}

		return new BbModel(name, textureWidth, textureHeight, elements, animations, groups, elementParentGroup, groupParent);
	}

	/**
	 * Top-level outliner entries are walked with a null parent; a missing or non-array outliner
	 * leaves both maps empty.
	 */
	private static void parseOutlinerHierarchy(
			JsonObject root,
			Set<String> elementUuids,
			Map<String, String> elementParentGroup,
			Map<String, String> groupParent
	) {
		if (!root.has("outliner") || !root.get("outliner").isJsonArray()) {
			return;
		}
		for (var n : root.getAsJsonArray("outliner")) {
			walkOutlinerNode(n, null, elementUuids, elementParentGroup, groupParent);
		}
	}

	/**
	 * Recursive walk, one call per node, with depth equal to the nesting depth. Strings are
	 * element references and objects are group nodes whose children inherit the group as parent.
	 * For example, [{"uuid":"g1","children":["e1",{"uuid":"g2","children":["e2"]}]}] gives
	 * elementParentGroup {e1=g1, e2=g2} and groupParent {g1=null, g2=g1}. A node that appears
	 * twice keeps the parent from its last visit, and groupParent may hold UUIDs absent from the
	 * groups list.
	 */
	private static void walkOutlinerNode(
			JsonElement node,
			@Nullable String parentGroupUuid,
			Set<String> elementUuids,
			Map<String, String> elementParentGroup,
			Map<String, String> groupParent
	) {
		if (node.isJsonPrimitive()) {
			String id = node.getAsString();
			// References to unknown UUIDs are ignored, so only parsed elements ever gain a parent
			// entry.
			if (elementUuids.contains(id)) {
				elementParentGroup.put(id, parentGroupUuid);
			}
			return;
		}
		if (!node.isJsonObject()) {
			return;
		}
		JsonObject o = node.getAsJsonObject();
		String gid = o.has("uuid") ? getString(o, "uuid", "") : "";
		if (!gid.isEmpty()) {
			groupParent.put(gid, parentGroupUuid);
		}
		// An object without a UUID is transparent: its children attach to the enclosing group
		// instead.
		String childParent = !gid.isEmpty() ? gid : parentGroupUuid;
		if (o.has("children") && o.get("children").isJsonArray()) {
			for (var c : o.getAsJsonArray("children")) {
				walkOutlinerNode(c, childParent, elementUuids, elementParentGroup, groupParent);
			}
		}
	}

	/**
	 * Animators are keyed by their JSON key in a HashMap, so their file order is not kept;
	 * keyframes inside each animator keep file order. Non-object animators and keyframes are
	 * skipped.
	 */
	private static BbAnimationClip parseAnimation(JsonObject obj) {
		String animName = getString(obj, "name", "animation");
		double length = getDouble(obj, "length", 0.0D);
		String loop = getString(obj, "loop", "once");

		Map<String, List<BbKeyframe>> animators = new HashMap<>();
		if (obj.has("animators") && obj.get("animators").isJsonObject()) {
			for (var e : obj.getAsJsonObject("animators").entrySet()) {
				if (!e.getValue().isJsonObject()) {
					continue;
				}
				JsonObject animator = e.getValue().getAsJsonObject();
				List<BbKeyframe> kfs = new ArrayList<>();
				if (animator.has("keyframes") && animator.get("keyframes").isJsonArray()) {
					for (var ke : animator.getAsJsonArray("keyframes")) {
						if (!ke.isJsonObject()) {
							continue;
						}
						kfs.add(parseKeyframe(ke.getAsJsonObject()));
					}
				}
				animators.put(e.getKey(), kfs);
			}
		}
		return new BbAnimationClip(animName, length, loop, animators);
	}

	/**
	 * Only the first two data points are read. The first gives the value, 0 per component if
	 * absent. The second, when present, gives the post values, which stay null with fewer than two
	 * points. Any further points are ignored.
	 */
	private static BbKeyframe parseKeyframe(JsonObject o) {
		String channel = getString(o, "channel", "");
		double time = getDouble(o, "time", 0.0D);
		String interp = getString(o, "interpolation", "linear");
		double x = 0.0;
		double y = 0.0;
		double z = 0.0;
		Double postX = null;
		Double postY = null;
		Double postZ = null;
		if (o.has("data_points") && o.get("data_points").isJsonArray()) {
			JsonArray dp = o.getAsJsonArray("data_points");
			if (dp.size() > 0 && dp.get(0).isJsonObject()) {
				JsonObject firstPoint = dp.get(0).getAsJsonObject();
				// parseNumericField also accepts numeric strings, so {"x":"1.5"} yields 1.5.
				x = parseNumericField(firstPoint, "x");
				y = parseNumericField(firstPoint, "y");
				z = parseNumericField(firstPoint, "z");
			}
			if (dp.size() > 1 && dp.get(1).isJsonObject()) {
				JsonObject secondPoint = dp.get(1).getAsJsonObject();
				// If a second point exists but lacks a component, that post component is 0.0, not
				// null.
				postX = parseNumericField(secondPoint, "x");
				postY = parseNumericField(secondPoint, "y");
				postZ = parseNumericField(secondPoint, "z");
			}
		}
		return new BbKeyframe(
				channel,
				time,
				interp,
				x,
				y,
				z,
				postX,
				postY,
				postZ,
				parseVector(o, "bezier_left_time"),
				parseVector(o, "bezier_left_value"),
				parseVector(o, "bezier_right_time"),
				parseVector(o, "bezier_right_value")
		);
	}

	/**
	 * Returns null when the key is missing, not an array, or has fewer than three entries; extra
	 * entries are ignored. Entries are read with getAsDouble directly, without the string handling
	 * of parseNumericField.
	 */
	@Nullable
	private static double[] parseVector(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) {
			return null;
		}
		JsonArray arr = o.getAsJsonArray(key);
		if (arr.size() < 3) {
			return null;
		}
		return new double[]{arr.get(0).getAsDouble(), arr.get(1).getAsDouble(), arr.get(2).getAsDouble()};
	}

	/**
	 * Numbers are returned as they are, and other primitives are parsed from their string form. A
	 * missing key, an object or array, or a string that does not parse as a double (including the
	 * text of a boolean) gives 0.0.
	 */
	private static double parseNumericField(JsonObject o, String key) {
		if (!o.has(key)) {
			return 0.0;
		}
		var e = o.get(key);
		if (!e.isJsonPrimitive()) {
			return 0.0;
		}
		if (e.getAsJsonPrimitive().isNumber()) {
			return e.getAsDouble();
		}
		try {
			return Double.parseDouble(e.getAsString());
		} catch (RuntimeException ignored) {
			return 0.0;
		}
	}

	/**
	 * Reads the fields shared by every element type, then settles origin and rotation before
	 * passing them to the per-type builder.
	 */
	private static BbElement parseElement(JsonObject obj) {
		BbElementType type = BbElementType.fromJson(getString(obj, "type", "cube"));
		String uuid = getString(obj, "uuid", "");
		String name = getString(obj, "name", "");
		boolean visibility = getBoolean(obj, "visibility", true);
		boolean export = getBoolean(obj, "export", true);
		BbVec3 origin = getVec3(obj, "origin", new BbVec3(0, 0, 0));

		// An object-form rotation yields a BbRotation; an array-form rotation yields null here and
		// is read as degrees on the next line instead.
		BbRotation rotation = parseRotation(obj);
		BbVec3 rotationDegrees = getVec3(obj, "rotation", new BbVec3(0, 0, 0));
		// With a single-axis rotation such as {"origin":[8,0,8],"axis":"z","angle":22.5}, origin
		// becomes (8,0,8) and rotationDegrees becomes (0,0,22.5). An axis other than x, y or z
		// keeps the (0,0,0) fallback, because getVec3 does not read an object.
		if (rotation != null) {
			origin = rotation.getOrigin();
			String axis = rotation.getAxis();
			double angle = rotation.getAngle();
			if ("x".equals(axis)) {
				rotationDegrees = new BbVec3(angle, 0, 0);
			} else if ("y".equals(axis)) {
				rotationDegrees = new BbVec3(0, angle, 0);
			} else if ("z".equals(axis)) {
				rotationDegrees = new BbVec3(0, 0, angle);
			}
		}

		return switch (type) {
			case CUBE -> parseCubeElement(type, uuid, name, origin, rotationDegrees, visibility, export, rotation, obj);
			case MESH, TEXTURE_MESH -> parseMeshElement(type, uuid, name, origin, rotationDegrees, visibility, export, obj);
			case BILLBOARD -> parseBillboardElement(uuid, name, origin, rotationDegrees, visibility, export, obj);
			case LOCATOR, NULL_OBJECT -> parseLocatorLikeElement(type, uuid, name, origin, rotationDegrees, visibility, export, obj);
			case ARMATURE, ARMATURE_BONE -> parseArmatureElement(type, uuid, name, origin, rotationDegrees, visibility, export, obj);
			case SPLINE -> parseSplineElement(uuid, name, origin, rotationDegrees, visibility, export, obj);
			case BOUNDING_BOX -> parseBoundingBoxElement(uuid, name, origin, rotationDegrees, visibility, export, obj);
			// Any type constant not listed above is parsed as a cube, with its type replaced by
			// CUBE.
			default -> parseCubeElement(BbElementType.CUBE, uuid, name, origin, rotationDegrees, visibility, export, rotation, obj);
		};
	}

	/**
	 * Cube bounds default to 0..16 on each axis, and this is the only builder that passes the
	 * BbRotation through. Arguments are positional: the trailing 8, 4, 1.0, "mesh",
	 * "length_accurate", "flat" and false are the same defaults parseSplineElement uses when a
	 * spline omits those fields.
	 */
	private static BbElement parseCubeElement(
			BbElementType type,
			String uuid,
			String name,
			BbVec3 origin,
			BbVec3 rotationDegrees,
			boolean visibility,
			boolean export,
			@Nullable BbRotation rotation,
			JsonObject obj
	) {
		BbVec3 from = getVec3(obj, "from", new BbVec3(0, 0, 0));
		BbVec3 to = getVec3(obj, "to", new BbVec3(16, 16, 16));
		double inflate = getDouble(obj, "inflate", 0.0D);
		Map<String, BbFace> faces = parseCubeFaces(obj);
		return new BbElement(
				type,
				uuid,
				name,
				origin,
				rotationDegrees,
				visibility,
				export,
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

	/**
	 * Bounding boxes reuse the cube bounds defaults but carry no faces, inflate or rotation
	 * object. The function list accepts either an array or a single string.
	 */
	private static BbElement parseBoundingBoxElement(
			String uuid,
			String name,
			BbVec3 origin,
			BbVec3 rotationDegrees,
			boolean visibility,
			boolean export,
			JsonObject obj
	) {
		BbVec3 from = getVec3(obj, "from", new BbVec3(0, 0, 0));
		BbVec3 to = getVec3(obj, "to", new BbVec3(16, 16, 16));
		List<String> functions = readStringArray(obj, "function");
		return new BbElement(
				BbElementType.BOUNDING_BOX,
				uuid,
				name,
				origin,
				rotationDegrees,
				visibility,
				export,
				from,
				to,
				0.0D,
				null,
				Collections.emptyMap(),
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
				functions,
				null
		);
	}

	/**
	 * Mesh elements have null from and to and take their geometry from the vertex and face maps
	 * instead. local_pivot stays null when absent, while scale defaults to (1,1,1). texture may be
	 * null whereas texture_name defaults to an empty string.
	 */
	private static BbElement parseMeshElement(
			BbElementType type,
			String uuid,
			String name,
			BbVec3 origin,
			BbVec3 rotationDegrees,
			boolean visibility,
			boolean export,
			JsonObject obj
	) {
		Map<String, BbVec3> vertices = parseVertexMap(obj, "vertices");
		Map<String, BbMeshFace> faces = parseMeshFaces(obj);
		String textureName = getString(obj, "texture_name", "");
		BbVec3 localPivot = getVec3(obj, "local_pivot", null);
		BbVec3 scale = getVec3(obj, "scale", new BbVec3(1, 1, 1));
		return new BbElement(
				type,
				uuid,
				name,
				origin,
				rotationDegrees,
				visibility,
				export,
				null,
				null,
				0.0D,
				null,
				Collections.emptyMap(),
				vertices,
				faces,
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
				getString(obj, "shading", "flat"),
				false,
				getString(obj, "texture", null),
				textureName,
				localPivot,
				scale,
				null,
				null
		);
	}

	/**
	 * Position is taken from "position", then from "from" if that key exists, then from the
	 * element origin.
	 */
	private static BbElement parseLocatorLikeElement(
			BbElementType type,
			String uuid,
			String name,
			BbVec3 origin,
			BbVec3 rotationDegrees,
			boolean visibility,
			boolean export,
			JsonObject obj
	) {
		BbVec3 position = getVec3(obj, "position", null);
		if (position == null && obj.has("from")) {
			// If "from" exists but is not a usable array, getVec3 returns origin, giving the same
			// result as the last fallback.
			position = getVec3(obj, "from", origin);
		}
		if (position == null) {
			position = origin;
		}
		return new BbElement(
				type,
				uuid,
				name,
				origin,
				rotationDegrees,
				visibility,
				export,
				null,
				null,
				0.0D,
				null,
				Collections.emptyMap(),
				null,
				null,
				position,
				null,
				null,
				null,
				getString(obj, "ik_target", ""),
				getString(obj, "ik_source", ""),
				getBoolean(obj, "lock_ik_target_rotation", false),
				getBoolean(obj, "ignore_inherited_scale", false),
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

	/**
	 * The billboard position, which defaults to origin, is passed as both origin and position, so
	 * a billboard's origin always equals its position.
	 */
	private static BbElement parseBillboardElement(
			String uuid,
			String name,
			BbVec3 origin,
			BbVec3 rotationDegrees,
			boolean visibility,
			boolean export,
			JsonObject obj
	) {
		BbVec3 position = getVec3(obj, "position", origin);
		// Size defaults to 2 by 2 and offset to 0,0; each needs at least two numbers or it falls
		// back.
		BbVec2 size = getVec2(obj, "size", new BbVec2(2, 2));
		BbVec2 offset = getVec2(obj, "offset", new BbVec2(0, 0));
		String facingMode = getString(obj, "facing_mode", "lookat");
		Map<String, BbFace> faces = parseCubeFaces(obj);
		return new BbElement(
				BbElementType.BILLBOARD,
				uuid,
				name,
				position,
				rotationDegrees,
				visibility,
				export,
				null,
				null,
				0.0D,
				null,
				faces,
				null,
				null,
				position,
				size,
				offset,
				facingMode,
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

	/**
	 * Splines read their own geometry and render settings from the JSON, using the same defaults
	 * that the other builders pass as constants.
	 */
	private static BbElement parseSplineElement(
			String uuid,
			String name,
			BbVec3 origin,
			BbVec3 rotationDegrees,
			boolean visibility,
			boolean export,
			JsonObject obj
	) {
		Map<String, BbVec3> vertices = parseVertexMap(obj, "vertices");
		Map<String, BbSplineHandle> handles = parseSplineHandles(obj);
		Map<String, BbSplineCurve> curves = parseSplineCurves(obj);
		return new BbElement(
				BbElementType.SPLINE,
				uuid,
				name,
				origin,
				rotationDegrees,
				visibility,
				export,
				null,
				null,
				0.0D,
				null,
				Collections.emptyMap(),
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
				vertices,
				handles,
				curves,
				getInt(obj, "radial_resolution", 8),
				getInt(obj, "tubular_resolution", 4),
				getDouble(obj, "radius_multiplier", 1.0D),
				getString(obj, "render_mode", "mesh"),
				getString(obj, "uv_mode", "length_accurate"),
				getString(obj, "shading", "flat"),
				getBoolean(obj, "cyclic", false),
				getString(obj, "texture", null),
				null,
				null,
				null,
				null,
				null
		);
	}

	/**
	 * Child IDs are read as strings, and a single string is accepted as a one-item list.
	 */
	private static BbElement parseArmatureElement(
			BbElementType type,
			String uuid,
			String name,
			BbVec3 origin,
			BbVec3 rotationDegrees,
			boolean visibility,
			boolean export,
			JsonObject obj
	) {
		List<String> children = readStringArray(obj, "children");
		return new BbElement(
				type,
				uuid,
				name,
				origin,
				rotationDegrees,
				visibility,
				export,
				null,
				null,
				0.0D,
				null,
				Collections.emptyMap(),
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
				children
		);
	}

	/**
	 * LinkedHashMap keeps vertex IDs in file order. Entries with fewer than three coordinates are
	 * skipped and extra coordinates are ignored.
	 */
	private static Map<String, BbVec3> parseVertexMap(JsonObject obj, String key) {
		Map<String, BbVec3> vertices = new LinkedHashMap<>();
		if (!obj.has(key) || !obj.get(key).isJsonObject()) {
			return vertices;
		}
		for (var entry : obj.getAsJsonObject(key).entrySet()) {
			if (!entry.getValue().isJsonArray()) {
				continue;
			}
			JsonArray arr = entry.getValue().getAsJsonArray();
			if (arr.size() < 3) {
				continue;
			}
			vertices.put(entry.getKey(), new BbVec3(arr.get(0).getAsDouble(), arr.get(1).getAsDouble(), arr.get(2).getAsDouble()));
		}
		return vertices;
	}

	/**
	 * Faces keep file order. Vertex IDs come only from primitive entries, and numeric IDs become
	 * their string form. UVs are kept per vertex ID, and non-numeric UV entries are dropped.
	 */
	private static Map<String, BbMeshFace> parseMeshFaces(JsonObject obj) {
		Map<String, BbMeshFace> faces = new LinkedHashMap<>();
		if (!obj.has("faces") || !obj.get("faces").isJsonObject()) {
			return faces;
		}
		for (var entry : obj.getAsJsonObject("faces").entrySet()) {
			if (!entry.getValue().isJsonObject()) {
				continue;
			}
			JsonObject faceObj = entry.getValue().getAsJsonObject();
			List<String> vertexIds = new ArrayList<>();
			if (faceObj.has("vertices") && faceObj.get("vertices").isJsonArray()) {
				for (var vertex : faceObj.getAsJsonArray("vertices")) {
					if (vertex.isJsonPrimitive()) {
						vertexIds.add(vertex.getAsString());
					}
				}
			}
			Map<String, List<Double>> uvByVertex = new LinkedHashMap<>();
			if (faceObj.has("uv") && faceObj.get("uv").isJsonObject()) {
				for (var uvEntry : faceObj.getAsJsonObject("uv").entrySet()) {
					uvByVertex.put(uvEntry.getKey(), readDoubleArray(uvEntry.getValue()));
				}
			}
			// A null texture means none was given or it could not be read as an integer, which
			// keeps it distinct from texture index 0.
			Integer texture = getNullableInt(faceObj, "texture");
			int rotation = getInt(faceObj, "rotation", 0);
			faces.put(entry.getKey(), new BbMeshFace(vertexIds, uvByVertex, texture, rotation));
		}
		return faces;
	}

	/**
	 * Handles that are not objects are skipped. Missing references default to an empty string,
	 * tilt to 0 and size to 1.
	 */
	private static Map<String, BbSplineHandle> parseSplineHandles(JsonObject obj) {
		Map<String, BbSplineHandle> handles = new LinkedHashMap<>();
		if (!obj.has("handles") || !obj.get("handles").isJsonObject()) {
			return handles;
		}
		for (var entry : obj.getAsJsonObject("handles").entrySet()) {
			if (!entry.getValue().isJsonObject()) {
				continue;
			}
			JsonObject handleObj = entry.getValue().getAsJsonObject();
			handles.put(entry.getKey(), new BbSplineHandle(
					getString(handleObj, "control1", ""),
					getString(handleObj, "joint", ""),
					getString(handleObj, "control2", ""),
					getDouble(handleObj, "tilt", 0.0D),
					getDouble(handleObj, "size", 1.0D)
			));
		}
		return handles;
	}

	/**
	 * Curve endpoint and control references default to an empty string when missing or not
	 * primitives.
	 */
	private static Map<String, BbSplineCurve> parseSplineCurves(JsonObject obj) {
		Map<String, BbSplineCurve> curves = new LinkedHashMap<>();
		if (!obj.has("curves") || !obj.get("curves").isJsonObject()) {
			return curves;
		}
		for (var entry : obj.getAsJsonObject("curves").entrySet()) {
			if (!entry.getValue().isJsonObject()) {
				continue;
			}
			JsonObject curveObj = entry.getValue().getAsJsonObject();
			curves.put(entry.getKey(), new BbSplineCurve(
					getString(curveObj, "start_handle", ""),
					getString(curveObj, "end_handle", ""),
					getString(curveObj, "start", ""),
					getString(curveObj, "start_ctrl", ""),
					getString(curveObj, "end_ctrl", ""),
					getString(curveObj, "end", "")
			));
		}
		return curves;
	}

	/**
	 * Only the object form of rotation is read here; a missing axis defaults to y and a missing
	 * angle to 0.
	 */
	private static BbRotation parseRotation(JsonObject obj) {
		if (!obj.has("rotation") || !obj.get("rotation").isJsonObject()) {
			return null;
		}
		JsonObject rot = obj.getAsJsonObject("rotation");
		BbVec3 rotOrigin = getVec3(rot, "origin", new BbVec3(0, 0, 0));
		String axis = getString(rot, "axis", "y");
		double angle = getDouble(rot, "angle", 0.0D);
		return new BbRotation(rotOrigin, axis, angle);
	}

	/**
	 * Face keys are kept exactly as written and in file order, and non-object face values are
	 * skipped.
	 */
	private static Map<String, BbFace> parseCubeFaces(JsonObject obj) {
		Map<String, BbFace> faces = new LinkedHashMap<>();
		if (!obj.has("faces") || !obj.get("faces").isJsonObject()) {
			return faces;
		}
		JsonObject facesObj = obj.getAsJsonObject("faces");
		for (var entry : facesObj.entrySet()) {
			JsonElement raw = entry.getValue();
			if (!raw.isJsonObject()) {
				continue;
			}
			JsonObject faceObj = raw.getAsJsonObject();
			List<Double> uv = readDoubleArray(faceObj, "uv");
			Integer texture = getNullableInt(faceObj, "texture");
			int rotation = getInt(faceObj, "rotation", 0);
			faces.put(entry.getKey(), new BbFace(uv, texture, rotation));
		}
		return faces;
	}

	/**
	 * A missing key gives an empty mutable list.
	 */
	private static List<Double> readDoubleArray(JsonObject obj, String key) {
		if (!obj.has(key)) {
			return new ArrayList<>();
		}
		return readDoubleArray(obj.get(key));
	}

	/**
	 * Non-numeric entries are dropped rather than replaced, so later values shift down: [0,"a",16]
	 * becomes [0.0, 16.0].
	 */
	private static List<Double> readDoubleArray(JsonElement element) {
		List<Double> out = new ArrayList<>();
		if (!element.isJsonArray()) {
			return out;
		}
		for (var e : element.getAsJsonArray()) {
			if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
				out.add(e.getAsDouble());
			}
		}
		return out;
	}

	/**
	 * Numbers and booleans become their string form, while nested arrays, objects and JSON null
	 * entries are skipped.
	 */
	private static List<String> readStringArray(JsonObject obj, String key) {
		List<String> out = new ArrayList<>();
		if (!obj.has(key)) {
			return out;
		}
		JsonElement element = obj.get(key);
		if (element.isJsonArray()) {
			for (var e : element.getAsJsonArray()) {
				if (e.isJsonPrimitive()) {
					out.add(e.getAsString());
				}
			}
		} else if (element.isJsonPrimitive()) {
			out.add(element.getAsString());
		}
		return out;
	}

	/**
	 * Needs an array of at least three entries, or returns the fallback, which callers may pass as
	 * null. Extra entries are ignored.
	 */
	@Nullable
	private static BbVec3 getVec3(JsonObject obj, String key, @Nullable BbVec3 fallback) {
		if (!obj.has(key) || !obj.get(key).isJsonArray()) {
			return fallback;
		}
		JsonArray arr = obj.getAsJsonArray(key);
		if (arr.size() < 3) {
			return fallback;
		}
		return new BbVec3(arr.get(0).getAsDouble(), arr.get(1).getAsDouble(), arr.get(2).getAsDouble());
	}

	/**
	 * Same rule as getVec3, but with two components.
	 */
	private static BbVec2 getVec2(JsonObject obj, String key, BbVec2 fallback) {
		if (!obj.has(key) || !obj.get(key).isJsonArray()) {
			return fallback;
		}
		JsonArray arr = obj.getAsJsonArray(key);
		if (arr.size() < 2) {
			return fallback;
		}
		return new BbVec2(arr.get(0).getAsDouble(), arr.get(1).getAsDouble());
	}

	/**
	 * JSON null is not a primitive, so an explicit null gives the fallback. Number and boolean
	 * values are returned as their text.
	 */
	private static String getString(JsonObject obj, String key, String fallback) {
		if (!obj.has(key) || !obj.get(key).isJsonPrimitive()) {
			return fallback;
		}
		return obj.get(key).getAsString();
	}

	/**
	 * Any exception from the conversion is turned into the fallback, as in getInt and getDouble.
	 */
	private static boolean getBoolean(JsonObject obj, String key, boolean fallback) {
		if (!obj.has(key) || !obj.get(key).isJsonPrimitive()) {
			return fallback;
		}
		try {
			return obj.get(key).getAsBoolean();
		} catch (RuntimeException ignored) {
			return fallback;
		}
	}

	/**
	 * Non-primitive values and primitives that fail integer conversion both give the fallback.
	 */
	private static int getInt(JsonObject obj, String key, int fallback) {
		if (!obj.has(key) || !obj.get(key).isJsonPrimitive()) {
			return fallback;
		}
		try {
			return obj.get(key).getAsInt();
		} catch (RuntimeException ignored) {
			return fallback;
		}
	}

	/**
	 * Returns null for a missing key, JSON null, a non-primitive, or a value that fails integer
	 * conversion, so callers cannot tell these cases apart.
	 */
	@Nullable
	private static Integer getNullableInt(JsonObject obj, String key) {
		if (!obj.has(key)) {
			return null;
		}
		JsonElement element = obj.get(key);
		if (element.isJsonNull()) {
			return null;
		}
		if (!element.isJsonPrimitive()) {
			return null;
		}
		try {
			return element.getAsInt();
		} catch (RuntimeException ignored) {
			return null;
		}
	}

	/**
	 * A numeric string such as "0.5" converts through getAsDouble, and an unparsable one gives the
	 * fallback.
	 */
	private static double getDouble(JsonObject obj, String key, double fallback) {
		if (!obj.has(key) || !obj.get(key).isJsonPrimitive()) {
			return fallback;
		}
		try {
			return obj.get(key).getAsDouble();
		} catch (RuntimeException ignored) {
			return fallback;
		}
	}
}
