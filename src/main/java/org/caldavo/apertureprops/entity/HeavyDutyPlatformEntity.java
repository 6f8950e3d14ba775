/*
 * Moves a placed platform along a line of heavy rail blocks, one axis at a time, and exposes its
 * deck as a collision box that can carry riders. Each server tick checks the rail under the
 * platform and looks for power along the connected rail run. When powered, the platform steps by
 * its speed, reverses at the end of the rail, and hands the same delta to HeavyDutyCollider to
 * move riders. Clients do not follow the rail; they replay a clamped copy of the last server step
 * and snap only when the server position drifts more than half a block. Facing, vertical mode,
 * power and speed are synced through the data manager, while the anchor block and move direction
 * are server fields saved to NBT and set by initOnRail.
 */
package org.caldavo.apertureprops.entity;

import io.sentry.ITransaction;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.fml.network.PacketDistributor;

import org.caldavo.apertureprops.block.HeavyRailBlock;
import org.caldavo.apertureprops.block.RailDirection;
import org.caldavo.apertureprops.heavyduty.HeavyDutyCollider;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.OpenHeavyDutyControlScreenS2CPacket;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.registry.ModItems;
import org.caldavo.apertureprops.telemetry.AperturePropsTelemetry;
import org.caldavo.apertureprops.util.PortalAntlineHelper;

public class HeavyDutyPlatformEntity extends LivingEntity {

    public static final double DECK_HALF = 0.9375;

    /** Minimum vertical extent of the deck collision box. */
    public static final double DECK_THICKNESS = 0.1875;

    /** Deck top measured from the rail-centre Y used by entity coordinates. */
    public static final double DECK_HEIGHT_ABOVE_RAIL = 0.5;

    /**
     * Model constants used only by getDeckBox. Model units are pixels (1/16 block), and each
     * DECK_MODEL array holds the two extremes of the deck cube on one model axis, so the nested
     * loops visit its eight corners.
     */
    private static final double MODEL_SCALE = 0.0625;
    private static final double MODEL_OFFSET_X = 0.0;
    private static final double MODEL_OFFSET_Y = -0.4375;
    private static final double MODEL_OFFSET_Z = 0.5;
    private static final double LIVING_RENDER_Y = 1.5010000467300415;
    private static final double[] DECK_MODEL_X = {-15.0, 15.0};
    private static final double[] DECK_MODEL_Y = {31.0, 32.0};
    private static final double[] DECK_MODEL_Z = {-7.0, 23.0};

    /**
     * Speed limits in blocks per tick. Every stored speed passes through clampBlocksPerTick, so
     * the synced value stays within [0.02, 0.75]; the default 0.15 is 3 blocks per second at 20
     * ticks per second.
     */
    public static final double MIN_BLOCKS_PER_TICK = 0.02;
    public static final double MAX_BLOCKS_PER_TICK = 0.75;
    public static final double DEFAULT_BLOCKS_PER_TICK = 0.15;

    /** Allowed vertical distance between a rider's feet and the previous deck top. */
    public static final double RIDER_FOOT_TOLERANCE = 0.45;

    /**
     * Upper bound on rails checked in each direction by detectPowered, so a powered rail further
     * along the run than this is not seen.
     */
    public static final int MAX_RAIL_SCAN = 256;

    /**
     * Synced values: facing as a horizontal index, the powered flag written by the server tick,
     * vertical mode, and speed as a float.
     */
    private static final DataParameter<Integer> DATA_FACING = EntityDataManager.func_187226_a(
            HeavyDutyPlatformEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Boolean> DATA_POWERED = EntityDataManager.func_187226_a(
            HeavyDutyPlatformEntity.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> DATA_VERTICAL = EntityDataManager.func_187226_a(
            HeavyDutyPlatformEntity.class, DataSerializers.field_187198_h);
    private static final DataParameter<Float> DATA_SPEED = EntityDataManager.func_187226_a(
            HeavyDutyPlatformEntity.class, DataSerializers.field_187193_c);

    /**
     * A held item with this registry name opens the control screen in the interact handler instead
     * of the default interaction.
     */
    private static final ResourceLocation WRENCH_ID = new ResourceLocation("portalmod", "wrench");

    /** Client position error beyond which the platform snaps to the server position. */
    private static final double CLIENT_DRIFT_SNAP = 0.5;

    /** Cardinal panel-front direction captured at placement. */
    private Direction facing = Direction.NORTH;
    /**
     * Local copy of vertical mode that is saved to NBT; all movement logic reads the synced
     * DATA_VERTICAL through isVertical instead.
     */
    private boolean vertical;

    /**
     * Block coordinates of the rail the platform was placed on. railPosForCoord holds the two axes
     * the platform does not move on at these values, so they must match the rail line.
     */
    private int anchorX;
    private int anchorY;
    private int anchorZ;
    /**
     * Direction of travel along the movement axis, always +1 or -1; the tick flips it when the
     * next step would leave the rail.
     */
    private int moveSign = 1;

    /**
     * Per-tick displacement the client replays between server updates. Its components are clamped
     * to the move speed, so its squared length stays far below the 64 cutoff in
     * predictClientVisualMotion.
     */
    private Vector3d clientPredictionMotion = Vector3d.field_186680_a;

    /**
     * Turns off gravity and block collision and marks the entity invulnerable, because its
     * position comes only from the rail logic in the tick.
     */
    public HeavyDutyPlatformEntity(EntityType<? extends LivingEntity> type, World level) {
        super(type, level);
        this.func_189654_d(true);
        this.field_70145_X = true;
        this.func_184224_h(true);
    }

    public HeavyDutyPlatformEntity(World level) {
        this(ModEntities.HEAVY_DUTY_PLATFORM.get(), level);
    }

    /**
     * Uses the stock mob attribute set.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_();
    }

    /**
     * Bounds a speed to the allowed range; for example, 1.0 becomes 0.75 and 0.01 becomes 0.02.
     */
    public static double clampBlocksPerTick(double value) {
        return MathHelper.func_151237_a(value, MIN_BLOCKS_PER_TICK, MAX_BLOCKS_PER_TICK);
    }

    /**
     * Formats the clamped speed with two decimals in the default locale; for example, 0.15 gives
     * "0.15 blocks/tick" and 2.0 gives "0.75 blocks/tick".
     */
    public static String formatBlocksPerTick(double value) {
        return String.format("%.2f blocks/tick", clampBlocksPerTick(value));
    }

    /**
     * Sets up a new platform on a rail block. A non-horizontal facing falls back to NORTH. The
     * entity is centred in the block on all three axes, and the previous position is set to match,
     * so the first getContactPointMotion reports no movement.
     */
    public void initOnRail(BlockPos railPos, Direction facing, boolean vertical, double speed) {
        this.facing = facing.func_176740_k().func_176722_c() ? facing : Direction.NORTH;
        this.vertical = vertical;
        anchorX = railPos.func_177958_n();
        anchorY = railPos.func_177956_o();
        anchorZ = railPos.func_177952_p();
        field_70180_af.func_187227_b(DATA_FACING, this.facing.func_176736_b());
        field_70180_af.func_187227_b(DATA_VERTICAL, vertical);
        field_70180_af.func_187227_b(DATA_SPEED, (float) clampBlocksPerTick(speed));

        double cx = railPos.func_177958_n() + 0.5;
        double cz = railPos.func_177952_p() + 0.5;
        double cy = railPos.func_177956_o() + 0.5;
        func_70107_b(cx, cy, cz);
        field_70169_q = cx;
        field_70167_r = cy;
        field_70166_s = cz;
        applyFacingRotation();
    }

    /**
     * Horizontal platforms travel across their front: a panel facing north or south moves along X,
     * and one facing east or west moves along Z. getMovementAxis overrides this with Y for
     * vertical platforms.
     */
    private static Direction.Axis movementAxisFor(Direction facing) {
        return facing.func_176740_k() == Direction.Axis.Z ? Direction.Axis.X : Direction.Axis.Z;
    }

    public Direction.Axis getMovementAxis() {
        return isVertical() ? Direction.Axis.Y : movementAxisFor(getFacing());
    }

    public boolean isVertical() {
        return field_70180_af.func_187225_a(DATA_VERTICAL);
    }

    /**
     * Reads the synced facing and falls back to the local field if the synced value is not
     * horizontal.
     */
    public Direction getFacing() {
        Direction synced = Direction.func_176731_b(field_70180_af.func_187225_a(DATA_FACING));
        return synced.func_176740_k().func_176722_c() ? synced : facing;
    }

    public boolean isPowered() {
        return field_70180_af.func_187225_a(DATA_POWERED);
    }

    /**
     * Clamped again on read, so the result stays within the allowed range even if an out-of-range
     * float was synced.
     */
    public double getMoveSpeed() {
        return clampBlocksPerTick(field_70180_af.func_187225_a(DATA_SPEED));
    }

    public void setMoveSpeed(double speed) {
        field_70180_af.func_187227_b(DATA_SPEED, (float) clampBlocksPerTick(speed));
    }

    /**
     * Sets yaw together with the previous, head and body yaw values to the same angle, so the
     * model shows the facing at once without turning through interpolated angles.
     */
    private void applyFacingRotation() {
        float yaw = ElevatorPlatformEntity.yawForFacing(getFacing());
        this.func_70101_b(yaw, 0.0f);
        this.field_70126_B = yaw;
        this.field_70759_as = yaw;
        this.field_70758_at = yaw;
        this.field_70761_aq = yaw;
        this.field_70760_ar = yaw;
    }

    /**
     * Registers defaults for the synced values: north, unpowered, horizontal and the default
     * speed. These hold until initOnRail or NBT loading overwrites them.
     */
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_187214_a(DATA_FACING, Direction.NORTH.func_176736_b());
        field_70180_af.func_187214_a(DATA_POWERED, false);
        field_70180_af.func_187214_a(DATA_VERTICAL, false);
        field_70180_af.func_187214_a(DATA_SPEED, (float) DEFAULT_BLOCKS_PER_TICK);
    }

    /**
     * Half-block shift applied to the deck box toward the direction a quarter turn clockwise from
     * the facing, seen from above; for example, NORTH shifts +0.5 on X and EAST shifts +0.5 on Z.
     */
    public Vector3d getModelWorldOffset() {
        switch (getFacing()) {
            case NORTH:
                return new Vector3d(0.5, 0.0, 0.0);
            case EAST:
                return new Vector3d(0.0, 0.0, 0.5);
            case SOUTH:
                return new Vector3d(-0.5, 0.0, 0.0);
            case WEST:
                return new Vector3d(0.0, 0.0, -0.5);
            default:
                return Vector3d.field_186680_a;
        }
    }

    /**
     * Collision box derived from the rotated model bounds of the deck, padded to at least the
     * deck thickness.
     */
    public AxisAlignedBB getDeckBox() {
        // The rotation angle is 180 minus the facing yaw, in radians. It rotates model corners
        // about the entity's vertical axis.
        double radians = Math.toRadians(180.0 - ElevatorPlatformEntity.yawForFacing(getFacing()));
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);

        // Starting at the infinities lets the first corner set every bound, so the result is the
        // tight box around all eight transformed corners.
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double maxZ = Double.NEGATIVE_INFINITY;
        for (double modelX : DECK_MODEL_X) {
            for (double modelY : DECK_MODEL_Y) {
                for (double modelZ : DECK_MODEL_Z) {
                    // Converts each corner from model pixels to entity-local blocks. X and Z both
                    // land at -1.4375 and 0.4375, a 1.875-block span that is twice DECK_HALF. For
                    // height, modelY 31 gives (24-31)/16 + 0.4375 - 1.501 = -1.501, which is
                    // negated to a local height of 1.501, and modelY 32 gives 1.5635.
                    double tx = (8.0 - modelX) * MODEL_SCALE - MODEL_OFFSET_X;
                    double ty = (24.0 - modelY) * MODEL_SCALE - MODEL_OFFSET_Y - LIVING_RENDER_Y;
                    double tz = (modelZ - 8.0) * MODEL_SCALE - MODEL_OFFSET_Z;
                    double localX = -tx;
                    double localY = -ty;
                    double localZ = tz;
                    // Rotates the local X/Z pair by the facing angle; Y is untouched, so deck
                    // height does not depend on facing.
                    double relX = localX * cos + localZ * sin;
                    double relZ = localZ * cos - localX * sin;
                    double worldX = func_226277_ct_() + relX;
                    double worldY = func_226278_cu_() + localY;
                    double worldZ = func_226281_cx_() + relZ;
                    minX = Math.min(minX, worldX);
                    minY = Math.min(minY, worldY);
                    minZ = Math.min(minZ, worldZ);
                    maxX = Math.max(maxX, worldX);
                    maxY = Math.max(maxY, worldY);
                    maxZ = Math.max(maxZ, worldZ);
                }
            }
        }
        // The deck spans only 1.5635 - 1.501 = 0.0625 vertically, which is less than
        // DECK_THICKNESS. The bottom is therefore lowered to the top minus 0.1875, about 1.376
        // above the entity position, while the top that riders stand on stays in place.
        if (maxY - minY < DECK_THICKNESS) {
            minY = maxY - DECK_THICKNESS;
        }
        Vector3d offset = getModelWorldOffset();
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ)
                .func_72317_d(offset.field_72450_a, offset.field_72448_b, offset.field_72449_c);
    }

    public List<AxisAlignedBB> getCollisionShellBoxes() {
        return Collections.singletonList(getDeckBox());
    }

    /**
     * Displacement since the previous position. The tick stores the previous position before
     * moving, so on the server this equals the current tick's step; client baseline resets make it
     * zero.
     */
    public Vector3d getContactPointMotion() {
        return new Vector3d(func_226277_ct_() - field_70169_q, func_226278_cu_() - field_70167_r,
                func_226281_cx_() - field_70166_s);
    }

    /**
     * Returns where a rider's box should go this tick, or null if the rider is not carried. That
     * happens when the deck barely moved, the rider is not over the previous deck in X/Z, or the
     * rider's feet are out of range of the previous deck top.
     */
    public Vector3d carryTarget(AxisAlignedBB box, Vector3d attempted,
            Vector3d deckMotion, boolean jumping) {
        double dx = deckMotion.field_72450_a;
        double dy = deckMotion.field_72448_b;
        double dz = deckMotion.field_72449_c;
        // The squared threshold 1e-10 means any step shorter than 1e-5 blocks counts as no motion.
        if (dx * dx + dy * dy + dz * dz < 1.0E-10) {
            return null;
        }

        AxisAlignedBB deck = getDeckBox();
        // Overlap is tested against the deck before this tick's move, because the rider is still
        // where it stood relative to the old deck.
        AxisAlignedBB oldDeck = deck.func_72317_d(-dx, -dy, -dz);
        boolean overXZ = box.field_72336_d > oldDeck.field_72340_a && box.field_72340_a < oldDeck.field_72336_d
                && box.field_72334_f > oldDeck.field_72339_c && box.field_72339_c < oldDeck.field_72334_f;
        if (!overXZ) {
            return null;
        }

        // Only carry entities whose feet are close to the deck top of the previous tick.
        double oldDeckTop = oldDeck.field_72337_e;
        double feet = box.field_72338_b;
        // For example, with an old deck top of 65.0, feet anywhere from 64.55 to 65.45 are
        // carried, and feet at 65.5 are not.
        if (feet < oldDeckTop - RIDER_FOOT_TOLERANCE || feet > oldDeckTop + RIDER_FOOT_TOLERANCE) {
            return null;
        }

        // Follow the platform's motion; non-jumping riders are placed on the deck top.
        return new Vector3d(attempted.field_72450_a + dx,
                jumping ? attempted.field_72448_b + dy : deck.field_72337_e, attempted.field_72449_c + dz);
    }

    /**
     * After the standard position update, the bounding box is shifted half a block toward the
     * facing and 0.25 up; for example, SOUTH moves it +0.5 on Z. The guard skips this while the
     * synced data is not yet set up, because getFacing reads it.
     */
    @Override
    public void func_70107_b(double x, double y, double z) {
        super.func_70107_b(x, y, z);
        if (this.field_70180_af != null) {
            Direction facing = getFacing();
            double forward = 0.5;
            this.func_174826_a(this.func_174813_aQ().func_72317_d(
                    facing.func_82601_c() * forward,
                    0.25,
                    facing.func_82599_e() * forward));
        }
    }

    /**
     * On the client, a change to the synced facing reapplies the rotation and repositions the
     * entity, so the facing-dependent box shift in setPosition is recomputed.
     */
    @Override
    public void func_184206_a(@Nonnull DataParameter<?> key) {
        super.func_184206_a(key);
        if (field_70170_p == null || !field_70170_p.field_72995_K || !DATA_FACING.equals(key)) {
            return;
        }
        applyFacingRotation();
        func_226264_Z_();
    }

    /**
     * Fixed 6-block cube around the entity position, large enough to cover the model in any facing
     * so it is not culled early.
     */
    @Override
    public AxisAlignedBB func_184177_bl() {
        double halfW = 3.0;
        double halfH = 3.0;
        return new AxisAlignedBB(func_226277_ct_() - halfW, func_226278_cu_() - halfH, func_226281_cx_() - halfW,
                func_226277_ct_() + halfW, func_226278_cu_() + halfH, func_226281_cx_() + halfW);
    }

    @Override
    public void func_213352_e(@Nonnull Vector3d motion) {
        // Movement comes only from the rail logic in the tick.
    }

    /**
     * Server tick steps the platform along the rail and moves riders with it.
     */
    @Override
    public void func_70071_h_() {
        // Recorded before super.tick and before any movement, so getContactPointMotion and riders
        // see exactly this tick's displacement.
        field_70169_q = func_226277_ct_();
        field_70167_r = func_226278_cu_();
        field_70166_s = func_226281_cx_();
        super.func_70071_h_();
        // Clients do not check rails or power; they only advance the predicted motion.
        if (field_70170_p.field_72995_K) {
            predictClientVisualMotion();
            return;
        }

        // Once the block under the platform is no longer a heavy rail of the matching orientation,
        // the platform drops its panel item and removes itself.
        BlockPos currentRail = currentRailPos();
        if (!isMatchingRail(currentRail)) {
            dropAsItem();
            func_70106_y();
            return;
        }

        // The powered flag is written every tick, so clients stop predicting as soon as power is
        // lost.
        boolean powered = detectPowered(currentRail);
        field_70180_af.func_187227_b(DATA_POWERED, powered);
        if (!powered) {
            return;
        }

        // For example, at speed 0.15 with moveSign +1 and X at 10.5, next is 10.65, which is still
        // rail block 10 and so is supported.
        double speed = getMoveSpeed();
        Direction.Axis axis = getMovementAxis();
        double coord = coordOnAxis(axis);
        double next = coord + speed * moveSign;
        // At a rail end the direction flips, and the opposite step is tried in the same tick. If
        // neither side has rail, the platform stays put but keeps the flipped sign.
        if (!railSupportsCoord(axis, next)) {
            moveSign = -moveSign;
            next = coord + speed * moveSign;
            if (!railSupportsCoord(axis, next)) {
                return;
            }
        }

        double delta = next - coord;
        double dx = axis == Direction.Axis.X ? delta : 0.0;
        double dy = axis == Direction.Axis.Y ? delta : 0.0;
        double dz = axis == Direction.Axis.Z ? delta : 0.0;
        // Only the movement-axis component is non-zero, so the platform never leaves its rail
        // line.
        func_70107_b(func_226277_ct_() + dx, func_226278_cu_() + dy, func_226281_cx_() + dz);
        // Sets the flag the entity tracker uses to push a motion update to clients.
        this.field_70133_I = true;
        // Riders are carried after the move, so getDeckBox already reflects the new position while
        // the shifted old deck marks where riders stood.
        HeavyDutyCollider.carryRiders(this, dx, dy, dz);
    }

    /**
     * Advances the client by the last seeded step. It stops when unpowered, when the step is
     * negligible, or when it is implausibly large (8 blocks or more per tick).
     */
    private void predictClientVisualMotion() {
        Vector3d motion = clientPredictionMotion;
        double mag2 = motion.func_189985_c();
        if (!isPowered() || mag2 <= 1.0E-10 || mag2 >= 64.0) {
            return;
        }
        func_70107_b(func_226277_ct_() + motion.field_72450_a, func_226278_cu_() + motion.field_72448_b,
                func_226281_cx_() + motion.field_72449_c);
    }

    private double coordOnAxis(Direction.Axis axis) {
        if (axis == Direction.Axis.X) {
            return func_226277_ct_();
        }
        if (axis == Direction.Axis.Y) {
            return func_226278_cu_();
        }
        return func_226281_cx_();
    }

    /**
     * Power counts if the current rail is powered. Otherwise the search walks outward in both
     * directions along the movement axis, up to MAX_RAIL_SCAN blocks each. Each walk stops at the
     * first block that is not a matching rail, so only the connected run is checked.
     */
    private boolean detectPowered(BlockPos railPos) {
        if (isRailPowered(railPos)) {
            return true;
        }
        Direction.Axis axis = getMovementAxis();
        int sx = axis == Direction.Axis.X ? 1 : 0;
        int sy = axis == Direction.Axis.Y ? 1 : 0;
        int sz = axis == Direction.Axis.Z ? 1 : 0;
        for (int sign = -1; sign <= 1; sign += 2) {
            for (int step = 1; step <= MAX_RAIL_SCAN; step++) {
                BlockPos pos = railPos.func_177982_a(sx * sign * step, sy * sign * step, sz * sign * step);
                if (!isMatchingRail(pos)) {
                    break;
                }
                if (isRailPowered(pos)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A rail counts as powered by direct redstone power at its block or by an antline state of at
     * least 1 near it.
     */
    private boolean isRailPowered(BlockPos railPos) {
        if (field_70170_p.func_175640_z(railPos)) {
            return true;
        }
        return PortalAntlineHelper.getAntlineStateNearCable(field_70170_p, railPos) >= 1;
    }

    private BlockPos currentRailPos() {
        return railPosForCoord(getMovementAxis(), coordOnAxis(getMovementAxis()));
    }

    public BlockPos getCurrentRailPos() {
        return currentRailPos();
    }

    /**
     * Only the movement axis follows the coordinate, using the floor. For example, X 10.65 on the
     * X axis gives block (10, anchorY, anchorZ), and -0.2 gives -1.
     */
    private BlockPos railPosForCoord(Direction.Axis axis, double coord) {
        int x = axis == Direction.Axis.X ? MathHelper.func_76128_c(coord) : anchorX;
        int y = axis == Direction.Axis.Y ? MathHelper.func_76128_c(coord) : anchorY;
        int z = axis == Direction.Axis.Z ? MathHelper.func_76128_c(coord) : anchorZ;
        return new BlockPos(x, y, z);
    }

    private boolean railSupportsCoord(Direction.Axis axis, double coord) {
        return isMatchingRail(railPosForCoord(axis, coord));
    }

    /**
     * A rail matches only if it is a HeavyRailBlock whose direction property equals the platform's
     * mode: VERTICAL for vertical platforms and HORIZONTAL otherwise.
     */
    private boolean isMatchingRail(BlockPos pos) {
        BlockState state = field_70170_p.func_180495_p(pos);
        RailDirection want = isVertical() ? RailDirection.VERTICAL : RailDirection.HORIZONTAL;
        return state.func_177230_c() instanceof HeavyRailBlock
                && state.func_177229_b(HeavyRailBlock.DIRECTION) == want;
    }

    /**
     * Client-side calls do nothing, so the panel item is spawned only once, by the server.
     */
    private void dropAsItem() {
        if (field_70170_p.field_72995_K) {
            return;
        }
        func_199701_a_(new ItemStack(ModItems.HEAVY_DUTY_PANEL.get()));
    }

    /**
     * A wrench makes the server send the control screen packet, with this entity id and the
     * current speed, to the player holding it. It returns success on the client and consume on the
     * server; any other item uses the default interaction.
     */
    @Override
    @Nonnull
    public ActionResultType func_184230_a(@Nonnull PlayerEntity player, @Nonnull Hand hand) {
        ItemStack held = player.func_184586_b(hand);
        if (held.func_77973_b().getRegistryName() != null
                && WRENCH_ID.equals(held.func_77973_b().getRegistryName())) {
            if (!field_70170_p.field_72995_K && player instanceof ServerPlayerEntity) {
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) player),
                        new OpenHeavyDutyControlScreenS2CPacket(func_145782_y(), getMoveSpeed()));
            }
            return ActionResultType.func_233537_a_(field_70170_p.field_72995_K);
        }
        return super.func_184230_a(player, hand);
    }

    /**
     * Facing is restored only if the saved name is a horizontal direction; otherwise the current
     * facing is kept. MoveSign is normalised so that a missing or zero value becomes +1 and
     * negatives become -1. Speed is re-clamped through setMoveSpeed.
     */
    @Override
    public void func_70037_a(@Nonnull CompoundNBT compound) {
        super.func_70037_a(compound);
        if (compound.func_74764_b("Facing")) {
            Direction saved = Direction.func_176739_a(compound.func_74779_i("Facing"));
            if (saved != null && saved.func_176740_k().func_176722_c()) {
                facing = saved;
                field_70180_af.func_187227_b(DATA_FACING, saved.func_176736_b());
            }
        }
        vertical = compound.func_74767_n("Vertical");
        field_70180_af.func_187227_b(DATA_VERTICAL, vertical);
        anchorX = compound.func_74762_e("AnchorX");
        anchorY = compound.func_74762_e("AnchorY");
        anchorZ = compound.func_74762_e("AnchorZ");
        moveSign = compound.func_74762_e("MoveSign") >= 0 ? 1 : -1;
        if (compound.func_74764_b("Speed")) {
            setMoveSpeed(compound.func_74769_h("Speed"));
        }
        applyFacingRotation();
    }

    /**
     * Saves facing by name from the synced value, the anchor block, the move direction and the
     * clamped speed.
     */
    @Override
    public void func_213281_b(@Nonnull CompoundNBT compound) {
        super.func_213281_b(compound);
        compound.func_74778_a("Facing", getFacing().func_176742_j());
        compound.func_74757_a("Vertical", vertical);
        compound.func_74768_a("AnchorX", anchorX);
        compound.func_74768_a("AnchorY", anchorY);
        compound.func_74768_a("AnchorZ", anchorZ);
        compound.func_74768_a("MoveSign", moveSign);
        compound.func_74780_a("Speed", getMoveSpeed());
    }

    /**
     * On a powered client platform the server position only seeds the visual prediction, and the
     * position snaps only on large drift; otherwise the server position is applied directly.
     */
    @Override
    public void func_180426_a(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
        // The telemetry transaction wraps both branches, and the finally block always closes it
        // with OK status, even on early return.
        ITransaction transaction = AperturePropsTelemetry.startTransaction(
                "heavy_duty.platform-lerp", "heavy_duty.platform.lerp");
        try {
            double oldX = func_226277_ct_();
            double oldY = func_226278_cu_();
            double oldZ = func_226281_cx_();
            // A change of more than 1e-12 squared blocks counts as a real server move.
            boolean moved = distanceMovedSqr(oldX, oldY, oldZ, x, y, z) > 1.0E-12;
            this.func_70101_b(yRot, xRot);
            // On a powered client, the server position is not applied directly. It only sets the
            // prediction step, clamped per axis to the move speed.
            if (field_70170_p != null && field_70170_p.field_72995_K && isPowered()) {
                if (moved) {
                    double dx = x - oldX;
                    double dy = y - oldY;
                    double dz = z - oldZ;
                    clientPredictionMotion = predictionMotionFor(dx, dy, dz);
                    double drift = distanceMovedSqr(oldX, oldY, oldZ, x, y, z);
                    // The check compares squared distances, so 0.25 means a gap of more than 0.5
                    // blocks. A usual 0.15 step only seeds prediction, while a 0.6-block jump also
                    // snaps the position and zeroes the contact motion.
                    if (drift > CLIENT_DRIFT_SNAP * CLIENT_DRIFT_SNAP) {
                        func_70107_b(x, y, z);
                        resetContactMotionBaseline(x, y, z);
                    }
                }
                AperturePropsTelemetry.record("heavy_duty.platform-lerp",
                        "seed client prediction id=" + func_145782_y() + " powered=" + isPowered()
                        + " moved=" + moved
                        + " old=(" + AperturePropsTelemetry.fmt(oldX) + ","
                        + AperturePropsTelemetry.fmt(oldY) + "," + AperturePropsTelemetry.fmt(oldZ) + ")"
                        + " next=(" + AperturePropsTelemetry.fmt(x) + ","
                        + AperturePropsTelemetry.fmt(y) + "," + AperturePropsTelemetry.fmt(z) + ")"
                        + " prediction=" + AperturePropsTelemetry.vec(clientPredictionMotion));
                AperturePropsTelemetry.recordSpan(transaction,
                        "heavy_duty.platform-lerp.seed-prediction", "seed client prediction",
                        "platformId", func_145782_y(),
                        "powered", isPowered(),
                        "moved", moved,
                        "old", "(" + AperturePropsTelemetry.fmt(oldX) + ","
                                + AperturePropsTelemetry.fmt(oldY) + ","
                                + AperturePropsTelemetry.fmt(oldZ) + ")",
                        "next", "(" + AperturePropsTelemetry.fmt(x) + ","
                                + AperturePropsTelemetry.fmt(y) + ","
                                + AperturePropsTelemetry.fmt(z) + ")",
                        "prediction", AperturePropsTelemetry.vec(clientPredictionMotion));
                return;
            }

            // When not predicting, prediction is cleared and the position is applied directly.
            // Resetting the baseline means riders see no false jump as movement.
            clientPredictionMotion = Vector3d.field_186680_a;
            func_70107_b(x, y, z);
            resetContactMotionBaseline(x, y, z);
            AperturePropsTelemetry.record("heavy_duty.platform-lerp",
                    "reset baseline id=" + func_145782_y()
                    + " client=" + (field_70170_p != null && field_70170_p.field_72995_K)
                    + " powered=" + isPowered()
                    + " moved=" + moved
                    + " pos=(" + AperturePropsTelemetry.fmt(x) + ","
                    + AperturePropsTelemetry.fmt(y) + "," + AperturePropsTelemetry.fmt(z) + ")");
            AperturePropsTelemetry.recordSpan(transaction,
                    "heavy_duty.platform-lerp.reset-baseline", "reset contact baseline",
                    "platformId", func_145782_y(),
                    "client", field_70170_p != null && field_70170_p.field_72995_K,
                    "powered", isPowered(),
                    "moved", moved,
                    "position", "(" + AperturePropsTelemetry.fmt(x) + ","
                            + AperturePropsTelemetry.fmt(y) + ","
                            + AperturePropsTelemetry.fmt(z) + ")");
        } finally {
            AperturePropsTelemetry.finishTransaction(transaction, SpanStatus.OK);
        }
    }

    /**
     * Making the previous position equal the current one makes getContactPointMotion return zero
     * until the next real move.
     */
    private void resetContactMotionBaseline(double x, double y, double z) {
        field_70169_q = x;
        field_70167_r = y;
        field_70166_s = z;
    }

    private Vector3d predictionMotionFor(double dx, double dy, double dz) {
        double speed = getMoveSpeed();
        return new Vector3d(
                clampPredictionComponent(dx, speed),
                clampPredictionComponent(dy, speed),
                clampPredictionComponent(dz, speed));
    }

    /**
     * Limits one component's size to max and keeps its sign; values under 1e-12 become 0. For
     * example, 0.3 with max 0.15 gives 0.15, and -0.1 stays -0.1.
     */
    private static double clampPredictionComponent(double value, double max) {
        if (Math.abs(value) < 1.0E-12) {
            return 0.0;
        }
        return Math.copySign(Math.min(Math.abs(value), max), value);
    }

    private static double distanceMovedSqr(double oldX, double oldY, double oldZ,
            double x, double y, double z) {
        double dx = x - oldX;
        double dy = y - oldY;
        double dz = z - oldZ;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Lets players target the platform with the crosshair for interaction and attacks.
     */
    @Override
    public boolean func_70067_L() {
        return true;
    }

    /**
     * Other entities do not push the platform, which keeps it on its rail line.
     */
    @Override
    public boolean func_70104_M() {
        return false;
    }

    @Override
    public boolean func_241845_aY() {
        return false;
    }

    @Override
    public boolean func_241849_j(@Nonnull Entity entity) {
        return false;
    }

    /**
     * The platform takes no fall damage.
     */
    @Override
    protected int func_225508_e_(float fallDistance, float damageMultiplier) {
        return 0;
    }

    /**
     * Only hits counted as coming from a creative-mode player remove the platform, on the server,
     * without dropping an item. All other damage is ignored and reports false.
     */
    @Override
    public boolean func_70097_a(@Nonnull DamageSource source, float amount) {
        if (!field_70170_p.field_72995_K && !field_70128_L && source.func_180136_u()) {
            func_70106_y();
            return true;
        }
        return false;
    }

    /**
     * Pick-block gives the panel item that places the platform.
     */
    @Override
    public ItemStack getPickedResult(RayTraceResult target) {
        return new ItemStack(ModItems.HEAVY_DUTY_PANEL.get());
    }

    /**
     * The platform has no equipment: armour is an empty list, every slot reads as empty, and
     * writes to slots are ignored.
     */
    @Override
    @Nonnull
    public Iterable<ItemStack> func_184193_aE() {
        return new ArrayList<>();
    }

    @Override
    @Nonnull
    public ItemStack func_184582_a(@Nonnull EquipmentSlotType slot) {
        return ItemStack.field_190927_a;
    }

    @Override
    public void func_184201_a(@Nonnull EquipmentSlotType slot, @Nonnull ItemStack stack) {
    }

    @Override
    @Nonnull
    public HandSide func_184591_cq() {
        return HandSide.RIGHT;
    }

    /**
     * Uses the Forge spawn packet so the custom entity type is created on clients.
     */
    @Override
    @Nonnull
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
