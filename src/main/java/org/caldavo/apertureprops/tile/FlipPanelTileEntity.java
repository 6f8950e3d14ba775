/*
 * Runs each tick for a flip panel: on the server it checks adjacent antlines, and on the client it
 * times a flip animation. The server branch checks every ANTLINE_POLL_INTERVAL ticks through
 * PortalAntlineHelper and passes any change to FlipPanelBlock.onAntlineActivation. The client
 * branch watches the block's POWERED property and restarts the animation whenever it changes, and
 * renderers read isAnimating, getAnimationStartPowered and getAnimationProgress. Only
 * antlinePowered is saved.
 */
package org.caldavo.apertureprops.tile;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;

import org.caldavo.apertureprops.block.FlipPanelBlock;
import org.caldavo.apertureprops.registry.ModTileEntities;
import org.caldavo.apertureprops.util.PortalAntlineHelper;

public class FlipPanelTileEntity extends TileEntity implements ITickableTileEntity {

    /**
     * Length of a flip in ticks; an age at this value means the panel is at rest.
     */
    public static final int ANIMATION_TICKS = 7;
    private static final int ANTLINE_POLL_INTERVAL = 5;

    private boolean initialized;
    private boolean lastPowered;
    private boolean antlinePowered;
    private boolean animationStartPowered;
    /**
     * Both ages start at the end so the panel shows no animation before its first client tick.
     */
    private int previousAnimationAge = ANIMATION_TICKS;
    private int animationAge = ANIMATION_TICKS;
    private int antlinePollTimer;

    public FlipPanelTileEntity() {
        super(ModTileEntities.FLIP_PANEL.get());
    }

    @Override
    public void func_73660_a() {
        if (field_145850_b == null) {
            return;
        }

        // The server never advances animation fields; they exist only on the client side.
        if (!field_145850_b.field_72995_K) {
            serverPollAntline();
            return;
        }

        // Kept one tick behind animationAge so getAnimationProgress can blend between the two.
        previousAnimationAge = animationAge;

        boolean powered = isPowered();
        if (!initialized) {
            // First client tick: adopt the current state without animating.
            initialized = true;
            lastPowered = powered;
            animationStartPowered = powered;
            previousAnimationAge = ANIMATION_TICKS;
            animationAge = ANIMATION_TICKS;
            return;
        }

        // A power change restarts the flip from age 0, even in mid-animation, and
        // animationStartPowered records the state being left.
        if (powered != lastPowered) {
            animationStartPowered = lastPowered;
            lastPowered = powered;
            previousAnimationAge = 0;
            animationAge = 0;
            return;
        }

        // Stops at ANIMATION_TICKS, which ends isAnimating.
        if (animationAge < ANIMATION_TICKS) {
            animationAge++;
        }
    }

    public boolean isAnimating() {
        return initialized && animationAge < ANIMATION_TICKS;
    }

    public boolean getAnimationStartPowered() {
        return isAnimating() ? animationStartPowered : isPowered();
    }

    public float getAnimationProgress(float partialTicks) {
        if (!isAnimating()) {
            return 1.0F;
        }
        // For example previous age 3, age 4 and partialTicks 0.5 give 3.5 / 7 = 0.5; the result is
        // clamped to 0 to 1.
        float age = previousAnimationAge + (animationAge - previousAnimationAge) * partialTicks;
        return Math.max(0.0F, Math.min(1.0F, age / ANIMATION_TICKS));
    }

    public boolean isAntlinePowered() {
        return antlinePowered;
    }

    public void setAntlinePowered(boolean antlinePowered) {
        if (this.antlinePowered != antlinePowered) {
            this.antlinePowered = antlinePowered;
            func_70296_d();
        }
    }

    private boolean isPowered() {
        BlockState state = func_195044_w();
        return state.func_177230_c() instanceof FlipPanelBlock && state.func_177229_b(FlipPanelBlock.POWERED);
    }

    private void serverPollAntline() {
        // Pre-increment means the first check runs on the fifth tick; the timer is not saved, so
        // it starts again from zero after loading.
        if (++antlinePollTimer < ANTLINE_POLL_INTERVAL) {
            return;
        }
        antlinePollTimer = 0;

        BlockState state = func_195044_w();
        if (!(state.func_177230_c() instanceof FlipPanelBlock)) {
            return;
        }

        boolean active = PortalAntlineHelper.hasActiveAntlineAdjacent(field_145850_b, field_174879_c);
        // Compared against the stored antlinePowered, so the block is called only on a change;
        // antlinePowered itself is not set here.
        if (active != antlinePowered) {
            ((FlipPanelBlock) state.func_177230_c()).onAntlineActivation(active, state, field_145850_b, field_174879_c);
        }
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        tag.func_74757_a("AntlinePowered", antlinePowered);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        // Animation fields are not stored, so after loading the first client tick takes on the
        // current power state without animating.
        antlinePowered = tag.func_74767_n("AntlinePowered");
    }
}
