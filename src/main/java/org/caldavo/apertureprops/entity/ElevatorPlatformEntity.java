/*
 * Models an elevator cab as a living entity that does no movement of its own. Its collision
 * geometry is rebuilt from its centre, its bounding-box base, its facing and its door progress.
 * Facing, skin id, tint and door progress live in synced data parameters, are normalised by their
 * setters, and are saved to and loaded from NBT under named keys. Each tick first reconciles the
 * synced facing and records the previous position. The server then hands movement to the bound
 * ElevatorTileEntity, or removes the car once neither that tile nor an ElevatorBlock remains,
 * while the client steps the position by its velocity.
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
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkHooks;

import org.caldavo.apertureprops.block.ElevatorBlock;
import org.caldavo.apertureprops.elevator.ElevatorClientCarry;
import org.caldavo.apertureprops.elevator.ElevatorCollider;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.skin.ElevatorSkinIds;
import org.caldavo.apertureprops.tile.ElevatorTileEntity;

/**
 * 전동 엘리베이터 플랫폼(카고) 엔티티.
 */
public class ElevatorPlatformEntity extends LivingEntity {

	/** 카고 플랫폼 x·z 가로 길이. */
	public static final double COLLISION_FOOTPRINT = 1.5D;
	/** 바닥 밑면 기준 천장 윗면까지 높이. */
	public static final double COLLISION_CABIN_HEIGHT = 2.25D;
	/**
	 * Height of the floor slab in getCollisionShellBoxes; dismountYForPlatformMinY also adds it to
	 * the base height.
	 */
	public static final double FLOOR_THICKNESS = 0.125D;
	/**
	 * Added on top of COLLISION_CABIN_HEIGHT only in the box returned by func_184177_bl; the
	 * collision ceiling slab uses COLLISION_WALL_THICKNESS instead.
	 */
	public static final double CEIL_THICKNESS = 0.25D;
	/**
	 * Thickness of every wall slab and of the ceiling slab in getCollisionShellBoxes.
	 */
	public static final double COLLISION_WALL_THICKNESS = 0.125D;
	/** 탑승자 감지 범위를 가장자리에서 안쪽으로 줄이는 여백. */
	public static final double RIDER_DETECT_INSET = 0.1D;

	/** 기본 XZ 감지 반경. */
	public static double riderDetectHalfX() {
		// With a 1.5 footprint and a 0.1 inset, this is 0.75 - 0.1 = 0.65 on each side of the
		// centre.
		return COLLISION_FOOTPRINT * 0.5D - RIDER_DETECT_INSET;
	}

	/**
	 * Same value as riderDetectHalfX because the footprint is square.
	 */
	public static double riderDetectHalfZ() {
		return COLLISION_FOOTPRINT * 0.5D - RIDER_DETECT_INSET;
	}

	/**
	 * Y is ignored, and the strict comparisons mean a box that only touches the inset edge does
	 * not count; with floor minX 10.0 the inset edge is 10.1, so an entity whose maxX is exactly
	 * 10.1 fails.
	 */
	public static boolean entityOverlapsFloorDetectXZ(AxisAlignedBB entityBox, AxisAlignedBB floor) {
		return entityBox.field_72336_d > floor.field_72340_a + RIDER_DETECT_INSET
				&& entityBox.field_72340_a < floor.field_72336_d - RIDER_DETECT_INSET
				&& entityBox.field_72334_f > floor.field_72339_c + RIDER_DETECT_INSET
				&& entityBox.field_72339_c < floor.field_72334_f - RIDER_DETECT_INSET;
	}

	/** 수평으로 여백만큼 줄인 카고 감지 범위와 겹치는지 검사. */
	public static boolean entityIntersectsCabinDetect(AxisAlignedBB entityBox, AxisAlignedBB cabin) {
		// Only X and Z are pulled in by the inset; the Y span is passed through as the full cabin
		// height.
		return entityBox.func_186668_a(cabin.field_72340_a + RIDER_DETECT_INSET, cabin.field_72338_b,
				cabin.field_72339_c + RIDER_DETECT_INSET, cabin.field_72336_d - RIDER_DETECT_INSET,
				cabin.field_72337_e, cabin.field_72334_f - RIDER_DETECT_INSET);
	}

	/**
	 * Same horizontal test as entityOverlapsFloorDetectXZ, applied to a cabin box; height plays no
	 * part.
	 */
	public static boolean entityOverCabinDetectHoriz(AxisAlignedBB entityBox, AxisAlignedBB cabin) {
		return entityBox.field_72336_d > cabin.field_72340_a + RIDER_DETECT_INSET
				&& entityBox.field_72340_a < cabin.field_72336_d - RIDER_DETECT_INSET
				&& entityBox.field_72334_f > cabin.field_72339_c + RIDER_DETECT_INSET
				&& entityBox.field_72339_c < cabin.field_72334_f - RIDER_DETECT_INSET;
	}

	/** 하차용: 플랫폼 포즈가 아니라 바닥 콜리전 면 위에 맞춤. */
	/** 바닥 콜리전 상단에서 조금 더 위로 두는 여유. */
	private static final double DISMOUNT_FLOOR_CLEARANCE = 0.01D;

	/**
	 * For a platform base at 64.0 this gives 64.0 + 0.125 + 0.01 = 64.135, just above the floor
	 * slab top.
	 */
	public static double dismountYForPlatformMinY(double platformMinY) {
		return platformMinY + FLOOR_THICKNESS + DISMOUNT_FLOOR_CLEARANCE;
	}

		/** 발판 아래쪽 y 허용 오차의 최소값. */
		private static final double FOOT_TOLERANCE_BELOW = 0.4D;
		/** 발판 위쪽 y 허용 오차의 최소값. */
		private static final double FOOT_TOLERANCE_ABOVE = 0.85D;

	/** 이 값 이상의 틱당 이동량을 고속 이동으로 본다. */
	public static final double HIGH_SPEED_MOTION_THRESHOLD = 0.35D;

	/**
	 * Below the speed threshold only vertical motion widens the tolerance: dy 0.2 gives max(0.4,
	 * 0.7) = 0.7. At or above it the full motion length counts: 0.5 per tick gives max(0.4, 1.5) =
	 * 1.5.
	 */
	public static double riderFootToleranceBelow(double dx, double dy, double dz) {
		double motionLen = motionLength(dx, dy, dz);
		if (motionLen >= HIGH_SPEED_MOTION_THRESHOLD) {
			return Math.max(FOOT_TOLERANCE_BELOW, motionLen + 1.0D);
		}
		return Math.max(FOOT_TOLERANCE_BELOW, Math.abs(dy) + 0.5D);
	}

	/**
	 * Same scheme with a 0.85 floor, so dy 0.2 stays at max(0.85, 0.7) = 0.85, while 0.5 per tick
	 * gives 1.5.
	 */
	public static double riderFootToleranceAbove(double dx, double dy, double dz) {
		double motionLen = motionLength(dx, dy, dz);
		if (motionLen >= HIGH_SPEED_MOTION_THRESHOLD) {
			return Math.max(FOOT_TOLERANCE_ABOVE, motionLen + 1.0D);
		}
		return Math.max(FOOT_TOLERANCE_ABOVE, Math.abs(dy) + 0.5D);
	}

	/**
	 * Adds a fast-travel rider test; below the threshold it answers false, so slower cars depend
	 * on the ordinary checks alone.
	 */
	public static boolean isEntityRiderDuringTravel(AxisAlignedBB entityBox, AxisAlignedBB newCabin,
			AxisAlignedBB oldCabin, double dx, double dy, double dz) {
		double motionLen = motionLength(dx, dy, dz);
		if (motionLen < HIGH_SPEED_MOTION_THRESHOLD) {
			return false;
		}

		// Motion length 1.0 gives max(3.0, 2.5 + 1.5) = 4.0 blocks of allowance below the cabin
		// bottom.
		double verticalGrace = Math.max(3.0D, motionLen * 2.5D + 1.5D);
		// Both the new and the old cabin pose are tried, so an entity counts whichever of the two
		// poses it overlaps.
		for (AxisAlignedBB cabin : new AxisAlignedBB[] { newCabin, oldCabin }) {
			if (!entityOverCabinDetectHoriz(entityBox, cabin)) {
				continue;
			}
			// Above the cabin only 0.5 of slack is allowed, against the larger allowance below.
			if (entityBox.field_72337_e > cabin.field_72338_b - verticalGrace
					&& entityBox.field_72338_b < cabin.field_72337_e + 0.5D) {
				return true;
			}
		}
		return false;
	}

	private static double motionLength(double dx, double dy, double dz) {
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

		/**
		 * Facing is synced as the integer index of a Direction, not as the Direction itself.
		 */
		private static final DataParameter<Integer> DATA_CABIN_FACING =
			EntityDataManager.func_187226_a(ElevatorPlatformEntity.class, DataSerializers.field_187192_b);
		private static final DataParameter<String> DATA_SKIN_ID =
			EntityDataManager.func_187226_a(ElevatorPlatformEntity.class, DataSerializers.field_187194_d);
	private static final DataParameter<Integer> DATA_TINT_RGB =
			EntityDataManager.func_187226_a(ElevatorPlatformEntity.class, DataSerializers.field_187192_b);
	/**
	 * Door progress is synced as an integer from 0 to DOOR_PROGRESS_SCALE.
	 */
	private static final DataParameter<Integer> DATA_DOOR_OPEN =
			EntityDataManager.func_187226_a(ElevatorPlatformEntity.class, DataSerializers.field_187192_b);
	/**
	 * {@link #DATA_DOOR_OPEN} 정수 값의 배율. {@link #getDoorOpenProgress()}는 이 값으로 나눠 0~1로 돌려준다.
	 */
	private static final int DOOR_PROGRESS_SCALE = 1000;
	/**
	 * Controller tile position; it stays null until bindController or an NBT load, and while null
	 * the redstone lock, server movement and controller door rule are all skipped.
	 */
	@Nullable
	private BlockPos controllerAnchor;
	/**
	 * Local copy of the facing that the collision, dismount and rotation code read; tick
	 * overwrites it from the synced value.
	 */
	private Direction cabinFacing = Direction.SOUTH;
		/**
		 * Facing whose rotation was last written; null makes the first setCabinFacing or tick
		 * apply the rotation.
		 */
		@Nullable
		private Direction lastAppliedCabinFacing;
		/**
		 * Only stored and read here; nothing in this class acts on it.
		 */
		private boolean freeRotationPreview;
	/** 클라이언트: 이전 틱 {@link #DATA_DOOR_OPEN} — {@link #getDoorOpenProgress(float)} 보간용. */
	private float doorOpenProgressO;
	/**
	 * 컨트롤러가 없을 때 문 열림 값이 이 값 미만이면 전면 벽 AABB를 유지한다.
	 */
	public static final float DOOR_FRONT_COLLISION_OPEN_EPS = 0.96F;

	public ElevatorPlatformEntity(EntityType<? extends LivingEntity> type, World world) {
		super(type, world);
		this.func_189654_d(true);
		this.field_70145_X = true;
		this.func_184224_h(true);
	}

	/**
	 * Convenience constructor that uses the registered ELEVATOR_PLATFORM type.
	 */
	public ElevatorPlatformEntity(World world) {
		this(ModEntities.ELEVATOR_PLATFORM.get(), world);
	}

	@Override
	public double func_70042_X() {
		return 0.4125D;
	}

	/**
	 * A passenger is accepted only while the controller is not redstone-locked and fewer than 8
	 * riders are aboard, so a ninth is refused.
	 */
	@Override
	protected boolean func_184219_q(Entity passenger) {
		if (this.isControllerRedstoneLocked()) {
			return false;
		}
		return this.func_184188_bt().size() < 8;
	}

	/**
	 * Returns false on the client (field_72995_K true), with no world or anchor, and when the tile
	 * at the anchor is missing or of another type.
	 */
	private boolean isControllerRedstoneLocked() {
		if (this.field_70170_p == null || this.field_70170_p.field_72995_K || this.controllerAnchor == null) {
			return false;
		}
		TileEntity te = this.field_70170_p.func_175625_s(this.controllerAnchor);
		return te instanceof ElevatorTileEntity && ((ElevatorTileEntity) te).isRedstoneLocked();
	}

	public static AttributeModifierMap.MutableAttribute createAttributes() {
		return MobEntity.func_233666_p_();
	}

	/**
	 * Rebinding replaces any earlier anchor; the stored value is what gets saved as
	 * ControllerX/Y/Z.
	 */
	public void bindController(BlockPos masterAnchor) {
		this.controllerAnchor = masterAnchor.func_185334_h();
	}

	@Nullable
	public BlockPos getControllerAnchor() {
		return this.controllerAnchor;
	}

	/** 바닥 콜리전 두께. */
	public double getFloorThickness() {
		return FLOOR_THICKNESS;
	}

	/**
	 * 콜리전과 동일한 footprint, 바닥부터 천장 윗면까지의 높이.
	 */
	@Override
	public AxisAlignedBB func_184177_bl() {
		// Example: centre (0, 0) and base 64 give (-0.75, 64, -0.75) to (0.75, 66.5, 0.75), where
		// 66.5 = 64 + 2.25 + 0.25.
		double half = COLLISION_FOOTPRINT / 2.0D;
		double minY = this.func_174813_aQ().field_72338_b;
		return new AxisAlignedBB(
				this.func_226277_ct_() - half,
				minY,
				this.func_226281_cx_() - half,
				this.func_226277_ct_() + half,
				minY + COLLISION_CABIN_HEIGHT + CEIL_THICKNESS,
				this.func_226281_cx_() + half);
	}

	/** -180~180 mc yaw */
	public static float yawForFacing(Direction facing) {
		// A value above 180 is shifted down by 360, so 270 becomes -90 and the result stays in
		// -180 to 180.
		float yaw = facing.func_185119_l();
		if (yaw > 180.0F) {
			yaw -= 360.0F;
		}
		return yaw;
	}

		public void setCabinFacing(Direction facing) {
			// Null and any direction failing the same axis check used by getCabinFacing, tick and
			// NBT loading are ignored.
			if (facing == null || !facing.func_176740_k().func_176722_c()) {
				return;
			}
			// Skips the sync write and rotation when this facing is both current and already
			// applied.
			if (facing == this.cabinFacing && facing.equals(this.lastAppliedCabinFacing)) {
				return;
			}
			// The local field and the synced index are written before the rotation is applied, and
			// the facing is marked as applied only afterwards.
			this.cabinFacing = facing;
			this.field_70180_af.func_187227_b(DATA_CABIN_FACING, facing.func_176736_b());
			this.applyFacingRotation();
			this.lastAppliedCabinFacing = facing;
		}

		public Direction getCabinFacing() {
			// The synced value wins so that both sides agree; the local field is used only when
			// the synced index fails the axis check.
			Direction synced = Direction.func_176731_b(this.field_70180_af.func_187225_a(DATA_CABIN_FACING));
			return synced.func_176740_k().func_176722_c() ? synced : this.cabinFacing;
		}

		public String getSkinId() {
			// Legacy yellow ids and ids that isValidSkinId rejects both read back as "default".
			String skinId = this.field_70180_af.func_187225_a(DATA_SKIN_ID);
			if (org.caldavo.apertureprops.skin.ElevatorSkinIds.isLegacyYellowSkinId(skinId)) {
				return "default";
			}
			return org.caldavo.apertureprops.skin.ElevatorSkinIds.isValidSkinId(skinId) ? skinId : "default";
		}

			public void setSkinId(String skinId) {
				// Applies the same normalisation as getSkinId before writing, so a legacy or
				// rejected id is stored as "default".
				if (org.caldavo.apertureprops.skin.ElevatorSkinIds.isLegacyYellowSkinId(skinId)) {
					skinId = "default";
				}
				this.field_70180_af.func_187227_b(DATA_SKIN_ID, org.caldavo.apertureprops.skin.ElevatorSkinIds.isValidSkinId(skinId) ? skinId : "default");
			}

			public void setFreeRotationPreview(boolean freeRotationPreview) {
				this.freeRotationPreview = freeRotationPreview;
			}

			public boolean isFreeRotationPreview() {
				return this.freeRotationPreview;
			}

		public int getSkinIndex() {
			// Index comes from the normalised id, never from the raw synced string.
			return org.caldavo.apertureprops.skin.ElevatorSkinIds.skinIndexOf(this.getSkinId());
		}

	public int getTintRgb() {
		// The mask keeps the low 24 bits, so 0xFF123456 reads as 0x123456.
		return this.field_70180_af.func_187225_a(DATA_TINT_RGB) & 0xFF_FF_FF;
	}

	public void setTintRgb(int rgb) {
		this.field_70180_af.func_187227_b(DATA_TINT_RGB, rgb & 0xFF_FF_FF);
	}

	public float getDoorOpenProgress() {
		// A stored 500 reads as 0.5.
		return this.field_70180_af.func_187225_a(DATA_DOOR_OPEN) / (float) DOOR_PROGRESS_SCALE;
	}

	/**
	 * On the client this interpolates from the value recorded at the start of the tick to the
	 * current one by partialTicks; on the server it returns the current value.
	 */
	public float getDoorOpenProgress(float partialTicks) {
		float current = this.getDoorOpenProgress();
		if (this.field_70170_p != null && this.field_70170_p.field_72995_K) {
			return MathHelper.func_219799_g(partialTicks, this.doorOpenProgressO, current);
		}
		return current;
	}

	public void setDoorOpenProgress(float progress) {
		// Rounds half up and clamps: 0.4996 gives 499.6 + 0.5, truncated to 500; negative input
		// gives 0 and 1.2 gives 1000.
		int v = MathHelper.func_76125_a((int) (progress * (float) DOOR_PROGRESS_SCALE + 0.5F), 0, DOOR_PROGRESS_SCALE);
		this.field_70180_af.func_187227_b(DATA_DOOR_OPEN, v);
	}

	/**
	 * 하차 위치: 카고 정면 방향으로 {@code 1.1} 바깥, y 는 {@link #dismountYForPlatformMinY} 로 맞춘다.
	 */
	@Override
	@Nonnull
	public net.minecraft.util.math.vector.Vector3d func_230268_c_(@Nonnull LivingEntity passenger) {
		// The exit point lies 1.1 from the centre along the local facing, which is 0.35 past the
		// 0.75 half-footprint edge. With centre x 10 and an x offset of 1 it is x 11.1.
		AxisAlignedBB bb = this.func_174813_aQ();
		double offset = 1.1D;
		double x = this.func_226277_ct_() + this.cabinFacing.func_82601_c() * offset;
		double y = dismountYForPlatformMinY(bb.field_72338_b);
		double z = this.func_226281_cx_() + this.cabinFacing.func_82599_e() * offset;
		return new net.minecraft.util.math.vector.Vector3d(x, y, z);
	}

	/**
	 * 이전 틱 위치와 현재 위치의 차이(틱당 이동량).
	 */
	public net.minecraft.util.math.vector.Vector3d getContactPointMotion() {
		// tick copies the current position into these fields before any movement, so this is the
		// movement of the latest tick; right after func_180426_a it is zero.
		return new net.minecraft.util.math.vector.Vector3d(
				this.func_226277_ct_() - this.field_70169_q,
				this.func_226278_cu_() - this.field_70167_r,
				this.func_226281_cx_() - this.field_70166_s);
	}

	/** 대표 바닥 충돌 AABB. */
	@Nullable
	public AxisAlignedBB getFloorCollisionBox() {
		// The floor is always added first, so index 0 is the floor slab.
		List<AxisAlignedBB> shells = this.getCollisionShellBoxes();
		return shells.isEmpty() ? null : shells.get(0);
	}

	/** 카고 내부 공간 (바닥 밑면부터 천장 윗면까지). */
	@Nullable
	public AxisAlignedBB getCabinInteriorBox() {
		// Spans from the base to 2.25 above it, without the CEIL_THICKNESS included in
		// func_184177_bl.
		double half = COLLISION_FOOTPRINT / 2.0D;
		double floorMinY = this.func_174813_aQ().field_72338_b;
		double topY = floorMinY + COLLISION_CABIN_HEIGHT;
		return new AxisAlignedBB(
				this.func_226277_ct_() - half,
				floorMinY,
				this.func_226281_cx_() - half,
				this.func_226277_ct_() + half,
				topY,
				this.func_226281_cx_() + half);
	}

		/**
		 * 콜리전 쉘 — 바닥, 양옆, 후면, 문이 닫힘으로 판정될 때만 전면, 그리고 문 열림만큼 앞쪽이 잘린 천장.
		 */
		public List<AxisAlignedBB> getCollisionShellBoxes() {
		// Example with base 64: floor 64 to 64.125, walls 64.125 to 66.25, ceiling 66.125 to
		// 66.25, all inside the 1.5 square around the centre.
		double half = COLLISION_FOOTPRINT / 2.0D;
		double minX = this.func_226277_ct_() - half;
		double maxX = this.func_226277_ct_() + half;
		double minZ = this.func_226281_cx_() - half;
		double maxZ = this.func_226281_cx_() + half;
		double floorMinY = this.func_174813_aQ().field_72338_b;
		double floorTopY = floorMinY + FLOOR_THICKNESS;
		double topY = floorMinY + COLLISION_CABIN_HEIGHT;
		double t = COLLISION_WALL_THICKNESS;

		AxisAlignedBB floor = new AxisAlignedBB(minX, floorMinY, minZ, maxX, floorTopY, maxZ);
		AxisAlignedBB leftWall = wallForDirection(leftOf(this.cabinFacing), minX, maxX, minZ, maxZ, floorTopY, topY, t);
		AxisAlignedBB rightWall = wallForDirection(rightOf(this.cabinFacing), minX, maxX, minZ, maxZ, floorTopY, topY, t);
		AxisAlignedBB backWall = wallForDirection(this.cabinFacing.func_176734_d(), minX, maxX, minZ, maxZ, floorTopY, topY, t);

		float doorOpen = this.getDoorOpenProgress();
		// The ceiling loses its front strip in proportion to door progress; a fully open door cuts
		// about 0.525 of the 1.5 depth.
		double maxCeilingCut = 0.5249999999999999;
		double cutDepth = maxCeilingCutDepth(doorOpen, maxCeilingCut);

		List<AxisAlignedBB> ceilings = new ArrayList<>(1);
		// A cut under 1e-6 counts as none, so a closed door keeps the whole ceiling.
		if (cutDepth <= 1.0E-6) {
			ceilings.add(new AxisAlignedBB(minX, topY - t, minZ, maxX, topY, maxZ));
		} else {
			// The strip comes off the side the cabin faces: NORTH trims min Z, SOUTH max Z, WEST
			// min X, and any other facing max X; each guard drops the ceiling if no width would
			// remain.
			switch (this.cabinFacing) {
				case NORTH:
					double newMinZ = minZ + cutDepth;
					if (newMinZ < maxZ - 1.0E-6) {
						ceilings.add(new AxisAlignedBB(minX, topY - t, newMinZ, maxX, topY, maxZ));
					}
					break;
				case SOUTH:
					double newMaxZ = maxZ - cutDepth;
					if (minZ < newMaxZ - 1.0E-6) {
						ceilings.add(new AxisAlignedBB(minX, topY - t, minZ, maxX, topY, newMaxZ));
					}
					break;
				case WEST:
					double newMinX = minX + cutDepth;
					if (newMinX < maxX - 1.0E-6) {
						ceilings.add(new AxisAlignedBB(newMinX, topY - t, minZ, maxX, topY, maxZ));
					}
					break;
				default:
					double newMaxX = maxX - cutDepth;
					if (minX < newMaxX - 1.0E-6) {
						ceilings.add(new AxisAlignedBB(minX, topY - t, minZ, newMaxX, topY, maxZ));
					}
					break;
			}
		}

		// Door state at this same progress value decides whether the front wall joins the shell.
		boolean doorsClosed = this.isFrontDoorCollisionClosed(doorOpen);

		// Order is floor, left, right, back, then the front wall if closed, then the ceiling,
		// giving 5 or 6 boxes; getFloorCollisionBox relies on the floor being first.
		List<AxisAlignedBB> shells = new ArrayList<>(5 + ceilings.size());
		shells.add(floor);
		shells.add(leftWall);
		shells.add(rightWall);
		shells.add(backWall);
		if (doorsClosed) {
			shells.add(wallForDirection(this.cabinFacing, minX, maxX, minZ, maxZ, floorTopY, topY, t));
		}
		shells.addAll(ceilings);
		return shells;
	}
		/**
		 * 전면 벽을 켤지 판단: 컨트롤러 타일이 있으면
		 * {@link ElevatorTileEntity#shouldLockFrontDoorCollision} 에 맡기고,
		 * 없으면 {@link #DOOR_FRONT_COLLISION_OPEN_EPS} 미만일 때 닫힘으로 본다.
		 */
	private boolean isFrontDoorCollisionClosed(float doorOpen) {
		// Without a world, an anchor or a controller tile, the 0.96 threshold decides: 0.95 keeps
		// the front wall and 0.96 drops it.
		if (this.field_70170_p == null || this.controllerAnchor == null) {
			return doorOpen < DOOR_FRONT_COLLISION_OPEN_EPS;
		}
		TileEntity te = this.field_70170_p.func_175625_s(this.controllerAnchor);
		if (te instanceof ElevatorTileEntity) {
			return ((ElevatorTileEntity) te).shouldLockFrontDoorCollision(doorOpen);
		}
		return doorOpen < DOOR_FRONT_COLLISION_OPEN_EPS;
	}

	private static double maxCeilingCutDepth(float doorOpen, double maxCeilingCut) {
		// Progress is clamped to 0 to 1 first, so door 0.5 with the 0.525 maximum gives a cut of
		// about 0.2625.
		double o = MathHelper.func_76131_a(doorOpen, 0.0F, 1.0F);
		return maxCeilingCut * o;
	}

	private static AxisAlignedBB wallForDirection(Direction side, double minX, double maxX, double minZ, double maxZ, double minY,
			double maxY, double thickness) {
		// Each wall is a thickness-deep slab along the whole side, so side walls overlap the back
		// and front slabs at the corners; the default branch covers EAST and any other direction.
		switch (side) {
			case NORTH:
				return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, minZ + thickness);
			case SOUTH:
				return new AxisAlignedBB(minX, minY, maxZ - thickness, maxX, maxY, maxZ);
			case WEST:
				return new AxisAlignedBB(minX, minY, minZ, minX + thickness, maxY, maxZ);
			default:
				return new AxisAlignedBB(maxX - thickness, minY, minZ, maxX, maxY, maxZ);
		}
	}

	private static Direction leftOf(Direction facing) {
		// Left as seen looking toward the facing: NORTH gives WEST, SOUTH gives EAST, WEST gives
		// SOUTH, and the default branch gives NORTH.
		switch (facing) {
			case NORTH:
				return Direction.WEST;
			case SOUTH:
				return Direction.EAST;
			case WEST:
				return Direction.SOUTH;
			default:
				return Direction.NORTH;
		}
	}

	private static Direction rightOf(Direction facing) {
		// Right is the result of func_176734_d on the left side, the same call that turns the
		// facing into the back wall.
		return leftOf(facing).func_176734_d();
	}

	private void applyFacingRotation() {
		// One yaw, with pitch 0, goes into func_70101_b and five rotation fields so that they all
		// hold the same angle.
		float yaw = yawForFacing(this.cabinFacing);
		this.func_70101_b(yaw, 0.0F);
		this.field_70126_B = yaw;
		this.field_70759_as = yaw;
		this.field_70758_at = yaw;
		this.field_70761_aq = yaw;
		this.field_70760_ar = yaw;
	}

	/** 카고 방향에 맞춘 고정 자세를 다시 적용. */
	public void lockCabinRotation() {
		// Public route to re-apply the facing rotation from outside the class.
		this.applyFacingRotation();
	}

		@Override
		protected void func_70088_a() {
		// Defaults match the field values: SOUTH facing, "default" skin, white tint 0xFFFFFF and
		// door progress 0.
		super.func_70088_a();
		this.field_70180_af.func_187214_a(DATA_CABIN_FACING, Direction.SOUTH.func_176736_b());
			this.field_70180_af.func_187214_a(DATA_SKIN_ID, "default");
		this.field_70180_af.func_187214_a(DATA_TINT_RGB, 0xFF_FF_FF);
		this.field_70180_af.func_187214_a(DATA_DOOR_OPEN, 0);
	}

	@Override
	public void func_70037_a(@Nonnull CompoundNBT compound) {
		// Each key is read only when present, so older or partial compounds keep the defaults for
		// whatever is missing.
		super.func_70037_a(compound);
		if (compound.func_74764_b("ControllerX")) {
			this.controllerAnchor = new BlockPos(
					compound.func_74762_e("ControllerX"),
					compound.func_74762_e("ControllerY"),
					compound.func_74762_e("ControllerZ"));
		}
		if (compound.func_74764_b("CabinFacing")) {
			// A name that does not resolve gives null, and that or a direction failing the axis
			// check leaves the facing unchanged.
			Direction saved = Direction.func_176739_a(compound.func_74779_i("CabinFacing"));
			if (saved != null && saved.func_176740_k().func_176722_c()) {
				this.cabinFacing = saved;
				this.field_70180_af.func_187227_b(DATA_CABIN_FACING, saved.func_176736_b());
			}
		}
		// SkinId is preferred; the older integer "Skin" key is turned into an id through
		// skinIdAtIndex and then normalised by setSkinId.
		if (compound.func_74764_b("SkinId")) {
			this.setSkinId(compound.func_74779_i("SkinId"));
		} else 		if (compound.func_74764_b("Skin")) {
			this.setSkinId(org.caldavo.apertureprops.skin.ElevatorSkinIds.skinIdAtIndex(compound.func_74762_e("Skin")));
		}
		if (compound.func_74764_b("TintRgb")) {
			this.setTintRgb(compound.func_74762_e("TintRgb"));
		}
		if (compound.func_74764_b("DoorOpen")) {
			this.setDoorOpenProgress(compound.func_74760_g("DoorOpen"));
		}
		// The door snapshot is taken after loading so the first interpolation starts at the loaded
		// value; marking the facing as applied keeps the first tick from applying it again.
		this.doorOpenProgressO = this.getDoorOpenProgress();
		this.applyFacingRotation();
		this.lastAppliedCabinFacing = this.cabinFacing;
	}

	@Override
	public void func_213281_b(@Nonnull CompoundNBT compound) {
		// The anchor is written only when bound, while the facing, normalised skin, masked tint
		// and door progress are always written.
		super.func_213281_b(compound);
		if (this.controllerAnchor != null) {
			compound.func_74768_a("ControllerX", this.controllerAnchor.func_177958_n());
			compound.func_74768_a("ControllerY", this.controllerAnchor.func_177956_o());
			compound.func_74768_a("ControllerZ", this.controllerAnchor.func_177952_p());
		}
		compound.func_74778_a("CabinFacing", this.cabinFacing.func_176742_j());
		compound.func_74778_a("SkinId", this.getSkinId());
		compound.func_74768_a("TintRgb", this.getTintRgb());
		compound.func_74776_a("DoorOpen", this.getDoorOpenProgress());
	}

	/** 보간 없이 서버 위치로 바로 맞추고, 클라이언트에서는 {@link ElevatorClientCarry}에 동기화를 알린다. */
	@Override
	public void func_180426_a(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
		// The position is set directly, and lerpSteps and teleport are unused; previous
		// coordinates are set to the new ones, so getContactPointMotion reads zero until the next
		// movement.
		this.func_70107_b(x, y, z);
		this.func_70101_b(yRot, xRot);
		this.field_70169_q = x;
		this.field_70167_r = y;
		this.field_70166_s = z;

		if (this.field_70170_p != null && this.field_70170_p.field_72995_K) {
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ElevatorClientCarry.onPlatformServerSync(this));
		}
	}

	@Override
	public void func_213352_e(@Nonnull net.minecraft.util.math.vector.Vector3d motion) {
		/* 일반 이동 처리는 하지 않는다 — 서버 이동은 컨트롤러 타일이 맡는다. */
	}

	@Override
	public void remove(boolean keepData) {
		super.remove(keepData);
		// Runs after the superclass removal and passes the func_110124_au value to
		// ElevatorCollider.onPlatformRemoved.
		org.caldavo.apertureprops.elevator.ElevatorCollider.onPlatformRemoved(this.func_110124_au());
	}

	@Override
	public boolean func_70067_L() {
		return true;
	}

	@Override
	public boolean func_70104_M() {
		return false;
	}

	@Override
	public boolean func_241845_aY() {
		return false;
	}

	/** 다른 엔티티와의 충돌에서 배제. */
	@Override
	public boolean func_241849_j(Entity entity) {
		return false;
	}

	@Override
	public void func_70071_h_() {
		// The synced facing replaces the local one whenever it passes the axis check; this is how
		// the client follows the server.
		Direction synced = Direction.func_176731_b(this.field_70180_af.func_187225_a(DATA_CABIN_FACING));
		if (synced.func_176740_k().func_176722_c() && synced != this.cabinFacing) {
			this.cabinFacing = synced;
		}
		// Rotation is re-applied only when the facing differs from the one last applied.
		if (this.lastAppliedCabinFacing != this.cabinFacing) {
			this.applyFacingRotation();
			this.lastAppliedCabinFacing = this.cabinFacing;
		}
		// The client records door progress before this tick so getDoorOpenProgress(float) can
		// interpolate up to whatever value comes next.
		if (this.field_70170_p.field_72995_K) {
			this.doorOpenProgressO = this.getDoorOpenProgress();
		}
		// The previous position is captured before the superclass tick and any movement, which
		// makes getContactPointMotion report this tick's movement.
		this.field_70169_q = this.func_226277_ct_();
		this.field_70167_r = this.func_226278_cu_();
		this.field_70166_s = this.func_226281_cx_();
		super.func_70071_h_();
		this.func_145775_I();
		// On the server the controller tile moves the car, and func_184226_ay runs every tick that
		// at least one passenger is aboard.
		if (!this.field_70170_p.field_72995_K && this.controllerAnchor != null) {
			TileEntity te = this.field_70170_p.func_175625_s(this.controllerAnchor);
			if (te instanceof ElevatorTileEntity) {
				((ElevatorTileEntity) te).runMovementFromCar(this);
				if (!this.func_184188_bt().isEmpty()) {
					this.func_184226_ay();
				}
			} else if (!(this.field_70170_p.func_180495_p(this.controllerAnchor).func_177230_c() instanceof org.caldavo.apertureprops.block.ElevatorBlock)) {
				/* 타일이 없어도 엘리베이터 블록이 남아 있으면 유지, 블록까지 없으면 제거 */
				this.func_70106_y();
				// After removal the tick returns at once; a missing tile alone, with the block
				// still present, leaves the car idle.
				return;
			}
		} else if (this.field_70170_p.field_72995_K) {
			/* 클라이언트: 속도만큼 위치를 이동 */
			net.minecraft.util.math.vector.Vector3d motion = this.func_213322_ci();
			double dx = motion.field_72450_a;
			double dy = motion.field_72448_b;
			double dz = motion.field_72449_c;
			// Steps are skipped when squared speed is at most 1e-10 (under 1e-5 blocks) or at
			// least 64 (8 or more blocks per tick).
			double mag2 = dx * dx + dy * dy + dz * dz;
			if (mag2 > 1.0E-10 && mag2 < 64.0) {
				this.func_70107_b(this.func_226277_ct_() + dx, this.func_226278_cu_() + dy, this.func_226281_cx_() + dz);
			}
		}
	}

	@Override
	protected int func_225508_e_(float distance, float damageMultiplier) {
		// Returns 0 for any distance and multiplier.
		return 0;
	}

	@Nonnull
	@Override
	public Iterable<ItemStack> func_184193_aE() {
		// No equipment: the list is empty, every slot reads as the empty stack and the setter
		// below discards its input.
		return Collections.emptyList();
	}

	@Nonnull
	@Override
	public ItemStack func_184582_a(@Nonnull EquipmentSlotType slot) {
		return ItemStack.field_190927_a;
	}

	@Override
	public void func_184201_a(@Nonnull EquipmentSlotType slot, @Nonnull ItemStack stack) {
	}

	@Nonnull
	@Override
	public HandSide func_184591_cq() {
		return HandSide.RIGHT;
	}

	@Override
	public boolean func_70097_a(@Nonnull DamageSource source, float amount) {
		return false;
	}

	@Nonnull
	@Override
	public IPacket<?> func_213297_N() {
		// Uses Forge's spawning packet so the entity can be created on the client.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void func_70108_f(Entity entity) {
		// Living entities that are not players return early; players and non-living entities go on
		// to the superclass handling.
		if (entity instanceof LivingEntity && !(entity instanceof net.minecraft.entity.player.PlayerEntity)) {
			return;
		}
		super.func_70108_f(entity);
	}
}
