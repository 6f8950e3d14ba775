/*
 * Keeps an animation clock for a laser relay. Each tick, on both sides, the block's ACTIVATED
 * property feeds LaserRelayAnimationState to update a speed and advance a time in seconds. The
 * previous time is kept so rendering can interpolate between ticks. On the server the tile calls
 * func_70296_d when activation flips, or every 20 world ticks while speed is positive. Time and
 * speed go into the save tag, which is also the update-packet tag, and clients read it through the
 * normal load method. Client-side sound tracking follows load, removal and chunk unload, as for
 * the catcher.
 */
package org.caldavo.apertureprops.tile;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.caldavo.apertureprops.block.LaserRelayBlock;
import org.caldavo.apertureprops.client.sound.LaserSoundHandler;
import org.caldavo.apertureprops.registry.ModTileEntities;
import org.caldavo.apertureprops.util.LaserRelayAnimationState;

public class LaserRelayTileEntity extends TileEntity implements ITickableTileEntity {
	private static final String ANIMATION_TIME_KEY = "AnimationTime";
	private static final String ANIMATION_SPEED_KEY = "AnimationSpeed";
	/**
	 * One tick in seconds at 20 ticks per second; passed as the step to both animation calls.
	 */
	private static final double TICK_SECONDS = 1.0 / 20.0;

	/**
	 * Time from before the latest tick, used only by getRelayAnimationTime.
	 */
	private double previousAnimationTimeSeconds;
	private double animationTimeSeconds;
	private double animationSpeed;
	/**
	 * Activation seen on the previous tick, compared with the current one to detect a flip.
	 */
	private boolean lastActivated;

	public LaserRelayTileEntity() {
		super(ModTileEntities.LASER_RELAY.get());
	}

	@Override
	public void func_73660_a() {
		if(field_145850_b == null)
			return;

		// Copied before advancing so the interpolation spans exactly the last tick.
		previousAnimationTimeSeconds = animationTimeSeconds;
		boolean activated = isActivated();
		animationSpeed = LaserRelayAnimationState.nextSpeed(animationSpeed, activated, TICK_SECONDS);
		animationTimeSeconds = LaserRelayAnimationState.advanceTime(animationTimeSeconds, animationSpeed, TICK_SECONDS);
		// && binds tighter than ||. On the server, a flip always marks the tile, while a spinning
		// relay is marked only when func_82737_E() is a multiple of 20. An idle relay with speed 0
		// is marked only on flips.
		if(!field_145850_b.field_72995_K && (activated != lastActivated || animationSpeed > 0.0 && field_145850_b.func_82737_E() % 20L == 0L)) {
			func_70296_d();
		}
		lastActivated = activated;
	}

	/**
	 * Linear interpolation between the previous and current time: with 1.00 and 1.05 and
	 * partialTicks 0.4, the result is 1.02.
	 */
	public double getRelayAnimationTime(float partialTicks) {
		double delta = animationTimeSeconds - previousAnimationTimeSeconds;
		return previousAnimationTimeSeconds + delta * (double)partialTicks;
	}

	public void updateAntline(boolean state) {
		if(field_145850_b == null || field_145850_b.field_72995_K)
			return;

		field_145850_b.func_195593_d(field_174879_c, this.func_195044_w().func_177230_c());
	}

	@Override
	public void onLoad() {
		super.onLoad();
		if(field_145850_b != null && field_145850_b.field_72995_K) {
			BlockPos pos = this.field_174879_c;
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaserSoundHandler.trackRelay(pos));
		}
	}

	@Override
	public void func_145843_s() {
		if(field_145850_b != null && field_145850_b.field_72995_K) {
			BlockPos pos = this.field_174879_c;
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaserSoundHandler.untrackRelay(pos));
		}
		super.func_145843_s();
	}

	@Override
	public void onChunkUnloaded() {
		super.onChunkUnloaded();
		// Chunk unloads skip the removal hook, so the position is untracked here as well.
		if(field_145850_b != null && field_145850_b.field_72995_K) {
			BlockPos pos = this.field_174879_c;
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaserSoundHandler.untrackRelay(pos));
		}
	}

	private boolean isActivated() {
		BlockState state = this.func_195044_w();
		// False for any other block, so a mismatched state counts as inactive.
		return state.func_177230_c() instanceof LaserRelayBlock && state.func_177229_b(LaserRelayBlock.ACTIVATED);
	}

	@Override
	public CompoundNBT func_189515_b(CompoundNBT tag) {
		super.func_189515_b(tag);
		tag.func_74780_a(ANIMATION_TIME_KEY, animationTimeSeconds);
		tag.func_74780_a(ANIMATION_SPEED_KEY, animationSpeed);
		return tag;
	}

	@Override
	public void func_230337_a_(BlockState state, CompoundNBT tag) {
		super.func_230337_a_(state, tag);
		animationTimeSeconds = tag.func_74769_h(ANIMATION_TIME_KEY);
		// Resets the previous time to the loaded time, so the first frames after a load or packet
		// do not interpolate from an old value.
		previousAnimationTimeSeconds = animationTimeSeconds;
		animationSpeed = tag.func_74769_h(ANIMATION_SPEED_KEY);
		// Taken from the given state, so the first tick after a load does not see a flip unless
		// the state really differs.
		lastActivated = state.func_177230_c() instanceof LaserRelayBlock && state.func_177229_b(LaserRelayBlock.ACTIVATED);
	}

	@Nullable
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
	}

	@Override
	public CompoundNBT func_189517_E_() {
		return func_189515_b(new CompoundNBT());
	}

	@Override
	public void onDataPacket(NetworkManager manager, SUpdateTileEntityPacket pkt) {
		// Reuses the load method with the tile's current state, so packet data also resets the
		// previous time and lastActivated.
		func_230337_a_(func_195044_w(), pkt.func_148857_g());
	}
}
