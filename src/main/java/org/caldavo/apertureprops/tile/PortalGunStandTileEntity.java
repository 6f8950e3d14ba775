/*
 * Drives a powered portal gun stand that turns its held gun in quarter turns and shoots a portal
 * at the end of each turn. On the server, the per-tick method counts game ticks from
 * activeSinceGameTime through repeating 80-tick cycles. At each cycle boundary, firePortalShot
 * works out the muzzle point and an axis-aligned fire direction from the stand's facing and the
 * turn count, ray traces up to 64 blocks, and asks PortalPlacer to place a portal on the hit face.
 * Timing and colour state is written to NBT and pushed to clients by block updates, where
 * getRotationAngleDegrees rebuilds the same angle for rendering.
 */
package org.caldavo.apertureprops.tile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.portal.PortalPlacer;
import net.portalmod.common.sorted.portalgun.PortalGun;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.block.PortalGunStandBlock;
import org.caldavo.apertureprops.registry.ModTileEntities;

public class PortalGunStandTileEntity extends TileEntity implements ITickableTileEntity {
    private static final int ROTATE_TICKS = 60;
    private static final int WAIT_TICKS = 20;
    /**
     * A shot comes at each multiple of 80 ticks, right after the 20-tick rest that follows each
     * 60-tick turn.
     */
    private static final int CYCLE_TICKS = ROTATE_TICKS + WAIT_TICKS;
    private static final double MAX_SHOT_RANGE = 64.0D;
    /**
     * Steps of 1/16 block; 32 steps move the ray start at most 2 blocks, the height of the stand's
     * two block cells.
     */
    private static final double SELF_CLEAR_STEP = 0.0625D;
    private static final int SELF_CLEAR_MAX_STEPS = 32;

    // Vertical offset added to the muzzle position, in blocks.
    private static final double MUZZLE_HEIGHT_OFFSET = 1.0D;

    // Portal cube center in model pixel units (1/16 block).
    private static final Vector3f PORTAL_CUBE_CENTER = new Vector3f(8.0F, 22.5F, -4.5F);

    // Local direction vector before the model transform; the fire direction is derived from it.
    private static final Vector3f PORTAL_FORWARD_LOCAL = new Vector3f(0.0F, 0.0F, -1.0F);

    /**
     * Empty stack when no gun is held; its tag supplies the colour names and the gun UUID.
     */
    private ItemStack gunStack = ItemStack.field_190927_a;
    @Nullable
    private UUID gunOwner;
    @Nullable
    private String gunSkinId;
    private boolean colorSwapped;
    @Nullable
    private String lastFiredColorName;

    /**
     * Game time the current run started, shifted back by any paused time; -1 means not running.
     * Only the server tick changes it, and clients get it through the update packet.
     */
    private long activeSinceGameTime = -1L;
    /**
     * Last elapsed time used for rendering, including partial ticks.
     */
    private double clientLastElapsedTicks;
    /**
     * Elapsed ticks saved when the stand stopped, so a restart resumes mid-cycle instead of from
     * zero.
     */
    private long pausedElapsedTicks = 0L;

    public PortalGunStandTileEntity() {
        super((TileEntityType<?>) (Object) ModTileEntities.PORTAL_GUN_STAND.get());
    }

    @Override
    public void func_73660_a() {
        // Timing and firing run only on the server; the client only renders from synced values.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        if (!this.isActive()) {
            // Just became inactive. Example: started at game time 1000 and stopped at 1100, so 100
            // ticks are saved.
            if (this.activeSinceGameTime >= 0L) {
                this.pausedElapsedTicks = this.field_145850_b.func_82737_E() - this.activeSinceGameTime;
                this.activeSinceGameTime = -1L;
                this.markActiveSinceChanged();
            }
            return;
        }

        // Restarting subtracts the saved ticks so elapsed carries on. Example: with 100 saved and
        // game time 5000, activeSince becomes 4900, and the next shot lands at elapsed 160.
        if (this.activeSinceGameTime < 0L) {
            this.activeSinceGameTime = this.field_145850_b.func_82737_E() - this.pausedElapsedTicks;
            this.markActiveSinceChanged();
        }

        long elapsed = this.field_145850_b.func_82737_E() - this.activeSinceGameTime;
        // The elapsed > 0 check keeps a fresh start from firing at once. Example: elapsed 240 is 3
        // cycles, so rotationsCompleted is 3; at 320 it wraps to 0.
        if (elapsed > 0L && elapsed % (long) CYCLE_TICKS == 0L) {
            int rotationsCompleted = (int) ((elapsed / (long) CYCLE_TICKS) % 4L);
            this.firePortalShot(rotationsCompleted);
        }
    }

    private void markActiveSinceChanged() {
        this.syncToClient();
    }

    private void syncToClient() {
        // Marks the tile dirty, then sends a block update with flag 2 so clients receive the
        // update packet built below.
        this.func_70296_d();

        if (this.field_145850_b != null) {
            BlockState state = this.func_195044_w();
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 2);
        }
    }

    /**
     * Active only while the block state has both HAS_GUN and POWERED; false for any other block at
     * this position.
     */
    private boolean isActive() {
        BlockState state = this.func_195044_w();
        return state.func_177230_c() instanceof PortalGunStandBlock
                && (Boolean) state.func_177229_b(PortalGunStandBlock.HAS_GUN)
                && (Boolean) state.func_177229_b(PortalGunStandBlock.POWERED);
    }

    /**
     * Each cycle turns 90 degrees over its first 60 ticks, then holds. Example: elapsed 110.0
     * gives phase 30, progress 45 and cycle 1, so 135 degrees; at 150 it reaches 180, which
     * matches the start of cycle 2.
     */
    public float getRotationAngleDegrees(float partialTicks) {
        // While inactive the last computed elapsed time is kept, so the stand holds its angle.
        if (this.field_145850_b != null && this.isActive() && this.activeSinceGameTime >= 0L) {
            this.clientLastElapsedTicks = (double) (this.field_145850_b.func_82737_E() - this.activeSinceGameTime) + partialTicks;
        }

        double elapsed = this.clientLastElapsedTicks;
        double phase = elapsed % (double) CYCLE_TICKS;
        double rotatingPhase = Math.min(phase, (double) ROTATE_TICKS);
        double progressDeg = (rotatingPhase / (double) ROTATE_TICKS) * 90.0D;
        double cycleIndex = Math.floor(elapsed / (double) CYCLE_TICKS);
        // The double modulo keeps the quarter index in 0..3 even for a negative elapsed value.
        return (float) ((cycleIndex % 4.0D + 4.0D) % 4.0D * 90.0D + progressDeg);
    }

    private void firePortalShot(int rotationsCompleted) {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        BlockState state = this.func_195044_w();
        if (!(state.func_177230_c() instanceof PortalGunStandBlock)) {
            return;
        }

        // The turn count passed here equals the number of quarter turns the rendered model has
        // made at this tick.
        MuzzlePose pose = muzzlePose((Direction) state.func_177229_b(PortalGunStandBlock.FACING), rotationsCompleted);
        Vector3d centerPoint = pose.centerPoint;
        // The muzzle is the block centre on X and Z plus the rotated cube centre, raised by the
        // fixed height offset.
        Vector3d muzzle = new Vector3d(
                this.field_174879_c.func_177958_n() + 0.5D + centerPoint.field_72450_a,
                this.field_174879_c.func_177956_o() + centerPoint.field_72448_b + MUZZLE_HEIGHT_OFFSET,
                this.field_174879_c.func_177952_p() + 0.5D + centerPoint.field_72449_c);

        Direction fireDirection = pose.fireDirection;
        Vector3d aim = new Vector3d(fireDirection.func_82601_c(), fireDirection.func_96559_d(), fireDirection.func_82599_e());

        // Moves the start out of the stand's own blocks so the trace does not stop on the stand
        // itself.
        Vector3d rayStart = this.clearOwnFootprint(muzzle, aim);
        Vector3d to = rayStart.func_178787_e(aim.func_186678_a(MAX_SHOT_RANGE));

        // OUTLINE mode with fluids ignored and no entity context, so only block shapes stop the
        // ray.
        RayTraceContext context = new RayTraceContext(
                rayStart,
                to,
                RayTraceContext.BlockMode.OUTLINE,
                RayTraceContext.FluidMode.NONE,
                null);
        BlockRayTraceResult hit = this.field_145850_b.func_217299_a(context);

        // Nothing within 64 blocks: no portal is placed and no state changes.
        if (hit.func_216346_c() == RayTraceResult.Type.MISS) {
            return;
        }

        Direction face = hit.func_216354_b();
        // Walls get world up as the portal's up; floors and ceilings use the fire direction
        // instead.
        Direction up = face.func_176740_k().func_176722_c() ? Direction.UP : fireDirection;
        String colorName = this.getStandFireColorName();
        PortalEntity placed = PortalPlacer.placePortal(
                this.field_145850_b,
                this.getStandFireEnd(),
                colorName,
                this.getOrCreateGunUUID(),
                new Vec3(hit.func_216347_e()),
                face,
                up,
                true,
                null,
                null);
        // The colour is recorded and synced only when a portal was actually placed.
        if (placed != null) {
            this.lastFiredColorName = colorName;
            this.syncToClient();
        }
    }

    /**
     * Unswapped, the stand fires PRIMARY with the left colour and the auto portal takes SECONDARY
     * with the right colour; swapping exchanges both pairs.
     */
    public PortalEnd getStandFireEnd() {
        return this.colorSwapped ? PortalEnd.SECONDARY : PortalEnd.PRIMARY;
    }

    public PortalEnd getAutoPortalEnd() {
        return this.getStandFireEnd().other();
    }

    public String getStandFireColorName() {
        return this.colorSwapped ? this.getRightColorName() : this.getLeftColorName();
    }

    public String getAutoPortalColorName() {
        return this.colorSwapped ? this.getLeftColorName() : this.getRightColorName();
    }

    /**
     * A missing tag or key falls back to blue for left and orange for right.
     */
    private String getLeftColorName() {
        CompoundNBT tag = this.gunStack.func_77978_p();
        return tag != null && tag.func_74764_b("LeftColor") ? tag.func_74779_i("LeftColor") : "blue";
    }

    private String getRightColorName() {
        CompoundNBT tag = this.gunStack.func_77978_p();
        return tag != null && tag.func_74764_b("RightColor") ? tag.func_74779_i("RightColor") : "orange";
    }

    @Nullable
    public String getLastFiredColorName() {
        return this.lastFiredColorName;
    }

    public boolean isColorSwapped() {
        return this.colorSwapped;
    }

    /**
     * Flips the swap flag and marks the tile dirty; returns the new value.
     */
    public boolean toggleColorSwap() {
        this.colorSwapped = !this.colorSwapped;
        this.func_70296_d();
        return this.colorSwapped;
    }

    /**
     * Advances the point in 1/16-block steps while it is inside this block or the one above,
     * stopping at the first point outside them or after 32 steps. Example: a start 0.2 blocks from
     * the edge of the upper cell leaves after 4 steps.
     */
    private Vector3d clearOwnFootprint(Vector3d start, Vector3d direction) {
        BlockPos lower = this.field_174879_c;
        BlockPos upper = this.field_174879_c.func_177984_a();
        Vector3d point = start;

        for (int i = 0; i < SELF_CLEAR_MAX_STEPS; i++) {
            // Building a BlockPos from doubles floors each coordinate, giving the containing cell.
            BlockPos pointPos = new BlockPos(point.field_72450_a, point.field_72448_b, point.field_72449_c);
            if (!pointPos.equals(lower) && !pointPos.equals(upper)) {
                break;
            }
            point = point.func_178787_e(direction.func_186678_a(SELF_CLEAR_STEP));
        }

        return point;
    }

    /**
     * Facing angles are SOUTH 0, WEST 90, NORTH 180 and EAST 270, so EAST adds 0 turns and NORTH
     * adds 1. Example: EAST with 0 rotations turns centre (0.5, 1.40625, -0.28125) into (0,
     * 0.15625, 0.21875), and forward (0,0,-1) stays put, so the stand fires NORTH.
     */
    private static MuzzlePose muzzlePose(Direction facing, int rotationsCompleted) {
        int yQuarterTurns = Math.round((270.0F - facing.func_185119_l()) / 90.0F) + rotationsCompleted;
        Vector3d centerPoint = transformModelVector(
                PORTAL_CUBE_CENTER.func_195899_a() / 16.0D,
                PORTAL_CUBE_CENTER.func_195900_b() / 16.0D,
                PORTAL_CUBE_CENTER.func_195902_c() / 16.0D,
                yQuarterTurns,
                true);
        Vector3d forward = transformModelVector(
                PORTAL_FORWARD_LOCAL.func_195899_a(),
                PORTAL_FORWARD_LOCAL.func_195900_b(),
                PORTAL_FORWARD_LOCAL.func_195902_c(),
                yQuarterTurns,
                false);

        // Nearest direction to the forward vector, which is exact because forward is axis-aligned.
        return new MuzzlePose(centerPoint, Direction.func_210769_a(forward.field_72450_a, forward.field_72448_b, forward.field_72449_c));
    }

    /**
     * Muzzle offset from the block centre, in blocks, paired with the axis-aligned shot direction.
     */
    private static final class MuzzlePose {
        private final Vector3d centerPoint;
        private final Direction fireDirection;

        private MuzzlePose(Vector3d centerPoint, Direction fireDirection) {
            this.centerPoint = centerPoint;
            this.fireDirection = fireDirection;
        }
    }

    /**
     * The offset (0.5, 1.5625, 0.5) is added after negation. Case 1 maps (x,y,z) to (z,y,-x), so
     * forward (0,0,-1) becomes (-1,0,0): each added turn swings the shot from NORTH to WEST, then
     * SOUTH, then EAST.
     */
    private static Vector3d transformModelVector(double x, double y, double z, int yQuarterTurns, boolean includeModelOffset) {
        // Negates X and Y, optionally applies the model offset, then rotates by quarter turns around Y.
        x = -x;
        y = -y;
        if (includeModelOffset) {
            x += 0.5D;
            y += 1.5625D;
            z += 0.5D;
        }

        switch (Math.floorMod(yQuarterTurns, 4)) {
            case 1: return new Vector3d(z, y, -x);
            case 2: return new Vector3d(-x, y, -z);
            case 3: return new Vector3d(-z, y, x);
            case 0:
            default: return new Vector3d(x, y, z);
        }
    }

    /**
     * Calls PortalGun.addUUID on the stack, then reads gunUUID from its tag; every shot passes
     * this ID to placePortal.
     */
    public UUID getOrCreateGunUUID() {
        PortalGun.addUUID(this.gunStack);
        return this.gunStack.func_77978_p().func_186857_a("gunUUID");
    }

    public ItemStack getGunStack() {
        return this.gunStack;
    }

    public void setGunStack(ItemStack stack) {
        this.gunStack = stack;
        this.func_70296_d();
    }

    @Nullable
    public UUID getGunOwner() {
        return this.gunOwner;
    }

    public void setGunOwner(@Nullable UUID gunOwner) {
        this.gunOwner = gunOwner;
        this.func_70296_d();
    }

    @Nullable
    public String getGunSkinId() {
        return this.gunSkinId;
    }

    public void setGunSkinId(@Nullable String gunSkinId) {
        this.gunSkinId = gunSkinId;
        this.func_70296_d();
    }

    /**
     * Clears owner and skin along with the gun; timers and colour state are kept.
     */
    public ItemStack takeGunStack() {
        ItemStack stack = this.gunStack;
        this.gunStack = ItemStack.field_190927_a;
        this.gunOwner = null;
        this.gunSkinId = null;
        this.func_70296_d();
        return stack;
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);

        if (!this.gunStack.func_190926_b()) {
            tag.func_218657_a("Gun", this.gunStack.func_77955_b(new CompoundNBT()));
        }

        if (this.gunOwner != null) {
            tag.func_186854_a("GunOwner", this.gunOwner);
        }

        if (this.gunSkinId != null) {
            tag.func_74778_a("GunSkinId", this.gunSkinId);
        }

        tag.func_74772_a("ActiveSinceGameTime", this.activeSinceGameTime);
        tag.func_74772_a("PausedElapsedTicks", this.pausedElapsedTicks);
        tag.func_74757_a("ColorSwapped", this.colorSwapped);
        if (this.lastFiredColorName != null) {
            tag.func_74778_a("LastFiredColor", this.lastFiredColorName);
        }
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);

        this.gunStack = tag.func_74764_b("Gun")
                ? ItemStack.func_199557_a(tag.func_74775_l("Gun"))
                : ItemStack.field_190927_a;
        this.gunOwner = tag.func_186855_b("GunOwner") ? tag.func_186857_a("GunOwner") : null;
        this.gunSkinId = tag.func_74764_b("GunSkinId") ? tag.func_74779_i("GunSkinId") : null;
        this.activeSinceGameTime = tag.func_74764_b("ActiveSinceGameTime") ? tag.func_74763_f("ActiveSinceGameTime") : -1L;
        this.pausedElapsedTicks = tag.func_74764_b("PausedElapsedTicks") ? tag.func_74763_f("PausedElapsedTicks") : 0L;
        this.colorSwapped = tag.func_74767_n("ColorSwapped");
        this.lastFiredColorName = tag.func_74764_b("LastFiredColor") ? tag.func_74779_i("LastFiredColor") : null;
    }

    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        return new SUpdateTileEntityPacket(this.field_174879_c, -1, this.func_189517_E_());
    }

    @Override
    public CompoundNBT func_189517_E_() {
        return this.func_189515_b(new CompoundNBT());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket packet) {
        this.handleUpdateTag(this.func_195044_w(), packet.func_148857_g());
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        return new AxisAlignedBB(this.field_174879_c.func_177982_a(-1, -1, -1), this.field_174879_c.func_177982_a(2, 3, 2));
    }
}
