package org.caldavo.apertureprops.slant;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.blocks.PortalableBlock;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.portal.SPortalShotPacket;
import net.portalmod.core.init.PacketInit;
import net.portalmod.core.init.SoundInit;
import net.portalmod.core.math.Vec3;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.framed.block.FramedElevatedSlopePanelBlock;
import org.caldavo.apertureprops.framed.block.FramedElevatedSlopeSlabBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopeBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopePanelBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopeSlabBlock;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.Rotation;
import org.caldavo.apertureprops.framed.data.SlopeType;
import org.caldavo.apertureprops.framed.tileentity.FramedTileEntity;
import org.caldavo.apertureprops.framed.util.Utils;

/**
 * Places and tracks portals on slanted framed surfaces (slopes, slope slabs and slope panels).
 * The portal's basis is derived from the surface plane: normal {@code n}, up {@code t} (world up
 * projected into the plane) and right {@code s = t x n}.
 */
public final class SlopePortals {

    private static final double WIDTH = 1.0, HEIGHT = 2.0;
    private static final double HALF_WIDTH = WIDTH / 2.0, HALF_HEIGHT = HEIGHT / 2.0;
    private static final int MAX_SPAN = 32;
    /** Maximum distance along the normal for another portal to count as coplanar. */
    private static final double COPLANAR_GAP = 0.5;
    private static final double EPS = 1e-3;

    private SlopePortals() {}

    /** Depths behind the portal face that count as the portal's support. */
    private static final double[] SUPPORT_DEPTHS = {0.15, 0.35, 0.5};

    private static final double OPENING_DEPTH = 2.0;
    /** Depths behind the portal face that count as inside its opening. */
    private static final double[] OPENING_DEPTHS = {0.1, 0.3, 0.5, 0.75, 1.0, 1.25, 1.5, 1.75, 2.0};
    private static final double APPROACH_MARGIN = 1.0;

    public static boolean isSlope(BlockState state) {
        return state.func_177230_c() instanceof FramedSlopeBlock;
    }

    /** Removes every slanted portal that rests on {@code pos}. */
    public static void closePortalsOn(World level, BlockPos pos) {
        if (level.func_201670_d()) return;
        // The box reaches 3 blocks on each side. A portal's support samples lie at most about 1.1
        // in-plane and 0.5 deep from its centre.
        AxisAlignedBB search = new AxisAlignedBB(pos).func_186662_g(3.0);
        List<PortalEntity> near = PortalEntity.getPortals(level, search,
                p -> p instanceof ISlantedPortal
                        && ((ISlantedPortal) p).apertureprops$isSlanted());
        for (PortalEntity p : near) {
            // Nearby slanted portals resting on other blocks are left open.
            if (!restsOn(p, pos)) continue;
            p.func_70106_y();
        }
    }

    /** Does {@code pos} lie directly behind the portal's footprint, within the support depths? */
    public static boolean restsOn(PortalEntity portal, BlockPos pos) {
        return sampleFootprint(portal, pos, SUPPORT_DEPTHS);
    }

    /** Does {@code pos} lie behind the portal's footprint, within the opening depths? */
    public static boolean inOpening(PortalEntity portal, BlockPos pos) {
        return sampleFootprint(portal, pos, OPENING_DEPTHS);
    }

    /**
     * Is the entity's centre, advanced by one tick of motion, within the band in front of and
     * behind the portal plane?
     */
    public static boolean withinOpeningReach(PortalEntity portal, Entity e) {
        ISlantedPortal s = (ISlantedPortal) portal;
        Vec3 n = unit(s.apertureprops$getSlantNormal());
        Vec3 pc = new Vec3(portal.func_226277_ct_(), portal.func_226278_cu_(), portal.func_226281_cx_());
        Vec3 cf = new Vec3(e.func_174813_aQ().func_189972_c()).add(new Vec3(e.func_213322_ci()));
        double df = cf.clone().sub(pc).dot(n);
        // df is the signed distance along the normal after one tick of motion. The band is open at
        // both ends, from 3 behind the plane to 1 in front of it.
        return df < 1.0 && df > -3.0;
    }

    /** Samples a grid over the portal face at every given depth and checks whether any sample lands in {@code pos}. */
    private static boolean sampleFootprint(PortalEntity portal, BlockPos pos, double[] depths) {
        ISlantedPortal s = (ISlantedPortal) portal;
        Vec3 n  = unit(s.apertureprops$getSlantNormal());
        Vec3 t  = unit(s.apertureprops$getSlantUp());
        Vec3 sa = unit(t.clone().cross(n));
        Vec3 pc = new Vec3(portal.func_226277_ct_(), portal.func_226278_cu_(), portal.func_226281_cx_());
        // The grid covers s in −0.5..0.5 and t in −1..1 at 0.25 spacing, i.e. 5 × 9 points
        // matching WIDTH × HEIGHT. Each point is pushed back along −n by each depth.
        for (int si = -2; si <= 2; si++) {
            double sa2 = si * 0.25;
            for (int ti = -4; ti <= 4; ti++) {
                double ta2 = ti * 0.25;
                Vec3 ctr = pc.clone().add(sa.clone().mul(sa2)).add(t.clone().mul(ta2));
                for (double dep : depths) {
                    Vec3 q = ctr.clone().sub(n.clone().mul(dep));
                    // A BlockPos built from doubles floors each coordinate, so a sample at y =
                    // 4.999 lands in the cell at y = 4.
                    if (new BlockPos(q.x, q.y, q.z).equals(pos)) return true;
                }
            }
        }
        return false;
    }

    public static boolean isSlopeSlabSurface(BlockState state) {
        return state.func_177230_c() instanceof FramedSlopeSlabBlock
            || state.func_177230_c() instanceof FramedElevatedSlopeSlabBlock;
    }

    public static boolean isSlopePanelSurface(BlockState state) {
        return state.func_177230_c() instanceof FramedSlopePanelBlock
            || state.func_177230_c() instanceof FramedElevatedSlopePanelBlock;
    }

    /**
     * Outward surface normal of a {@link FramedSlopeBlock}: the opposite of its facing, tilted
     * up for BOTTOM, down for TOP, and toward the clockwise side otherwise.
     */
    public static Vec3 slopeNormal(BlockState state) {
        Direction facing = Utils.getBlockFacing(state);
        SlopeType type = Utils.getSlopeType(state);
        Vec3 downSlope = new Vec3(facing.func_176734_d());
        switch (type) {
            case BOTTOM: return unit(downSlope.add(0, 1, 0));
            case TOP:    return unit(downSlope.add(0, -1, 0));
            default:     return unit(downSlope.add(new Vec3(facing.func_176746_e())));
        }
    }

    /** Normal of a slope slab pair: the opposite of its facing with a 2:1 vertical pitch. */
    public static Vec3 slopeSlabNormal(Direction facing, boolean top) {
        Vec3 downSlope = new Vec3(facing.func_176734_d());
        // Example: a downslope of (0, 0, 1) on a bottom slab gives (0, 2, 1)/√5 ≈ (0, 0.894,
        // 0.447).
        return unit(downSlope.add(0, top ? -2 : 2, 0));
    }

    /** Normal of a slope panel pair: its orientation minus twice its facing. */
    public static Vec3 slopePanelNormal(Direction facing, Rotation rotation) {
        Direction orient = rotation.withFacing(facing);
        return unit(new Vec3(orient).sub(new Vec3(facing).mul(2)));
    }

    /**
     * World up projected into the plane with normal {@code n}; falls back to world +Z when the
     * normal is vertical.
     */
    public static Vec3 slopeUp(Vec3 n) {
        n = unit(n);
        // Example: n = (0, 0.707, 0.707) gives (0, 1, 0) − (0, 0.5, 0.5) = (0, 0.5, −0.5), unit
        // (0, 0.707, −0.707).
        Vec3 t = new Vec3(0, 1, 0).sub(n.clone().mul(n.y));
        // A vertical normal leaves nothing of world up in the plane. Without this fallback, unit
        // would be given a near-zero vector.
        if (t.magnitudeSqr() < 1e-8) return new Vec3(0, 0, 1);
        return unit(t);
    }

    /** A slanted face's frame: normal, in-plane axes, centre and half-extents along the axes. */
    public static final class Surface {
        public final Vec3 normal;
        public final Vec3 up;       // world-up component in the plane
        public final Vec3 right;    // up x normal
        public final Vec3 center;
        /** This face's bounds: s in +/-sHalf, t in +/-tHalf. */
        public final double sHalf, tHalf;
        public Surface(Vec3 normal, Vec3 up, Vec3 right, Vec3 center, double sHalf, double tHalf) {
            this.normal = normal; this.up = up; this.right = right; this.center = center;
            this.sHalf = sHalf; this.tHalf = tHalf;
        }
    }

    /** Projects {@code point} onto the face plane, clamped to the face's bounds. */
    public static Vec3 projectOntoFace(Surface surface, Vector3d point) {
        Vec3 fd = new Vec3(point).sub(surface.center);
        double s = MathHelper.func_151237_a(fd.dot(surface.right), -surface.sHalf, surface.sHalf);
        double t = MathHelper.func_151237_a(fd.dot(surface.up), -surface.tHalf, surface.tHalf);
        return surface.center.clone().add(surface.right.clone().mul(s)).add(surface.up.clone().mul(t));
    }

    /** The four world corners of a rectangle centred at {@code point} in {@code surface}'s plane. */
    public static Vec3[] faceQuadCorners(Surface surface, Vec3 point, double halfRight, double halfUp) {
        Vec3 sr = surface.right.clone().mul(halfRight);
        Vec3 sv = surface.up.clone().mul(halfUp);
        return new Vec3[] {
            point.clone().add(sr).add(sv),
            point.clone().add(sr).sub(sv),
            point.clone().sub(sr).sub(sv),
            point.clone().sub(sr).add(sv),
        };
    }

    /**
     * The slanted surface at {@code pos}: its frame, centre and bounds. {@code null} when the
     * block is not a supported slanted surface or its pair is incomplete.
     */
    public static Surface surfaceOrientation(World level, BlockPos pos) {
        BlockState state = level.func_180495_p(pos);
        Vec3 normal; Vec3 center; BlockPos[] cells;
        if (isSlope(state)) {
            normal = slopeNormal(state);
            center = new Vec3(pos).add(0.5);
            cells = new BlockPos[] { pos };
        } else if (isSlopeSlabSurface(state)) {
            Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
            BlockPos anchor; BlockState a;
            if (state.func_177230_c() instanceof FramedSlopeSlabBlock) { anchor = pos; a = state; }
            else {
                // The shot may hit the elevated slab. Its anchor slab is one block back against
                // its facing and must share that facing, or there is no surface.
                anchor = pos.func_177972_a(facing.func_176734_d());
                a = level.func_180495_p(anchor);
                if (!(a.func_177230_c() instanceof FramedSlopeSlabBlock)
                    || a.func_177229_b(PropertyHolder.FACING_HOR) != facing) return null;
            }
            boolean top = a.func_177229_b(PropertyHolder.TOP);
            boolean topHalf = a.func_177229_b(PropertyHolder.TOP_HALF);
            normal = slopeSlabNormal(facing, top);
            // The centre is shifted by half a block vertically: down for a top slab in its top
            // half, up for a bottom slab in its top half.
            double bulge = top ? (topHalf ? -0.5 : 0.0) : (topHalf ? 0.5 : 0.0);
            center = new Vec3(anchor).add(0.5).add(new Vec3(facing).mul(0.5))
                .add(0, bulge, 0);
            cells = new BlockPos[] { anchor, anchor.func_177972_a(facing) };
        } else if (isSlopePanelSurface(state)) {
            BlockPos row; BlockState r;
            if (state.func_177230_c() instanceof FramedElevatedSlopePanelBlock) { row = pos; r = state; }
            else {
                Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
                Direction rot = state.func_177229_b(PropertyHolder.ROTATION).withFacing(facing);
                // A plain slope panel is resolved to the elevated panel one block back against its
                // orientation. That elevated panel is the row the surface is built from.
                row = pos.func_177972_a(rot.func_176734_d());
                r = level.func_180495_p(row);
                if (!(r.func_177230_c() instanceof FramedElevatedSlopePanelBlock)) return null;
            }
            Direction facing = r.func_177229_b(PropertyHolder.FACING_HOR);
            Rotation rotation = r.func_177229_b(PropertyHolder.ROTATION);
            Direction orient = rotation.withFacing(facing);
            normal = slopePanelNormal(facing, rotation);
            center = new Vec3(row).add(0.5).add(new Vec3(orient).mul(0.5));
            cells = new BlockPos[] { row, row.func_177972_a(orient) };
        } else {
            return null;
        }
        Vec3 t = slopeUp(normal);
        Vec3 s = unit(t.clone().cross(normal));
        double[] sExt = extents(cells, center, s, t);
        return new Surface(normal, t, s, center, sExt[0], sExt[1]);
    }

    /** Max corner half-extents of a footprint about {@code center} along s and t. */
    private static double[] extents(BlockPos[] cells, Vec3 center, Vec3 s, Vec3 t) {
        double sHalf = 0, tHalf = 0;
        for (BlockPos b : cells) {
            for (int dx = 0; dx <= 1; dx++) for (int dy = 0; dy <= 1; dy++) for (int dz = 0; dz <= 1; dz++) {
                // Every corner of every cell is projected, so the half-extents enclose the whole
                // footprint. For one 45° slope cell, sHalf is 0.5 and tHalf is about 0.707.
                Vec3 rel = new Vec3(b).add(dx, dy, dz).sub(center);
                sHalf = Math.max(sHalf, Math.abs(rel.dot(s)));
                tHalf = Math.max(tHalf, Math.abs(rel.dot(t)));
            }
        }
        return new double[] { sHalf, tHalf };
    }

    /** Resolve a portal shot on a full slope block. */
    public static PortalEntity placeForSlope(ServerWorld level, PortalEnd end, String hue, UUID gunUUID,
            BlockPos shotBlockPos, BlockState state, Vec3 hit) {
        Direction facing = Utils.getBlockFacing(state);
        SlopeType type = Utils.getSlopeType(state);
        Vec3 n = slopeNormal(state);
        Vec3 t = slopeUp(n);
        Vec3 s = unit(t.clone().cross(n));
        // Portalability is tested against the axis direction closest to the slanted normal.
        Direction nearestFace = Direction.func_210769_a(n.x, n.y, n.z);
        Predicate<BlockPos> valid = p -> validCell(level, p, facing, type, nearestFace);
        // The origin cell must itself be valid, since place grows the region from it without
        // testing it again.
        if (!valid.test(shotBlockPos)) return null;
        int[] sStep = intStep(s);
        int[] tStep = intStep(t);
        double sSpacing = dot(sStep, s);
        double tSpacing = dot(tStep, t);
        return place(level, end, hue, gunUUID, shotBlockPos, new Vec3(shotBlockPos).add(0.5), hit, n, t, s,
                sStep, tStep, sSpacing, tSpacing, valid, Vec3.origin());
    }

    /** Resolve a portal shot on a slope slab pair (slab plus elevated slab in front of it). */
    public static PortalEntity placeForSlopeSlab(ServerWorld level, PortalEnd end, String hue, UUID gunUUID,
            BlockPos shotBlockPos, BlockState state, Vec3 hit) {
        Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
        BlockPos anchor; BlockState a;
        if (state.func_177230_c() instanceof FramedSlopeSlabBlock) { anchor = shotBlockPos; a = state; }
        else {
            anchor = shotBlockPos.func_177972_a(facing.func_176734_d());
            a = level.func_180495_p(anchor);
            if (!(a.func_177230_c() instanceof FramedSlopeSlabBlock)
                || a.func_177229_b(PropertyHolder.FACING_HOR) != facing) return null;
        }
        boolean top = a.func_177229_b(PropertyHolder.TOP);
        boolean topHalf = a.func_177229_b(PropertyHolder.TOP_HALF);
        Vec3 n = slopeSlabNormal(facing, top);
        Vec3 t = slopeUp(n);
        Vec3 s = unit(t.clone().cross(n));
        Direction nearestFace = Direction.func_210769_a(n.x, n.y, n.z);
        Predicate<BlockPos> valid = p -> validRampUnit(level, p, facing, top, topHalf, nearestFace);
        if (!valid.test(anchor)) return null;
        int[] sStep = intStep(s);
        // one pair up the ramp: two blocks along the run and one block vertically
        int[] tStep = new int[] { 2 * (top ? -1 : 1) * facing.func_82601_c(), 1,
            2 * (top ? -1 : 1) * facing.func_82599_e() };
        double sSpacing = dot(sStep, s);
        double tSpacing = dot(tStep, t);
        // Only top slope slabs get a raise.
        Vec3 raise = top ? new Vec3(0, 0.5625, 0) : Vec3.origin();
        return place(level, end, hue, gunUUID, anchor, new Vec3(anchor).add(0.5)
                .add(new Vec3(facing).mul(0.5))
                .add(0, top ? (topHalf ? -0.5 : 0) : (topHalf ? 0.5 : 0), 0),
                hit, n, t, s, sStep, tStep, sSpacing, tSpacing, valid, raise);
    }

    /** Resolve a portal shot on a slope panel pair (elevated panel plus slope panel beside it). */
    public static PortalEntity placeForSlopePanel(ServerWorld level, PortalEnd end, String hue, UUID gunUUID,
            BlockPos shotBlockPos, BlockState state, Vec3 hit) {
        BlockPos panel; BlockState p;
        if (state.func_177230_c() instanceof FramedElevatedSlopePanelBlock) { panel = shotBlockPos; p = state; }
        else {
            Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
            Direction orient0 = state.func_177229_b(PropertyHolder.ROTATION).withFacing(facing);
            panel = shotBlockPos.func_177972_a(orient0.func_176734_d());
            p = level.func_180495_p(panel);
            if (!(p.func_177230_c() instanceof FramedElevatedSlopePanelBlock)) return null;
        }
        Direction facing = p.func_177229_b(PropertyHolder.FACING_HOR);
        Rotation rotation = p.func_177229_b(PropertyHolder.ROTATION);
        Direction orient = rotation.withFacing(facing);
        Vec3 n = slopePanelNormal(facing, rotation);
        Vec3 t = slopeUp(n);
        Vec3 s = unit(t.clone().cross(n));
        Direction nearestFace = Direction.func_210769_a(n.x, n.y, n.z);
        Predicate<BlockPos> valid = pp -> validPanelUnit(level, pp, facing, rotation, nearestFace);
        if (!valid.test(panel)) return null;
        // step along the pitch (two blocks along orient plus one along facing) and across it
        int[] dStep = new int[] {
            2 * orient.func_82601_c() + facing.func_82601_c(),
            2 * orient.func_96559_d() + facing.func_96559_d(),
            2 * orient.func_82599_e() + facing.func_82599_e() };
        int[] xStep = crossInt(orient, facing);
        int[] sStep, tStep;
        // The pitch step and the cross step are assigned to whichever of t and s each lines up
        // with better. Both are then flipped to point along their axis, so positive i and j always
        // mean right and up.
        if (Math.abs(dot(dStep, t)) >= Math.abs(dot(dStep, s))) {
            tStep = sign(dStep, t); sStep = sign(xStep, s);
        } else {
            sStep = sign(dStep, s); tStep = sign(xStep, t);
        }
        double sSpacing = dot(sStep, s);
        double tSpacing = dot(tStep, t);
        return place(level, end, hue, gunUUID, panel, new Vec3(panel).add(0.5, 0.5, 0.5)
                .add(new Vec3(orient).mul(0.5)), hit, n, t, s, sStep, tStep, sSpacing, tSpacing,
            valid, Vec3.origin());
    }

    /**
     * Grows the largest valid cell rectangle around the origin cell, fits a portal-sized
     * rectangle inside it as close as possible to the hit while avoiding other coplanar
     * portals, and spawns the portal there.
     */
    private static PortalEntity place(ServerWorld level, PortalEnd end, String hue, UUID gunUUID,
            BlockPos originPos, Vec3 c0, Vec3 hit, Vec3 n, Vec3 t, Vec3 s,
            int[] sStep, int[] tStep, double sSpacing, double tSpacing, Predicate<BlockPos> valid, Vec3 extent) {
        int jMax;
        // Growth is in a fixed order: first up and down the origin column, then whole columns
        // sideways, each of which must be valid over the full jMin..jMax span. The rectangle is
        // therefore never taller than the origin column's run. Each direction stops after MAX_SPAN
        // steps. Cell 0 is not re-tested here, so callers must check the origin cell first.
        for (jMax = 0; jMax < MAX_SPAN && valid.test(cell(originPos, sStep, tStep, 0, jMax + 1)); jMax++) {}
        int jMin;
        for (jMin = 0; jMin > -MAX_SPAN && valid.test(cell(originPos, sStep, tStep, 0, jMin - 1)); jMin--) {}
        int iMax;
        for (iMax = 0; iMax < MAX_SPAN && columnValid(valid, originPos, sStep, tStep, iMax + 1, jMin, jMax); iMax++) {}
        int iMin;
        for (iMin = 0; iMin > -MAX_SPAN && columnValid(valid, originPos, sStep, tStep, iMin - 1, jMin, jMax); iMin--) {}
        // Each cell counts for half a spacing on either side of its centre. For a 45° full slope,
        // tStep rounds to one up plus one back, so tSpacing is about 1.414. A single cell then
        // spans only 1.414 along t, and HEIGHT 2 needs at least two cells.
        double sRegionMin = iMin * sSpacing - sSpacing / 2.0;
        double sRegionMax = iMax * sSpacing + sSpacing / 2.0;
        double tRegionMin = jMin * tSpacing - tSpacing / 2.0;
        double tRegionMax = jMax * tSpacing + tSpacing / 2.0;
        // range of valid portal centres inside the region
        double sLo = sRegionMin + HALF_WIDTH;
        double sHi = sRegionMax - HALF_WIDTH;
        double tLo = tRegionMin + HALF_HEIGHT;
        double tHi = tRegionMax - HALF_HEIGHT;
        // The centre range is empty when the region is narrower than the portal. EPS lets an exact
        // fit through despite rounding, e.g. one cell of spacing 1 along s gives sLo = sHi = 0.
        if (sLo > sHi + EPS || tLo > tHi + EPS) return null;
        Vec3 d = hit.clone().sub(c0);
        double sAim = snapTexel(d.dot(s));
        double tAim = snapTexel(d.dot(t));
        // reach is the largest distance of any allowed centre from c0 along s or t, so the
        // obstacle search covers every candidate position.
        List<double[]> obstacles = nearbyPortalCentres(level, gunUUID, end, c0, s, t, n,
            Math.max(Math.max(Math.abs(sLo), Math.abs(sHi)), Math.max(Math.abs(tLo), Math.abs(tHi))));
        double[] best = resolveCentre(sLo, sHi, tLo, tHi, sAim, tAim, obstacles);
        if (best == null) return null;
        Vec3 centre = c0.clone().add(s.clone().mul(best[0])).add(t.clone().mul(best[1]))
            .add(n.clone().mul(0.001)).add(n.clone().mul(0.0625)).add(extent);
        PortalEntity portal = SlantSpawner.spawn(level, gunUUID, end, hue, centre, n, t);
        level.func_184148_a(null, portal.func_226277_ct_(), portal.func_226278_cu_(),
            portal.func_226281_cx_(), (SoundEvent) SoundInit.PORTAL_OPEN.get(),
            SoundCategory.NEUTRAL, 1, ModUtil.randomSlightSoundPitch());
        // The shot packet goes to every connected client.
        PacketInit.INSTANCE.send(PacketDistributor.ALL.noArg(), new SPortalShotPacket(portal.func_145782_y()));
        return portal;
    }

    /**
     * Picks the candidate centre closest to the aim that overlaps no obstacle; candidates are the
     * aim, the range ends and the positions just beside each obstacle, all clamped to the range.
     */
    private static double[] resolveCentre(double sLo, double sHi, double tLo, double tHi,
            double sAim, double tAim, List<double[]> obstacles) {
        List<Double> ss = new ArrayList<>(), ts = new ArrayList<>();
        addClamped(ss, sAim, sLo, sHi); addClamped(ss, sLo, sLo, sHi); addClamped(ss, sHi, sLo, sHi);
        addClamped(ts, tAim, tLo, tHi); addClamped(ts, tLo, tLo, tHi); addClamped(ts, tHi, tLo, tHi);
        // Each obstacle adds the positions exactly one portal width (s) or height (t) away on
        // either side. These let the new portal sit edge to edge with it.
        for (double[] o : obstacles) { addClamped(ss, o[0] - 1, sLo, sHi); addClamped(ss, o[0] + 1, sLo, sHi);
            addClamped(ts, o[1] - 2, tLo, tHi); addClamped(ts, o[1] + 2, tLo, tHi); }
        double bs = 0, bt = 0, bd = Double.MAX_VALUE; boolean found = false;
        // Every s candidate is paired with every t candidate. On equal distance the first pair
        // wins, and the aim comes first in both lists. The result is null only when every pair
        // overlaps an obstacle.
        for (double s : ss) for (double t : ts) {
            if (overlapsAny(s, t, obstacles)) continue;
            double d = (s - sAim) * (s - sAim) + (t - tAim) * (t - tAim);
            if (d < bd) { bd = d; bs = s; bt = t; found = true; }
        }
        return found ? new double[] { bs, bt } : null;
    }

    private static boolean overlapsAny(double s, double t, List<double[]> obstacles) {
        // Comparison is strict and shrunk by EPS, so portals whose edges touch do not count as
        // overlapping.
        for (double[] o : obstacles) if (Math.abs(s - o[0]) < 2 * HALF_WIDTH - EPS
            && Math.abs(t - o[1]) < 2 * HALF_HEIGHT - EPS) return true;
        return false;
    }

    private static void addClamped(List<Double> list, double v, double lo, double hi) {
        double c = MathHelper.func_151237_a(v, lo, hi);
        // Duplicates within EPS are skipped. Clamping often maps several candidates onto the same
        // range end.
        for (double e : list) if (Math.abs(e - c) < EPS) return;
        list.add(c);
    }

    /** In-plane (s, t) offsets of other portals that lie roughly in the plane through {@code c0}. */
    private static List<double[]> nearbyPortalCentres(ServerWorld level, UUID gunUUID,
            PortalEnd end, Vec3 c0, Vec3 s, Vec3 t, Vec3 n, double reach) {
        List<double[]> out = new ArrayList<>();
        AxisAlignedBB search = new AxisAlignedBB(c0.to3d(), c0.to3d())
            .func_186662_g(reach + 2.0 + 1.0);
        List<PortalEntity> near = PortalEntity.getPortals(level, search,
            other -> !gunUUID.equals(other.getGunUUID()) || other.getEnd() != end);
        for (PortalEntity p : near) {
            Vec3 delta = new Vec3(p.func_174813_aQ().func_189972_c()).sub(c0);
            // Only portals within COPLANAR_GAP of the plane along the normal can block; portals on
            // parallel faces farther away are ignored.
            if (Math.abs(delta.dot(n)) > COPLANAR_GAP) continue;
            out.add(new double[] { delta.dot(s), delta.dot(t) });
        }
        return out;
    }

    /** A slope cell matching the shot slope's facing and type whose camo is portalable on {@code face}. */
    private static boolean validCell(World level, BlockPos pos, Direction facing, SlopeType type, Direction face) {
        BlockState state = level.func_180495_p(pos);
        if (isSlope(state) && Utils.getBlockFacing(state) == facing && Utils.getSlopeType(state) == type) {
            BlockState camo = camoOf(level, pos);
            // A missing or air camo state makes the cell invalid.
            return camo != null && !camo.func_196958_f() && PortalableBlock.isPortalable(camo, face, level);
        }
        return false;
    }

    /** A matching slope slab with its elevated slab in front, both with portalable camo. */
    private static boolean validRampUnit(World level, BlockPos anchorPos, Direction facing, boolean top,
            boolean topHalf, Direction face) {
        BlockState anchor = level.func_180495_p(anchorPos);
        if (!(anchor.func_177230_c() instanceof FramedSlopeSlabBlock)
                || anchor.func_177229_b(PropertyHolder.FACING_HOR) != facing
                || anchor.func_177229_b(PropertyHolder.TOP) != top
                || anchor.func_177229_b(PropertyHolder.TOP_HALF) != topHalf) return false;
        BlockPos elevatedPos = anchorPos.func_177972_a(facing);
        BlockState elevated = level.func_180495_p(elevatedPos);
        if (!(elevated.func_177230_c() instanceof FramedElevatedSlopeSlabBlock)
                || elevated.func_177229_b(PropertyHolder.FACING_HOR) != facing
                || elevated.func_177229_b(PropertyHolder.TOP) != topHalf) return false;
        BlockState camoAnchor = camoOf(level, anchorPos);
        if (camoAnchor == null || camoAnchor.func_196958_f()
                || !PortalableBlock.isPortalable(camoAnchor, face, level)) return false;
        BlockState camoElevated = camoOf(level, elevatedPos);
        return camoElevated != null && !camoElevated.func_196958_f()
                && PortalableBlock.isPortalable(camoElevated, face, level);
    }

    /** A matching elevated slope panel with its back slope panel beside it, both with portalable camo. */
    private static boolean validPanelUnit(World level, BlockPos elevatedPos, Direction facing, Rotation rotation,
            Direction face) {
        BlockState elevated = level.func_180495_p(elevatedPos);
        if (!(elevated.func_177230_c() instanceof FramedElevatedSlopePanelBlock)
                || elevated.func_177229_b(PropertyHolder.FACING_HOR) != facing
                || elevated.func_177229_b(PropertyHolder.ROTATION) != rotation) return false;
        BlockPos slopePos = elevatedPos.func_177972_a(rotation.withFacing(facing));
        BlockState slope = level.func_180495_p(slopePos);
        if (!(slope.func_177230_c() instanceof FramedSlopePanelBlock)
                || slope.func_177229_b(PropertyHolder.FACING_HOR) != facing
                || slope.func_177229_b(PropertyHolder.ROTATION) != rotation
                || slope.func_177229_b(PropertyHolder.FRONT)) return false;
        BlockState camoElevated = camoOf(level, elevatedPos);
        if (camoElevated == null || camoElevated.func_196958_f()
                || !PortalableBlock.isPortalable(camoElevated, face, level)) return false;
        BlockState camoSlope = camoOf(level, slopePos);
        return camoSlope != null && !camoSlope.func_196958_f()
                && PortalableBlock.isPortalable(camoSlope, face, level);
    }

    private static boolean columnValid(Predicate<BlockPos> valid, BlockPos base, int[] sStep, int[] tStep, int i,
            int jLo, int jHi) {
        for (int j = jLo; j <= jHi; j++) {
            if (!valid.test(cell(base, sStep, tStep, i, j))) return false;
        }
        return true;
    }

    /** The cell {@code i} steps right and {@code j} steps up from {@code base}. */
    private static BlockPos cell(BlockPos base, int[] sStep, int[] tStep, int i, int j) {
        return new BlockPos(base.func_177958_n() + sStep[0] * i + tStep[0] * j,
                base.func_177956_o() + sStep[1] * i + tStep[1] * j,
                base.func_177952_p() + sStep[2] * i + tStep[2] * j);
    }

    /** Normalised copy of {@code v}; world +Z for a zero vector. */
    private static Vec3 unit(Vec3 v) {
        double m = Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
        // A zero vector yields +Z instead of NaN components.
        return m == 0.0 ? new Vec3(0.0, 0.0, 1.0) : new Vec3(v.x / m, v.y / m, v.z / m);
    }

    private static int[] intStep(Vec3 v) {
        // Rounding turns a 45° axis such as (0, 0.707, −0.707) into the diagonal step (0, 1, −1).
        return new int[] { (int) Math.round(v.x), (int) Math.round(v.y), (int) Math.round(v.z) };
    }

    private static int[] crossInt(Direction a, Direction b) {
        return new int[] {
            a.func_96559_d() * b.func_82599_e() - a.func_82599_e() * b.func_96559_d(),
            a.func_82599_e() * b.func_82601_c() - a.func_82601_c() * b.func_82599_e(),
            a.func_82601_c() * b.func_96559_d() - a.func_96559_d() * b.func_82601_c() };
    }

    private static double dot(int[] v, Vec3 b) {
        return v[0] * b.x + v[1] * b.y + v[2] * b.z;
    }

    /** {@code v}, flipped if needed so that it points along {@code b}. */
    private static int[] sign(int[] v, Vec3 b) {
        // Ties at zero keep v unchanged.
        return dot(v, b) >= 0.0 ? v : new int[] { -v[0], -v[1], -v[2] };
    }

    /** Rounds to the nearest 1/16 block. */
    private static double snapTexel(double v) {
        // Example: 0.37 × 16 = 5.92, which rounds to 6, giving 0.375.
        return Math.round(v * 16.0) / 16.0;
    }

    private static BlockState camoOf(World level, BlockPos pos) {
        TileEntity te = level.func_175625_s(pos);
        if (te instanceof FramedTileEntity) {
            return ((FramedTileEntity) te).getCamoState();
        }
        return null;
    }
}
