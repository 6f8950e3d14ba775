/*
 * Keeps a placement helper pinned to a slope face. Its anchor block, width and height live in
 * synced entity data, so client and server read the same values through the getters. Each slope
 * query resolves the surface at the anchor and projects the entity centre onto it. From that point
 * it builds the corner quad or bounding box using the half width and half height. The server
 * removes the entity and drops its block item once no surface exists at the anchor, and a wrench
 * click sends the size to that player so a screen can open.
 */
package org.caldavo.apertureprops.entity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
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
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.items.WrenchItem;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.OpenPortalHelperScreenEntityS2CPacket;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.slant.SlopePortals;
import org.caldavo.apertureprops.tile.PortalPlacementHelperTileEntity;
import org.caldavo.apertureprops.util.PortalHelperTarget;

/**
 * Non-living entity for a Portal Placement Helper mounted on a slope face.
 * Its anchor and size are synced through entity data; a wrench opens the size
 * screen, and it drops as its block item once the slope surface is gone.
 */
public class PortalPlacementHelperEntity extends Entity implements PortalHelperTarget {
    /**
     * Distance in blocks the entity sits off the face along the surface normal; with normal (0, 0,
     * 1), a hit at z 5.0 puts the centre at z 5.5.
     */
    private static final double STANDOFF = 0.5D;
    private static final String NBT_ANCHOR = "Anchor";
    private static final String NBT_WIDTH = "Width";
    private static final String NBT_HEIGHT = "Height";

    /**
     * Synced keys registered against this class: the anchor is the block whose slope surface is
     * looked up, and width and height are floats so they travel in the entity data stream.
     */
    private static final DataParameter<BlockPos> DATA_ANCHOR = EntityDataManager.func_187226_a(
        PortalPlacementHelperEntity.class,
        DataSerializers.field_187200_j
    );
    private static final DataParameter<Float> DATA_WIDTH = EntityDataManager.func_187226_a(
        PortalPlacementHelperEntity.class,
        DataSerializers.field_187193_c
    );
    private static final DataParameter<Float> DATA_HEIGHT = EntityDataManager.func_187226_a(
        PortalPlacementHelperEntity.class,
        DataSerializers.field_187193_c
    );

    /**
     * Placed helpers ignore gravity, skip block collision while moving and are marked
     * invulnerable; damage itself is decided in the attack override below.
     */
    public PortalPlacementHelperEntity(EntityType<? extends PortalPlacementHelperEntity> type, World world) {
        super(type, world);
        func_189654_d(true);
        this.field_70145_X = true;
        func_184224_h(true);
    }

    public PortalPlacementHelperEntity(World world) {
        this(ModEntities.PORTAL_PLACEMENT_HELPER.get(), world);
    }

    /**
     * Defaults before any anchor or size is set are the origin block and a 3 by 3 size. They also
     * remain when saved data lacks those keys.
     */
    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(DATA_ANCHOR, BlockPos.field_177992_a);
        this.field_70180_af.func_187214_a(DATA_WIDTH, 3.0f);
        this.field_70180_af.func_187214_a(DATA_HEIGHT, 3.0f);
    }

    /** Stores the anchor and places the entity slightly off the hit point along the surface normal. */
    public void initAt(BlockPos anchor, Vec3 hitOnPlane, Vec3 normal) {
        this.field_70180_af.func_187227_b(DATA_ANCHOR, anchor);
        Vec3 spawn = hitOnPlane.clone().add(normal.clone().mul(STANDOFF));
        // The position is the entity's feet, so it is lowered by half the entity height; getCenter
        // adds that half back, making the centre land exactly on the spawn point.
        final double halfHeight = func_213302_cg() / 2.0D;
        func_70107_b(spawn.x, spawn.y - halfHeight, spawn.z);
        // Copying the current position into the previous one stops the first rendered frame from
        // interpolating from an older position.
        this.field_70169_q = func_226277_ct_();
        this.field_70167_r = func_226278_cu_();
        this.field_70166_s = func_226281_cx_();
    }

    /**
     * The interaction box is the full block containing the position rather than the entity type's
     * size, so clicks anywhere in that block reach the helper.
     */
    private void updateInteractionBox() {
        func_174826_a(new AxisAlignedBB(func_233580_cy_()));
    }

    /**
     * Re-applies the block-sized box after every position change, because the base call rebuilds
     * the box from the entity size.
     */
    @Override
    public void func_70107_b(double x, double y, double z) {
        super.func_70107_b(x, y, z);
        updateInteractionBox();
    }

    public BlockPos getAnchor() {
        return (BlockPos)this.field_70180_af.func_187225_a(DATA_ANCHOR);
    }

    @Override
    public BlockPos getAnchorBlockPos() {
        return getAnchor();
    }

    public double getWidth() {
        return ((Float)this.field_70180_af.func_187225_a(DATA_WIDTH)).doubleValue();
    }

    public double getHeight() {
        return ((Float)this.field_70180_af.func_187225_a(DATA_HEIGHT)).doubleValue();
    }

    /**
     * Both values pass through the tile entity's clamp, so entity and block helpers share one
     * allowed range; they are stored as floats and widened to double on read.
     */
    public void setSize(double width, double height) {
        this.field_70180_af.func_187227_b(DATA_WIDTH, (float)PortalPlacementHelperTileEntity.clampSize(width));
        this.field_70180_af.func_187227_b(DATA_HEIGHT, (float)PortalPlacementHelperTileEntity.clampSize(height));
    }

    /** Slope surface at the anchor, or null when there is none. */
    @Nullable
    public SlopePortals.Surface getMountSlopeSurface() {
        // With no world there is no surface to look up.
        if (this.field_70170_p == null) {
            return null;
        }
        return SlopePortals.surfaceOrientation(this.field_70170_p, getAnchor());
    }

    @Override
    @Nullable
    public Direction getFacing() {
        SlopePortals.Surface surface = getMountSlopeSurface();
        if (surface == null) {
            return null;
        }
        // Picks the axis direction closest to the slope normal, so a normal leaning mostly upward
        // reports UP.
        return Direction.func_210769_a(surface.normal.x, surface.normal.y, surface.normal.z);
    }

    @Override
    @Nullable
    public Vector3d getTargetSurface() {
        SlopePortals.Surface surface = getMountSlopeSurface();
        if (surface == null) {
            return null;
        }
        // The target is the entity centre projected onto the slope face, not the raw position.
        return SlopePortals.projectOntoFace(surface, getCenter()).to3d();
    }

    @Override
    public Vector3d getCenter() {
        // Centre is the position raised by half the entity height, matching the offset applied in
        // initAt.
        return func_213303_ch().func_72441_c(0.0D, func_213302_cg() / 2.0D, 0.0D);
    }

    @Override
    @Nullable
    public Vector3d[] getSlopeQuadCorners() {
        SlopePortals.Surface surface = getMountSlopeSurface();
        if (surface == null) {
            return null;
        }
        // Corners are built around the projected point from half the width and half the height,
        // and are returned in the order faceQuadCorners gives them.
        Vec3 target = SlopePortals.projectOntoFace(surface, getCenter());
        Vec3[] corners = SlopePortals.faceQuadCorners(surface, target, getWidth() / 2.0D, getHeight() / 2.0D);
        return new Vector3d[] { corners[0].to3d(), corners[1].to3d(), corners[2].to3d(), corners[3].to3d() };
    }

    @Override
    public AxisAlignedBB getPlaneAabb() {
        SlopePortals.Surface surface = getMountSlopeSurface();
        if (surface == null) {
            // When there is no surface, the box is centred on the entity centre. Width is used for
            // both x and z, and height for y.
            Vector3d center = getCenter();
            double halfW = getWidth() / 2.0D;
            double halfH = getHeight() / 2.0D;
            return new AxisAlignedBB(
                center.field_72450_a - halfW,
                center.field_72448_b - halfH,
                center.field_72449_c - halfW,
                center.field_72450_a + halfW,
                center.field_72448_b + halfH,
                center.field_72449_c + halfW
            );
        }
        // The box is the axis-aligned bounds of the four face corners, found by min and max per
        // axis, then grown by 0.02 on every side; corners spanning x 1 to 3 give a box from 0.98
        // to 3.02.
        Vec3 target = SlopePortals.projectOntoFace(surface, getCenter());
        Vec3[] corners = SlopePortals.faceQuadCorners(surface, target, getWidth() / 2.0D, getHeight() / 2.0D);
        // Starting at the largest magnitudes makes the first corner set both bounds on each axis.
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        double maxZ = -Double.MAX_VALUE;
        for (Vec3 corner : corners) {
            minX = Math.min(minX, corner.x);
            maxX = Math.max(maxX, corner.x);
            minY = Math.min(minY, corner.y);
            maxY = Math.max(maxY, corner.y);
            minZ = Math.min(minZ, corner.z);
            maxZ = Math.max(maxZ, corner.z);
        }
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ).func_186662_g(0.02D);
    }

    @Override
    public void func_70071_h_() {
        // Keep the interaction box on the current block position, and drop the
        // helper as an item once its slope surface no longer exists.
        super.func_70071_h_();
        // Re-applied every tick before the surface check; the drop and removal run only on the
        // server.
        updateInteractionBox();
        if (!this.field_70170_p.field_72995_K && getMountSlopeSurface() == null) {
            func_199701_a_(new ItemStack(ModBlocks.PORTAL_PLACEMENT_HELPER.get().func_199767_j()));
            func_70106_y();
        }
    }

    @Override
    public boolean func_70067_L() {
        // Returning true lets clicks and attacks target the entity, which the wrench and attack
        // handling rely on.
        return true;
    }

    @Override
    public boolean func_241845_aY() {
        return false;
    }

    @Override
    public boolean func_70097_a(@Nonnull DamageSource source, float amount) {
        // Client calls and helpers that are already removed ignore damage.
        if (this.field_70170_p.field_72995_K || this.field_70128_L) {
            return false;
        }
        // Only a hit from a creative player removes the helper, and this path drops no item; any
        // other source leaves it in place.
        if (!source.func_180136_u()) {
            return false;
        }
        func_70106_y();
        return true;
    }

    @Override
    @Nonnull
    public ActionResultType func_184230_a(@Nonnull PlayerEntity player, @Nonnull Hand hand) {
        // Interaction is handled only on the server for server players; everything else falls back
        // to the default result.
        if (this.field_70170_p.field_72995_K || !(player instanceof ServerPlayerEntity)) {
            return super.func_184230_a(player, hand);
        }
        if (!WrenchItem.hitWithWrench(player)) {
            return super.func_184230_a(player, hand);
        }
        // Sends the entity id and current size to the clicking player alone, so that client can
        // open the size screen bound to this entity.
        ModNetwork.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity)player),
            new OpenPortalHelperScreenEntityS2CPacket(func_145782_y(), getWidth(), getHeight())
        );
        // On the server this yields CONSUME, marking the click as handled.
        return ActionResultType.func_233537_a_(this.field_70170_p.field_72995_K);
    }

    @Override
    protected void func_70037_a(@Nonnull CompoundNBT compound) {
        // The anchor is read only from an int array of exactly three entries; any other length
        // keeps the current anchor.
        if (compound.func_74764_b(NBT_ANCHOR)) {
            int[] coords = compound.func_74759_k(NBT_ANCHOR);
            if (coords.length == 3) {
                this.field_70180_af.func_187227_b(DATA_ANCHOR, new BlockPos(coords[0], coords[1], coords[2]));
            }
        }
        // Size is applied only when both keys exist, and it still goes through the clamp.
        if (compound.func_74764_b(NBT_WIDTH) && compound.func_74764_b(NBT_HEIGHT)) {
            setSize(compound.func_74769_h(NBT_WIDTH), compound.func_74769_h(NBT_HEIGHT));
        }
    }

    @Override
    protected void func_213281_b(@Nonnull CompoundNBT compound) {
        BlockPos anchor = getAnchor();
        // The anchor is saved as x, y, z ints in the order the reader expects, and the sizes as
        // doubles widened from the synced floats.
        compound.func_74783_a(NBT_ANCHOR, new int[] { anchor.func_177958_n(), anchor.func_177956_o(), anchor.func_177952_p() });
        compound.func_74780_a(NBT_WIDTH, getWidth());
        compound.func_74780_a(NBT_HEIGHT, getHeight());
    }

    @Override
    @Nonnull
    public IPacket<?> func_213297_N() {
        // Forge's spawning packet is used so the client can construct this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
