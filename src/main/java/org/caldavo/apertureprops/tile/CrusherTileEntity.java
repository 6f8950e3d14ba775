/*
 * Runs a crusher block through a single extend, hold and retract cycle, and kills living entities
 * that its moving collision boxes sweep through. On the server, each tick polls
 * CrusherBlock.refreshPowered every fifth tick. A rising setPowered edge starts a cycle, tickCycle
 * then moves movementBlocks at the configured speeds and holds at the extension range for a
 * computed number of wait ticks, and any change in movement triggers the swept-box entity check.
 * The client runs the same tickCycle on its synced copy and keeps the previous values so renderers
 * can interpolate. Full state is sent only on phase changes and setting changes.
 */
package org.caldavo.apertureprops.tile;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.caldavo.apertureprops.block.CrusherBlock;
import org.caldavo.apertureprops.damage.CrusherDamageSource;
import org.caldavo.apertureprops.registry.ModTileEntities;

public class CrusherTileEntity extends TileEntity implements ITickableTileEntity {
    public static final int MAX_EXTENSION = 8;
    public static final int MIN_EXTENSION_RANGE = 1;
    public static final int MAX_EXTENSION_RANGE = 8;
    public static final int DEFAULT_EXTENSION_RANGE = MAX_EXTENSION_RANGE;
    public static final double MIN_BLOCKS_PER_TICK = 0.10D;
    public static final double MAX_BLOCKS_PER_TICK = 4.0D;
    public static final double DEFAULT_EXTEND_BLOCKS_PER_TICK = 0.50D;
    public static final double DEFAULT_RETRACT_BLOCKS_PER_TICK = 0.15D;
    /**
     * Together with RETRACT_CLIP_LENGTH_SECONDS this gives a lead fraction of 0.8 / 2.0 = 0.4 of
     * the retract clip, which plays before the crusher physically moves back.
     */
    public static final double RETRACT_ANIMATION_LEAD_SECONDS = 0.80D;
    public static final double RETRACT_CLIP_LENGTH_SECONDS = 2.0D;
    public static final double ANIMATION_PLAYBACK_SPEED = 2.0D;
    private static final double TICKS_PER_SECOND = 20.0D;
    private static final int ANTLINE_POLL_INTERVAL = 5;
    /**
     * Kept as the last value passed to setPowered; only a change from false to true can start a
     * cycle.
     */
    private boolean powered;
    /**
     * Counts ticks up to ANTLINE_POLL_INTERVAL, then resets, so the block is polled once every
     * five server ticks.
     */
    private int antlinePollTimer;

    private boolean cycleActive;
    private boolean cycleRetracting;
    /**
     * Counts down while the crusher is fully extended; the tick that brings it to zero switches
     * the cycle to retracting.
     */
    private int cycleWaitTicks;
    private int extensionRange = DEFAULT_EXTENSION_RANGE;
    /**
     * Current extension in blocks, kept within 0 and extensionRange; a cycle starts at 0, climbs
     * to the range and returns to 0.
     */
    private double movementBlocks;
    private double extendBlocksPerTick = DEFAULT_EXTEND_BLOCKS_PER_TICK;
    private double retractBlocksPerTick = DEFAULT_RETRACT_BLOCKS_PER_TICK;

    /**
     * Client-only snapshots of the previous tick, used with partialTicks for smooth rendering;
     * they are only meaningful once clientPoseInitialized is set.
     */
    private double previousMovementBlocks;
    private int previousCycleWaitTicks;
    private boolean clientPoseInitialized;

    public CrusherTileEntity() {
        super(ModTileEntities.CRUSHER.get());
    }

    /**
     * A cycle only starts when power turns on while no cycle is running. Losing power, or
     * re-powering during a cycle, neither stops nor restarts it, so the cycle always runs to
     * completion.
     */
    public void setPowered(boolean powered) {
        if (this.powered != powered) {
            this.powered = powered;

            if (powered && !this.cycleActive) {
                this.cycleActive = true;
                this.cycleRetracting = false;
                this.cycleWaitTicks = 0;
                this.movementBlocks = 0.0D;
            }

            this.func_70296_d();
            this.notifyClient();
        }
    }

    /**
     * Server path: poll power, advance the cycle, kill anything the movement swept through, then
     * sync. The branch that calls tickClientInterpolation is the client side, because that method
     * exists only on Dist.CLIENT.
     */
    @Override
    public void func_73660_a() {
        if (this.field_145850_b == null) {
            return;
        }

        if (this.field_145850_b.field_72995_K) {
            this.tickClientInterpolation();
            return;
        }

        this.serverPollAntline();

        if (!this.cycleActive) {
            return;
        }

        // These values are captured before tickCycle mutates the state, so the kill check can
        // sweep from the old position to the new one and the sync check can detect phase
        // transitions.
        double previousMovementBlocks = this.movementBlocks;
        boolean wasCycleActive = this.cycleActive;
        boolean wasCycleRetracting = this.cycleRetracting;
        int previousCycleWaitTicks = this.cycleWaitTicks;
        boolean changed = this.tickCycle();

        if (Double.compare(previousMovementBlocks, this.movementBlocks) != 0) {
            this.killEntitiesTouchingMovingCrusher(previousMovementBlocks);
        }

        // The client runs tickCycle itself, so the full state is not sent on every moving tick. It
        // is sent only when shouldSyncClientCycleState sees a phase boundary, which corrects any
        // drift at each boundary.
        if (changed) {
            this.func_70296_d();

            if (this.shouldSyncClientCycleState(wasCycleActive, wasCycleRetracting, previousCycleWaitTicks, previousMovementBlocks)) {
                this.notifyClient();
            }
        }
    }

    private void serverPollAntline() {
        if (++this.antlinePollTimer < ANTLINE_POLL_INTERVAL) {
            return;
        }
        this.antlinePollTimer = 0;

        BlockState state = this.func_195044_w();
        // Skips the refresh when the block at this position is no longer a CrusherBlock.
        if (!(state.func_177230_c() instanceof CrusherBlock)) {
            return;
        }

        CrusherBlock.refreshPowered(this.field_145850_b, this.field_174879_c);
    }

    /**
     * Returns whether any state changed. The cycle has three phases, tested in this order: holding
     * at full extension, extending and retracting. With the defaults (range 8, 0.5 extend, 0.15
     * retract), extension takes 16 ticks, the hold takes 26 ticks and retraction takes 54 ticks.
     */
    private boolean tickCycle() {
        int range = this.getExtensionRange();
        // If the crusher sits at the range with no wait left and is not retracting, this check
        // fails. Control then falls to the extension branch, which re-arms the wait instead of
        // stalling.
        if (!this.cycleRetracting && this.movementBlocks >= range && this.cycleWaitTicks > 0) {
            this.cycleWaitTicks--;
            if (this.cycleWaitTicks <= 0) {
                this.cycleRetracting = true;
            }
            return true;
        }

        if (!this.cycleRetracting) {
            double nextMovementBlocks = Math.min(range, this.movementBlocks + this.extendBlocksPerTick);
            boolean changed = Double.compare(nextMovementBlocks, this.movementBlocks) != 0;
            this.movementBlocks = nextMovementBlocks;

            // The wait is armed on the same tick the range is reached, so the hold starts
            // immediately.
            if (this.movementBlocks >= range) {
                this.movementBlocks = range;
                this.cycleWaitTicks = this.computeExtendedWaitTicks();
                return true;
            }

            return changed;
        }

        double nextMovementBlocks = Math.max(0.0D, this.movementBlocks - this.retractBlocksPerTick);
        boolean changed = Double.compare(nextMovementBlocks, this.movementBlocks) != 0;
        this.movementBlocks = nextMovementBlocks;

        // Reaching zero ends the cycle. A new one needs another rising setPowered edge.
        if (this.movementBlocks <= 0.0D) {
            this.movementBlocks = 0.0D;
            if (this.cycleActive) {
                this.cycleActive = false;
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Syncs only on these cases: active toggled, retracting toggled, the wait starting or ending,
     * or an endpoint being crossed.
     */
    private boolean shouldSyncClientCycleState(
            boolean wasCycleActive,
            boolean wasCycleRetracting,
            int previousCycleWaitTicks,
            double previousMovementBlocks) {
        return wasCycleActive != this.cycleActive
                || wasCycleRetracting != this.cycleRetracting
                || (previousCycleWaitTicks <= 0 && this.cycleWaitTicks > 0)
                || (previousCycleWaitTicks > 0 && this.cycleWaitTicks <= 0)
                || this.crossedEndpoint(previousMovementBlocks, this.movementBlocks);
    }

    private boolean crossedEndpoint(double previousMovementBlocks, double currentMovementBlocks) {
        int range = this.getExtensionRange();
        return (previousMovementBlocks < range && currentMovementBlocks >= range)
                || (previousMovementBlocks > 0.0D && currentMovementBlocks <= 0.0D);
    }

    public int getExtensionRange() {
        return this.extensionRange;
    }

    /**
     * Lowering the range clamps the current movement to it. For example, with the crusher waiting
     * at 8, setting the range to 4 makes movement 4, which equals the new range, so the wait is
     * kept. Raising the range from 4 to 6 while waiting at 4 leaves movement below the range, so
     * the wait is cleared and extension resumes on the next tick.
     */
    public void setExtensionRange(int extensionRange) {
        int clamped = clampExtensionRange(extensionRange);
        if (clamped == this.extensionRange) {
            return;
        }

        this.extensionRange = clamped;
        this.movementBlocks = Math.min(this.movementBlocks, clamped);
        if (this.movementBlocks < clamped) {
            this.cycleWaitTicks = 0;
        }
        this.func_70296_d();
        this.notifyClient();
    }

    public static int clampExtensionRange(int extensionRange) {
        return MathHelper.func_76125_a(extensionRange, MIN_EXTENSION_RANGE, MAX_EXTENSION_RANGE);
    }

    public static String formatExtensionRange(int extensionRange) {
        int clamped = clampExtensionRange(extensionRange);
        return clamped + (clamped == 1 ? " block" : " blocks");
    }

    public double getExtendBlocksPerTick() {
        return this.extendBlocksPerTick;
    }

    public void setExtendBlocksPerTick(double blocksPerTick) {
        double clamped = clampBlocksPerTick(blocksPerTick);
        if (Double.compare(clamped, this.extendBlocksPerTick) != 0) {
            this.extendBlocksPerTick = clamped;
            this.func_70296_d();
            this.notifyClient();
        }
    }

    public double getRetractBlocksPerTick() {
        return this.retractBlocksPerTick;
    }

    public void setRetractBlocksPerTick(double blocksPerTick) {
        double clamped = clampBlocksPerTick(blocksPerTick);
        if (Double.compare(clamped, this.retractBlocksPerTick) != 0) {
            this.retractBlocksPerTick = clamped;
            this.func_70296_d();
            this.notifyClient();
        }
    }

    public static double clampBlocksPerTick(double blocksPerTick) {
        return MathHelper.func_151237_a(blocksPerTick, MIN_BLOCKS_PER_TICK, MAX_BLOCKS_PER_TICK);
    }

    public static String formatBlocksPerTick(double blocksPerTick) {
        return String.format("%.2f blocks/tick", clampBlocksPerTick(blocksPerTick));
    }

    /**
     * Only acts on the server side. The cycle stops at zero even if power stays on, and since
     * powered is not changed, a new cycle needs power to turn off and on again.
     */
    public void resetCycle() {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        this.cycleActive = false;
        this.cycleRetracting = false;
        this.movementBlocks = 0.0D;
        this.cycleWaitTicks = 0;
        this.func_70296_d();
        this.notifyClient();
    }

    private Direction getFacing() {
        BlockState state = this.func_195044_w();
        return state.func_177230_c() instanceof CrusherBlock ? state.func_177229_b(CrusherBlock.FACING) : Direction.DOWN;
    }

    public boolean isPowered() {
        return this.powered;
    }

    public boolean isCycleActive() {
        return this.cycleActive;
    }

    public boolean isCycleRetracting() {
        return this.cycleRetracting;
    }

    /**
     * True for every tick of the hold at full extension, including the final retract lead portion.
     */
    public boolean isWaitingAtExtension() {
        return this.cycleActive && !this.cycleRetracting && this.cycleWaitTicks > 0;
    }

    /**
     * Returns -1 outside the crush window, otherwise the fraction of the crush window elapsed.
     * With the defaults, the extended wait is 25.78 ticks and the crush window is 8 ticks. At wait
     * 22 this gives (25.78 - 22) / 8 = 0.47. At wait 26 the value is clamped to 0. Once the wait
     * drops to the 17.78 retract-lead ticks or below, the method returns -1 and the retract lead
     * takes over.
     */
    @OnlyIn(Dist.CLIENT)
    public double getCrushAnimationProgress(float partialTicks) {
        if (!this.isWaitingAtExtension()) {
            return -1.0D;
        }

        double retractLeadTicks = this.getRetractLeadTicks();
        double effectiveWaitTicks = this.getEffectiveWaitTicks(partialTicks);
        if (effectiveWaitTicks <= retractLeadTicks + 0.000001D) {
            return -1.0D;
        }

        double extendDurationTicks = this.getCrushWindowTicks();
        if (extendDurationTicks <= 0.000001D) {
            return -1.0D;
        }

        double crushElapsedTicks = this.getExtendedWaitTicks() - effectiveWaitTicks;
        return MathHelper.func_151237_a(crushElapsedTicks / extendDurationTicks, 0.0D, 1.0D);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean shouldRenderCycleAnimation(float partialTicks) {
        return this.cycleActive || this.getCrusherRenderMovementBlocks(partialTicks) > 0.0001D;
    }

    /**
     * Maps the retract clip onto two stretches. During the last retract-lead ticks of the hold it
     * returns 0 to leadFraction. During physical retraction it returns leadFraction to 1. Returns
     * -1 when neither applies or leadFraction is outside (0, 1).
     */
    @OnlyIn(Dist.CLIENT)
    public double getRetractAnimationProgress(float partialTicks, double leadFraction) {
        if (leadFraction <= 0.0D || leadFraction >= 1.0D) {
            return -1.0D;
        }

        int range = this.getExtensionRange();
        double blocks = this.getCrusherRenderMovementBlocks(partialTicks);
        if (blocks <= 0.0001D && !this.cycleActive) {
            return -1.0D;
        }

        if (this.cycleRetracting || !this.cycleActive && blocks > 0.0001D) {
            if (blocks <= 0.0001D) {
                return 1.0D;
            }

            // Because of ANIMATION_PLAYBACK_SPEED, the clip finishes at half retraction. For
            // example, with range 8 and leadFraction 0.4, blocks 6 gives retracted 0.25, physical
            // 0.5 and a result of 0.4 + 0.5 * 0.6 = 0.7. Blocks 4 already yields 1.0.
            double retractedProgress = MathHelper.func_151237_a((range - blocks) / Math.max(range, 1), 0.0D, 1.0D);
            double physicalProgress = MathHelper.func_151237_a(retractedProgress * ANIMATION_PLAYBACK_SPEED, 0.0D, 1.0D);
            return leadFraction + physicalProgress * (1.0D - leadFraction);
        }

        if (this.isWaitingAtExtension()) {
            double retractLeadTicks = this.getRetractLeadTicks();
            double effectiveWaitTicks = this.getEffectiveWaitTicks(partialTicks);
            if (effectiveWaitTicks > retractLeadTicks + 0.000001D) {
                return -1.0D;
            }

            // With the defaults, a wait of 8.89 out of 17.78 lead ticks gives leadProgress 0.5,
            // and with leadFraction 0.4 the method returns 0.2.
            double leadProgress = retractLeadTicks <= 0.000001D
                    ? 1.0D
                    : 1.0D - (effectiveWaitTicks / retractLeadTicks);
            return leadProgress * leadFraction;
        }

        return -1.0D;
    }

    /**
     * Before the first client tick there is no previous snapshot, so the raw value is used. After
     * that the result is computed from partialTicks and both snapshots. Both results are clamped
     * to the current range, so a range lowered mid-cycle never renders past it.
     */
    public double getCrusherRenderMovementBlocks(float partialTicks) {
        if (!this.clientPoseInitialized) {
            return MathHelper.func_151237_a(this.movementBlocks, 0.0D, this.getExtensionRange());
        }

        double interpolatedBlocks = MathHelper.func_219803_d(partialTicks, this.previousMovementBlocks, this.movementBlocks);
        return MathHelper.func_151237_a(interpolatedBlocks, 0.0D, this.getExtensionRange());
    }

    /**
     * Only runs on the server side. Each collision box at the old movement is paired with the box
     * at the same index at the new movement, so a fast step still hits entities lying between the
     * two positions.
     */
    private void killEntitiesTouchingMovingCrusher(double previousMovementBlocks) {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        BlockState state = this.func_195044_w();
        if (!(state.func_177230_c() instanceof CrusherBlock)) {
            return;
        }

        List<AxisAlignedBB> previousBoxes = CrusherBlock.getCrusherWorldCollisionBoxes(state, this.field_174879_c, previousMovementBlocks);
        List<AxisAlignedBB> currentBoxes = CrusherBlock.getCrusherWorldCollisionBoxes(state, this.field_174879_c, this.movementBlocks);
        List<AxisAlignedBB> sweptBoxes = buildSweptBoxes(previousBoxes, currentBoxes);

        AxisAlignedBB searchBox = unionBoxes(sweptBoxes);
        if (searchBox == null) {
            return;
        }

        // The combined box only gathers candidates. Each candidate must then intersect one of the
        // individual swept boxes, so empty space inside the combined box kills nothing.
        List<Entity> entities = this.field_145850_b.func_175674_a(null, searchBox.func_186662_g(0.01D), this::canBeCrushed);
        for (Entity entity : entities) {
            if (intersectsAny(entity.func_174813_aQ(), sweptBoxes)) {
                entity.func_70097_a(CrusherDamageSource.INSTANCE, Float.MAX_VALUE);
            }
        }
    }

    /**
     * Only living entities can be crushed. Players are also filtered by func_184812_l_ and
     * func_175149_v.
     */
    private boolean canBeCrushed(Entity entity) {
        if (!(entity instanceof LivingEntity) || !entity.func_70089_S() || entity.field_70145_X) {
            return false;
        }

        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            return !player.func_184812_l_() && !player.func_175149_v();
        }

        return true;
    }

    /**
     * Pairs boxes by index. If the two lists differ in length, the extra boxes are dropped.
     */
    private static List<AxisAlignedBB> buildSweptBoxes(List<AxisAlignedBB> previousBoxes, List<AxisAlignedBB> currentBoxes) {
        int count = Math.min(previousBoxes.size(), currentBoxes.size());
        List<AxisAlignedBB> sweptBoxes = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            sweptBoxes.add(previousBoxes.get(i).func_111270_a(currentBoxes.get(i)));
        }
        return sweptBoxes;
    }

    @Nullable
    private static AxisAlignedBB unionBoxes(List<AxisAlignedBB> boxes) {
        if (boxes.isEmpty()) {
            return null;
        }

        AxisAlignedBB result = boxes.get(0);
        for (int i = 1; i < boxes.size(); i++) {
            result = result.func_111270_a(boxes.get(i));
        }
        return result;
    }

    private static boolean intersectsAny(AxisAlignedBB entityBox, List<AxisAlignedBB> boxes) {
        for (AxisAlignedBB box : boxes) {
            if (entityBox.func_72326_a(box)) {
                return true;
            }
        }
        return false;
    }

    @OnlyIn(Dist.CLIENT)
    private double getEffectiveWaitTicks(float partialTicks) {
        if (!this.clientPoseInitialized || this.previousCycleWaitTicks < this.cycleWaitTicks) {
            return this.cycleWaitTicks;
        }

        // Interpolated between the last two client ticks by partialTicks. Before the first client
        // tick, and on the tick the wait begins, the raw counter is used.
        return MathHelper.func_219799_g(partialTicks, this.previousCycleWaitTicks, this.cycleWaitTicks);
    }

    /**
     * The divisor is floored at MIN_BLOCKS_PER_TICK, so it can never be zero. With range 8 and 0.5
     * blocks per tick this is 16 ticks.
     */
    private double getExtendDurationTicks() {
        return this.getExtensionRange() / Math.max(MIN_BLOCKS_PER_TICK, this.extendBlocksPerTick);
    }

    /**
     * The crush window is half the extension time, 8 ticks with the defaults.
     */
    private double getCrushWindowTicks() {
        return this.getExtendDurationTicks() / 2.0D;
    }

    private double getRetractDurationTicks() {
        return this.getExtensionRange() / Math.max(MIN_BLOCKS_PER_TICK, this.retractBlocksPerTick);
    }

    private static double getRetractClipLeadFraction() {
        return RETRACT_ANIMATION_LEAD_SECONDS / RETRACT_CLIP_LENGTH_SECONDS;
    }

    /**
     * Sizes the lead so the clip plays at the same rate before and during retraction. The
     * remaining 0.6 of the clip plays over half the retraction, 53.33 / 2 = 26.67 ticks, so the
     * 0.4 lead takes 0.4 / 0.6 * 26.67 = 17.78 ticks. This is what the formula gives with the
     * defaults.
     */
    private double getRetractLeadTicks() {
        double leadFraction = getRetractClipLeadFraction();
        if (leadFraction <= 0.0D || leadFraction >= 1.0D) {
            return 0.0D;
        }

        double baseLeadTicks = this.getRetractDurationTicks() * (leadFraction / (1.0D - leadFraction));
        return baseLeadTicks / ANIMATION_PLAYBACK_SPEED;
    }

    private double getExtendedWaitTicks() {
        return this.getCrushWindowTicks() + this.getRetractLeadTicks();
    }

    /**
     * Rounds up to whole ticks and never goes below 1, so the hold always lasts at least one tick.
     * With the defaults, 25.78 becomes 26.
     */
    private int computeExtendedWaitTicks() {
        return Math.max(1, (int) Math.ceil(this.getExtendedWaitTicks()));
    }

    /**
     * Runs the same tickCycle as the server, so movement advances between syncs. The very first
     * client tick only seeds the snapshots, so interpolation does not start from zero.
     */
    @OnlyIn(Dist.CLIENT)
    private void tickClientInterpolation() {
        if (!this.clientPoseInitialized) {
            this.previousMovementBlocks = this.movementBlocks;
            this.previousCycleWaitTicks = this.cycleWaitTicks;
            this.clientPoseInitialized = true;
            return;
        }

        this.previousMovementBlocks = this.movementBlocks;
        this.previousCycleWaitTicks = this.cycleWaitTicks;
        if (this.cycleActive) {
            this.tickCycle();
        }
    }

    // Also used when loading saved data on the server, so it must exist on both sides.
    private void applySyncedClientState(double movement, int waitTicks) {
        if (!this.clientPoseInitialized) {
            this.previousMovementBlocks = movement;
            this.previousCycleWaitTicks = waitTicks;
            this.clientPoseInitialized = true;
        }

        this.movementBlocks = movement;
        this.cycleWaitTicks = waitTicks;
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        tag.func_74757_a("Powered", this.powered);
        tag.func_74757_a("CycleActive", this.cycleActive);
        tag.func_74757_a("CycleRetracting", this.cycleRetracting);
        tag.func_74768_a("CycleWaitTicks", this.cycleWaitTicks);
        tag.func_74768_a("ExtensionRange", this.extensionRange);
        tag.func_74780_a("MovementBlocks", this.movementBlocks);
        tag.func_74780_a("ExtendBlocksPerTick", this.extendBlocksPerTick);
        tag.func_74780_a("RetractBlocksPerTick", this.retractBlocksPerTick);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        this.powered = tag.func_74767_n("Powered");
        this.cycleActive = tag.func_74767_n("CycleActive");
        this.cycleRetracting = tag.func_74767_n("CycleRetracting");
        this.cycleWaitTicks = tag.func_74762_e("CycleWaitTicks");
        // A missing range falls back to the maximum, and a stored range is clamped into 1 to 8.
        this.extensionRange = tag.func_74764_b("ExtensionRange") ? clampExtensionRange(tag.func_74762_e("ExtensionRange")) : MAX_EXTENSION_RANGE;
        double syncedMovement = tag.func_74764_b("MovementBlocks") ? tag.func_74769_h("MovementBlocks") : 0.0D;
        // Movement is capped at the range that was just read, so the saved state cannot place the
        // crusher beyond its range.
        this.applySyncedClientState(Math.min(syncedMovement, this.extensionRange), this.cycleWaitTicks);
        // Falls back to a "BlocksPerTick" key, then to the default, when "ExtendBlocksPerTick" is
        // absent.
        this.extendBlocksPerTick = tag.func_74764_b("ExtendBlocksPerTick") ? clampBlocksPerTick(tag.func_74769_h("ExtendBlocksPerTick")) :
                (tag.func_74764_b("BlocksPerTick") ? clampBlocksPerTick(tag.func_74769_h("BlocksPerTick")) : DEFAULT_EXTEND_BLOCKS_PER_TICK);
        this.retractBlocksPerTick = tag.func_74764_b("RetractBlocksPerTick") ? clampBlocksPerTick(tag.func_74769_h("RetractBlocksPerTick")) : DEFAULT_RETRACT_BLOCKS_PER_TICK;
    }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        // The packet carries the full tag from func_189515_b, which onDataPacket decodes.
        return new SUpdateTileEntityPacket(this.field_174879_c, 0, this.func_189517_E_());
    }

    @Override
    public CompoundNBT func_189517_E_() {
        return this.func_189515_b(new CompoundNBT());
    }

    /**
     * Decodes the packet with the same defaults and clamps as func_230337_a_, so both entry points
     * yield identical state.
     */
    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        CompoundNBT tag = pkt.func_148857_g();
        this.powered = tag.func_74767_n("Powered");
        this.cycleActive = tag.func_74767_n("CycleActive");
        this.cycleRetracting = tag.func_74767_n("CycleRetracting");
        this.cycleWaitTicks = tag.func_74762_e("CycleWaitTicks");
        this.extensionRange = tag.func_74764_b("ExtensionRange") ? clampExtensionRange(tag.func_74762_e("ExtensionRange")) : MAX_EXTENSION_RANGE;
        double syncedMovement = tag.func_74764_b("MovementBlocks") ? tag.func_74769_h("MovementBlocks") : 0.0D;
        this.applySyncedClientState(Math.min(syncedMovement, this.extensionRange), this.cycleWaitTicks);
        this.extendBlocksPerTick = tag.func_74764_b("ExtendBlocksPerTick") ? clampBlocksPerTick(tag.func_74769_h("ExtendBlocksPerTick")) :
                (tag.func_74764_b("BlocksPerTick") ? clampBlocksPerTick(tag.func_74769_h("BlocksPerTick")) : DEFAULT_EXTEND_BLOCKS_PER_TICK);
        this.retractBlocksPerTick = tag.func_74764_b("RetractBlocksPerTick") ? clampBlocksPerTick(tag.func_74769_h("RetractBlocksPerTick")) : DEFAULT_RETRACT_BLOCKS_PER_TICK;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        return new AxisAlignedBB(this.field_174879_c).func_186662_g(20.0D);
    }

    @Override
    public double func_145833_n() {
        return 256.0D;
    }

    /**
     * Does nothing when field_145850_b is null. The current state is passed as both arguments.
     */
    private void notifyClient() {
        if (this.field_145850_b != null) {
            BlockState state = this.func_195044_w();
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }
}
