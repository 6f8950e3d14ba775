/*
 * Stores the width and height of a portal placement helper and turns them into the geometry of a
 * helper plane, using the helper block's facing and in-plane offset and the block it is mounted
 * on. On a flat mount the plane is a thin box just behind the helper's centre. When SlopePortals
 * reports a slope surface at the anchor block, the centre is projected onto the slope face, and
 * the quad corners and bounds come from that point. Sizes are clamped on every set and load, saved
 * to NBT and sent to clients in the update packet. On the client each loaded instance is
 * registered with PortalPlacementHelperClient and unregistered when removed.
 */
package org.caldavo.apertureprops.tile;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.block.PortalPlacementHelperBlock;
import org.caldavo.apertureprops.client.PortalPlacementHelperClient;
import org.caldavo.apertureprops.registry.ModTileEntities;
import org.caldavo.apertureprops.slant.SlopePortals;
import org.caldavo.apertureprops.util.PortalHelperTarget;

/**
 * Backing data for {@link PortalPlacementHelperBlock}.
 *
 * <p>The facing/in-plane-offset block state describes the position; the only
 * extra data stored here is the helper plane's width and height.</p>
 */
public class PortalPlacementHelperTileEntity extends TileEntity implements PortalHelperTarget {

    /**
     * Sizes are in blocks; every stored width and height lies in 1..6.
     */
    public static final double MIN_SIZE = 1.0;
    public static final double MAX_SIZE = 6.0;
    public static final double DEFAULT_SIZE = 3.0;
    /** Size step; sizes are rounded to multiples of this above {@link #MIN_SIZE}. */
    public static final double SIZE_STEP = 0.1;

    private static final String NBT_WIDTH  = "Width";
    private static final String NBT_HEIGHT = "Height";

    private double width  = DEFAULT_SIZE;
    private double height = DEFAULT_SIZE;

    public PortalPlacementHelperTileEntity() {
        super((TileEntityType<?>) (Object) ModTileEntities.PORTAL_PLACEMENT_HELPER.get());
    }

    // ---- size ----

    public static double clampSize(double value) {
        // Clamps to 1..6, then snaps to the nearest 0.1 step above 1. Example: 2.34 gives 13.4
        // steps, rounded to 13, so 2.3; 7 clamps to 6 and 0.5 to 1. Results can carry
        // floating-point error, which formatSize hides by printing one decimal.
        double clamped = MathHelper.func_151237_a(value, MIN_SIZE, MAX_SIZE);
        double steps = Math.round((clamped - MIN_SIZE) / SIZE_STEP);
        return MIN_SIZE + steps * SIZE_STEP;
    }

    public static String formatSize(double value) {
        return String.format(Locale.ROOT, "%.1f blocks", clampSize(value));
    }

    public double getWidth()  { return this.width; }
    public double getHeight() { return this.height; }

    /**
     * Both values are clamped first, and an unchanged pair returns early with no save or update.
     * On the server, flag 3 also notifies neighbours and sends the new size to clients.
     */
    public void setSize(double width, double height) {
        double w = clampSize(width);
        double h = clampSize(height);
        if (w == this.width && h == this.height) return;
        this.width = w;
        this.height = h;
        this.func_70296_d();
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            BlockState state = this.func_195044_w();
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }

    // ---- shared plane data ----

    @Override
    public BlockPos getAnchorBlockPos() {
        // The anchor is the block the helper is mounted against, one step opposite its facing;
        // with no facing it is the helper's own position.
        Direction f = this.getFacing();
        return f == null ? this.field_174879_c : this.field_174879_c.func_177972_a(f.func_176734_d());
    }

    @Override
    public Direction getFacing() {
        // Null whenever another block occupies this position; callers treat that as having no
        // facing.
        BlockState state = this.func_195044_w();
        if (state.func_177230_c() instanceof PortalPlacementHelperBlock) {
            return state.func_177229_b(PortalPlacementHelperBlock.FACING);
        }
        return null;
    }

    @Override
    public Vector3d getCenter() {
        // Zero offset when the block state is not a helper, which gives the plain block centre.
        Vector3d offset = Vector3d.field_186680_a;
        BlockState state = this.func_195044_w();
        if (state.func_177230_c() instanceof PortalPlacementHelperBlock) {
            offset = PortalPlacementHelperBlock.inPlaneOffset(
                    state.func_177229_b(PortalPlacementHelperBlock.FACING),
                    state.func_177229_b(PortalPlacementHelperBlock.OFFSET_U),
                    state.func_177229_b(PortalPlacementHelperBlock.OFFSET_V));
        }
        return new Vector3d(
                this.field_174879_c.func_177958_n() + 0.5D + offset.field_72450_a,
                this.field_174879_c.func_177956_o() + 0.5D + offset.field_72448_b,
                this.field_174879_c.func_177952_p() + 0.5D + offset.field_72449_c);
    }

    @Override
    public AxisAlignedBB getPlaneAabb() {
        // Three cases: with no facing, a box around the centre; on a slope, the bounds of the
        // slope quad; otherwise, a thin flat box.
        Vector3d c = this.getCenter();
        Direction f = this.getFacing();
        double hw = this.width / 2.0D;
        double hh = this.height / 2.0D;

        if (f == null) {
            // no facing: box around the center, width on X and Z, height on Y
            return new AxisAlignedBB(
                    c.field_72450_a - hw, c.field_72448_b - hh, c.field_72449_c - hw,
                    c.field_72450_a + hw, c.field_72448_b + hh, c.field_72449_c + hw);
        }

        // On a slope the plane follows the slope face through the marker center.
        SlopePortals.Surface surf = this.getMountSlopeSurface();
        if (surf != null) return slopePlaneAabb(surf, c);

        // A flush helper sits against the block, so the plane is just under half a block behind its center.
        double depth = 0.48D;
        // Example: facing UP, with no offset along Y, the centre at y+0.5 puts the plane at
        // y+0.02, just above the anchor block's top face.
        double px = c.field_72450_a - depth * f.func_82601_c();
        double py = c.field_72448_b - depth * f.func_96559_d();
        double pz = c.field_72449_c - depth * f.func_82599_e();

        // A half-thickness of 0.005 makes the flush plane 0.01 blocks thick along the facing axis.
        double thin = 0.005D;
        Direction.Axis wAxis = PortalPlacementHelperBlock.widthAxis(f);
        // extents: facing axis thin, width axis = half width, remaining axis = half height
        double ex = extent(Direction.Axis.X, f, wAxis, hw, hh, thin);
        double ey = extent(Direction.Axis.Y, f, wAxis, hw, hh, thin);
        double ez = extent(Direction.Axis.Z, f, wAxis, hw, hh, thin);
        return new AxisAlignedBB(px - ex, py - ey, pz - ez, px + ex, py + ey, pz + ez);
    }

    /**
     * Half-extent on one axis: thin on the facing axis, half width on the width axis, half height
     * on the remaining axis. Example: facing NORTH with width axis X, a 3x2 plane gives X 1.5, Y
     * 1.0 and Z 0.005.
     */
    private static double extent(Direction.Axis a, Direction facing, Direction.Axis wAxis, double hw, double hh, double thin) {
        if (a == facing.func_176740_k()) return thin;
        return (a == wAxis) ? hw : hh;
    }

    /**
     * Corners of the width x height quad on the slope face under this helper, or
     * null when the helper is not on a slope.
     */
    @Override
    @Nullable
    public net.minecraft.util.math.vector.Vector3d[] getSlopeQuadCorners() {
        // The centre is projected onto the slope face first, and the quad is built around that
        // point from half width and half height.
        SlopePortals.Surface surf = this.getMountSlopeSurface();
        if (surf == null) return null;
        Vec3 projected = SlopePortals.projectOntoFace(surf, this.getCenter());
        Vec3[] corners = SlopePortals.faceQuadCorners(surf, projected, this.width / 2.0D, this.height / 2.0D);
        return new net.minecraft.util.math.vector.Vector3d[] {
                corners[0].to3d(), corners[1].to3d(), corners[2].to3d(), corners[3].to3d() };
    }

    /** AABB around the slope-face quad under this helper, padded slightly. */
    private AxisAlignedBB slopePlaneAabb(SlopePortals.Surface surf, net.minecraft.util.math.vector.Vector3d c) {
        Vec3 q = SlopePortals.projectOntoFace(surf, c);
        Vec3[] corners = SlopePortals.faceQuadCorners(surf, q, this.width / 2.0D, this.height / 2.0D);

        // Starting from the extreme values lets the first corner set every bound.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (Vec3 cv : corners) {
            minX = Math.min(minX, cv.x); maxX = Math.max(maxX, cv.x);
            minY = Math.min(minY, cv.y); maxY = Math.max(maxY, cv.y);
            minZ = Math.min(minZ, cv.z); maxZ = Math.max(maxZ, cv.z);
        }
        // Pads the bounds by 0.02 on every side.
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ)
                .func_186662_g(0.02D);
    }

    /**
     * The slope surface at the block this helper is mounted on, or null when the
     * helper has no facing or is not in a world.
     */
    @Nullable
    public SlopePortals.Surface getMountSlopeSurface() {
        // Looks up the slope at the anchor block, not at the helper's own block.
        if (this.field_145850_b == null || this.getFacing() == null) return null;
        return SlopePortals.surfaceOrientation(this.field_145850_b, this.getAnchorBlockPos());
    }

    /** Point on the mounting surface behind the helper center, or null without a facing. */
    @Override
    public Vector3d getTargetSurface() {
        // On a slope this is the projected centre; on a flat mount it is half a block back from
        // the centre, against the facing.
        Direction f = this.getFacing();
        if (f == null) return null;
        Vector3d c = this.getCenter();
        SlopePortals.Surface surf = this.getMountSlopeSurface();
        if (surf != null) return SlopePortals.projectOntoFace(surf, c).to3d();
        return new Vector3d(c.field_72450_a - 0.5 * f.func_82601_c(),
                c.field_72448_b - 0.5 * f.func_96559_d(),
                c.field_72449_c - 0.5 * f.func_82599_e());
    }

    // ---- NBT / networking ----

    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        // Only the sizes are saved, because position data lives in the block state.
        super.func_189515_b(nbt);
        nbt.func_74780_a(NBT_WIDTH, this.width);
        nbt.func_74780_a(NBT_HEIGHT, this.height);
        return nbt;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        // Missing keys keep the current sizes, and loaded values are clamped again, so a tag
        // holding 10 loads as 6.
        if (nbt.func_74764_b(NBT_WIDTH))  this.width = clampSize(nbt.func_74769_h(NBT_WIDTH));
        if (nbt.func_74764_b(NBT_HEIGHT)) this.height = clampSize(nbt.func_74769_h(NBT_HEIGHT));
    }

    @Override
    public CompoundNBT func_189517_E_() {
        return this.func_189515_b(new CompoundNBT());
    }

    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        // The packet carries the full tag, and onDataPacket and handleUpdateTag both read it
        // straight back.
        return new SUpdateTileEntityPacket(this.field_174879_c, 1, this.func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        this.func_230337_a_(this.func_195044_w(), pkt.func_148857_g());
    }

    @Override
    public void handleUpdateTag(BlockState state, CompoundNBT tag) {
        this.func_230337_a_(state, tag);
    }

    // ---- client tracking lifecycle ----

    @Override
    public void onLoad() {
        super.onLoad();
        // Runs only in a client world, and DistExecutor runs the tracker call only on the physical
        // client.
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> PortalPlacementHelperClient.track(this));
        }
    }

    @Override
    public void func_145843_s() {
        // Untracks before the base removal runs, mirroring the registration in onLoad.
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> PortalPlacementHelperClient.untrack(this));
        }
        super.func_145843_s();
    }
}
