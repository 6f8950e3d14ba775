/*
 * Models a 2×2 piston panel mounted on a block face: a gravity-free, immovable living entity whose
 * deck slides out along its facing. The deck moves toward the end height while powered and toward
 * the start height otherwise, at a set speed. Placement calls initAt once to fix the anchor cell,
 * the facing and the pivot. Each tick then checks support and power on the server and steps the
 * extension on both sides; on the server, a moving deck hands off to PistonPanelCollider. Heights,
 * speed, facing, power and extension travel as synced data so the client animates the same motion.
 * The anchor and the plain extension fields are per side and saved to NBT, and a wrench click
 * sends the current settings to that player's control screen.
 */
package org.caldavo.apertureprops.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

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

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.OpenPistonPanelControlScreenS2CPacket;
import org.caldavo.apertureprops.piston.PistonPanelCollider;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.registry.ModItems;
import org.caldavo.apertureprops.util.PortalAntlineHelper;

public class PistonPanelEntity extends LivingEntity {

    public static final double ANIM_LENGTH = 8.0;
    /**
     * Heights are whole blocks of deck travel beyond the rest position; the start height applies
     * while unpowered and the end height while powered.
     */
    public static final int MIN_HEIGHT = 0;
    public static final int MAX_HEIGHT = 8;
    public static final int DEFAULT_START_HEIGHT = 0;
    public static final int DEFAULT_END_HEIGHT = 8;
    /**
     * Range is the end height seen through clampRange, so it never reads below one block.
     */
    public static final int MIN_RANGE = 1;
    public static final int MAX_RANGE = MAX_HEIGHT;
    public static final int DEFAULT_RANGE = DEFAULT_END_HEIGHT;
    /**
     * Speed is in blocks per second; tick divides it by TICKS_PER_SECOND, so 1.0 moves 0.05 per
     * tick and 8.0 moves 0.4.
     */
    public static final double MIN_SPEED = 0.25;
    public static final double MAX_SPEED = 8.0;
    public static final double DEFAULT_SPEED = 1.0;
    private static final double TICKS_PER_SECOND = 20.0;
    /**
     * Largest gap, in blocks, between an entity's contact face and the deck's previous front face
     * that carryTarget still treats as riding.
     */
    public static final double RIDER_FOOT_TOLERANCE = 0.45;
    private static final double DECK_THICKNESS = 0.5;
    /**
     * Distance along the facing from the pivot to the deck's front face at zero extension;
     * deckBoxAt adds the extension to it.
     */
    private static final double DECK_REST = 1.0010000467300415;
    /**
     * Half the deck's width on the two perpendicular axes, so the deck spans 1.875 blocks, just
     * inside the 2-block footprint.
     */
    private static final double DECK_HALF = 0.9375;

    private static final ResourceLocation WRENCH_ID = new ResourceLocation("portalmod", "wrench");

    /**
     * Synced keys. Facing is stored as the Direction index and decoded in getFacing; heights are
     * whole numbers carried as floats.
     */
    private static final DataParameter<Boolean> DATA_POWERED =
            EntityDataManager.func_187226_a(PistonPanelEntity.class, DataSerializers.field_187198_h);
    private static final DataParameter<Float> DATA_EXTENSION =
            EntityDataManager.func_187226_a(PistonPanelEntity.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> DATA_START_HEIGHT =
            EntityDataManager.func_187226_a(PistonPanelEntity.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> DATA_END_HEIGHT =
            EntityDataManager.func_187226_a(PistonPanelEntity.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> DATA_SPEED =
            EntityDataManager.func_187226_a(PistonPanelEntity.class, DataSerializers.field_187193_c);
    private static final DataParameter<Integer> DATA_FACING =
            EntityDataManager.func_187226_a(PistonPanelEntity.class, DataSerializers.field_187192_b);

    /**
     * First footprint cell, one block in front of the clicked face; set by initAt, saved to NBT,
     * and expanded to the full 2×2 by getFootprintCells.
     */
    private int anchorX;
    private int anchorY;
    private int anchorZ;

    /**
     * Deck travel in blocks, advanced by tick on both sides; prevExtension holds the value from
     * the start of the tick, so their difference is this tick's motion.
     */
    private double extension;
    private double prevExtension;

    /**
     * The client's own extension is replaced by the synced value once the two differ by more than
     * half a block.
     */
    private static final double DRIFT_SNAP = 0.5;

    public PistonPanelEntity(EntityType<? extends LivingEntity> type, World world) {
        super(type, world);
        this.func_189654_d(true); // no gravity
        // Switches off block collision for the entity's own movement and makes it invulnerable;
        // damage handling is done separately in func_70097_a.
        this.field_70145_X = true;
        this.func_184224_h(true);
    }

    public PistonPanelEntity(World world) {
        this(ModEntities.PISTON_PANEL.get(), world);
    }

    /**
     * Attribute set required for a LivingEntity type: the plain mob defaults, nothing added.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_();
    }

    /**
     * Rounds to the nearest whole block, then clamps to 1..MAX_RANGE; for example 3.5 gives 4, 0
     * gives 1 and 12 gives 8.
     */
    public static int clampRange(double range) {
        return MathHelper.func_76125_a((int) Math.round(range), MIN_RANGE, MAX_RANGE);
    }

    /**
     * Same rounding, clamped to 0..MAX_HEIGHT, so a height of zero leaves the deck at rest.
     */
    public static int clampHeight(double height) {
        return MathHelper.func_76125_a((int) Math.round(height), MIN_HEIGHT, MAX_HEIGHT);
    }

    /**
     * Start may be higher than end, in which case power retracts the deck instead of extending it.
     */
    public static double targetHeight(boolean powered, int startHeight, int endHeight) {
        return powered ? clampHeight(endHeight) : clampHeight(startHeight);
    }

    /**
     * Unlike formatHeight, the value is not clamped first.
     */
    public static String formatRange(int range) {
        return range == 1 ? "1 block" : range + " blocks";
    }

    public static String formatHeight(int height) {
        int clamped = clampHeight(height);
        return clamped == 1 ? "1 block" : clamped + " blocks";
    }

    public static double clampSpeed(double speed) {
        // The lower bound of 0.25 keeps the per-tick step above zero, so the deck always reaches
        // its target.
        return MathHelper.func_151237_a(speed, MIN_SPEED, MAX_SPEED);
    }

    public static String formatSpeed(double speed) {
        return String.format("%.2f blocks/s", clampSpeed(speed));
    }

    // --- placement --------------------------------------------------------

    /** The four cells of the 2×2 footprint that starts at {@code base} and
     * spreads along the two directions perpendicular to {@code facing}. */
    public static BlockPos[] footprintCells(BlockPos base, Direction facing) {
        // For facing UP and base (10,65,20), the cells are (10,65,20), (11,65,20), (10,65,21) and
        // (11,65,21).
        Direction[] perp = perpendicularDirs(facing);
        return new BlockPos[]{
                base,
                base.func_177972_a(perp[0]),
                base.func_177972_a(perp[1]),
                base.func_177972_a(perp[0]).func_177972_a(perp[1])
        };
    }

    /**
     * Sets up a freshly placed panel, where clickedPos is the supporting block. The travel range
     * starts as 0..initialRange, rounded and clamped like any height.
     */
    public void initAt(BlockPos clickedPos, Direction facing, int initialRange, double initialSpeed) {
        // The footprint begins one block out from the clicked face, so the blocks behind it
        // include the clicked block.
        BlockPos base = clickedPos.func_177972_a(facing);
        this.anchorX = base.func_177958_n();
        this.anchorY = base.func_177956_o();
        this.anchorZ = base.func_177952_p();
        this.field_70180_af.func_187227_b(DATA_FACING, facing.func_176745_a());
        this.field_70180_af.func_187227_b(DATA_START_HEIGHT, (float) DEFAULT_START_HEIGHT);
        this.field_70180_af.func_187227_b(DATA_END_HEIGHT, (float) clampHeight(initialRange));
        this.field_70180_af.func_187227_b(DATA_SPEED, (float) clampSpeed(initialSpeed));

        // The pivot sits on the clicked block's face, at the centre of the 2×2 footprint.
        Vector3d pivot = pivotFor(clickedPos, facing);
        this.func_70107_b(pivot.field_72450_a, pivot.field_72448_b, pivot.field_72449_c);
        // Setting the previous position to the pivot too means the first rendered frame has no
        // interpolated jump.
        this.field_70169_q = pivot.field_72450_a;
        this.field_70167_r = pivot.field_72448_b;
        this.field_70166_s = pivot.field_72449_c;
        lockRotation();
    }

    public Direction getFacing() {
        // Decodes the stored index; until initAt or NBT loading sets it, this is the registered
        // default, UP.
        return Direction.func_82600_a(this.field_70180_af.func_187225_a(DATA_FACING));
    }

    public boolean isVertical() {
        return getFacing().func_176740_k() == Direction.Axis.Y;
    }

    /** The two directions perpendicular to {@code facing}, in the fixed order
     * (Y axis → east, south; X axis → up, south; Z axis → east, up) used by
     * every footprint calculation. */
    private static Direction[] perpendicularDirs(Direction facing) {
        switch (facing.func_176740_k()) {
            case Y:
                return new Direction[]{Direction.EAST, Direction.SOUTH};
            case X:
                return new Direction[]{Direction.UP, Direction.SOUTH};
            default:
                return new Direction[]{Direction.EAST, Direction.UP};
        }
    }

    /**
     * The anchor fields are not synced data, so this reflects only a side that ran initAt or
     * loaded NBT.
     */
    public BlockPos[] getFootprintCells() {
        return footprintCells(new BlockPos(anchorX, anchorY, anchorZ), getFacing());
    }

    /**
     * Centre of the footprint on the clicked face. With base (10,64,20) facing UP and perp EAST,
     * SOUTH: x = 10.5+0.5 = 11, y = 64.5+0.5 = 65, z = 20.5+0.5 = 21, the corner shared by the
     * four cells above. Every perpendicular direction is positive, so the footprint spreads toward
     * +x, +y or +z.
     */
    private static Vector3d pivotFor(BlockPos base, Direction facing) {
        Direction[] perp = perpendicularDirs(facing);
        double px = base.func_177958_n() + 0.5 + facing.func_82601_c() * 0.5
                + (perp[0].func_82601_c() + perp[1].func_82601_c()) * 0.5;
        double py = base.func_177956_o() + 0.5 + facing.func_96559_d() * 0.5
                + (perp[0].func_96559_d() + perp[1].func_96559_d()) * 0.5;
        double pz = base.func_177952_p() + 0.5 + facing.func_82599_e() * 0.5
                + (perp[0].func_82599_e() + perp[1].func_82599_e()) * 0.5;
        return new Vector3d(px, py, pz);
    }

    /** Rotation is kept fixed at zero. */
    private void lockRotation() {
        // Body and head yaw and their previous values are all zeroed, so interpolation between
        // frames stays at zero too.
        this.field_70177_z = 0.0F;
        this.field_70126_B = 0.0F;
        this.field_70759_as = 0.0F;
        this.field_70758_at = 0.0F;
        this.field_70761_aq = 0.0F;
        this.field_70760_ar = 0.0F;
    }

    // --- synced state -----------------------------------------------------

    @Override
    protected void func_70088_a() {
        // These defaults hold until initAt or NBT loading overwrites them.
        super.func_70088_a();
        this.field_70180_af.func_187214_a(DATA_POWERED, false);
        this.field_70180_af.func_187214_a(DATA_EXTENSION, 0.0F);
        this.field_70180_af.func_187214_a(DATA_START_HEIGHT, (float) DEFAULT_START_HEIGHT);
        this.field_70180_af.func_187214_a(DATA_END_HEIGHT, (float) DEFAULT_END_HEIGHT);
        this.field_70180_af.func_187214_a(DATA_SPEED, (float) DEFAULT_SPEED);
        this.field_70180_af.func_187214_a(DATA_FACING, Direction.UP.func_176745_a());
    }

    public boolean isPowered() {
        return this.field_70180_af.func_187225_a(DATA_POWERED);
    }

    public double getExtension() {
        return extension;
    }

    public int getMaxRange() {
        // Reads the end height through clampRange, so an end height of 0 reports a range of 1.
        return clampRange(this.field_70180_af.func_187225_a(DATA_END_HEIGHT));
    }

    public void setMaxRange(int range) {
        // Clamped to 1..8 before setEndHeight, so a range can never set the end height to zero.
        setEndHeight(clampRange(range));
    }

    public int getStartHeight() {
        return clampHeight(this.field_70180_af.func_187225_a(DATA_START_HEIGHT));
    }

    public void setStartHeight(int height) {
        // Each setter clamps before storing, so the synced values stay in range even for extreme
        // input.
        this.field_70180_af.func_187227_b(DATA_START_HEIGHT, (float) clampHeight(height));
    }

    public int getEndHeight() {
        return clampHeight(this.field_70180_af.func_187225_a(DATA_END_HEIGHT));
    }

    public void setEndHeight(int height) {
        this.field_70180_af.func_187227_b(DATA_END_HEIGHT, (float) clampHeight(height));
    }

    public double getTravelSpeed() {
        return clampSpeed(this.field_70180_af.func_187225_a(DATA_SPEED));
    }

    public void setTravelSpeed(double speed) {
        this.field_70180_af.func_187227_b(DATA_SPEED, (float) clampSpeed(speed));
    }

    public double getRenderExtension(float partialTicks) {
        // Blends linearly from last tick's extension to the current one for smooth rendering
        // between ticks.
        return MathHelper.func_219803_d(partialTicks, prevExtension, getExtension());
    }

    // --- geometry ---------------------------------------------------------

    public AxisAlignedBB getDeckBox() {
        return deckBoxAt(getExtension());
    }

    /**
     * Builds a half-block slab whose front face lies DECK_REST+ext from the pivot along the
     * facing. Facing UP, pivot y=65, ext=3: front at about 69.001, slab y from 68.501 to 69.001,
     * widened by DECK_HALF on x and z only. For negative facings the corners come out reversed,
     * and AxisAlignedBB orders them min to max.
     */
    private AxisAlignedBB deckBoxAt(double ext) {
        Direction dir = getFacing();
        double reach = DECK_REST + ext;
        double fx = this.func_226277_ct_() + dir.func_82601_c() * reach;
        double fy = this.func_226278_cu_() + dir.func_96559_d() * reach;
        double fz = this.func_226281_cx_() + dir.func_82599_e() * reach;
        AxisAlignedBB slab = new AxisAlignedBB(
                fx - dir.func_82601_c() * 0.5,
                fy - dir.func_96559_d() * 0.5,
                fz - dir.func_82599_e() * 0.5,
                fx, fy, fz);
        Direction.Axis axis = dir.func_176740_k();
        return slab.func_72314_b(
                axis == Direction.Axis.X ? 0.0 : DECK_HALF,
                axis == Direction.Axis.Y ? 0.0 : DECK_HALF,
                axis == Direction.Axis.Z ? 0.0 : DECK_HALF);
    }

    /** Collision shell: just the deck slab. */
    public List<AxisAlignedBB> getCollisionShellBoxes() {
        return Collections.singletonList(getDeckBox());
    }

    /** The deck-face velocity contacts inherit this tick = direction×Δext. */
    public Vector3d getContactPointMotion() {
        // Reads prevExtension, so after tick's step it is this tick's movement. At speed 1.0
        // facing UP it is (0, 0.05, 0) while extending and zero once the deck stops.
        double delta = getExtension() - prevExtension;
        Direction dir = getFacing();
        return new Vector3d(dir.func_82601_c() * delta, dir.func_96559_d() * delta, dir.func_82599_e() * delta);
    }

    /** Position that keeps an entity whose box rested on the deck's previous
     * front face pinned to the deck's current face, or null if it is not
     * riding. {@code RIDER_FOOT_TOLERANCE} limits how far the entity's contact
     * face may be from the old deck face. */
    @Nullable
    public Vector3d carryTarget(AxisAlignedBB entityBox, Vector3d pos) {
        // Riders are detected against where the deck was before this tick's step, which is the
        // current deck box shifted back by delta.
        double delta = getExtension() - prevExtension;
        if (!isVertical() && delta <= 1.0E-9) {
            return null; // horizontal panels only carry while extending
        }
        // Vertical panels get here with any delta, negative included, so a retracting floor
        // carries its riders down.
        Direction dir = getFacing();
        Direction.Axis axis = dir.func_176740_k();
        // True for UP, SOUTH and EAST; it decides which face of each box points at the other.
        boolean positive = dir.func_82601_c() + dir.func_96559_d() + dir.func_82599_e() > 0;
        AxisAlignedBB deck = getDeckBox();
        AxisAlignedBB oldDeck = deck.func_72317_d(
                -dir.func_82601_c() * delta,
                -dir.func_96559_d() * delta,
                -dir.func_82599_e() * delta);
        if (!perpendicularOverlap(entityBox, oldDeck, axis)) return null;
        // The entity's face toward the deck is its min face when the panel faces a positive
        // direction.
        double contact = faceCoord(entityBox, axis, !positive);
        double oldFront = faceCoord(oldDeck, axis, positive);
        // Entities further than the tolerance from the old front face are not on the deck and are
        // left alone.
        if (Math.abs(contact - oldFront) > RIDER_FOOT_TOLERANCE) return null;
        // Facing UP, delta 0.05: the old front is 66.001 and the feet are at 66.0, so the gap of
        // 0.001 passes. The shift is 66.051 - 66.0 = 0.051, added to pos.y only.
        double shift = faceCoord(deck, axis, positive) - contact;
        return new Vector3d(
                pos.field_72450_a + (axis == Direction.Axis.X ? shift : 0.0),
                pos.field_72448_b + (axis == Direction.Axis.Y ? shift : 0.0),
                pos.field_72449_c + (axis == Direction.Axis.Z ? shift : 0.0));
    }

    /**
     * Boxes must overlap strictly on both axes other than the given one; boxes that only touch
     * edges do not count.
     */
    private static boolean perpendicularOverlap(AxisAlignedBB a, AxisAlignedBB b, Direction.Axis axis) {
        if (axis != Direction.Axis.X && !(a.field_72336_d > b.field_72340_a && a.field_72340_a < b.field_72336_d)) return false;
        if (axis != Direction.Axis.Y && !(a.field_72337_e > b.field_72338_b && a.field_72338_b < b.field_72337_e)) return false;
        if (axis != Direction.Axis.Z && !(a.field_72334_f > b.field_72339_c && a.field_72339_c < b.field_72334_f)) return false;
        return true;
    }

    private static double faceCoord(AxisAlignedBB box, Direction.Axis axis, boolean max) {
        switch (axis) {
            case X: return max ? box.field_72336_d : box.field_72340_a;
            case Y: return max ? box.field_72337_e : box.field_72338_b;
            default: return max ? box.field_72334_f : box.field_72339_c;
        }
    }

    @Override
    public AxisAlignedBB func_184177_bl() {
        // Fixed 10-block cube around the pivot for render culling, large enough to hold the deck
        // at its full 8-block extension.
        double radius = 10.0;
        return new AxisAlignedBB(
                this.func_226277_ct_() - radius, this.func_226278_cu_() - radius, this.func_226281_cx_() - radius,
                this.func_226277_ct_() + radius, this.func_226278_cu_() + radius, this.func_226281_cx_() + radius);
    }

    @Override
    public void func_70107_b(double x, double y, double z) {
        super.func_70107_b(x, y, z);
        if (this.field_70180_af == null) return; // called via super() before synced data exists
        // Runs on every reposition and replaces the box the super call just set.
        updateInteractionBox();
    }

    /**
     * Replaces the entity's bounding box, which is what a player targets when clicking the panel;
     * the deck box is computed separately.
     */
    private void updateInteractionBox() {
        if (isVertical()) {
            // Interact with the whole body (anywhere on the plate).
            AxisAlignedBB deck = getDeckBox();
            // Union of the deck and a cube of half-width DECK_HALF around the pivot, so it
            // stretches with extension; facing UP with pivot y=65 and ext 3, it spans y from
            // 64.0625 to about 69.001.
            double minX = Math.min(deck.field_72340_a, this.func_226277_ct_() - DECK_HALF);
            double maxX = Math.max(deck.field_72336_d, this.func_226277_ct_() + DECK_HALF);
            double minY = Math.min(deck.field_72338_b, this.func_226278_cu_() - DECK_HALF);
            double maxY = Math.max(deck.field_72337_e, this.func_226278_cu_() + DECK_HALF);
            double minZ = Math.min(deck.field_72339_c, this.func_226281_cx_() - DECK_HALF);
            double maxZ = Math.max(deck.field_72334_f, this.func_226281_cx_() + DECK_HALF);
            this.func_174826_a(new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ));
            return;
        }
        // Wall panels keep a box from the pivot out to the rest position only, and it does not
        // follow the extension.
        Direction dir = getFacing();
        double out = DECK_REST; // include the mechanism's protrusion above the base
        AxisAlignedBB shaft = new AxisAlignedBB(
                this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(),
                this.func_226277_ct_() + dir.func_82601_c() * out,
                this.func_226278_cu_() + dir.func_96559_d() * out,
                this.func_226281_cx_() + dir.func_82599_e() * out);
        Direction.Axis axis = dir.func_176740_k();
        this.func_174826_a(shaft.func_72314_b(
                axis == Direction.Axis.X ? 0.0 : DECK_HALF,
                axis == Direction.Axis.Y ? 0.0 : DECK_HALF,
                axis == Direction.Axis.Z ? 0.0 : DECK_HALF));
    }

    /**
     * Ignores every movement request, so velocity and pushes never move the panel.
     */
    @Override
    public void func_213352_e(@Nonnull Vector3d motion) {
        // immovable
    }

    @Override
    public void func_70071_h_() {
        // Captured before anything moves, so the contact-motion and carry methods see this tick's
        // delta once stepping is done.
        prevExtension = extension;
        // The previous position is pinned to the current one because the panel never moves.
        this.field_70169_q = this.func_226277_ct_();
        this.field_70167_r = this.func_226278_cu_();
        this.field_70166_s = this.func_226281_cx_();
        super.func_70071_h_();
        // Rotation is re-zeroed after super's tick, which runs the living-entity update.
        lockRotation();

        if (!this.field_70170_p.field_72995_K) {
            // Removed once none of the four cells behind the footprint holds a non-air block, with
            // the item dropped first.
            if (!hasSupport()) {
                dropAsItem();
                this.func_70106_y();
                return;
            }
            // Power is decided on the server only; the client reads it through synced data.
            this.field_70180_af.func_187227_b(DATA_POWERED, detectPowered());
        }

        // Steps toward the target by speed/20 per tick without overshooting; at speed 1.0, going
        // from 0 to 8 takes 160 ticks, and the last step lands exactly on 8.
        double target = targetHeight(isPowered(), getStartHeight(), getEndHeight());
        double step = getTravelSpeed() / TICKS_PER_SECOND;
        double newExt = extension;
        if (extension < target) {
            newExt = Math.min(extension + step, target);
        } else if (extension > target) {
            newExt = Math.max(extension - step, target);
        }
        double delta = newExt - extension;
        extension = newExt;

        if (!this.field_70170_p.field_72995_K) {
            this.field_70180_af.func_187227_b(DATA_EXTENSION, (float) extension);
            // Entities are pushed only on ticks when the deck moved, and only after extension
            // holds its new value.
            if (delta != 0.0) {
                this.field_70133_I = true;
                PistonPanelCollider.pushEntities(this);
            }
        } else {
            // Snap to the server's extension when the client has drifted too far.
            if (Math.abs(this.field_70180_af.func_187225_a(DATA_EXTENSION) - extension) > DRIFT_SNAP) {
                extension = this.field_70180_af.func_187225_a(DATA_EXTENSION);
            }
        }

        // Rebuilt every tick because a vertical panel's box follows the extension.
        updateInteractionBox();
    }

    // --- support & power --------------------------------------------------

    private boolean hasSupport() {
        // Support cells are the blocks directly behind each footprint cell; a single non-air one
        // is enough.
        Direction back = getFacing().func_176734_d();
        BlockPos[] cells = getFootprintCells();
        for (BlockPos cell : cells) {
            BlockPos support = cell.func_177972_a(back);
            if (!this.field_70170_p.func_180495_p(support).isAir(this.field_70170_p, support)) {
                return true;
            }
        }
        return false;
    }

    private boolean detectPowered() {
        BlockPos[] cells = getFootprintCells();
        for (BlockPos cell : cells) {
            // Powered when any footprint cell receives a redstone signal or reports an antline
            // state of 1 or more; the first hit returns.
            if (this.field_70170_p.func_175640_z(cell)) {
                return true;
            }
            if (PortalAntlineHelper.getAntlineStateNearCable(this.field_70170_p, cell) >= 1) {
                return true;
            }
        }
        return false;
    }

    private void dropAsItem() {
        if (!this.field_70170_p.field_72995_K) {
            this.func_199701_a_(new ItemStack(ModItems.PISTON_PANEL.get()));
        }
    }

    // --- interaction -------------------------------------------------------

    @Override
    @Nonnull
    public ActionResultType func_184230_a(@Nonnull PlayerEntity player, @Nonnull Hand hand) {
        ItemStack held = player.func_184586_b(hand);
        // The wrench is matched by registry id, checking first for a null name.
        boolean wrench = held.func_77973_b().getRegistryName() != null
                && WRENCH_ID.equals(held.func_77973_b().getRegistryName());
        if (wrench) {
            if (!this.field_70170_p.field_72995_K && player instanceof ServerPlayerEntity) {
                // Opens the control screen on this player's client only, sending the entity id and
                // the current start height, end height and speed.
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) player),
                        new OpenPistonPanelControlScreenS2CPacket(this.func_145782_y(),
                                getStartHeight(), getEndHeight(), getTravelSpeed()));
            }
            // Reports success on the client and consume on the server for the same click.
            return ActionResultType.func_233537_a_(this.field_70170_p.field_72995_K);
        }
        // Any other item falls through to the default living-entity interaction.
        return super.func_184230_a(player, hand);
    }

    // --- persistence -------------------------------------------------------

    @Override
    public void func_70037_a(@Nonnull CompoundNBT tag) {
        super.func_70037_a(tag);
        // Missing anchor keys read as zero.
        this.anchorX = tag.func_74762_e("AnchorX");
        this.anchorY = tag.func_74762_e("AnchorY");
        this.anchorZ = tag.func_74762_e("AnchorZ");
        // Without a Facing key, the facing keeps its registered default of UP.
        if (tag.func_74764_b("Facing")) {
            this.field_70180_af.func_187227_b(DATA_FACING, tag.func_74762_e("Facing"));
        }
        setStartHeight(tag.func_74764_b("StartHeight") ? tag.func_74762_e("StartHeight") : DEFAULT_START_HEIGHT);
        // The end height falls back to a MaxRange key, then to the default of 8.
        setEndHeight(tag.func_74764_b("EndHeight") ? tag.func_74762_e("EndHeight")
                : tag.func_74764_b("MaxRange") ? tag.func_74762_e("MaxRange") : DEFAULT_END_HEIGHT);
        // Without a Speed key, the speed keeps its registered default of 1.0.
        if (tag.func_74764_b("Speed")) {
            setTravelSpeed(tag.func_74769_h("Speed"));
        }
        // Clamped to 0..8, and a missing key reads as 0. The synced value and prevExtension are
        // set to match, so the first frame does not interpolate.
        this.extension = MathHelper.func_151237_a(tag.func_74769_h("Extension"), 0.0, MAX_HEIGHT);
        this.field_70180_af.func_187227_b(DATA_EXTENSION, (float) this.extension);
        this.prevExtension = this.extension;
        lockRotation();
        // Rebuilds the box for the loaded facing and extension.
        updateInteractionBox();
    }

    @Override
    public void func_213281_b(@Nonnull CompoundNBT tag) {
        // Writes the same keys readAdditional reads back, so the MaxRange fallback applies only to
        // tags without EndHeight.
        super.func_213281_b(tag);
        tag.func_74768_a("AnchorX", this.anchorX);
        tag.func_74768_a("AnchorY", this.anchorY);
        tag.func_74768_a("AnchorZ", this.anchorZ);
        tag.func_74768_a("Facing", getFacing().func_176745_a());
        tag.func_74768_a("StartHeight", getStartHeight());
        tag.func_74768_a("EndHeight", getEndHeight());
        tag.func_74780_a("Speed", getTravelSpeed());
        tag.func_74780_a("Extension", getExtension());
    }

    // --- physics override --------------------------------------------------

    @Override
    public boolean func_70067_L() {
        return true; // entities can collide with the deck
    }

    /**
     * Other entities do not push it.
     */
    @Override
    public boolean func_70104_M() {
        return false;
    }

    @Override
    public boolean func_241845_aY() {
        return false;
    }

    /**
     * Returns false for every entity, so none treats the panel as a solid body.
     */
    @Override
    public boolean func_241849_j(@Nonnull Entity entity) {
        return false;
    }

    /**
     * A panel never takes fall damage.
     */
    @Override
    protected int func_225508_e_(float fallDistance, float damageMultiplier) {
        return 0;
    }

    @Override
    public boolean func_70097_a(@Nonnull DamageSource source, float amount) {
        // Only explosions destroy the panel; everything else is shrugged off.
        if (!this.field_70170_p.field_72995_K && !this.field_70128_L && source.func_94541_c()) {
            this.func_70106_y();
            return true;
        }
        return false;
    }

    @Override
    public ItemStack getPickedResult(RayTraceResult target) {
        return new ItemStack(ModItems.PISTON_PANEL.get());
    }

    @Nonnull
    @Override
    public Iterable<ItemStack> func_184193_aE() {
        return new ArrayList<>();
    }

    @Nonnull
    @Override
    public ItemStack func_184582_a(@Nonnull EquipmentSlotType slot) {
        return ItemStack.field_190927_a;
    }

    @Override
    public void func_184201_a(@Nonnull EquipmentSlotType slot, @Nonnull ItemStack stack) {
        // no equipment
    }

    @Nonnull
    @Override
    public HandSide func_184591_cq() {
        return HandSide.RIGHT;
    }

    @Nonnull
    @Override
    public IPacket<?> func_213297_N() {
        // Uses Forge's spawn packet, which lets the client construct this modded entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
