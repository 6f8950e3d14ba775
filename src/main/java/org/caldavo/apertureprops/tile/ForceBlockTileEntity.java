/*
 * Stores a launch direction (yaw and pitch in degrees), a speed in blocks per second and two
 * options, and uses them in applyForce to push an entity along that direction. Every path that
 * sets the values wraps yaw into 0 up to 360 and clamps pitch and both speeds, whether it is
 * previewAim, updateSettings or readSettings. updateSettings also calls func_70296_d and, when the
 * world has field_72995_K false, notifyClient. The update tag is the full save tag, and clients
 * read it back through onDataPacket into the same fields.
 */
package org.caldavo.apertureprops.tile;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.portalmod.common.sorted.faithplate.Flingable;

import org.caldavo.apertureprops.registry.ModTileEntities;

public class ForceBlockTileEntity extends TileEntity {
	/**
	 * Divides blocks per second into blocks per tick in applyForce, and multiplies per-tick motion
	 * back into blocks per second.
	 */
	public static final double TICKS_PER_SECOND = 20.0;
	public static final double MIN_YAW = 0;
	public static final double MAX_YAW = 360;
	public static final double MIN_PITCH = -90.0;
	public static final double MAX_PITCH = 90.0;
	public static final double MIN_SPEED = 0.0;
	/**
	 * Both speed and minSpeed are clamped to this range, so 150 is stored as 120 and -3 as 0.
	 */
	public static final double MAX_SPEED = 120.0;

	public static final double DEFAULT_YAW = 0;
	/**
	 * With pitch 90 the cosine is 0, so direction() gives (0, 1, 0) and a block with default
	 * settings launches straight up.
	 */
	public static final double DEFAULT_PITCH = 90.0;
	public static final double DEFAULT_SPEED = 10.0;
	public static final boolean DEFAULT_MIN_SPEED_ENABLED = false;
	public static final double DEFAULT_MIN_SPEED = 5.0;
	public static final boolean DEFAULT_DISABLE_AIR_RESISTANCE = false;

	private double yaw = DEFAULT_YAW;
	private double pitch = DEFAULT_PITCH;
	private double speed = DEFAULT_SPEED;
	private boolean minSpeedEnabled = DEFAULT_MIN_SPEED_ENABLED;
	private double minSpeed = DEFAULT_MIN_SPEED;
	private boolean disableAirResistance = DEFAULT_DISABLE_AIR_RESISTANCE;

	public ForceBlockTileEntity() {
		super(ModTileEntities.FORCE_BLOCK.get());
	}

	public void applyForce(Entity entity) {
		if(entity == null || entity.func_175149_v() || entity.field_70145_X)
			return;

		// clampSpeed keeps speed at or above zero, so this only skips a speed of exactly zero.
		if(speed <= 0)
			return;

		if(minSpeedEnabled) {
			// The length of func_213322_ci() is taken as blocks per tick and scaled by 20. A
			// length of 0.2 becomes 4 blocks per second, below the default minimum of 5, so no
			// push happens.
			double currentBlocksPerSecond = entity.func_213322_ci().func_72433_c() * TICKS_PER_SECOND;
			if(currentBlocksPerSecond < minSpeed)
				return;
		}

		Vector3d direction = direction();
		// Speed 10 gives 0.5 per tick. Because direction() has length 1, the vector passed below
		// also has length 0.5.
		double blocksPerTick = speed / TICKS_PER_SECOND;
		entity.func_213293_j(direction.field_72450_a * blocksPerTick, direction.field_72448_b * blocksPerTick, direction.field_72449_c * blocksPerTick);
		entity.field_70133_I = true;
		// field_70143_R is zeroed only for launches with an upward component; flat or downward
		// pushes leave it unchanged.
		if(direction.field_72448_b > 0)
			entity.field_70143_R = 0;
		// setFlinging(true) is called only when the option is on and the entity implements
		// Flingable; other entities still get the push.
		if(disableAirResistance && entity instanceof Flingable)
			((Flingable)entity).setFlinging(true);
	}

	/**
	 * Yaw turns in the X–Z plane starting from +X, and pitch tilts toward +Y. Yaw 90 with pitch 0
	 * gives about (0, 0, 1), and yaw 180 with pitch 0 gives about (-1, 0, 0).
	 */
	public Vector3d direction() {
		double yawRad = Math.toRadians(yaw);
		double pitchRad = Math.toRadians(pitch);
		double cosPitch = Math.cos(pitchRad);
		return new Vector3d(cosPitch * Math.cos(yawRad), Math.sin(pitchRad), cosPitch * Math.sin(yawRad));
	}

	public double getYaw() {
		return yaw;
	}

	public double getPitch() {
		return pitch;
	}

	public double getSpeed() {
		return speed;
	}

	public boolean isMinSpeedEnabled() {
		return minSpeedEnabled;
	}

	public double getMinSpeed() {
		return minSpeed;
	}

	public boolean isDisableAirResistance() {
		return disableAirResistance;
	}

	/**
	 * Changes only the aim. It does not call func_70296_d or notifyClient the way updateSettings
	 * does.
	 */
	public void previewAim(double yaw, double pitch) {
		this.yaw = wrapYaw(yaw);
		this.pitch = clampPitch(pitch);
	}

	public void updateSettings(double yaw, double pitch, double speed, boolean minSpeedEnabled, double minSpeed, boolean disableAirResistance) {
		this.yaw = wrapYaw(yaw);
		this.pitch = clampPitch(pitch);
		this.speed = clampSpeed(speed);
		this.minSpeedEnabled = minSpeedEnabled;
		// minSpeed shares the speed range rather than having its own limits.
		this.minSpeed = clampSpeed(minSpeed);
		this.disableAirResistance = disableAirResistance;
		func_70296_d();
		notifyClient();
	}

	public static double wrapYaw(double yaw) {
		// Java's % keeps the sign of the dividend, so -30 gives -30 and is shifted to 330. 725
		// becomes 5, and 360 becomes 0.
		double wrapped = yaw % MAX_YAW;
		if(wrapped < 0)
			wrapped += MAX_YAW;
		return wrapped;
	}

	public static double clampPitch(double pitch) {
		return MathHelper.func_151237_a(pitch, MIN_PITCH, MAX_PITCH);
	}

	public static double clampSpeed(double speed) {
		return MathHelper.func_151237_a(speed, MIN_SPEED, MAX_SPEED);
	}

	private void notifyClient() {
		// Acts only when the tile has a world and field_72995_K is false. It passes the unchanged
		// state as both old and new, with flag 3.
		if(field_145850_b != null && !field_145850_b.field_72995_K) {
			BlockState state = this.func_195044_w();
			field_145850_b.func_184138_a(field_174879_c, state, state, 3);
		}
	}

	private void readSettings(CompoundNBT tag) {
		// A missing key falls back to its default. Present values are wrapped or clamped again, so
		// out-of-range numbers in a tag never reach the fields.
		yaw = tag.func_74764_b("Yaw") ? wrapYaw(tag.func_74769_h("Yaw")) : DEFAULT_YAW;
		pitch = tag.func_74764_b("Pitch") ? clampPitch(tag.func_74769_h("Pitch")) : DEFAULT_PITCH;
		speed = tag.func_74764_b("Speed") ? clampSpeed(tag.func_74769_h("Speed")) : DEFAULT_SPEED;
		minSpeedEnabled = tag.func_74764_b("MinSpeedEnabled") ? tag.func_74767_n("MinSpeedEnabled") : DEFAULT_MIN_SPEED_ENABLED;
		minSpeed = tag.func_74764_b("MinSpeed") ? clampSpeed(tag.func_74769_h("MinSpeed")) : DEFAULT_MIN_SPEED;
		disableAirResistance = tag.func_74764_b("DisableAirResistance") ? tag.func_74767_n("DisableAirResistance") : DEFAULT_DISABLE_AIR_RESISTANCE;
	}

	private CompoundNBT writeSettings(CompoundNBT tag) {
		tag.func_74780_a("Yaw", yaw);
		tag.func_74780_a("Pitch", pitch);
		tag.func_74780_a("Speed", speed);
		tag.func_74757_a("MinSpeedEnabled", minSpeedEnabled);
		tag.func_74780_a("MinSpeed", minSpeed);
		tag.func_74757_a("DisableAirResistance", disableAirResistance);
		return tag;
	}

	@Override
	public CompoundNBT func_189515_b(CompoundNBT tag) {
		super.func_189515_b(tag);
		return writeSettings(tag);
	}

	@Override
	public void func_230337_a_(BlockState state, CompoundNBT tag) {
		super.func_230337_a_(state, tag);
		readSettings(tag);
	}

	@Nullable
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
	}

	@Override
	public CompoundNBT func_189517_E_() {
		// The update tag is built by the full save method, so it carries the base tile data as
		// well as every setting.
		return func_189515_b(new CompoundNBT());
	}

	@Override
	public void onDataPacket(NetworkManager manager, SUpdateTileEntityPacket pkt) {
		// Only the settings are read from the packet tag; the base tile data in it is not passed
		// to super.
		readSettings(pkt.func_148857_g());
	}
}
