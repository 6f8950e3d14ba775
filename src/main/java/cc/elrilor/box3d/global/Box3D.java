/*
 * Binds the native physics library to Java through JavaCPP: each native method forwards to the C
 * function of the same name, and the static fields mirror its constants and enum values. Class
 * initialization runs in textual order, so the static block loads the native library before any
 * field initializer calls into it. @ByVal structs are copied across the boundary, while other
 * pointer parameters refer to native memory in place. Worlds, bodies, shapes and joints are
 * addressed by id structs from the create calls, while hull, mesh, height field, compound,
 * recording and player objects are raw pointers that only their destroy functions release.
 */
package cc.elrilor.box3d.global;

import cc.elrilor.box3d.b3AABB;
import cc.elrilor.box3d.b3AllocFcn;
import cc.elrilor.box3d.b3AssertFcn;
import cc.elrilor.box3d.b3BodyCastResult;
import cc.elrilor.box3d.b3BodyDef;
import cc.elrilor.box3d.b3BodyEvents;
import cc.elrilor.box3d.b3BodyId;
import cc.elrilor.box3d.b3BodyPlaneResult;
import cc.elrilor.box3d.b3BoxCastInput;
import cc.elrilor.box3d.b3BoxHull;
import cc.elrilor.box3d.b3Capacity;
import cc.elrilor.box3d.b3Capsule;
import cc.elrilor.box3d.b3CastOutput;
import cc.elrilor.box3d.b3CastResultFcn;
import cc.elrilor.box3d.b3ChildShape;
import cc.elrilor.box3d.b3CollisionPlane;
import cc.elrilor.box3d.b3CompoundCapsule;
import cc.elrilor.box3d.b3CompoundData;
import cc.elrilor.box3d.b3CompoundDef;
import cc.elrilor.box3d.b3CompoundHull;
import cc.elrilor.box3d.b3CompoundMesh;
import cc.elrilor.box3d.b3CompoundQueryFcn;
import cc.elrilor.box3d.b3CompoundSphere;
import cc.elrilor.box3d.b3ContactData;
import cc.elrilor.box3d.b3ContactEvents;
import cc.elrilor.box3d.b3ContactId;
import cc.elrilor.box3d.b3CosSin;
import cc.elrilor.box3d.b3Counters;
import cc.elrilor.box3d.b3CreateDebugShapeCallback;
import cc.elrilor.box3d.b3CustomFilterFcn;
import cc.elrilor.box3d.b3DebugDraw;
import cc.elrilor.box3d.b3DestroyDebugShapeCallback;
import cc.elrilor.box3d.b3DistanceInput;
import cc.elrilor.box3d.b3DistanceJointDef;
import cc.elrilor.box3d.b3DistanceOutput;
import cc.elrilor.box3d.b3DynamicTree;
import cc.elrilor.box3d.b3ExplosionDef;
import cc.elrilor.box3d.b3Filter;
import cc.elrilor.box3d.b3FilterJointDef;
import cc.elrilor.box3d.b3FreeFcn;
import cc.elrilor.box3d.b3FrictionCallback;
import cc.elrilor.box3d.b3HeightFieldData;
import cc.elrilor.box3d.b3HeightFieldDef;
import cc.elrilor.box3d.b3HullData;
import cc.elrilor.box3d.b3HullFace;
import cc.elrilor.box3d.b3HullHalfEdge;
import cc.elrilor.box3d.b3HullVertex;
import cc.elrilor.box3d.b3JointEvents;
import cc.elrilor.box3d.b3JointId;
import cc.elrilor.box3d.b3LocalManifold;
import cc.elrilor.box3d.b3LogFcn;
import cc.elrilor.box3d.b3MassData;
import cc.elrilor.box3d.b3Matrix3;
import cc.elrilor.box3d.b3Mesh;
import cc.elrilor.box3d.b3MeshData;
import cc.elrilor.box3d.b3MeshDef;
import cc.elrilor.box3d.b3MeshNode;
import cc.elrilor.box3d.b3MeshQueryFcn;
import cc.elrilor.box3d.b3MeshTriangle;
import cc.elrilor.box3d.b3MotionLocks;
import cc.elrilor.box3d.b3MotorJointDef;
import cc.elrilor.box3d.b3MoverFilterFcn;
import cc.elrilor.box3d.b3OverlapResultFcn;
import cc.elrilor.box3d.b3ParallelJointDef;
import cc.elrilor.box3d.b3Plane;
import cc.elrilor.box3d.b3PlaneResultFcn;
import cc.elrilor.box3d.b3PlaneSolverResult;
import cc.elrilor.box3d.b3Pos;
import cc.elrilor.box3d.b3PreSolveFcn;
import cc.elrilor.box3d.b3PrismaticJointDef;
import cc.elrilor.box3d.b3Profile;
import cc.elrilor.box3d.b3Quat;
import cc.elrilor.box3d.b3QueryFilter;
import cc.elrilor.box3d.b3RayCastInput;
import cc.elrilor.box3d.b3RayResult;
import cc.elrilor.box3d.b3RecPlayer;
import cc.elrilor.box3d.b3RecPlayerInfo;
import cc.elrilor.box3d.b3RecQueryHit;
import cc.elrilor.box3d.b3RecQueryInfo;
import cc.elrilor.box3d.b3Recording;
import cc.elrilor.box3d.b3RestitutionCallback;
import cc.elrilor.box3d.b3RevoluteJointDef;
import cc.elrilor.box3d.b3SATCache;
import cc.elrilor.box3d.b3SegmentDistanceResult;
import cc.elrilor.box3d.b3SensorEvents;
import cc.elrilor.box3d.b3ShapeCastInput;
import cc.elrilor.box3d.b3ShapeCastPairInput;
import cc.elrilor.box3d.b3ShapeDef;
import cc.elrilor.box3d.b3ShapeId;
import cc.elrilor.box3d.b3ShapeProxy;
import cc.elrilor.box3d.b3Simplex;
import cc.elrilor.box3d.b3SimplexCache;
import cc.elrilor.box3d.b3Sphere;
import cc.elrilor.box3d.b3SphericalJointDef;
import cc.elrilor.box3d.b3SurfaceMaterial;
import cc.elrilor.box3d.b3Sweep;
import cc.elrilor.box3d.b3TOIInput;
import cc.elrilor.box3d.b3TOIOutput;
import cc.elrilor.box3d.b3Transform;
import cc.elrilor.box3d.b3TreeBoxCastCallbackFcn;
import cc.elrilor.box3d.b3TreeQueryCallbackFcn;
import cc.elrilor.box3d.b3TreeQueryClosestCallbackFcn;
import cc.elrilor.box3d.b3TreeRayCastCallbackFcn;
import cc.elrilor.box3d.b3TreeStats;
import cc.elrilor.box3d.b3Vec3;
import cc.elrilor.box3d.b3Version;
import cc.elrilor.box3d.b3WeldJointDef;
import cc.elrilor.box3d.b3WheelJointDef;
import cc.elrilor.box3d.b3WorldCastOutput;
import cc.elrilor.box3d.b3WorldDef;
import cc.elrilor.box3d.b3WorldId;
import cc.elrilor.box3d.b3WorldTransform;
import cc.elrilor.box3d.presets.box3d;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.FloatPointer;
import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.LongPointer;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.ShortPointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.MemberGetter;

/**
 * Loader.load() with no arguments loads the native library configured for the calling class, which
 * here extends box3d. The static block comes before every field initializer so that the native
 * getters and b3GetLengthUnitsPerMeter, which those initializers call, have a loaded library
 * behind them when class initialization reaches them.
 */
public class Box3D extends box3d {

    static { Loader.load(); }

/**
 * Reads the native value through a JavaCPP member getter, freshly on every call, rather than from
 * a Java constant.
 */
public static native @MemberGetter int B3_ZERO_INIT();
    /**
     * Cached once during class initialization, so it is not a compile-time constant and other
     * classes read it at run time. Because it is assigned after the static block, the library is
     * already loaded when the getter runs.
     */
    public static final int B3_ZERO_INIT = B3_ZERO_INIT();
/**
 * Fields set from plain literals, like this one, are compile-time constants that javac copies into
 * every class that reads them, so a changed value here only reaches other classes once they are
 * recompiled. The fields computed from b3GetLengthUnitsPerMeter further down are not constants in
 * that sense and are read from this class at run time.
 */
public static final int B3_ENABLE_VALIDATION = 1;
/**
 * Kept as int -1 so it can be compared directly with int index results; it lies outside the range
 * of non-negative indices.
 */
public static final int B3_NULL_INDEX = -1;
/**
 * A 32-bit starting value of the same int type as the uint32_t hash argument that b3Hash takes
 * below.
 */
public static final int B3_HASH_INIT = 5381;
/**
 * Holds the single-precision value of pi widened to double, so it differs from Math.PI
 * (3.141592653589793) by about 8.7e-8; mixing the two can make angles that ought to match differ
 * in their last digits. B3_DEG_TO_RAD and B3_RAD_TO_DEG are widened floats in the same way.
 */
public static final double B3_PI = 3.1415927410125732;
/**
 * Example: 90 * B3_DEG_TO_RAD = 90 * 0.01745329238474369 ≈ 1.5707963, and multiplying that by
 * B3_RAD_TO_DEG gives back a value close to 90, with float rounding in the trailing digits.
 */
public static final double B3_DEG_TO_RAD = 0.01745329238474369;
public static final double B3_RAD_TO_DEG = 57.295780181884766;
/**
 * The float 0.01 widened to double, hence the trailing digits; it is slightly smaller than the
 * double literal 0.01, which matters for comparisons right at the boundary.
 */
public static final double B3_MIN_SCALE = 0.009999999776482582;

// Limits and tolerances scaled by the length units per meter
public static final double B3_HUGE = 1E09F * b3GetLengthUnitsPerMeter();
/**
 * A plain literal; b3World_SetWorkerCount and b3RecPlayer_SetWorkerCount take any int, and nothing
 * on the Java side clamps their argument to this value.
 */
public static final int B3_MAX_WORKERS = 32;
public static final int B3_MAX_TASKS = 256;
public static final int B3_GRAPH_COLOR_COUNT = 24;
public static final int B3_CONTACT_MANIFOLD_COUNT_BUCKETS = 8;
/**
 * Evaluated once while the class initializes: 0.005F times b3GetLengthUnitsPerMeter(), computed in
 * float and then widened. Any call into Box3D, including b3SetLengthUnitsPerMeter, initializes the
 * class first, so this field and B3_HUGE above keep the unit scale that was in effect before that
 * first call, and changing the scale afterwards leaves them as they are. With a scale of 1 this is
 * about 0.005 and B3_HUGE is 1e9.
 */
public static final double B3_LINEAR_SLOP = 0.005F * b3GetLengthUnitsPerMeter();
/**
 * This and the next several fields are derived from B3_LINEAR_SLOP. Static initializers run in
 * textual order and javac rejects a forward reference by simple name, so these lines must stay
 * below B3_LINEAR_SLOP.
 */
public static final double B3_MIN_CAPSULE_LENGTH = B3_LINEAR_SLOP;
/**
 * 0.10000000149011612 is the float 0.1 widened; with a scale of 1 this comes to about 0.1 * 0.005
 * = 0.0005, one tenth of the linear slop.
 */
public static final double B3_OVERLAP_SLOP = 0.10000000149011612 * B3_LINEAR_SLOP;
/**
 * A literal 128; b3GetMaxWorldCount reads a limit from the native side at run time, and nothing in
 * this class ties the two values together.
 */
public static final int B3_MAX_WORLDS = 128;
/**
 * The float value of pi/4 widened to double, an angle of 45 degrees in radians.
 */
public static final double B3_MAX_ROTATION = 0.7853981852531433;
/**
 * Multiples of the linear slop: with a scale of 1 the speculative distance is 4 * 0.005 = 0.02,
 * the mesh rest offset equals the slop at 0.005, and the contact recycle distance is 10 * 0.005 =
 * 0.05. A unit scale of 100 multiplies all three by 100.
 */
public static final double B3_SPECULATIVE_DISTANCE = 4.0 * B3_LINEAR_SLOP;
public static final double B3_MESH_REST_OFFSET = 1.0 * B3_LINEAR_SLOP;
public static final double B3_CONTACT_RECYCLE_DISTANCE = 10.0 * B3_LINEAR_SLOP;
public static final double B3_CONTACT_RECYCLE_ANGULAR_DISTANCE = 0.9924038648605347;
/**
 * Computed in float like B3_LINEAR_SLOP, giving 0.05 with a scale of 1 or 5 with a scale of 100.
 * The fraction on the next line is exactly 1/8 and, unlike this cap, does not depend on the length
 * scale.
 */
public static final double B3_MAX_AABB_MARGIN = 0.05F * b3GetLengthUnitsPerMeter();
public static final double B3_AABB_MARGIN_FRACTION = 0.125;
public static final double B3_TIME_TO_SLEEP = 0.5;
public static final int B3_BODY_NAME_LENGTH = 18;
public static final int B3_SHAPE_NAME_LENGTH = 18;
public static final int B3_MAX_MANIFOLD_POINTS = 4;
public static final int B3_MAX_SHAPE_CAST_POINTS = 64;
/**
 * B3_MAX_SHAPES equals 1 << B3_SHAPE_POWER (2^22 = 4194304) and B3_MAX_CHILD_SHAPES equals 1 <<
 * B3_CHILD_POWER (2^20 = 1048576), but both limits are written as literals, so a change to a power
 * has to be repeated in the matching limit by hand.
 */
public static final int B3_SHAPE_POWER = 22;
public static final int B3_CHILD_POWER = 20;
public static final int B3_MAX_SHAPES = 4194304;
public static final int B3_MAX_CHILD_SHAPES = 1048576;

// Body types
public static final int b3_staticBody = 0;
public static final int b3_kinematicBody = 1;
public static final int b3_dynamicBody = 2;
public static final int b3_bodyTypeCount = 3;

// Shape types
public static final int b3_capsuleShape = 0;
public static final int b3_compoundShape = 1;
public static final int b3_heightShape = 2;
public static final int b3_hullShape = 3;
public static final int b3_meshShape = 4;
public static final int b3_sphereShape = 5;
public static final int b3_shapeTypeCount = 6;

// Joint types
public static final int b3_parallelJoint = 0;
/**
 * Joint type values, as returned by b3Joint_GetType, run from 0 for parallel to 8 for wheel with
 * no gaps. Unlike body and shape types, no count constant is declared for them.
 */
public static final int b3_distanceJoint = 1;
public static final int b3_filterJoint = 2;
public static final int b3_motorJoint = 3;
public static final int b3_prismaticJoint = 4;
public static final int b3_revoluteJoint = 5;
public static final int b3_sphericalJoint = 6;
public static final int b3_weldJoint = 7;
public static final int b3_wheelJoint = 8;

// Time of impact states
public static final int b3_toiStateUnknown = 0;
public static final int b3_toiStateFailed = 1;
public static final int b3_toiStateOverlapped = 2;
public static final int b3_toiStateHit = 3;
public static final int b3_toiStateSeparated = 4;

// Tree node flags
public static final int b3_allocatedNode = 1;
/**
 * Tree node flags are single bits (1, 2 and 4), so one value can carry several at once: 1 | 4 = 5
 * has both the allocated and leaf bits set. Test each flag with a bitwise AND rather than ==.
 */
public static final int b3_enlargedNode = 2;
public static final int b3_leafNode = 4;

/**
 * These 64-bit values have their top bit set, so as Java longs they are negative; compare them
 * whole with ==, and print them with Long.toUnsignedString when the unsigned form is needed.
 */
public static final long B3_DYNAMIC_TREE_VERSION = -7787375179321898166L;
public static final long B3_HULL_VERSION = -7113692011456917490L;
public static final long B3_MESH_VERSION = -6066037853393090451L;

// Triangle edge flags
public static final int b3_concaveEdge1 = 1;
/**
 * Edge flags are bit sets: bits 1, 2 and 4 mark concave edges 1 to 3, and bits 16, 32 and 64 mark
 * the inverse concave edges. b3_allConcaveEdges is 1 | 2 | 4 = 7.
 */
public static final int b3_concaveEdge2 = 2;
public static final int b3_concaveEdge3 = 4;
public static final int b3_inverseConcaveEdge1 = 16;
public static final int b3_inverseConcaveEdge2 = 32;
public static final int b3_inverseConcaveEdge3 = 64;
public static final int b3_allConcaveEdges = 7;
/**
 * Each flat edge flag sets both bits of its edge: b3_flatEdge1 = 1 | 16 = 17, b3_flatEdge2 = 2 |
 * 32 = 34 and b3_flatEdge3 = 4 | 64 = 68. So (flags & b3_flatEdge1) != 0 is also true for an edge
 * that has only its concave bit set; a test for flat needs (flags & b3_flatEdge1) == b3_flatEdge1.
 */
public static final int b3_flatEdge1 = 17;
public static final int b3_flatEdge2 = 34;
public static final int b3_flatEdge3 = 68;
/**
 * The union of the three flat edge flags: 17 | 34 | 68 = 119, which is also b3_allConcaveEdges (7)
 * plus the three inverse bits (16 + 32 + 64 = 112).
 */
public static final int b3_allFlatEdges = 119;

/**
 * 255 is the largest value an unsigned 8-bit entry can hold. Bytes read from the uint8_t pointers
 * returned further down, such as b3GetHeightFieldMaterialIndices, arrive as signed Java bytes,
 * where that bit pattern reads -1, so mask them with 0xFF before comparing them with this
 * constant.
 */
public static final int B3_HEIGHT_FIELD_HOLE = 255;
public static final long B3_HEIGHT_FIELD_VERSION = -8423759003537458044L;
public static final long B3_COMPOUND_VERSION = 2773332450517351837L;
public static final int B3_MAX_COMPOUND_MESH_MATERIALS = 4;

// Separating axis types
public static final int b3_invalidAxis = 0;
/**
 * Separating axis values run from 0 to 8; the three manual kinds at 6 to 8 sit exactly 4 above
 * b3_faceAxisA, b3_faceAxisB and b3_edgePairAxis, in the same order.
 */
public static final int b3_backsideAxis = 1;
public static final int b3_faceAxisA = 2;
public static final int b3_faceAxisB = 3;
public static final int b3_edgePairAxis = 4;
public static final int b3_closestPointsAxis = 5;
public static final int b3_manualFaceAxisA = 6;
public static final int b3_manualFaceAxisB = 7;
public static final int b3_manualEdgePairAxis = 8;

// Triangle features
public static final int b3_featureNone = 0;
/**
 * Edges 1 to 3 occupy values 3 to 5 and vertices 1 to 3 occupy 6 to 8, so feature -
 * b3_featureEdge1 gives a 0-based edge index only when the value lies in 3 to 5; for example,
 * b3_featureEdge3 - b3_featureEdge1 = 2.
 */
public static final int b3_featureTriangleFace = 1;
public static final int b3_featureHullFace = 2;
public static final int b3_featureEdge1 = 3;
public static final int b3_featureEdge2 = 4;
public static final int b3_featureEdge3 = 5;
public static final int b3_featureVertex1 = 6;
public static final int b3_featureVertex2 = 7;
public static final int b3_featureVertex3 = 8;

// Hex colors
public static final int b3_colorAliceBlue = 15792383;
/**
 * Colors are packed as 0xRRGGBB, and every value fits in the low 24 bits with no alpha byte.
 * Example: b3_colorCoral = 16744272 = 0xFF7F50, so red = (c >> 16) & 0xFF = 255, green = (c >> 8)
 * & 0xFF = 127 and blue = c & 0xFF = 80.
 */
public static final int b3_colorAntiqueWhite = 16444375;
/**
 * b3_colorAqua and b3_colorCyan are the same value, 65535 = 0x00FFFF, as are b3_colorFuchsia and
 * b3_colorMagenta at 16711935 = 0xFF00FF; code that maps a color value back to a name cannot tell
 * these pairs apart.
 */
public static final int b3_colorAqua = 65535;
public static final int b3_colorAquamarine = 8388564;
public static final int b3_colorAzure = 15794175;
public static final int b3_colorBeige = 16119260;
public static final int b3_colorBisque = 16770244;
public static final int b3_colorBlack = 0;
public static final int b3_colorBlanchedAlmond = 16772045;
/**
 * Pure blue occupies only the low byte: 255 = 0x0000FF, so red and green are both 0.
 */
public static final int b3_colorBlue = 255;
public static final int b3_colorBlueViolet = 9055202;
public static final int b3_colorBrown = 10824234;
public static final int b3_colorBurlywood = 14596231;
public static final int b3_colorCadetBlue = 6266528;
public static final int b3_colorChartreuse = 8388352;
public static final int b3_colorChocolate = 13789470;
public static final int b3_colorCoral = 16744272;
public static final int b3_colorCornflowerBlue = 6591981;
public static final int b3_colorCornsilk = 16775388;
public static final int b3_colorCrimson = 14423100;
public static final int b3_colorCyan = 65535;
public static final int b3_colorDarkBlue = 139;
public static final int b3_colorDarkCyan = 35723;
public static final int b3_colorDarkGoldenRod = 12092939;
/**
 * b3_colorDarkGray is 0xA9A9A9 (169 per channel), which is lighter than b3_colorGray at 0x808080
 * (128 per channel), so these names do not order by brightness.
 */
public static final int b3_colorDarkGray = 11119017;
public static final int b3_colorDarkGreen = 25600;
public static final int b3_colorDarkKhaki = 12433259;
public static final int b3_colorDarkMagenta = 9109643;
public static final int b3_colorDarkOliveGreen = 5597999;
public static final int b3_colorDarkOrange = 16747520;
public static final int b3_colorDarkOrchid = 10040012;
public static final int b3_colorDarkRed = 9109504;
public static final int b3_colorDarkSalmon = 15308410;
public static final int b3_colorDarkSeaGreen = 9419919;
public static final int b3_colorDarkSlateBlue = 4734347;
public static final int b3_colorDarkSlateGray = 3100495;
public static final int b3_colorDarkTurquoise = 52945;
public static final int b3_colorDarkViolet = 9699539;
public static final int b3_colorDeepPink = 16716947;
public static final int b3_colorDeepSkyBlue = 49151;
public static final int b3_colorDimGray = 6908265;
public static final int b3_colorDodgerBlue = 2003199;
public static final int b3_colorFireBrick = 11674146;
public static final int b3_colorFloralWhite = 16775920;
public static final int b3_colorForestGreen = 2263842;
public static final int b3_colorFuchsia = 16711935;
public static final int b3_colorGainsboro = 14474460;
public static final int b3_colorGhostWhite = 16316671;
public static final int b3_colorGold = 16766720;
public static final int b3_colorGoldenRod = 14329120;
public static final int b3_colorGray = 8421504;
/**
 * b3_colorGreen is 32768 = 0x008000, half-intensity green; full green is b3_colorLime at 65280 =
 * 0x00FF00.
 */
public static final int b3_colorGreen = 32768;
public static final int b3_colorGreenYellow = 11403055;
public static final int b3_colorHoneyDew = 15794160;
public static final int b3_colorHotPink = 16738740;
public static final int b3_colorIndianRed = 13458524;
public static final int b3_colorIndigo = 4915330;
public static final int b3_colorIvory = 16777200;
public static final int b3_colorKhaki = 15787660;
public static final int b3_colorLavender = 15132410;
public static final int b3_colorLavenderBlush = 16773365;
public static final int b3_colorLawnGreen = 8190976;
public static final int b3_colorLemonChiffon = 16775885;
public static final int b3_colorLightBlue = 11393254;
public static final int b3_colorLightCoral = 15761536;
public static final int b3_colorLightCyan = 14745599;
public static final int b3_colorLightGoldenRodYellow = 16448210;
public static final int b3_colorLightGray = 13882323;
public static final int b3_colorLightGreen = 9498256;
public static final int b3_colorLightPink = 16758465;
public static final int b3_colorLightSalmon = 16752762;
public static final int b3_colorLightSeaGreen = 2142890;
public static final int b3_colorLightSkyBlue = 8900346;
public static final int b3_colorLightSlateGray = 7833753;
public static final int b3_colorLightSteelBlue = 11584734;
public static final int b3_colorLightYellow = 16777184;
public static final int b3_colorLime = 65280;
public static final int b3_colorLimeGreen = 3329330;
public static final int b3_colorLinen = 16445670;
public static final int b3_colorMagenta = 16711935;
public static final int b3_colorMaroon = 8388608;
public static final int b3_colorMediumAquaMarine = 6737322;
public static final int b3_colorMediumBlue = 205;
public static final int b3_colorMediumOrchid = 12211667;
public static final int b3_colorMediumPurple = 9662683;
public static final int b3_colorMediumSeaGreen = 3978097;
public static final int b3_colorMediumSlateBlue = 8087790;
public static final int b3_colorMediumSpringGreen = 64154;
public static final int b3_colorMediumTurquoise = 4772300;
public static final int b3_colorMediumVioletRed = 13047173;
public static final int b3_colorMidnightBlue = 1644912;
public static final int b3_colorMintCream = 16121850;
public static final int b3_colorMistyRose = 16770273;
public static final int b3_colorMoccasin = 16770229;
public static final int b3_colorNavajoWhite = 16768685;
public static final int b3_colorNavy = 128;
public static final int b3_colorOldLace = 16643558;
public static final int b3_colorOlive = 8421376;
public static final int b3_colorOliveDrab = 7048739;
public static final int b3_colorOrange = 16753920;
public static final int b3_colorOrangeRed = 16729344;
public static final int b3_colorOrchid = 14315734;
public static final int b3_colorPaleGoldenRod = 15657130;
public static final int b3_colorPaleGreen = 10025880;
public static final int b3_colorPaleTurquoise = 11529966;
public static final int b3_colorPaleVioletRed = 14381203;
public static final int b3_colorPapayaWhip = 16773077;
public static final int b3_colorPeachPuff = 16767673;
public static final int b3_colorPeru = 13468991;
public static final int b3_colorPink = 16761035;
public static final int b3_colorPlum = 14524637;
public static final int b3_colorPowderBlue = 11591910;
public static final int b3_colorPurple = 8388736;
public static final int b3_colorRebeccaPurple = 6697881;
/**
 * Full red sits in the high byte: 16711680 = 0xFF0000, so (c >> 16) & 0xFF = 255 and both lower
 * bytes are 0.
 */
public static final int b3_colorRed = 16711680;
public static final int b3_colorRosyBrown = 12357519;
public static final int b3_colorRoyalBlue = 4286945;
public static final int b3_colorSaddleBrown = 9127187;
public static final int b3_colorSalmon = 16416882;
public static final int b3_colorSandyBrown = 16032864;
public static final int b3_colorSeaGreen = 3050327;
public static final int b3_colorSeaShell = 16774638;
public static final int b3_colorSienna = 10506797;
public static final int b3_colorSilver = 12632256;
public static final int b3_colorSkyBlue = 8900331;
public static final int b3_colorSlateBlue = 6970061;
public static final int b3_colorSlateGray = 7372944;
public static final int b3_colorSnow = 16775930;
public static final int b3_colorSpringGreen = 65407;
public static final int b3_colorSteelBlue = 4620980;
public static final int b3_colorTan = 13808780;
public static final int b3_colorTeal = 32896;
public static final int b3_colorThistle = 14204888;
public static final int b3_colorTomato = 16737095;
public static final int b3_colorTurquoise = 4251856;
public static final int b3_colorViolet = 15631086;
public static final int b3_colorWheat = 16113331;
public static final int b3_colorWhite = 16777215;
public static final int b3_colorWhiteSmoke = 16119285;
public static final int b3_colorYellow = 16776960;
public static final int b3_colorYellowGreen = 10145074;
public static final int b3_colorBox2DRed = 14430514;
public static final int b3_colorBox2DBlue = 3190463;
public static final int b3_colorBox2DGreen = 9226532;
public static final int b3_colorBox2DYellow = 16772748;

// Debug materials
public static final int b3_debugMaterialDefault = 0;
public static final int b3_debugMaterialMatte = 1;
public static final int b3_debugMaterialSoft = 2;
public static final int b3_debugMaterialDead = 3;
public static final int b3_debugMaterialGlossy = 4;
public static final int b3_debugMaterialMetallic = 5;

/**
 * Takes no world id, so the callbacks apply to the native library as a whole. JavaCPP frees the
 * native thunk of a FunctionPointer once its Java object is garbage collected, so allocFcn and
 * freeFcn must stay strongly reachable for as long as native code may allocate or free through
 * them.
 */
public static native void b3SetAllocator(b3AllocFcn allocFcn, b3FreeFcn freeFcn);
public static native int b3GetByteCount();

public static native @ByVal b3Version b3GetVersion();
public static native @Cast("bool") boolean b3IsDoublePrecision();

// Timing
public static native @Cast("uint64_t") long b3GetTicks();
/**
 * Ticks are uint64_t values carried in a Java long, so a count above Long.MAX_VALUE reads as
 * negative; compare such values with Long.compareUnsigned, and pass them back to the native timing
 * calls unchanged.
 */
public static native float b3GetMilliseconds(@Cast("uint64_t") long ticks);
/**
 * All three overloads pass the address of a uint64_t, so the native code can overwrite the stored
 * tick value. With long[], JavaCPP copies element 0 back into the array after the call; with a
 * LongPointer or a direct LongBuffer, the write lands in that native memory directly.
 */
public static native float b3GetMillisecondsAndReset(@Cast("uint64_t*") LongPointer ticks);
public static native float b3GetMillisecondsAndReset(@Cast("uint64_t*") LongBuffer ticks);
public static native float b3GetMillisecondsAndReset(@Cast("uint64_t*") long[] ticks);
public static native void b3Yield();
public static native void b3Sleep(int milliseconds);

/**
 * The hash argument and the result are uint32_t carried in a Java int, so values above 2147483647
 * read as negative; widen them with Integer.toUnsignedLong for printing or magnitude comparisons.
 * count is passed as given and JavaCPP does not check it against the length of the array or
 * buffer, so it must not exceed them.
 */
public static native @Cast("uint32_t") int b3Hash(@Cast("uint32_t") int hash, @Cast("const uint8_t*") BytePointer data, int count);
public static native @Cast("uint32_t") int b3Hash(@Cast("uint32_t") int hash, @Cast("const uint8_t*") ByteBuffer data, int count);
public static native @Cast("uint32_t") int b3Hash(@Cast("uint32_t") int hash, @Cast("const uint8_t*") byte[] data, int count);

/**
 * The file name is a C string in both forms: a BytePointer must already hold a NUL-terminated
 * name, while a String is converted to a temporary native copy that lasts only for the duration of
 * the call.
 */
public static native void b3WriteBinaryFile(Pointer data, int count, @Cast("const char*") BytePointer fileName);
public static native void b3WriteBinaryFile(Pointer data, int count, String fileName);

/**
 * outCount receives an int written by the native side; for int[], JavaCPP copies it back into
 * element 0. The returned Pointer has no deallocator and no capacity set, so Java never frees that
 * memory and any read from it needs an explicit length.
 */
public static native Pointer b3ReadBinaryFile(@Cast("const char*") BytePointer fileName, @Cast("const char*") BytePointer mode, IntPointer outCount);
public static native Pointer b3ReadBinaryFile(@Cast("const char*") BytePointer fileName, @Cast("const char*") BytePointer mode, IntBuffer outCount);
public static native Pointer b3ReadBinaryFile(@Cast("const char*") BytePointer fileName, @Cast("const char*") BytePointer mode, int[] outCount);
public static native Pointer b3ReadBinaryFile(String fileName, String mode, IntPointer outCount);
public static native Pointer b3ReadBinaryFile(String fileName, String mode, IntBuffer outCount);
public static native Pointer b3ReadBinaryFile(String fileName, String mode, int[] outCount);

public static native @MemberGetter @Const @ByRef b3Vec3 b3Vec3_zero();
public static native @MemberGetter @Const @ByRef b3Vec3 b3Vec3_one();
public static native @MemberGetter @Const @ByRef b3Vec3 b3Vec3_axisX();
public static native @MemberGetter @Const @ByRef b3Vec3 b3Vec3_axisY();
public static native @MemberGetter @Const @ByRef b3Vec3 b3Vec3_axisZ();
public static native @MemberGetter @Const @ByRef b3Quat b3Quat_identity();
public static native @MemberGetter @Const @ByRef b3Transform b3Transform_identity();
public static native @MemberGetter @Const @ByRef b3Matrix3 b3Mat3_zero();
public static native @MemberGetter @Const @ByRef b3Matrix3 b3Mat3_identity();
public static native @MemberGetter @Const @ByRef b3Pos b3Pos_zero();
public static native @MemberGetter @Const @ByRef b3WorldTransform b3WorldTransform_identity();

// Utility
public static native int b3MinInt(int a, int b);
/**
 * These take and return plain Java ints, so no struct is allocated, but each call still crosses
 * into native code; b3ClampInt takes the value first, then lower, then upper.
 */
public static native int b3MaxInt(int a, int b);
public static native int b3ClampInt(int a, int lower, int upper);

public static native @Cast("bool") boolean b3IsValidFloat(float a);
public static native float b3AbsFloat(float a);
public static native float b3MinFloat(float a, float b);
public static native float b3MaxFloat(float a, float b);
public static native float b3ClampFloat(float a, float lower, float upper);
public static native float b3LerpFloat(float a, float b, float t);
public static native float b3Atan2(float y, float x);
/**
 * Returns both values in one b3CosSin struct from a single native call, as a fresh Java-owned
 * copy, while b3Sin and b3Cos below each return a single float.
 */
public static native @ByVal b3CosSin b3ComputeCosSin(float radians);
public static native float b3Sin(float radians);
public static native float b3Cos(float radians);
public static native float b3UnwindAngle(float angle);

public static native @ByVal b3Vec3 b3Add(@ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native @ByVal b3Vec3 b3Sub(@ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native @ByVal b3Vec3 b3Mul(@ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native @ByVal b3Vec3 b3Neg(@ByVal b3Vec3 a);
public static native float b3Dot(@ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native float b3Length(@ByVal b3Vec3 v);
public static native float b3LengthSquared(@ByVal b3Vec3 v);
public static native float b3Distance(@ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native float b3DistanceSquared(@ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native @ByVal b3Vec3 b3Normalize(@ByVal b3Vec3 v);
/**
 * length is an out parameter: the native side can write a float through it while the vector comes
 * back as the return value. With float[], JavaCPP copies the written value back into element 0
 * after the call; with FloatPointer or a direct FloatBuffer, the value lands in that memory.
 */
public static native @ByVal b3Vec3 b3GetLengthAndNormalize(FloatPointer length, @ByVal b3Vec3 v);
public static native @ByVal b3Vec3 b3GetLengthAndNormalize(FloatBuffer length, @ByVal b3Vec3 v);
public static native @ByVal b3Vec3 b3GetLengthAndNormalize(float[] length, @ByVal b3Vec3 v);
public static native @ByVal b3Vec3 b3Perp(@ByVal b3Vec3 v);
public static native @Cast("bool") boolean b3IsNormalized(@ByVal b3Vec3 v);

// Generic
public static native @ByVal b3Vec3 b3MulAdd(@ByVal b3Vec3 a, float s, @ByVal b3Vec3 b);
/**
 * b3MulAdd and b3MulSub take the scalar between their two vectors, whereas b3MulSV takes the
 * scalar first, so the argument orders differ even though all of them take a float and vectors.
 */
public static native @ByVal b3Vec3 b3MulSub(@ByVal b3Vec3 a, float s, @ByVal b3Vec3 b);
public static native @ByVal b3Vec3 b3MulSV(float s, @ByVal b3Vec3 v);
public static native @ByVal b3Vec3 b3Cross(@ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native @ByVal b3Vec3 b3Lerp(@ByVal b3Vec3 a, @ByVal b3Vec3 b, float t);
public static native @ByVal b3Vec3 b3Blend2(float alpha1, @ByVal b3Vec3 v1, float alpha2, @ByVal b3Vec3 v2);

// Vector functions
public static native @ByVal b3Vec3 b3Abs(@ByVal b3Vec3 a);
public static native @ByVal b3Vec3 b3Sign(@ByVal b3Vec3 v);
public static native @ByVal b3Vec3 b3Min(@ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native @ByVal b3Vec3 b3Max(@ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native @ByVal b3Vec3 b3Clamp(@ByVal b3Vec3 v, @ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native @ByVal b3Vec3 b3SafeScale(@ByVal b3Vec3 scale);

// Quaternions
public static native @Cast("bool") boolean b3IsNormalizedQuat(@ByVal b3Quat q);
public static native @ByVal b3Vec3 b3RotateVector(@ByVal b3Quat q, @ByVal b3Vec3 v);
public static native @ByVal b3Vec3 b3InvRotateVector(@ByVal b3Quat q, @ByVal b3Vec3 v);
public static native float b3DotQuat(@ByVal b3Quat q1, @ByVal b3Quat q2);
public static native @ByVal b3Quat b3MulQuat(@ByVal b3Quat q1, @ByVal b3Quat q2);
public static native @ByVal b3Quat b3InvMulQuat(@ByVal b3Quat q1, @ByVal b3Quat q2);
public static native @ByVal b3Quat b3Conjugate(@ByVal b3Quat q);
public static native @ByVal b3Quat b3NegateQuat(@ByVal b3Quat q);
public static native @ByVal b3Quat b3NormalizeQuat(@ByVal b3Quat q);
public static native @ByVal b3Quat b3MakeQuatFromAxisAngle(@ByVal b3Vec3 axis, float angle);
/**
 * Same out-parameter pattern as b3GetLengthAndNormalize: the float comes back through angle
 * (element 0 for float[]), while the b3Vec3 is the return value.
 */
public static native @ByVal b3Vec3 b3GetAxisAngle(FloatPointer angle, @ByVal b3Quat q);
public static native @ByVal b3Vec3 b3GetAxisAngle(FloatBuffer angle, @ByVal b3Quat q);
public static native @ByVal b3Vec3 b3GetAxisAngle(float[] angle, @ByVal b3Quat q);
public static native float b3GetQuatAngle(@ByVal b3Quat q);
public static native @ByVal b3Quat b3MakeQuatFromMatrix(@Const b3Matrix3 m);
public static native @ByVal b3Quat b3ComputeQuatBetweenUnitVectors(@ByVal b3Vec3 v1, @ByVal b3Vec3 v2);
public static native float b3GetTwistAngle(@ByVal b3Quat q);
public static native float b3GetSwingAngle(@ByVal b3Quat q);

public static native @ByVal b3Quat b3NLerp(@ByVal b3Quat q1, @ByVal b3Quat q2, float t);

// Transforms
public static native @ByVal b3Transform b3MulTransforms(@ByVal b3Transform transformA, @ByVal b3Transform transformB);
public static native @ByVal b3Transform b3InvertTransform(@ByVal b3Transform transform);
public static native @ByVal b3Vec3 b3TransformPoint(@ByVal b3Transform transform, @ByVal b3Vec3 point);
public static native @ByVal b3Vec3 b3InvTransformPoint(@ByVal b3Transform transform, @ByVal b3Vec3 point);

// b3Pos transforms
public static native @ByVal b3Pos b3ToPos(@ByVal b3Vec3 v);
public static native @ByVal b3Vec3 b3ToVec3(@ByVal b3Pos v);
public static native float b3RoundDownFloat(double x);
public static native float b3RoundUpFloat(double x);
public static native @ByVal b3Vec3 b3SubPos(@ByVal b3Pos a, @ByVal b3Pos b);
public static native @ByVal b3Pos b3OffsetPos(@ByVal b3Pos v1, @ByVal b3Vec3 v2);
public static native @ByVal b3Pos b3LerpPosition(@ByVal b3Pos a, @ByVal b3Pos b, float t);
/**
 * The types show the direction of each conversion: b3TransformWorldPoint turns a b3Vec3 into a
 * b3Pos, b3InvTransformWorldPoint turns a b3Pos back into a b3Vec3, and b3InvMulWorldTransforms
 * reduces two b3WorldTransform values to a plain b3Transform.
 */
public static native @ByVal b3Pos b3TransformWorldPoint(@ByVal b3WorldTransform transform, @ByVal b3Vec3 point);
public static native @ByVal b3Vec3 b3InvTransformWorldPoint(@ByVal b3WorldTransform transform, @ByVal b3Pos point);
public static native @ByVal b3Transform b3InvMulWorldTransforms(@ByVal b3WorldTransform transformA, @ByVal b3WorldTransform transformB);
public static native @ByVal b3WorldTransform b3MulWorldTransforms(@ByVal b3WorldTransform transformA, @ByVal b3Transform transformB);
public static native @ByVal b3Transform b3ToRelativeTransform(@ByVal b3WorldTransform a, @ByVal b3Pos origin);
public static native @ByVal b3WorldTransform b3MakeWorldTransform(@ByVal b3Transform transform);
public static native @ByVal b3AABB b3OffsetAABB(@ByVal b3AABB aabb, @ByVal b3Pos origin);

// Matrix
public static native float b3Det(@ByVal b3Matrix3 m);
public static native @ByVal b3Vec3 b3MulMV(@ByVal b3Matrix3 m, @ByVal b3Vec3 v);
public static native @ByVal b3Matrix3 b3NegateMat3(@ByVal b3Matrix3 a);
public static native @ByVal b3Matrix3 b3AddMM(@ByVal b3Matrix3 a, @ByVal b3Matrix3 b);
public static native @ByVal b3Matrix3 b3SubMM(@ByVal b3Matrix3 a, @ByVal b3Matrix3 b);
public static native @ByVal b3Matrix3 b3MulSM(float s, @ByVal b3Matrix3 a);
public static native @ByVal b3Matrix3 b3MulMM(@ByVal b3Matrix3 a, @ByVal b3Matrix3 b);
public static native @ByVal b3Matrix3 b3Transpose(@ByVal b3Matrix3 a);
public static native @ByVal b3Matrix3 b3InvertMatrix(@ByVal b3Matrix3 a);
public static native @ByVal b3Vec3 b3Solve3(@ByVal b3Matrix3 a, @ByVal b3Vec3 b);
public static native @ByVal b3Matrix3 b3InvertT(@ByVal b3Matrix3 a);
public static native @ByVal b3Matrix3 b3AbsMatrix3(@ByVal b3Matrix3 a);

// Moment-of-inertia utility to transform a moment matrix around a local point
public static native @ByVal b3Matrix3 b3Steiner(float mass, @ByVal b3Vec3 localOffset);

// AABBs
public static native @ByVal b3AABB b3MakeAABB(@Const b3Vec3 points, int count, float radius);
public static native @Cast("bool") boolean b3AABB_Contains(@ByVal b3AABB a, @ByVal b3AABB b);
public static native float b3AABB_Area(@ByVal b3AABB a);
public static native @ByVal b3Vec3 b3AABB_Center(@ByVal b3AABB a);
public static native @ByVal b3Vec3 b3AABB_Extents(@ByVal b3AABB a);
public static native @ByVal b3AABB b3AABB_Union(@ByVal b3AABB a, @ByVal b3AABB b);
public static native @ByVal b3AABB b3AABB_Inflate(@ByVal b3AABB a, float amount);
public static native @Cast("bool") boolean b3AABB_Overlaps(@ByVal b3AABB a, @ByVal b3AABB b);
public static native @ByVal b3AABB b3AABB_Transform(@ByVal b3Transform a, @ByVal b3AABB b);

public static native @ByVal b3Vec3 b3ClosestPointToAABB(@ByVal b3Vec3 q, @ByVal b3AABB aabb);
public static native @ByVal b3Vec3 b3PointToSegmentDistance(@ByVal b3Vec3 query, @ByVal b3Vec3 a, @ByVal b3Vec3 b);
public static native @ByVal b3SegmentDistanceResult b3LineDistance(@ByVal b3Vec3 p1, @ByVal b3Vec3 q1, @ByVal b3Vec3 p2, @ByVal b3Vec3 q2);
public static native @ByVal b3SegmentDistanceResult b3SegmentDistance(@ByVal b3Vec3 p1, @ByVal b3Vec3 q1, @ByVal b3Vec3 p2, @ByVal b3Vec3 q2);

// Integrity checks
public static native @Cast("bool") boolean b3IsValidVec3(@ByVal b3Vec3 a);
public static native @Cast("bool") boolean b3IsValidQuat(@ByVal b3Quat a);
public static native @Cast("bool") boolean b3IsValidTransform(@ByVal b3Transform a);
public static native @Cast("bool") boolean b3IsValidMatrix3(@ByVal b3Matrix3 a);
public static native @Cast("bool") boolean b3IsValidAABB(@ByVal b3AABB a);
public static native @Cast("bool") boolean b3IsBoundedAABB(@ByVal b3AABB a);
public static native @Cast("bool") boolean b3IsSaneAABB(@ByVal b3AABB a);
public static native @Cast("bool") boolean b3IsValidPlane(@ByVal b3Plane a);
public static native @Cast("bool") boolean b3IsValidPosition(@ByVal b3Pos pos);
public static native @Cast("bool") boolean b3IsValidWorldTransform(@ByVal b3WorldTransform pos);

// Length units
public static native void b3SetLengthUnitsPerMeter(float value);
/**
 * Besides direct calls, this is called once by the initializers of B3_HUGE, B3_LINEAR_SLOP and
 * B3_MAX_AABB_MARGIN; later calls read the live native value, which can differ from what those
 * fields captured.
 */
public static native float b3GetLengthUnitsPerMeter();

public static native void b3SetStallThreshold(float value);
public static native float b3GetStallThreshold();

/**
 * The native library keeps these callbacks after the setter returns. Because JavaCPP releases a
 * FunctionPointer's native thunk once its Java object is collected, store the b3AssertFcn or
 * b3LogFcn in a field that outlives every later native call that might report through it.
 */
public static native void b3SetAssertFcn(b3AssertFcn fcn);
public static native void b3SetLogFcn(b3LogFcn fcn);

public static native @MemberGetter int B3_NULL_ID();
public static final int B3_NULL_ID = B3_NULL_ID();

/**
 * Each null id is a reference to a native constant. Comparing an id with one of these needs a
 * field-by-field check, because == compares Java wrapper objects and JavaCPP's Pointer.equals
 * compares native addresses, not the contents of the structs.
 */
public static native @MemberGetter @Const @ByRef b3WorldId b3_nullWorldId();
public static native @MemberGetter @Const @ByRef b3BodyId b3_nullBodyId();
public static native @MemberGetter @Const @ByRef b3ShapeId b3_nullShapeId();
public static native @MemberGetter @Const @ByRef b3JointId b3_nullJointId();
public static native @MemberGetter @Const @ByRef b3ContactId b3_nullContactId();

// Tree
public static native @ByVal b3DynamicTree b3DynamicTree_Create(int proxyCapacity);
/**
 * The tree is a struct held by value: b3DynamicTree_Create and b3DynamicTree_Load return a
 * Java-owned copy, and every other tree call receives a pointer to that same copy. Keep using one
 * Java object for all calls on a given tree and finish with b3DynamicTree_Destroy; operating on a
 * separate copy would let the two diverge.
 */
public static native void b3DynamicTree_Destroy(b3DynamicTree tree);

/**
 * Returns the int proxy id that the later proxy calls take. categoryBits and userData are uint64_t
 * carried in Java longs, so bit 63 is usable and simply makes the long negative.
 */
public static native int b3DynamicTree_CreateProxy(b3DynamicTree tree, @ByVal b3AABB aabb, @Cast("uint64_t") long categoryBits, @Cast("uint64_t") long userData);
public static native void b3DynamicTree_DestroyProxy(b3DynamicTree tree, int proxyId);
public static native void b3DynamicTree_MoveProxy(b3DynamicTree tree, int proxyId, @ByVal b3AABB aabb);
public static native void b3DynamicTree_EnlargeProxy(b3DynamicTree tree, int proxyId, @ByVal b3AABB aabb);
public static native void b3DynamicTree_SetCategoryBits(b3DynamicTree tree, int proxyId, @Cast("uint64_t") long categoryBits);
public static native @Cast("uint64_t") long b3DynamicTree_GetCategoryBits(b3DynamicTree tree, int proxyId);
/**
 * The callback is used only during this call, so it has to stay reachable just until the method
 * returns; context is passed along as an opaque Pointer. maskBits is a 64-bit mask in a Java long,
 * and -1L has all 64 bits set.
 */
public static native @ByVal b3TreeStats b3DynamicTree_Query(@Const b3DynamicTree tree, @ByVal b3AABB aabb, @Cast("uint64_t") long maskBits, @Cast("bool") boolean includeEnlarged, b3TreeQueryCallbackFcn callback, Pointer context);
/**
 * closestDistance is a float pointer: with float[], JavaCPP copies element 0 to native memory
 * before the call and back after it, so the array ends up holding whatever value the native code
 * leaves there.
 */
public static native @ByVal b3TreeStats b3DynamicTree_QueryClosest(@Const b3DynamicTree tree, @ByVal b3Vec3 point, @Cast("uint64_t") long maskBits, @Cast("bool") boolean includeEnlarged, b3TreeQueryClosestCallbackFcn callback, Pointer context, FloatPointer closestDistance);
public static native @ByVal b3TreeStats b3DynamicTree_QueryClosest(@Const b3DynamicTree tree, @ByVal b3Vec3 point, @Cast("uint64_t") long maskBits, @Cast("bool") boolean includeEnlarged, b3TreeQueryClosestCallbackFcn callback, Pointer context, FloatBuffer closestDistance);
public static native @ByVal b3TreeStats b3DynamicTree_QueryClosest(@Const b3DynamicTree tree, @ByVal b3Vec3 point, @Cast("uint64_t") long maskBits, @Cast("bool") boolean includeEnlarged, b3TreeQueryClosestCallbackFcn callback, Pointer context, float[] closestDistance);
/**
 * The ray and box inputs are passed by const pointer and read in place; as with Query, the
 * callback only has to outlive the call, and the returned b3TreeStats is a fresh copy.
 */
public static native @ByVal b3TreeStats b3DynamicTree_RayCast(@Const b3DynamicTree tree, @Const b3RayCastInput input, @Cast("uint64_t") long maskBits, @Cast("bool") boolean includeEnlarged, b3TreeRayCastCallbackFcn callback, Pointer context);
public static native @ByVal b3TreeStats b3DynamicTree_BoxCast(@Const b3DynamicTree tree, @Const b3BoxCastInput input, @Cast("uint64_t") long maskBits, @Cast("bool") boolean includeEnlarged, b3TreeBoxCastCallbackFcn callback, Pointer context);
public static native void b3DynamicTree_Validate(@Const b3DynamicTree tree);
public static native int b3DynamicTree_GetHeight(@Const b3DynamicTree tree);
public static native float b3DynamicTree_GetAreaRatio(@Const b3DynamicTree tree);
public static native @ByVal b3AABB b3DynamicTree_GetRootBounds(@Const b3DynamicTree tree);
public static native int b3DynamicTree_GetProxyCount(@Const b3DynamicTree tree);
public static native int b3DynamicTree_Rebuild(b3DynamicTree tree, @Cast("bool") boolean fullBuild);
public static native int b3DynamicTree_GetByteCount(@Const b3DynamicTree tree);
public static native void b3DynamicTree_ValidateNoEnlarged(@Const b3DynamicTree tree);
/**
 * Save and Load come in BytePointer and String pairs, and a BytePointer must hold a NUL-terminated
 * name. Load returns a tree by value, just like b3DynamicTree_Create, so its result also ends with
 * b3DynamicTree_Destroy.
 */
public static native void b3DynamicTree_Save(@Const b3DynamicTree tree, @Cast("const char*") BytePointer fileName);
public static native void b3DynamicTree_Save(@Const b3DynamicTree tree, String fileName);
public static native @ByVal b3DynamicTree b3DynamicTree_Load(@Cast("const char*") BytePointer fileName, float aabbMargin);
public static native @ByVal b3DynamicTree b3DynamicTree_Load(String fileName, float aabbMargin);

public static native @Cast("uint64_t") long b3DynamicTree_GetUserData(@Const b3DynamicTree tree, int proxyId);
public static native @ByVal b3AABB b3DynamicTree_GetAABB(@Const b3DynamicTree tree, int proxyId);

// Hull
public static native @Const b3HullVertex b3GetHullVertices(@Const b3HullData hull);
public static native @Const b3Vec3 b3GetHullPoints(@Const b3HullData hull);
public static native @Const b3HullHalfEdge b3GetHullEdges(@Const b3HullData hull);
public static native @Const b3HullFace b3GetHullFaces(@Const b3HullData hull);
public static native @Const b3Plane b3GetHullPlanes(@Const b3HullData hull);
public static native b3HullData b3CreateCylinder(float height, float radius, float tolerance, int sideCount);
public static native b3HullData b3CreateCone(float height, float radius, float tolerance, int sideCount);
public static native b3HullData b3CreateRock(float size);
/**
 * points is the first of count consecutive b3Vec3 values in native memory, so a b3Vec3 wrapper
 * only works here if its memory holds at least count elements.
 */
public static native b3HullData b3CreateHull(@Const b3Vec3 points, int count, int quality);
public static native b3HullData b3CloneHull(@Const b3HullData hull);
/**
 * The source hull is read through a const pointer, and the result is a separate raw pointer that
 * needs its own b3DestroyHull.
 */
public static native b3HullData b3CloneAndTransformHull(@Const b3HullData hull, @ByVal b3Transform transform, @ByVal b3Vec3 scale);
public static native void b3DestroyHull(b3HullData hull);
/**
 * Box hulls are returned by value, so unlike the results of b3CreateHull they are Java-owned
 * copies freed together with their Java object and need no b3DestroyHull.
 */
public static native @ByVal b3BoxHull b3MakeCubeHull(float halfSize);
public static native @ByVal b3BoxHull b3MakeBoxHull(float halfXSize, float halfYSize, float halfZSize);
public static native @ByVal b3BoxHull b3MakeOffsetBoxHull(float halfXSize, float halfYSize, float halfZSize, @ByVal b3Vec3 basePosition);
public static native @ByVal b3BoxHull b3MakeTransformedBoxHull(float halfXSize, float halfYSize, float halfZSize, @ByVal b3Transform localTransform);
public static native @ByVal b3BoxHull b3MakeScaledBoxHull(@ByVal b3Vec3 halfExtents, @ByVal b3Transform localTransform, @ByVal b3Vec3 scale);
public static native void b3ScaleBox(b3Vec3 halfExtents, b3Transform localTransform, @ByVal b3Vec3 scale, float convexRadius);

public static native @Const b3MeshNode b3GetMeshNodes(@Const b3MeshData mesh);
public static native @Const b3Vec3 b3GetMeshVertices(@Const b3MeshData mesh);
public static native @Const b3MeshTriangle b3GetMeshTriangles(@Const b3MeshData mesh);
/**
 * Both return uint8_t data as a BytePointer; each Java byte read from it is signed, so stored
 * values 128 to 255 read as -128 to -1 unless masked with 0xFF.
 */
public static native @Cast("const uint8_t*") BytePointer b3GetMeshMaterialIndices(@Const b3MeshData mesh);
public static native @Cast("const uint8_t*") BytePointer b3GetMeshFlags(@Const b3MeshData mesh);
/**
 * Like the hull constructors, every mesh creator returns a raw b3MeshData pointer that only
 * b3DestroyMesh releases.
 */
public static native b3MeshData b3CreateGridMesh(int xCount, int zCount, float size, int materialIndex, @Cast("bool") boolean useDualTriangles);
public static native b3MeshData b3CreateWaveMesh(int xCount, int zCount, float size, float height, float phase, float waves);
public static native b3MeshData b3CreateTorusMesh(int subdivisions, int triangles, float majorRadius, float minorRadius);
public static native b3MeshData b3CreateBoxMesh(@ByVal b3Vec3 halfExtents, @ByVal b3Vec3 offset, @Cast("bool") boolean outerHull);
public static native b3MeshData b3CreateHollowBoxMesh(@ByVal b3Vec3 outerHalfExtents, @ByVal b3Vec3 innerHalfExtents);
public static native b3MeshData b3CreatePlatformMesh(@ByVal b3Vec3 halfExtents, float wallHeight, float wallThickness, float gapWidth);
/**
 * debugFlags and debugFlagCount travel together; with int[], JavaCPP copies the array to native
 * memory and back around the call, so any ints the native code writes there become visible
 * afterwards.
 */
public static native b3MeshData b3CreateMesh(@Const b3MeshDef def, IntPointer debugFlags, int debugFlagCount);
public static native b3MeshData b3CreateMesh(@Const b3MeshDef def, IntBuffer debugFlags, int debugFlagCount);
public static native b3MeshData b3CreateMesh(@Const b3MeshDef def, int[] debugFlags, int debugFlagCount);
public static native void b3DestroyMesh(b3MeshData mesh);

public static native int b3GetHeight(@Const b3MeshData mesh);

/**
 * Heights come back as uint16_t through a ShortPointer; a Java short is signed, so stored values
 * above 32767 read as negative and need & 0xFFFF to recover the range 0 to 65535.
 */
public static native @Cast("const uint16_t*") ShortPointer b3GetHeightFieldCompressedHeights(@Const b3HeightFieldData heightField);
public static native @Cast("const uint8_t*") BytePointer b3GetHeightFieldMaterialIndices(@Const b3HeightFieldData heightField);
public static native @Cast("const uint8_t*") BytePointer b3GetHeightFieldFlags(@Const b3HeightFieldData heightField);
/**
 * b3CreateHeightField, b3CreateGrid, b3CreateWave and b3LoadHeightField all return raw
 * b3HeightFieldData pointers that only b3DestroyHeightField releases.
 */
public static native b3HeightFieldData b3CreateHeightField(@Const b3HeightFieldDef def);
public static native b3HeightFieldData b3CreateGrid(int xCount, int zCount, @ByVal b3Vec3 scale, @Cast("bool") boolean flipNormals);
public static native b3HeightFieldData b3CreateWave(int xCount, int zCount, @ByVal b3Vec3 scale, float wavelength, float amplitude, @Cast("bool") boolean flipNormals);
public static native void b3DestroyHeightField(b3HeightFieldData heightField);
/**
 * b3DumpHeightData reads a b3HeightFieldDef, whereas b3LoadHeightField returns a
 * b3HeightFieldData, so in their Java types the two calls are not direct inverses.
 */
public static native void b3DumpHeightData(@Const b3HeightFieldDef def, @Cast("const char*") BytePointer fileName);
public static native void b3DumpHeightData(@Const b3HeightFieldDef def, String fileName);
public static native b3HeightFieldData b3LoadHeightField(@Cast("const char*") BytePointer fileName);
public static native b3HeightFieldData b3LoadHeightField(String fileName);

public static native @ByVal b3ChildShape b3GetCompoundChild(@Const b3CompoundData compound, int childIndex);
/**
 * fcn is used only during this call, and context reaches the native side unchanged.
 */
public static native void b3QueryCompound(@Const b3CompoundData compound, @ByVal b3AABB bounds, b3CompoundQueryFcn fcn, Pointer context);
public static native @ByVal b3CompoundCapsule b3GetCompoundCapsule(@Const b3CompoundData compound, int capsuleIndex);
public static native @ByVal b3CompoundHull b3GetCompoundHull(@Const b3CompoundData compound, int hullIndex);
public static native @ByVal b3CompoundMesh b3GetCompoundMesh(@Const b3CompoundData compound, int meshIndex);
public static native @ByVal b3CompoundSphere b3GetCompoundSphere(@Const b3CompoundData compound, int sphereIndex);
public static native @Const b3SurfaceMaterial b3GetCompoundMaterials(@Const b3CompoundData compound);
public static native b3CompoundData b3CreateCompound(@Const b3CompoundDef def);
public static native void b3DestroyCompound(b3CompoundData compound);
/**
 * The returned uint8_t pointer has no length attached on the Java side, and this signature does
 * not report a byte count, whereas b3ConvertBytesToCompound takes byteCount explicitly.
 */
public static native @Cast("uint8_t*") BytePointer b3ConvertCompoundToBytes(b3CompoundData compound);
/**
 * With byte[], JavaCPP hands the native code the array's contents for the duration of the call,
 * which may be a temporary copy; with a BytePointer or a direct ByteBuffer, the native side reads
 * that memory in place.
 */
public static native b3CompoundData b3ConvertBytesToCompound(@Cast("uint8_t*") BytePointer bytes, int byteCount);
public static native b3CompoundData b3ConvertBytesToCompound(@Cast("uint8_t*") ByteBuffer bytes, int byteCount);
public static native b3CompoundData b3ConvertBytesToCompound(@Cast("uint8_t*") byte[] bytes, int byteCount);

public static native @ByVal b3MassData b3ComputeSphereMass(@Const b3Sphere sphere, float density);
public static native @ByVal b3MassData b3ComputeCapsuleMass(@Const b3Capsule capsule, float density);
public static native @ByVal b3MassData b3ComputeHullMass(@Const b3HullData hull, float density);
/**
 * Each AABB helper takes the shape by const pointer and the transform by value; b3ComputeMeshAABB
 * is the only one that also takes a scale.
 */
public static native @ByVal b3AABB b3ComputeSphereAABB(@Const b3Sphere sphere, @ByVal b3Transform transform);
public static native @ByVal b3AABB b3ComputeCapsuleAABB(@Const b3Capsule capsule, @ByVal b3Transform transform);
public static native @ByVal b3AABB b3ComputeHullAABB(@Const b3HullData hull, @ByVal b3Transform transform);
public static native @ByVal b3AABB b3ComputeMeshAABB(@Const b3MeshData mesh, @ByVal b3Transform transform, @ByVal b3Vec3 scale);
public static native @ByVal b3AABB b3ComputeHeightFieldAABB(@Const b3HeightFieldData heightField, @ByVal b3Transform transform);
public static native @ByVal b3AABB b3ComputeCompoundAABB(@Const b3CompoundData compound, @ByVal b3Transform transform);

public static native @Cast("bool") boolean b3IsValidRay(@Const b3RayCastInput input);

/**
 * Overlap tests read both the shape and the proxy through const pointers, take the transform by
 * value and return a C bool; b3OverlapMesh takes a b3Mesh, while the height field and hull
 * versions take the raw data types.
 */
public static native @Cast("bool") boolean b3OverlapCapsule(@Const b3Capsule shape, @ByVal b3Transform transform, @Const b3ShapeProxy proxy);
public static native @Cast("bool") boolean b3OverlapCompound(@Const b3CompoundData compound, @ByVal b3Transform transform, @Const b3ShapeProxy proxy);
public static native @Cast("bool") boolean b3OverlapHeightField(@Const b3HeightFieldData heightField, @ByVal b3Transform transform, @Const b3ShapeProxy proxy);
public static native @Cast("bool") boolean b3OverlapHull(@Const b3HullData shape, @ByVal b3Transform transform, @Const b3ShapeProxy proxy);
public static native @Cast("bool") boolean b3OverlapMesh(@Const b3Mesh shape, @ByVal b3Transform transform, @Const b3ShapeProxy proxy);
public static native @Cast("bool") boolean b3OverlapSphere(@Const b3Sphere shape, @ByVal b3Transform transform, @Const b3ShapeProxy proxy);

public static native @ByVal b3CastOutput b3RayCastSphere(@Const b3Sphere shape, @Const b3RayCastInput input);
public static native @ByVal b3CastOutput b3RayCastHollowSphere(@Const b3Sphere shape, @Const b3RayCastInput input);
public static native @ByVal b3CastOutput b3RayCastCapsule(@Const b3Capsule shape, @Const b3RayCastInput input);
public static native @ByVal b3CastOutput b3RayCastCompound(@Const b3CompoundData compound, @Const b3RayCastInput input);
public static native @ByVal b3CastOutput b3RayCastHull(@Const b3HullData shape, @Const b3RayCastInput input);
public static native @ByVal b3CastOutput b3RayCastMesh(@Const b3Mesh shape, @Const b3RayCastInput input);
public static native @ByVal b3CastOutput b3RayCastHeightField(@Const b3HeightFieldData heightField, @Const b3RayCastInput input);

public static native @ByVal b3CastOutput b3ShapeCastSphere(@Const b3Sphere shape, @Const b3ShapeCastInput input);
public static native @ByVal b3CastOutput b3ShapeCastCapsule(@Const b3Capsule shape, @Const b3ShapeCastInput input);
public static native @ByVal b3CastOutput b3ShapeCastCompound(@Const b3CompoundData compound, @Const b3ShapeCastInput input);
public static native @ByVal b3CastOutput b3ShapeCastHull(@Const b3HullData shape, @Const b3ShapeCastInput input);
public static native @ByVal b3CastOutput b3ShapeCastMesh(@Const b3Mesh shape, @Const b3ShapeCastInput input);
public static native @ByVal b3CastOutput b3ShapeCastHeightField(@Const b3HeightFieldData heightField, @Const b3ShapeCastInput input);

/**
 * b3QueryMesh and b3QueryHeightField share the b3MeshQueryFcn callback type, so one callback class
 * can serve both, and it only has to stay reachable until the call returns.
 */
public static native void b3QueryMesh(@Const b3Mesh mesh, @Const @ByVal b3AABB bounds, b3MeshQueryFcn fcn, Pointer context);
public static native void b3QueryHeightField(@Const b3HeightFieldData heightField, @ByVal b3AABB bounds, b3MeshQueryFcn fcn, Pointer context);

/**
 * cache is a plain pointer that the call can update, and simplexes points to simplexCapacity
 * consecutive b3Simplex elements; JavaCPP passes only the address, so the Java object must really
 * hold that many elements.
 */
public static native @ByVal b3DistanceOutput b3ShapeDistance(@Const b3DistanceInput input, b3SimplexCache cache, b3Simplex simplexes, int simplexCapacity);

public static native @ByVal b3CastOutput b3ShapeCast(@Const b3ShapeCastPairInput input);
public static native @ByVal b3Transform b3GetSweepTransform(@Const b3Sweep sweep, float time);
public static native @ByVal b3TOIOutput b3TimeOfImpact(@Const b3TOIInput input);

/**
 * Each collide function writes into the b3LocalManifold passed by pointer; b3CollideHulls and
 * b3CollideHullAndTriangle take a b3SATCache, and some of the others take a b3SimplexCache, in
 * both cases as writable pointers.
 */
public static native void b3CollideSpheres(b3LocalManifold manifold, int featureKey, @Const b3Sphere sphereA, @Const b3Sphere sphereB, @ByVal b3Transform xf);
public static native void b3CollideCapsuleAndSphere(b3LocalManifold manifold, int featureKey, @Const b3Capsule capsuleA, @Const b3Sphere sphereB, @ByVal b3Transform xf);
public static native void b3CollideHullAndSphere(b3LocalManifold manifold, int featureKey, @Const b3HullData hullA, @Const b3Sphere sphereB, @ByVal b3Transform xf, b3SimplexCache cache);
public static native void b3CollideCapsules(b3LocalManifold manifold, int featureKey, @Const b3Capsule capsuleA, @Const b3Capsule capsuleB, @ByVal b3Transform xf);
public static native void b3CollideHullAndCapsule(b3LocalManifold manifold, int featureKey, @Const b3HullData hullA, @Const b3Capsule capsuleB, @ByVal b3Transform xf, b3SimplexCache cache);
public static native void b3CollideHulls(b3LocalManifold manifold, int featureKey, @Const b3HullData hullA, @Const b3HullData hullB, @ByVal b3Transform xf, b3SATCache cache);
/**
 * triangle is a single b3Vec3 pointer, so it has to address three consecutive b3Vec3 elements,
 * whereas b3CollideHullAndTriangle takes its vertices v1, v2 and v3 by value.
 */
public static native void b3CollideCapsuleAndTriangle(b3LocalManifold manifold, int featureKey, @Const b3Capsule capsuleA, @Const b3Vec3 triangle, b3SimplexCache cache);
public static native void b3CollideHullAndTriangle(b3LocalManifold manifold, int featureKey, @Const b3HullData hullA, @ByVal b3Vec3 v1, @ByVal b3Vec3 v2, @ByVal b3Vec3 v3, int flags, b3SATCache cache);
public static native void b3CollideSphereAndTriangle(b3LocalManifold manifold, int featureKey, @Const b3Sphere sphereA, @Const b3Vec3 triangle);

public static native @ByVal b3PlaneSolverResult b3SolvePlanes(@ByVal b3Vec3 target, b3CollisionPlane planes, int count);
public static native @ByVal b3Vec3 b3ClipVector(@ByVal b3Vec3 vector, @Const b3CollisionPlane iterationConstraintPlanes, int iterationConstraintCount);

/**
 * Each default getter returns a new Java-owned definition struct by value, so editing its fields
 * before passing it to the create call that takes that type, such as b3CreateWorld or
 * b3CreateBody, leaves the native defaults untouched for the next caller.
 */
public static native @ByVal b3WorldDef b3DefaultWorldDef();
public static native @ByVal b3BodyDef b3DefaultBodyDef();
public static native @ByVal b3Filter b3DefaultFilter();
public static native @ByVal b3SurfaceMaterial b3DefaultSurfaceMaterial();
public static native @ByVal b3ShapeDef b3DefaultShapeDef();
public static native @ByVal b3DistanceJointDef b3DefaultDistanceJointDef();
public static native @ByVal b3MotorJointDef b3DefaultMotorJointDef();
public static native @ByVal b3FilterJointDef b3DefaultFilterJointDef();
public static native @ByVal b3ParallelJointDef b3DefaultParallelJointDef();
public static native @ByVal b3PrismaticJointDef b3DefaultPrismaticJointDef();
public static native @ByVal b3RevoluteJointDef b3DefaultRevoluteJointDef();
public static native @ByVal b3SphericalJointDef b3DefaultSphericalJointDef();
public static native @ByVal b3WeldJointDef b3DefaultWeldJointDef();
public static native @ByVal b3WheelJointDef b3DefaultWheelJointDef();
public static native @ByVal b3ExplosionDef b3DefaultExplosionDef();
public static native @ByVal b3QueryFilter b3DefaultQueryFilter();

public static native @MemberGetter @Const @ByRef b3SimplexCache b3_emptyDistanceCache();
public static native @Cast("uint32_t") int b3MakeDebugColor(@Cast("b3HexColor") int hexColor, @Cast("b3DebugMaterial") int debugMaterial);
public static native @Cast("b3HexColor") int b3GetGraphColor(int index);
public static native @ByVal b3DebugDraw b3DefaultDebugDraw();

/**
 * b3CreateWorld reads def through a const pointer and returns the world id by value; that id is
 * what every b3World_ call and b3CreateBody take. b3DestroyWorld also takes the id by value, so
 * the Java id object itself is left unchanged afterwards.
 */
public static native @ByVal b3WorldId b3CreateWorld(@Const b3WorldDef def);
public static native void b3DestroyWorld(@ByVal b3WorldId worldId);
public static native int b3GetWorldCount();
public static native int b3GetMaxWorldCount();

public static native @Cast("bool") boolean b3World_IsValid(@ByVal b3WorldId worldId);
public static native void b3World_Step(@ByVal b3WorldId worldId, float deltaTime, int substepCount);
public static native void b3World_Draw(@ByVal b3WorldId worldId, b3DebugDraw draw, @Cast("uint64_t") long maskBits);
public static native @ByVal b3AABB b3World_GetBounds(@ByVal b3WorldId worldId);
public static native @ByVal b3BodyEvents b3World_GetBodyEvents(@ByVal b3WorldId worldId);
public static native @ByVal b3SensorEvents b3World_GetSensorEvents(@ByVal b3WorldId worldId);
public static native @ByVal b3ContactEvents b3World_GetContactEvents(@ByVal b3WorldId worldId);
public static native @ByVal b3JointEvents b3World_GetJointEvents(@ByVal b3WorldId worldId);
/**
 * The filter is copied in by value, so changes made to the Java b3QueryFilter after this call do
 * not reach it, and the callback is used only while the query runs.
 */
public static native @ByVal b3TreeStats b3World_OverlapAABB(@ByVal b3WorldId worldId, @ByVal b3AABB aabb, @ByVal b3QueryFilter filter, b3OverlapResultFcn fcn, Pointer context);
public static native @ByVal b3TreeStats b3World_OverlapShape(@ByVal b3WorldId worldId, @ByVal b3Pos origin, @Const b3ShapeProxy proxy, @ByVal b3QueryFilter filter, b3OverlapResultFcn fcn, Pointer context);
public static native @ByVal b3TreeStats b3World_CastRay(@ByVal b3WorldId worldId, @ByVal b3Pos origin, @ByVal b3Vec3 translation, @ByVal b3QueryFilter filter, b3CastResultFcn fcn, Pointer context);
/**
 * Unlike b3World_CastRay, this takes no callback and returns a single b3RayResult copy.
 */
public static native @ByVal b3RayResult b3World_CastRayClosest(@ByVal b3WorldId worldId, @ByVal b3Pos origin, @ByVal b3Vec3 translation, @ByVal b3QueryFilter filter);
public static native @ByVal b3TreeStats b3World_CastShape(@ByVal b3WorldId worldId, @ByVal b3Pos origin, @Const b3ShapeProxy proxy, @ByVal b3Vec3 translation, @ByVal b3QueryFilter filter, b3CastResultFcn fcn, Pointer context);
public static native float b3World_CastMover(@ByVal b3WorldId worldId, @ByVal b3Pos origin, @Const b3Capsule mover, @ByVal b3Vec3 translation, @ByVal b3QueryFilter filter, b3MoverFilterFcn filterFcn, Pointer context);
public static native void b3World_CollideMover(@ByVal b3WorldId worldId, @ByVal b3Pos origin, @Const b3Capsule mover, @ByVal b3QueryFilter filter, b3PlaneResultFcn fcn, Pointer context);

public static native void b3World_EnableSleeping(@ByVal b3WorldId worldId, @Cast("bool") boolean flag);
public static native @Cast("bool") boolean b3World_IsSleepingEnabled(@ByVal b3WorldId worldId);
public static native void b3World_EnableContinuous(@ByVal b3WorldId worldId, @Cast("bool") boolean flag);
public static native @Cast("bool") boolean b3World_IsContinuousEnabled(@ByVal b3WorldId worldId);
public static native void b3World_SetRestitutionThreshold(@ByVal b3WorldId worldId, float value);
public static native float b3World_GetRestitutionThreshold(@ByVal b3WorldId worldId);
public static native void b3World_SetHitEventThreshold(@ByVal b3WorldId worldId, float value);
public static native float b3World_GetHitEventThreshold(@ByVal b3WorldId worldId);
/**
 * These setters hand the world a callback that it keeps after the call returns, so the Java
 * FunctionPointer objects must stay strongly reachable until they are replaced or the world is
 * destroyed; the same holds for the friction and restitution callbacks below.
 */
public static native void b3World_SetCustomFilterCallback(@ByVal b3WorldId worldId, b3CustomFilterFcn fcn, Pointer context);
public static native void b3World_SetPreSolveCallback(@ByVal b3WorldId worldId, b3PreSolveFcn fcn, Pointer context);
public static native void b3World_SetGravity(@ByVal b3WorldId worldId, @ByVal b3Vec3 gravity);
public static native @ByVal b3Vec3 b3World_GetGravity(@ByVal b3WorldId worldId);
public static native void b3World_Explode(@ByVal b3WorldId worldId, @Const b3ExplosionDef def);
public static native void b3World_SetContactTuning(@ByVal b3WorldId worldId, float hertz, float dampingRatio, float pushSpeed);
public static native void b3World_SetContactRecycleDistance(@ByVal b3WorldId worldId, float value);
public static native float b3World_GetContactRecycleDistance(@ByVal b3WorldId worldId);
public static native void b3World_SetMaximumLinearSpeed(@ByVal b3WorldId worldId, float maximumLinearSpeed);
public static native float b3World_GetMaximumLinearSpeed(@ByVal b3WorldId worldId);
public static native void b3World_EnableWarmStarting(@ByVal b3WorldId worldId, @Cast("bool") boolean flag);
public static native @Cast("bool") boolean b3World_IsWarmStartingEnabled(@ByVal b3WorldId worldId);
public static native int b3World_GetAwakeBodyCount(@ByVal b3WorldId worldId);
public static native @ByVal b3Profile b3World_GetProfile(@ByVal b3WorldId worldId);
public static native @ByVal b3Counters b3World_GetCounters(@ByVal b3WorldId worldId);
public static native @ByVal b3Capacity b3World_GetMaxCapacity(@ByVal b3WorldId worldId);
/**
 * Only the Pointer's native address crosses over, so the world does not keep the Java object
 * alive, and b3World_GetUserData returns a new wrapper around that address rather than the
 * original object. The body, shape and joint user data calls pass a Pointer in the same way.
 */
public static native void b3World_SetUserData(@ByVal b3WorldId worldId, Pointer userData);
public static native Pointer b3World_GetUserData(@ByVal b3WorldId worldId);
public static native void b3World_SetFrictionCallback(@ByVal b3WorldId worldId, b3FrictionCallback callback);
public static native void b3World_SetRestitutionCallback(@ByVal b3WorldId worldId, b3RestitutionCallback callback);
public static native void b3World_SetWorkerCount(@ByVal b3WorldId worldId, int workerCount);
public static native int b3World_GetWorkerCount(@ByVal b3WorldId worldId);
public static native void b3World_DumpMemoryStats(@ByVal b3WorldId worldId);
public static native void b3World_DumpShapeBounds(@ByVal b3WorldId worldId, @Cast("b3BodyType") int bodyType);
public static native void b3World_RebuildStaticTree(@ByVal b3WorldId worldId);
public static native void b3World_EnableSpeculative(@ByVal b3WorldId worldId, @Cast("bool") boolean flag);
public static native void b3World_DumpAwake(@ByVal b3WorldId worldId);
public static native void b3World_Dump(@ByVal b3WorldId worldId);

/**
 * A recording is a raw pointer released only by b3DestroyRecording, whether it came from
 * b3CreateRecording or from b3LoadRecordingFromFile.
 */
public static native b3Recording b3CreateRecording(int initialCapacity);
public static native void b3DestroyRecording(b3Recording recording);
/**
 * The data pointer has no length on the Java side; b3Recording_GetSize supplies the int to use as
 * the length, for example in BytePointer.get(byte[], 0, size).
 */
public static native @Cast("const uint8_t*") BytePointer b3Recording_GetData(@Const b3Recording recording);
public static native int b3Recording_GetSize(@Const b3Recording recording);
/**
 * b3World_StartRecording takes the recording pointer, while b3World_StopRecording takes only the
 * world id, so the caller has to keep its own reference to the recording between the two calls.
 */
public static native void b3World_StartRecording(@ByVal b3WorldId worldId, b3Recording recording);
public static native void b3World_StopRecording(@ByVal b3WorldId worldId);
/**
 * Returns a C bool from the native save; the String overload converts the file name to a temporary
 * C string for the duration of the call.
 */
public static native @Cast("bool") boolean b3SaveRecordingToFile(@Const b3Recording recording, @Cast("const char*") BytePointer fileName);
public static native @Cast("bool") boolean b3SaveRecordingToFile(@Const b3Recording recording, String fileName);
public static native b3Recording b3LoadRecordingFromFile(@Cast("const char*") BytePointer fileName);
public static native b3Recording b3LoadRecordingFromFile(String fileName);

// Recording playback and recorded queries

public static final int b3_recQueryOverlapAABB   = 0;
/**
 * Values run from 0 to 6, but b3_recQueryCastShape is 3 and b3_recQueryCastRayClosest is 4, so
 * these numbers do not follow the order in which the b3World_ query methods are declared above.
 */
public static final int b3_recQueryOverlapShape  = 1;
public static final int b3_recQueryCastRay       = 2;
public static final int b3_recQueryCastShape     = 3;
public static final int b3_recQueryCastRayClosest = 4;
public static final int b3_recQueryCastMover     = 5;
public static final int b3_recQueryCollideMover  = 6;

/**
 * replayData is a bare address, so replaySize must not exceed the memory it points to; both
 * b3ValidateReplay and b3RecPlayer_Create take the same pair plus a version int.
 */
public static native @Cast("bool") boolean b3ValidateReplay(@Const Pointer replayData, int replaySize, int version);
public static native b3RecPlayer b3RecPlayer_Create(@Const Pointer replayData, int replaySize, int worldVersion);
public static native void b3RecPlayer_Destroy(b3RecPlayer player);
public static native @Cast("bool") boolean b3RecPlayer_StepFrame(b3RecPlayer player);
public static native void b3RecPlayer_Restart(b3RecPlayer player);
public static native void b3RecPlayer_SeekFrame(b3RecPlayer player, int targetFrame);
public static native @ByVal b3WorldId b3RecPlayer_GetWorldId(@Const b3RecPlayer player);
public static native int b3RecPlayer_GetFrame(@Const b3RecPlayer player);
public static native int b3RecPlayer_GetFrameCount(@Const b3RecPlayer player);
public static native @Cast("bool") boolean b3RecPlayer_IsAtEnd(@Const b3RecPlayer player);
public static native @Cast("bool") boolean b3RecPlayer_HasDiverged(@Const b3RecPlayer player);
public static native @ByVal b3RecPlayerInfo b3RecPlayer_GetInfo(@Const b3RecPlayer player);
public static native int b3RecPlayer_GetDivergeFrame(@Const b3RecPlayer player);
public static native void b3RecPlayer_SetWorkerCount(b3RecPlayer player, int workerCount);
/**
 * maxStateBytes and the keyframe budget and byte results are size_t values carried in Java longs;
 * on a 64-bit platform each long holds the exact value.
 */
public static native void b3RecPlayer_SetKeyframePolicy(b3RecPlayer player, @Cast("size_t") long maxStateBytes, int minInterval);
public static native @Cast("size_t") long b3RecPlayer_GetKeyframeBudget(@Const b3RecPlayer player);
public static native int b3RecPlayer_GetKeyframeMinInterval(@Const b3RecPlayer player);
public static native int b3RecPlayer_GetKeyframeInterval(@Const b3RecPlayer player);
public static native @Cast("size_t") long b3RecPlayer_GetKeyframeBytes(@Const b3RecPlayer player);
public static native int b3RecPlayer_GetBodyCount(@Const b3RecPlayer player);
public static native @ByVal b3BodyId b3RecPlayer_GetBodyId(@Const b3RecPlayer player, int bodyIndex);
/**
 * The player keeps both callbacks after this call, so both FunctionPointer objects must stay
 * reachable until the player is destroyed or the callbacks are replaced.
 */
public static native void b3RecPlayer_SetDebugShapeCallbacks(b3RecPlayer player, b3CreateDebugShapeCallback createCallback, b3DestroyDebugShapeCallback destroyCallback, Pointer context);
public static native void b3RecPlayer_DrawFrameQueries(b3RecPlayer player, b3DebugDraw draw, int firstHit, int hitCount);
public static native int b3RecPlayer_GetFrameQueryCount(@Const b3RecPlayer player);
public static native @ByVal b3RecQueryInfo b3RecPlayer_GetFrameQuery(@Const b3RecPlayer player, int queryIndex);
public static native @ByVal b3RecQueryHit b3RecPlayer_GetFrameQueryHit(@Const b3RecPlayer player, int queryIndex, int hitIndex);

// Body
public static native @ByVal b3BodyId b3CreateBody(@ByVal b3WorldId worldId, @Const b3BodyDef def);
public static native void b3DestroyBody(@ByVal b3BodyId bodyId);
public static native @Cast("bool") boolean b3Body_IsValid(@ByVal b3BodyId id);
public static native @Cast("b3BodyType") int b3Body_GetType(@ByVal b3BodyId bodyId);
public static native void b3Body_SetType(@ByVal b3BodyId bodyId, @Cast("b3BodyType") int type);
/**
 * The String overload converts the name to a temporary C string that lasts only for the duration
 * of the call.
 */
public static native void b3Body_SetName(@ByVal b3BodyId bodyId, @Cast("const char*") BytePointer name);
public static native void b3Body_SetName(@ByVal b3BodyId bodyId, String name);
/**
 * Returns a const char* as a BytePointer with no length; BytePointer.getString() reads up to the
 * terminating NUL.
 */
public static native @Cast("const char*") BytePointer b3Body_GetName(@ByVal b3BodyId bodyId);
public static native void b3Body_SetUserData(@ByVal b3BodyId bodyId, Pointer userData);
public static native Pointer b3Body_GetUserData(@ByVal b3BodyId bodyId);
/**
 * Positions use b3Pos while velocities and local vectors use b3Vec3; b3Body_GetLocalPoint turns a
 * b3Pos into a b3Vec3 and b3Body_GetWorldPoint goes the other way, as their signatures show.
 */
public static native @ByVal b3Pos b3Body_GetPosition(@ByVal b3BodyId bodyId);
public static native @ByVal b3Quat b3Body_GetRotation(@ByVal b3BodyId bodyId);
public static native @ByVal b3WorldTransform b3Body_GetTransform(@ByVal b3BodyId bodyId);
public static native void b3Body_SetTransform(@ByVal b3BodyId bodyId, @ByVal b3Pos position, @ByVal b3Quat rotation);
public static native @ByVal b3Vec3 b3Body_GetLocalPoint(@ByVal b3BodyId bodyId, @ByVal b3Pos worldPoint);
public static native @ByVal b3Pos b3Body_GetWorldPoint(@ByVal b3BodyId bodyId, @ByVal b3Vec3 localPoint);
public static native @ByVal b3Vec3 b3Body_GetLocalVector(@ByVal b3BodyId bodyId, @ByVal b3Vec3 worldVector);
public static native @ByVal b3Vec3 b3Body_GetWorldVector(@ByVal b3BodyId bodyId, @ByVal b3Vec3 localVector);
public static native @ByVal b3Vec3 b3Body_GetLinearVelocity(@ByVal b3BodyId bodyId);
public static native @ByVal b3Vec3 b3Body_GetAngularVelocity(@ByVal b3BodyId bodyId);
public static native void b3Body_SetLinearVelocity(@ByVal b3BodyId bodyId, @ByVal b3Vec3 linearVelocity);
public static native void b3Body_SetAngularVelocity(@ByVal b3BodyId bodyId, @ByVal b3Vec3 angularVelocity);
public static native void b3Body_SetTargetTransform(@ByVal b3BodyId bodyId, @ByVal b3WorldTransform targetTransform, float deltaTime, @Cast("bool") boolean wake);
public static native @ByVal b3Vec3 b3Body_GetLocalPointVelocity(@ByVal b3BodyId bodyId, @ByVal b3Vec3 localPoint);
public static native @ByVal b3Vec3 b3Body_GetWorldPointVelocity(@ByVal b3BodyId bodyId, @ByVal b3Pos worldPoint);
/**
 * The force and impulse calls each take a wake flag; the point versions take a b3Pos, while the
 * ToCenter versions take no point at all.
 */
public static native void b3Body_ApplyForce(@ByVal b3BodyId bodyId, @ByVal b3Vec3 force, @ByVal b3Pos worldPoint, @Cast("bool") boolean wake);
public static native void b3Body_ApplyForceToCenter(@ByVal b3BodyId bodyId, @ByVal b3Vec3 force, @Cast("bool") boolean wake);
public static native void b3Body_ApplyTorque(@ByVal b3BodyId bodyId, @ByVal b3Vec3 torque, @Cast("bool") boolean wake);
public static native void b3Body_ApplyLinearImpulse(@ByVal b3BodyId bodyId, @ByVal b3Vec3 impulse, @ByVal b3Pos worldPoint, @Cast("bool") boolean wake);
public static native void b3Body_ApplyLinearImpulseToCenter(@ByVal b3BodyId bodyId, @ByVal b3Vec3 impulse, @Cast("bool") boolean wake);
public static native void b3Body_ApplyAngularImpulse(@ByVal b3BodyId bodyId, @ByVal b3Vec3 impulse, @Cast("bool") boolean wake);
public static native float b3Body_GetMass(@ByVal b3BodyId bodyId);
public static native @ByVal b3Matrix3 b3Body_GetLocalRotationalInertia(@ByVal b3BodyId bodyId);
public static native float b3Body_GetInverseMass(@ByVal b3BodyId bodyId);
public static native @ByVal b3Matrix3 b3Body_GetWorldInverseRotationalInertia(@ByVal b3BodyId bodyId);
public static native @ByVal b3Vec3 b3Body_GetLocalCenterOfMass(@ByVal b3BodyId bodyId);
public static native @ByVal b3Pos b3Body_GetWorldCenterOfMass(@ByVal b3BodyId bodyId);
/**
 * b3MassData goes in and out by value, so editing the result of b3Body_GetMassData has no effect
 * until it is passed back through b3Body_SetMassData.
 */
public static native void b3Body_SetMassData(@ByVal b3BodyId bodyId, @ByVal b3MassData massData);
public static native @ByVal b3MassData b3Body_GetMassData(@ByVal b3BodyId bodyId);
public static native void b3Body_ApplyMassFromShapes(@ByVal b3BodyId bodyId);
public static native void b3Body_SetLinearDamping(@ByVal b3BodyId bodyId, float linearDamping);
public static native float b3Body_GetLinearDamping(@ByVal b3BodyId bodyId);
public static native void b3Body_SetAngularDamping(@ByVal b3BodyId bodyId, float angularDamping);
public static native float b3Body_GetAngularDamping(@ByVal b3BodyId bodyId);
public static native void b3Body_SetGravityScale(@ByVal b3BodyId bodyId, float gravityScale);
public static native float b3Body_GetGravityScale(@ByVal b3BodyId bodyId);
public static native @Cast("bool") boolean b3Body_IsAwake(@ByVal b3BodyId bodyId);
public static native void b3Body_SetAwake(@ByVal b3BodyId bodyId, @Cast("bool") boolean awake);
public static native void b3Body_EnableSleep(@ByVal b3BodyId bodyId, @Cast("bool") boolean enableSleep);
public static native @Cast("bool") boolean b3Body_IsSleepEnabled(@ByVal b3BodyId bodyId);
public static native void b3Body_SetSleepThreshold(@ByVal b3BodyId bodyId, float sleepThreshold);
public static native float b3Body_GetSleepThreshold(@ByVal b3BodyId bodyId);
public static native @Cast("bool") boolean b3Body_IsEnabled(@ByVal b3BodyId bodyId);
public static native void b3Body_Disable(@ByVal b3BodyId bodyId);
public static native void b3Body_Enable(@ByVal b3BodyId bodyId);
/**
 * Motion locks are copied in and out by value in the same way, so a changed b3MotionLocks only
 * takes effect through b3Body_SetMotionLocks.
 */
public static native void b3Body_SetMotionLocks(@ByVal b3BodyId bodyId, @ByVal b3MotionLocks locks);
public static native @ByVal b3MotionLocks b3Body_GetMotionLocks(@ByVal b3BodyId bodyId);
public static native void b3Body_SetBullet(@ByVal b3BodyId bodyId, @Cast("bool") boolean bullet);
public static native @Cast("bool") boolean b3Body_IsBullet(@ByVal b3BodyId bodyId);
public static native void b3Body_EnableContactRecycling(@ByVal b3BodyId bodyId, @Cast("bool") boolean flag);
public static native @Cast("bool") boolean b3Body_IsContactRecyclingEnabled(@ByVal b3BodyId bodyId);
public static native void b3Body_EnableHitEvents(@ByVal b3BodyId bodyId, @Cast("bool") boolean enableHitEvents);
public static native @ByVal b3WorldId b3Body_GetWorld(@ByVal b3BodyId bodyId);
/**
 * Counts and fill calls pair up: b3Body_GetShapeCount with b3Body_GetShapes and
 * b3Body_GetJointCount with b3Body_GetJoints. A fill call receives only the address of the Java
 * array object, so capacity must not exceed the number of elements that native memory holds.
 */
public static native int b3Body_GetShapeCount(@ByVal b3BodyId bodyId);
public static native int b3Body_GetShapes(@ByVal b3BodyId bodyId, b3ShapeId shapeArray, int capacity);
public static native int b3Body_GetJointCount(@ByVal b3BodyId bodyId);
public static native int b3Body_GetJoints(@ByVal b3BodyId bodyId, b3JointId jointArray, int capacity);
/**
 * b3Body_GetContactCapacity gives the int used to size the b3ContactData array passed to
 * b3Body_GetContactData, and the same address-only rule applies to that array.
 */
public static native int b3Body_GetContactCapacity(@ByVal b3BodyId bodyId);
public static native int b3Body_GetContactData(@ByVal b3BodyId bodyId, b3ContactData contactData, int capacity);
public static native @ByVal b3AABB b3Body_ComputeAABB(@ByVal b3BodyId bodyId);
/**
 * closestPoint is a writable b3Vec3 pointer that receives a point, while the float comes back as
 * the return value.
 */
public static native float b3Body_GetClosestPoint(@ByVal b3BodyId bodyId, b3Vec3 closestPoint, @ByVal b3Vec3 targetPoint);
public static native @ByVal b3BodyCastResult b3Body_CastRay(@ByVal b3BodyId bodyId, @ByVal b3Pos origin, @ByVal b3Vec3 translation, @ByVal b3QueryFilter filter, float transformFraction, @ByVal b3WorldTransform transform);
public static native @ByVal b3BodyCastResult b3Body_CastShape(@ByVal b3BodyId bodyId, @ByVal b3Pos origin, @Const b3ShapeProxy proxy, @ByVal b3Vec3 translation, @ByVal b3QueryFilter filter, float deltaTime, @Cast("bool") boolean useGjkPrecision, @ByVal b3WorldTransform transform);
public static native @Cast("bool") boolean b3Body_OverlapShape(@ByVal b3BodyId bodyId, @ByVal b3Pos origin, @Const b3ShapeProxy proxy, @ByVal b3QueryFilter filter, @ByVal b3WorldTransform transform);
/**
 * planeResults points to capacity consecutive b3BodyPlaneResult elements, which JavaCPP does not
 * check against the Java object.
 */
public static native int b3Body_CollideMover(@ByVal b3BodyId bodyId, b3BodyPlaneResult planeResults, int capacity, @ByVal b3Pos origin, @Const b3Capsule mover, @ByVal b3QueryFilter filter, @ByVal b3WorldTransform transform);

// Shapes
public static native @ByVal b3ShapeId b3CreateSphereShape(@ByVal b3BodyId bodyId, @Const b3ShapeDef def, @Const b3Sphere sphere);
/**
 * Shape creators read the geometry through pointers and return a shape id copy; hull, mesh, height
 * field and compound data passed here are raw native objects that are not freed when their Java
 * wrapper is collected.
 */
public static native @ByVal b3ShapeId b3CreateCapsuleShape(@ByVal b3BodyId bodyId, @Const b3ShapeDef def, @Const b3Capsule capsule);
public static native @ByVal b3ShapeId b3CreateHullShape(@ByVal b3BodyId bodyId, @Const b3ShapeDef def, @Const b3HullData hull);
public static native @ByVal b3ShapeId b3CreateTransformedHullShape(@ByVal b3BodyId bodyId, @Const b3ShapeDef def, @Const b3HullData hull, @ByVal b3Transform localTransform, @ByVal b3Vec3 scale);
/**
 * scale is copied in by value, and b3Shape_SetMesh takes the same mesh-and-scale pair.
 */
public static native @ByVal b3ShapeId b3CreateMeshShape(@ByVal b3BodyId bodyId, @Const b3ShapeDef def, @Const b3MeshData mesh, @ByVal b3Vec3 scale);
public static native @ByVal b3ShapeId b3CreateHeightFieldShape(@ByVal b3BodyId bodyId, @Const b3ShapeDef def, @Const b3HeightFieldData heightField);
public static native @ByVal b3ShapeId b3CreateCompoundShape(@ByVal b3BodyId bodyId, b3ShapeDef def, @Const b3CompoundData compound);
public static native void b3DestroyShape(@ByVal b3ShapeId shapeId, @Cast("bool") boolean updateBodyMass);
public static native @Cast("bool") boolean b3Shape_IsValid(@ByVal b3ShapeId id);
public static native @Cast("b3ShapeType") int b3Shape_GetType(@ByVal b3ShapeId shapeId);
public static native @ByVal b3BodyId b3Shape_GetBody(@ByVal b3ShapeId shapeId);
public static native @ByVal b3WorldId b3Shape_GetWorld(@ByVal b3ShapeId shapeId);
public static native @Cast("bool") boolean b3Shape_IsSensor(@ByVal b3ShapeId shapeId);
public static native void b3Shape_SetUserData(@ByVal b3ShapeId shapeId, Pointer userData);
public static native Pointer b3Shape_GetUserData(@ByVal b3ShapeId shapeId);
public static native void b3Shape_SetDensity(@ByVal b3ShapeId shapeId, float density, @Cast("bool") boolean updateBodyMass);
public static native float b3Shape_GetDensity(@ByVal b3ShapeId shapeId);
public static native void b3Shape_SetFriction(@ByVal b3ShapeId shapeId, float friction);
public static native float b3Shape_GetFriction(@ByVal b3ShapeId shapeId);
public static native void b3Shape_SetRestitution(@ByVal b3ShapeId shapeId, float restitution);
public static native float b3Shape_GetRestitution(@ByVal b3ShapeId shapeId);
public static native void b3Shape_SetSurfaceMaterial(@ByVal b3ShapeId shapeId, @ByVal b3SurfaceMaterial surfaceMaterial);
public static native @ByVal b3SurfaceMaterial b3Shape_GetSurfaceMaterial(@ByVal b3ShapeId shapeId);
public static native int b3Shape_GetMeshMaterialCount(@ByVal b3ShapeId shapeId);
public static native void b3Shape_SetMeshMaterial(@ByVal b3ShapeId shapeId, @ByVal b3SurfaceMaterial material, int index);
public static native @ByVal b3SurfaceMaterial b3Shape_GetMeshSurfaceMaterial(@ByVal b3ShapeId shapeId, int primitiveIndex);
public static native @ByVal b3Filter b3Shape_GetFilter(@ByVal b3ShapeId shapeId);
public static native void b3Shape_SetFilter(@ByVal b3ShapeId shapeId, @ByVal b3Filter filter, @Cast("bool") boolean invokeContactCreation);
public static native void b3Shape_EnableSensorEvents(@ByVal b3ShapeId shapeId, @Cast("bool") boolean flag);
public static native @Cast("bool") boolean b3Shape_AreSensorEventsEnabled(@ByVal b3ShapeId shapeId);
public static native void b3Shape_EnableContactEvents(@ByVal b3ShapeId shapeId, @Cast("bool") boolean flag);
public static native @Cast("bool") boolean b3Shape_AreContactEventsEnabled(@ByVal b3ShapeId shapeId);
public static native void b3Shape_EnablePreSolveEvents(@ByVal b3ShapeId shapeId, @Cast("bool") boolean flag);
public static native @Cast("bool") boolean b3Shape_ArePreSolveEventsEnabled(@ByVal b3ShapeId shapeId);
public static native void b3Shape_EnableHitEvents(@ByVal b3ShapeId shapeId, @Cast("bool") boolean flag);
public static native @Cast("bool") boolean b3Shape_AreHitEventsEnabled(@ByVal b3ShapeId shapeId);
public static native @ByVal b3WorldCastOutput b3Shape_RayCast(@ByVal b3ShapeId shapeId, @ByVal b3Pos origin, @ByVal b3Vec3 translation);
public static native @ByVal b3Sphere b3Shape_GetSphere(@ByVal b3ShapeId shapeId);
public static native @ByVal b3Capsule b3Shape_GetCapsule(@ByVal b3ShapeId shapeId);
public static native @Const b3HullData b3Shape_GetHull(@ByVal b3ShapeId shapeId);
public static native @ByVal b3Mesh b3Shape_GetMesh(@ByVal b3ShapeId shapeId);
public static native @Const b3HeightFieldData b3Shape_GetHeightField(@ByVal b3ShapeId shapeId);
public static native void b3Shape_SetSphere(@ByVal b3ShapeId shapeId, @Const b3Sphere sphere);
public static native void b3Shape_SetCapsule(@ByVal b3ShapeId shapeId, @Const b3Capsule capsule);
public static native void b3Shape_SetHull(@ByVal b3ShapeId shapeId, @Const b3HullData hull);
public static native void b3Shape_SetMesh(@ByVal b3ShapeId shapeId, @Const b3MeshData mesh, @ByVal b3Vec3 scale);
/**
 * Contact and sensor data use the same capacity-then-fill pairing as the body calls:
 * b3Shape_GetSensorCapacity sizes the b3ShapeId array passed to b3Shape_GetSensorData.
 */
public static native int b3Shape_GetContactCapacity(@ByVal b3ShapeId shapeId);
public static native int b3Shape_GetContactData(@ByVal b3ShapeId shapeId, b3ContactData contactData, int capacity);
public static native int b3Shape_GetSensorCapacity(@ByVal b3ShapeId shapeId);
public static native int b3Shape_GetSensorData(@ByVal b3ShapeId shapeId, b3ShapeId visitorIds, int capacity);
public static native @ByVal b3AABB b3Shape_GetAABB(@ByVal b3ShapeId shapeId);
public static native @ByVal b3MassData b3Shape_ComputeMassData(@ByVal b3ShapeId shapeId);
public static native @ByVal b3Vec3 b3Shape_GetClosestPoint(@ByVal b3ShapeId shapeId, @ByVal b3Vec3 target);
public static native void b3Shape_ApplyWind(@ByVal b3ShapeId shapeId, @ByVal b3Vec3 wind, float dragCoefficient, float liftCoefficient, float fluidDensity, @Cast("bool") boolean wake);

// Joint
public static native void b3DestroyJoint(@ByVal b3JointId jointId, @Cast("bool") boolean wakeAttached);
public static native @Cast("bool") boolean b3Joint_IsValid(@ByVal b3JointId id);
public static native @Cast("b3JointType") int b3Joint_GetType(@ByVal b3JointId jointId);
public static native @ByVal b3BodyId b3Joint_GetBodyA(@ByVal b3JointId jointId);
public static native @ByVal b3BodyId b3Joint_GetBodyB(@ByVal b3JointId jointId);
public static native @ByVal b3WorldId b3Joint_GetWorld(@ByVal b3JointId jointId);
public static native void b3Joint_SetLocalFrameA(@ByVal b3JointId jointId, @ByVal b3Transform localFrameA);
public static native @ByVal b3Transform b3Joint_GetLocalFrameA(@ByVal b3JointId jointId);
public static native void b3Joint_SetLocalFrameB(@ByVal b3JointId jointId, @ByVal b3Transform localFrameB);
public static native @ByVal b3Transform b3Joint_GetLocalFrameB(@ByVal b3JointId jointId);
public static native void b3Joint_SetCollideConnected(@ByVal b3JointId jointId, @Cast("bool") boolean shouldCollide);
public static native @Cast("bool") boolean b3Joint_GetCollideConnected(@ByVal b3JointId jointId);
public static native void b3Joint_SetUserData(@ByVal b3JointId jointId, Pointer userData);
public static native Pointer b3Joint_GetUserData(@ByVal b3JointId jointId);
public static native void b3Joint_WakeBodies(@ByVal b3JointId jointId);
public static native @ByVal b3Vec3 b3Joint_GetConstraintForce(@ByVal b3JointId jointId);
public static native @ByVal b3Vec3 b3Joint_GetConstraintTorque(@ByVal b3JointId jointId);
public static native float b3Joint_GetLinearSeparation(@ByVal b3JointId jointId);
public static native float b3Joint_GetAngularSeparation(@ByVal b3JointId jointId);
public static native void b3Joint_SetConstraintTuning(@ByVal b3JointId jointId, float hertz, float dampingRatio);
/**
 * Both tuning values come back through out parameters in the order hertz, then damping ratio; with
 * float[], element 0 of each array is copied back after the call, and with FloatPointer the values
 * land in native memory.
 */
public static native void b3Joint_GetConstraintTuning(@ByVal b3JointId jointId, FloatPointer hertz, FloatPointer dampingRatio);
public static native void b3Joint_GetConstraintTuning(@ByVal b3JointId jointId, FloatBuffer hertz, FloatBuffer dampingRatio);
public static native void b3Joint_GetConstraintTuning(@ByVal b3JointId jointId, float[] hertz, float[] dampingRatio);
public static native void b3Joint_SetForceThreshold(@ByVal b3JointId jointId, float threshold);
public static native float b3Joint_GetForceThreshold(@ByVal b3JointId jointId);
public static native void b3Joint_SetTorqueThreshold(@ByVal b3JointId jointId, float threshold);
public static native float b3Joint_GetTorqueThreshold(@ByVal b3JointId jointId);

// Parallel joint
public static native @ByVal b3JointId b3CreateParallelJoint(@ByVal b3WorldId worldId, @Const b3ParallelJointDef def);
public static native void b3ParallelJoint_SetSpringHertz(@ByVal b3JointId jointId, float hertz);
public static native void b3ParallelJoint_SetSpringDampingRatio(@ByVal b3JointId jointId, float dampingRatio);
public static native float b3ParallelJoint_GetSpringHertz(@ByVal b3JointId jointId);
public static native float b3ParallelJoint_GetSpringDampingRatio(@ByVal b3JointId jointId);
public static native void b3ParallelJoint_SetMaxTorque(@ByVal b3JointId jointId, float maxTorque);
public static native float b3ParallelJoint_GetMaxTorque(@ByVal b3JointId jointId);

// Distance joint
public static native @ByVal b3JointId b3CreateDistanceJoint(@ByVal b3WorldId worldId, @Const b3DistanceJointDef def);
public static native void b3DistanceJoint_SetLength(@ByVal b3JointId jointId, float length);
public static native float b3DistanceJoint_GetLength(@ByVal b3JointId jointId);
public static native void b3DistanceJoint_EnableSpring(@ByVal b3JointId jointId, @Cast("bool") boolean enableSpring);
public static native @Cast("bool") boolean b3DistanceJoint_IsSpringEnabled(@ByVal b3JointId jointId);
/**
 * SetSpringForceRange takes the lower force and then the upper force, and GetSpringForceRange
 * returns them through two out parameters in the same order, with element 0 of each float[] filled
 * after the call.
 */
public static native void b3DistanceJoint_SetSpringForceRange(@ByVal b3JointId jointId, float lowerForce, float upperForce);
public static native void b3DistanceJoint_GetSpringForceRange(@ByVal b3JointId jointId, FloatPointer lowerForce, FloatPointer upperForce);
public static native void b3DistanceJoint_GetSpringForceRange(@ByVal b3JointId jointId, FloatBuffer lowerForce, FloatBuffer upperForce);
public static native void b3DistanceJoint_GetSpringForceRange(@ByVal b3JointId jointId, float[] lowerForce, float[] upperForce);
public static native void b3DistanceJoint_SetSpringHertz(@ByVal b3JointId jointId, float hertz);
public static native void b3DistanceJoint_SetSpringDampingRatio(@ByVal b3JointId jointId, float dampingRatio);
public static native float b3DistanceJoint_GetSpringHertz(@ByVal b3JointId jointId);
public static native float b3DistanceJoint_GetSpringDampingRatio(@ByVal b3JointId jointId);
public static native void b3DistanceJoint_EnableLimit(@ByVal b3JointId jointId, @Cast("bool") boolean enableLimit);
public static native @Cast("bool") boolean b3DistanceJoint_IsLimitEnabled(@ByVal b3JointId jointId);
public static native void b3DistanceJoint_SetLengthRange(@ByVal b3JointId jointId, float minLength, float maxLength);
public static native float b3DistanceJoint_GetMinLength(@ByVal b3JointId jointId);
public static native float b3DistanceJoint_GetMaxLength(@ByVal b3JointId jointId);
public static native float b3DistanceJoint_GetCurrentLength(@ByVal b3JointId jointId);
public static native void b3DistanceJoint_EnableMotor(@ByVal b3JointId jointId, @Cast("bool") boolean enableMotor);
public static native @Cast("bool") boolean b3DistanceJoint_IsMotorEnabled(@ByVal b3JointId jointId);
public static native void b3DistanceJoint_SetMotorSpeed(@ByVal b3JointId jointId, float motorSpeed);
public static native float b3DistanceJoint_GetMotorSpeed(@ByVal b3JointId jointId);
public static native void b3DistanceJoint_SetMaxMotorForce(@ByVal b3JointId jointId, float force);
public static native float b3DistanceJoint_GetMaxMotorForce(@ByVal b3JointId jointId);
public static native float b3DistanceJoint_GetMotorForce(@ByVal b3JointId jointId);

// Motor joint
public static native @ByVal b3JointId b3CreateMotorJoint(@ByVal b3WorldId worldId, @Const b3MotorJointDef def);
public static native void b3MotorJoint_SetLinearVelocity(@ByVal b3JointId jointId, @ByVal b3Vec3 velocity);
public static native @ByVal b3Vec3 b3MotorJoint_GetLinearVelocity(@ByVal b3JointId jointId);
public static native void b3MotorJoint_SetAngularVelocity(@ByVal b3JointId jointId, @ByVal b3Vec3 velocity);
public static native @ByVal b3Vec3 b3MotorJoint_GetAngularVelocity(@ByVal b3JointId jointId);
public static native void b3MotorJoint_SetMaxVelocityForce(@ByVal b3JointId jointId, float maxForce);
public static native float b3MotorJoint_GetMaxVelocityForce(@ByVal b3JointId jointId);
public static native void b3MotorJoint_SetMaxVelocityTorque(@ByVal b3JointId jointId, float maxTorque);
public static native float b3MotorJoint_GetMaxVelocityTorque(@ByVal b3JointId jointId);
public static native void b3MotorJoint_SetLinearHertz(@ByVal b3JointId jointId, float hertz);
public static native float b3MotorJoint_GetLinearHertz(@ByVal b3JointId jointId);
public static native void b3MotorJoint_SetLinearDampingRatio(@ByVal b3JointId jointId, float damping);
public static native float b3MotorJoint_GetLinearDampingRatio(@ByVal b3JointId jointId);
public static native void b3MotorJoint_SetAngularHertz(@ByVal b3JointId jointId, float hertz);
public static native float b3MotorJoint_GetAngularHertz(@ByVal b3JointId jointId);
public static native void b3MotorJoint_SetAngularDampingRatio(@ByVal b3JointId jointId, float damping);
public static native float b3MotorJoint_GetAngularDampingRatio(@ByVal b3JointId jointId);
public static native void b3MotorJoint_SetMaxSpringForce(@ByVal b3JointId jointId, float maxForce);
public static native float b3MotorJoint_GetMaxSpringForce(@ByVal b3JointId jointId);
public static native void b3MotorJoint_SetMaxSpringTorque(@ByVal b3JointId jointId, float maxTorque);
public static native float b3MotorJoint_GetMaxSpringTorque(@ByVal b3JointId jointId);

// Filter joint
public static native @ByVal b3JointId b3CreateFilterJoint(@ByVal b3WorldId worldId, @Const b3FilterJointDef def);

// Prismatic joint
public static native @ByVal b3JointId b3CreatePrismaticJoint(@ByVal b3WorldId worldId, @Const b3PrismaticJointDef def);
public static native void b3PrismaticJoint_EnableSpring(@ByVal b3JointId jointId, @Cast("bool") boolean enableSpring);
public static native @Cast("bool") boolean b3PrismaticJoint_IsSpringEnabled(@ByVal b3JointId jointId);
public static native void b3PrismaticJoint_SetSpringHertz(@ByVal b3JointId jointId, float hertz);
public static native float b3PrismaticJoint_GetSpringHertz(@ByVal b3JointId jointId);
public static native void b3PrismaticJoint_SetSpringDampingRatio(@ByVal b3JointId jointId, float dampingRatio);
public static native float b3PrismaticJoint_GetSpringDampingRatio(@ByVal b3JointId jointId);
public static native void b3PrismaticJoint_SetTargetTranslation(@ByVal b3JointId jointId, float translation);
public static native float b3PrismaticJoint_GetTargetTranslation(@ByVal b3JointId jointId);
public static native void b3PrismaticJoint_EnableLimit(@ByVal b3JointId jointId, @Cast("bool") boolean enableLimit);
public static native @Cast("bool") boolean b3PrismaticJoint_IsLimitEnabled(@ByVal b3JointId jointId);
public static native float b3PrismaticJoint_GetLowerLimit(@ByVal b3JointId jointId);
public static native float b3PrismaticJoint_GetUpperLimit(@ByVal b3JointId jointId);
public static native void b3PrismaticJoint_SetLimits(@ByVal b3JointId jointId, float lower, float upper);
public static native void b3PrismaticJoint_EnableMotor(@ByVal b3JointId jointId, @Cast("bool") boolean enableMotor);
public static native @Cast("bool") boolean b3PrismaticJoint_IsMotorEnabled(@ByVal b3JointId jointId);
public static native void b3PrismaticJoint_SetMotorSpeed(@ByVal b3JointId jointId, float motorSpeed);
public static native float b3PrismaticJoint_GetMotorSpeed(@ByVal b3JointId jointId);
public static native void b3PrismaticJoint_SetMaxMotorForce(@ByVal b3JointId jointId, float force);
public static native float b3PrismaticJoint_GetMaxMotorForce(@ByVal b3JointId jointId);
public static native float b3PrismaticJoint_GetMotorForce(@ByVal b3JointId jointId);
public static native float b3PrismaticJoint_GetTranslation(@ByVal b3JointId jointId);
public static native float b3PrismaticJoint_GetSpeed(@ByVal b3JointId jointId);

// Revolute joint
public static native @ByVal b3JointId b3CreateRevoluteJoint(@ByVal b3WorldId worldId, @Const b3RevoluteJointDef def);
public static native void b3RevoluteJoint_EnableSpring(@ByVal b3JointId jointId, @Cast("bool") boolean enableSpring);
public static native @Cast("bool") boolean b3RevoluteJoint_IsSpringEnabled(@ByVal b3JointId jointId);
public static native void b3RevoluteJoint_SetSpringHertz(@ByVal b3JointId jointId, float hertz);
public static native float b3RevoluteJoint_GetSpringHertz(@ByVal b3JointId jointId);
public static native void b3RevoluteJoint_SetSpringDampingRatio(@ByVal b3JointId jointId, float dampingRatio);
public static native float b3RevoluteJoint_GetSpringDampingRatio(@ByVal b3JointId jointId);
public static native void b3RevoluteJoint_SetTargetAngle(@ByVal b3JointId jointId, float angle);
public static native float b3RevoluteJoint_GetTargetAngle(@ByVal b3JointId jointId);
public static native float b3RevoluteJoint_GetAngle(@ByVal b3JointId jointId);
public static native void b3RevoluteJoint_EnableLimit(@ByVal b3JointId jointId, @Cast("bool") boolean enableLimit);
public static native @Cast("bool") boolean b3RevoluteJoint_IsLimitEnabled(@ByVal b3JointId jointId);
public static native float b3RevoluteJoint_GetLowerLimit(@ByVal b3JointId jointId);
public static native float b3RevoluteJoint_GetUpperLimit(@ByVal b3JointId jointId);
public static native void b3RevoluteJoint_SetLimits(@ByVal b3JointId jointId, float minAngle, float maxAngle);
public static native void b3RevoluteJoint_EnableMotor(@ByVal b3JointId jointId, @Cast("bool") boolean enableMotor);
public static native @Cast("bool") boolean b3RevoluteJoint_IsMotorEnabled(@ByVal b3JointId jointId);
public static native void b3RevoluteJoint_SetMotorSpeed(@ByVal b3JointId jointId, float motorSpeed);
public static native float b3RevoluteJoint_GetMotorSpeed(@ByVal b3JointId jointId);
public static native float b3RevoluteJoint_GetMotorTorque(@ByVal b3JointId jointId);
public static native void b3RevoluteJoint_SetMaxMotorTorque(@ByVal b3JointId jointId, float torque);
public static native float b3RevoluteJoint_GetMaxMotorTorque(@ByVal b3JointId jointId);

// Spherical joint
public static native @ByVal b3JointId b3CreateSphericalJoint(@ByVal b3WorldId worldId, @Const b3SphericalJointDef def);
public static native void b3SphericalJoint_EnableConeLimit(@ByVal b3JointId jointId, @Cast("bool") boolean enableLimit);
public static native @Cast("bool") boolean b3SphericalJoint_IsConeLimitEnabled(@ByVal b3JointId jointId);
public static native float b3SphericalJoint_GetConeLimit(@ByVal b3JointId jointId);
public static native void b3SphericalJoint_SetConeLimit(@ByVal b3JointId jointId, float maxAngle);
public static native float b3SphericalJoint_GetConeAngle(@ByVal b3JointId jointId);
public static native void b3SphericalJoint_EnableTwistLimit(@ByVal b3JointId jointId, @Cast("bool") boolean enableLimit);
public static native @Cast("bool") boolean b3SphericalJoint_IsTwistLimitEnabled(@ByVal b3JointId jointId);
public static native float b3SphericalJoint_GetLowerTwistLimit(@ByVal b3JointId jointId);
public static native float b3SphericalJoint_GetUpperTwistLimit(@ByVal b3JointId jointId);
public static native void b3SphericalJoint_SetTwistLimits(@ByVal b3JointId jointId, float lowerAngle, float upperAngle);
public static native float b3SphericalJoint_GetTwistAngle(@ByVal b3JointId jointId);
public static native void b3SphericalJoint_EnableSpring(@ByVal b3JointId jointId, @Cast("bool") boolean enableSpring);
public static native @Cast("bool") boolean b3SphericalJoint_IsSpringEnabled(@ByVal b3JointId jointId);
public static native void b3SphericalJoint_SetSpringHertz(@ByVal b3JointId jointId, float hertz);
public static native float b3SphericalJoint_GetSpringHertz(@ByVal b3JointId jointId);
public static native void b3SphericalJoint_SetSpringDampingRatio(@ByVal b3JointId jointId, float dampingRatio);
public static native float b3SphericalJoint_GetSpringDampingRatio(@ByVal b3JointId jointId);
/**
 * The target rotation is a b3Quat copied by value, so b3Quat_identity() can be passed directly and
 * remains unchanged.
 */
public static native void b3SphericalJoint_SetTargetRotation(@ByVal b3JointId jointId, @ByVal b3Quat targetRotation);
public static native @ByVal b3Quat b3SphericalJoint_GetTargetRotation(@ByVal b3JointId jointId);
public static native void b3SphericalJoint_EnableMotor(@ByVal b3JointId jointId, @Cast("bool") boolean enableMotor);
public static native @Cast("bool") boolean b3SphericalJoint_IsMotorEnabled(@ByVal b3JointId jointId);
public static native void b3SphericalJoint_SetMotorVelocity(@ByVal b3JointId jointId, @ByVal b3Vec3 motorVelocity);
public static native @ByVal b3Vec3 b3SphericalJoint_GetMotorVelocity(@ByVal b3JointId jointId);
public static native @ByVal b3Vec3 b3SphericalJoint_GetMotorTorque(@ByVal b3JointId jointId);
public static native void b3SphericalJoint_SetMaxMotorTorque(@ByVal b3JointId jointId, float maxTorque);
public static native float b3SphericalJoint_GetMaxMotorTorque(@ByVal b3JointId jointId);

// Weld joint
public static native @ByVal b3JointId b3CreateWeldJoint(@ByVal b3WorldId worldId, @Const b3WeldJointDef def);
public static native void b3WeldJoint_SetLinearHertz(@ByVal b3JointId jointId, float hertz);
public static native float b3WeldJoint_GetLinearHertz(@ByVal b3JointId jointId);
public static native void b3WeldJoint_SetLinearDampingRatio(@ByVal b3JointId jointId, float dampingRatio);
public static native float b3WeldJoint_GetLinearDampingRatio(@ByVal b3JointId jointId);
public static native void b3WeldJoint_SetAngularHertz(@ByVal b3JointId jointId, float hertz);
public static native float b3WeldJoint_GetAngularHertz(@ByVal b3JointId jointId);
public static native void b3WeldJoint_SetAngularDampingRatio(@ByVal b3JointId jointId, float dampingRatio);
public static native float b3WeldJoint_GetAngularDampingRatio(@ByVal b3JointId jointId);

// Wheel joint
public static native @ByVal b3JointId b3CreateWheelJoint(@ByVal b3WorldId worldId, @Const b3WheelJointDef def);
public static native void b3WheelJoint_EnableSuspension(@ByVal b3JointId jointId, @Cast("bool") boolean enableSuspension);
public static native @Cast("bool") boolean b3WheelJoint_IsSuspensionEnabled(@ByVal b3JointId jointId);
public static native void b3WheelJoint_SetSuspensionHertz(@ByVal b3JointId jointId, float hertz);
public static native float b3WheelJoint_GetSuspensionHertz(@ByVal b3JointId jointId);
public static native void b3WheelJoint_SetSuspensionDampingRatio(@ByVal b3JointId jointId, float dampingRatio);
public static native float b3WheelJoint_GetSuspensionDampingRatio(@ByVal b3JointId jointId);
public static native void b3WheelJoint_EnableSuspensionLimit(@ByVal b3JointId jointId, @Cast("bool") boolean enableSuspensionLimit);
public static native @Cast("bool") boolean b3WheelJoint_IsSuspensionLimitEnabled(@ByVal b3JointId jointId);
public static native float b3WheelJoint_GetLowerSuspensionLimit(@ByVal b3JointId jointId);
public static native float b3WheelJoint_GetUpperSuspensionLimit(@ByVal b3JointId jointId);
public static native void b3WheelJoint_SetSuspensionLimits(@ByVal b3JointId jointId, float lower, float upper);
public static native void b3WheelJoint_EnableSpinMotor(@ByVal b3JointId jointId, @Cast("bool") boolean enableSpinMotor);
public static native @Cast("bool") boolean b3WheelJoint_IsSpinMotorEnabled(@ByVal b3JointId jointId);
public static native void b3WheelJoint_SetSpinMotorSpeed(@ByVal b3JointId jointId, float motorSpeed);
public static native float b3WheelJoint_GetSpinMotorSpeed(@ByVal b3JointId jointId);
public static native void b3WheelJoint_SetMaxSpinTorque(@ByVal b3JointId jointId, float torque);
public static native float b3WheelJoint_GetMaxSpinTorque(@ByVal b3JointId jointId);
public static native float b3WheelJoint_GetSpinSpeed(@ByVal b3JointId jointId);
public static native float b3WheelJoint_GetSpinTorque(@ByVal b3JointId jointId);
public static native void b3WheelJoint_EnableSteering(@ByVal b3JointId jointId, @Cast("bool") boolean enableSteering);
public static native @Cast("bool") boolean b3WheelJoint_IsSteeringEnabled(@ByVal b3JointId jointId);
public static native void b3WheelJoint_SetSteeringHertz(@ByVal b3JointId jointId, float hertz);
public static native float b3WheelJoint_GetSteeringHertz(@ByVal b3JointId jointId);
public static native void b3WheelJoint_SetSteeringDampingRatio(@ByVal b3JointId jointId, float dampingRatio);
public static native float b3WheelJoint_GetSteeringDampingRatio(@ByVal b3JointId jointId);
public static native void b3WheelJoint_SetMaxSteeringTorque(@ByVal b3JointId jointId, float torque);
public static native float b3WheelJoint_GetMaxSteeringTorque(@ByVal b3JointId jointId);
public static native void b3WheelJoint_EnableSteeringLimit(@ByVal b3JointId jointId, @Cast("bool") boolean enableSteeringLimit);
public static native @Cast("bool") boolean b3WheelJoint_IsSteeringLimitEnabled(@ByVal b3JointId jointId);
public static native float b3WheelJoint_GetLowerSteeringLimit(@ByVal b3JointId jointId);
public static native float b3WheelJoint_GetUpperSteeringLimit(@ByVal b3JointId jointId);
public static native void b3WheelJoint_SetSteeringLimits(@ByVal b3JointId jointId, float lower, float upper);
public static native void b3WheelJoint_SetTargetSteeringAngle(@ByVal b3JointId jointId, float angle);
public static native float b3WheelJoint_GetTargetSteeringAngle(@ByVal b3JointId jointId);
public static native float b3WheelJoint_GetSteeringAngle(@ByVal b3JointId jointId);
public static native float b3WheelJoint_GetSteeringTorque(@ByVal b3JointId jointId);

// Contact
public static native @Cast("bool") boolean b3Contact_IsValid(@ByVal b3ContactId contactId);
/**
 * Returns a b3ContactData copy for one contact id; it is the same struct type that
 * b3Body_GetContactData and b3Shape_GetContactData fill as arrays.
 */
public static native @ByVal b3ContactData b3Contact_GetData(@ByVal b3ContactId contactId);

}
