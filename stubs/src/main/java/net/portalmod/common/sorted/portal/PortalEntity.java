// Stand-in for the portal mod's net.portalmod.common.sorted.portal.PortalEntity: a 1x2 portal opening on a wall, linked to the
// other end of its gun's pair; written from the mod's calls (and the members its PortalEntityMixin targets).
package net.portalmod.common.sorted.portal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.portalmod.core.init.EntityInit;
import net.portalmod.core.math.Mat4;
import net.portalmod.core.math.Vec3;

/**
 * The entity position is the centre of the opening on the wall surface; the opening is 1 wide (along
 * right = up × normal), 2 tall (along up) and 1/16 deep (along the normal, in front of the wall).
 * Geometry goes through {@link #getNormal()}, {@link #getSourceBasis()} and {@link #getDestinationBasis()},
 * so the slanted-portal mixin's replacements apply everywhere.
 */
public class PortalEntity extends Entity {
    public static final double WIDTH = 1.0;
    public static final double HEIGHT = 2.0;
    public static final double DEPTH = 1.0 / 16.0;

    // Synced to the client copy through the entity data: directions and end as ordinals, the gun UUID as text.
    private static final DataParameter<Integer> DIRECTION = EntityDataManager.func_187226_a(PortalEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> UP_VECTOR = EntityDataManager.func_187226_a(PortalEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> END = EntityDataManager.func_187226_a(PortalEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<String> HUE = EntityDataManager.func_187226_a(PortalEntity.class, DataSerializers.field_187194_d);
    private static final DataParameter<String> GUN_UUID = EntityDataManager.func_187226_a(PortalEntity.class, DataSerializers.field_187194_d);

    private boolean removedFromManager;

    public PortalEntity(EntityType<? extends PortalEntity> type, World world) {
        super(type, world);
    }

    public PortalEntity(World world) {
        this(EntityInit.PORTAL.get(), world);
    }

    // region state

    public void setDirection(Direction direction) {
        func_184212_Q().func_187227_b(DIRECTION, direction.ordinal());
        recalculateBoundingBox();
    }

    public Direction getDirection() {
        return Direction.values()[func_184212_Q().func_187225_a(DIRECTION)];
    }

    public void setUpVector(Direction upVector) {
        func_184212_Q().func_187227_b(UP_VECTOR, upVector.ordinal());
        recalculateBoundingBox();
    }

    public Direction getUpVector() {
        return Direction.values()[func_184212_Q().func_187225_a(UP_VECTOR)];
    }

    public void setEnd(PortalEnd end) {
        func_184212_Q().func_187227_b(END, end.ordinal());
    }

    public PortalEnd getEnd() {
        return PortalEnd.values()[func_184212_Q().func_187225_a(END)];
    }

    public void setHue(String hue) {
        func_184212_Q().func_187227_b(HUE, hue);
    }

    public String getHue() {
        return func_184212_Q().func_187225_a(HUE);
    }

    public void setGunUUID(UUID gunUUID) {
        func_184212_Q().func_187227_b(GUN_UUID, gunUUID == null ? "" : gunUUID.toString());
    }

    public UUID getGunUUID() {
        String id = func_184212_Q().func_187225_a(GUN_UUID);
        return id.isEmpty() ? null : UUID.fromString(id);
    }

    /** The client copy rebuilds its box when direction or up arrive. */
    @Override
    public void func_184206_a(DataParameter<?> key) {
        super.func_184206_a(key);
        if (DIRECTION.equals(key) || UP_VECTOR.equals(key))
            recalculateBoundingBox();
    }

    /** The portal faces along its direction, including up and down. */
    @Override
    public Direction func_174811_aO() {
        return getDirection();
    }

    // endregion
    // region geometry

    public Vector3f getNormal() {
        Direction direction = getDirection();
        return new Vector3f(direction.func_82601_c(), direction.func_96559_d(), direction.func_82599_e());
    }

    /** Axes of this portal as an entrance: right = up × normal, up, normal. */
    public OrthonormalBasis getSourceBasis() {
        Vec3 n = new Vec3(getDirection());
        Vec3 u = new Vec3(getUpVector());
        return new OrthonormalBasis(u.clone().cross(n), u);
    }

    /** Axes of this portal as an exit: the normal points back into the wall, so the frame stays right-handed. */
    public OrthonormalBasis getDestinationBasis() {
        Vec3 n = new Vec3(getDirection()).negate();
        Vec3 u = new Vec3(getUpVector());
        return new OrthonormalBasis(u.clone().cross(n), u);
    }

    /** Centre of the block space behind the opening, which rotations of the portal turn about. */
    public Vector3d getPivotPoint() {
        return new Vec3(func_213303_ch()).sub(new Vec3(getNormal()).mul(0.501)).to3d();
    }

    /** Right and up offsets of the point from the opening's centre (depth 0). */
    public Vec3 projectPointOnPortalSurface(Vec3 point) {
        OrthonormalBasis basis = getSourceBasis();
        Vec3 d = point.clone().sub(new Vec3(func_174813_aQ().func_189972_c()));
        return new Vec3(d.dot(basis.getX()), d.dot(basis.getY()), 0);
    }

    /** Are all points inside the opening's 1x2 outline, seen along the normal? */
    public boolean arePointsAlignedToPortal(Vec3[] points) {
        for (Vec3 point : points) {
            Vec3 p = projectPointOnPortalSurface(point);
            if (Math.abs(p.x) > WIDTH / 2 + 1.0E-6 || Math.abs(p.y) > HEIGHT / 2 + 1.0E-6)
                return false;
        }
        return true;
    }

    /** Is the centre of the entity's box inside the opening's outline? */
    public boolean isEntityAlignedToPortal(Entity entity) {
        return arePointsAlignedToPortal(new Vec3[] {new Vec3(entity.func_174813_aQ().func_189972_c())});
    }

    /** The wall blocks the opening sits on (the two cells right behind it). */
    public List<BlockPos> getBlocksBehind() {
        OrthonormalBasis basis = getSourceBasis();
        Vec3 back = new Vec3(func_213303_ch()).sub(basis.getZ().mul(0.5));
        List<BlockPos> blocks = new ArrayList<>();
        for (double up : new double[] {-0.5, 0.5}) {
            BlockPos pos = back.clone().add(basis.getY().mul(up)).toBlockPos();
            if (!blocks.contains(pos))
                blocks.add(pos);
        }
        return blocks;
    }

    protected void recalculateBoundingBox() {
        OrthonormalBasis basis = getSourceBasis();
        Vec3 c = new Vec3(func_213303_ch());
        Vec3 r = basis.getX().mul(WIDTH / 2);
        Vec3 u = basis.getY().mul(HEIGHT / 2);
        Vec3 n = basis.getZ().mul(DEPTH);
        Vec3 a = c.clone().sub(r).sub(u);
        Vec3 b = c.clone().add(r).add(u).add(n);
        func_174826_a(new AxisAlignedBB(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z),
                Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z)));
    }

    @Override
    public void func_70107_b(double x, double y, double z) {
        super.func_70107_b(x, y, z);
        if (func_184212_Q() != null)
            recalculateBoundingBox();
    }

    // endregion
    // region pair

    public Optional<PortalEntity> getOtherPortal() {
        UUID gunUUID = getGunUUID();
        if (gunUUID == null)
            return Optional.empty();
        PortalPair pair = PortalManager.getInstance().getPair(gunUUID, field_70170_p.field_72995_K);
        if (pair == null)
            return Optional.empty();
        PortalEntity other = pair.get(getEnd().other());
        return other != null && other != this && other.func_70089_S() ? Optional.of(other) : Optional.empty();
    }

    public boolean isOpen() {
        return func_70089_S() && getOtherPortal().isPresent();
    }

    /** Source frame of this portal to the destination frame of the other one; identity when unlinked. */
    private Mat4 rotationToOther(PortalEntity other) {
        return other.getDestinationBasis().getChangeOfBasisFromCanonicalMatrix()
                .mul(getSourceBasis().getChangeOfBasisToCanonicalMatrix());
    }

    /** Where a point near this opening comes out at the other end. */
    public Vec3 teleportPoint(Vec3 point) {
        Optional<PortalEntity> other = getOtherPortal();
        if (!other.isPresent())
            return point.clone();
        Vec3 local = point.clone().sub(new Vec3(func_213303_ch()));
        return local.transform(rotationToOther(other.get())).add(new Vec3(other.get().func_213303_ch()));
    }

    /** A direction or velocity turned the way the pair turns it. */
    public Vec3 teleportVector(Vec3 vector) {
        Optional<PortalEntity> other = getOtherPortal();
        if (!other.isPresent())
            return vector.clone();
        return vector.clone().transform(rotationToOther(other.get()));
    }

    /** A portal stays while the blocks behind it are solid on its face. */
    public boolean survives() {
        for (BlockPos pos : getBlocksBehind()) {
            if (!field_70170_p.func_180495_p(pos).func_224755_d(field_70170_p, pos, getDirection()))
                return false;
        }
        return true;
    }

    // endregion
    // region static queries

    public static List<PortalEntity> getPortals(World world, AxisAlignedBB box, Predicate<PortalEntity> filter) {
        return world.func_175647_a(PortalEntity.class, box, filter::test);
    }

    public static List<PortalEntity> getOpenPortals(World world, AxisAlignedBB box, Predicate<PortalEntity> filter) {
        return getPortals(world, box, p -> p.isOpen() && filter.test(p));
    }

    /** Portals are not solid: they add nothing to an entity's collision. */
    public static VoxelShape getCollisionShape(Entity entity) {
        return VoxelShapes.func_197880_a();
    }

    /** Blocks behind an open portal do not collide with an entity lined up with that portal. */
    public static boolean shouldSkipCollision(IBlockReader world, BlockPos pos, ISelectionContext context) {
        Entity entity = context.getEntity();
        if (entity == null || entity instanceof PortalEntity)
            return false;
        for (PortalEntity portal : getOpenPortals(entity.field_70170_p, entity.func_174813_aQ().func_186662_g(1.0), p -> true)) {
            if (portal.isEntityAlignedToPortal(entity) && portal.getBlocksBehind().contains(pos))
                return true;
        }
        return false;
    }

    /**
     * Moves the entity through the first open portal its centre crosses (front to back) this move: the
     * entity is put at the exit, its motion is turned, and the part of {@code delta} still to travel is
     * returned turned the same way. Without a crossing, {@code delta} is returned unchanged.
     */
    public static Vector3d teleportEntity(Entity entity, Vector3d delta) {
        if (entity instanceof PortalEntity || entity.field_70170_p == null)
            return delta;
        Vec3 start = new Vec3(entity.func_174813_aQ().func_189972_c());
        Vec3 move = new Vec3(delta);
        Vec3 finish = start.clone().add(move);
        AxisAlignedBB search = entity.func_174813_aQ().func_216361_a(delta).func_186662_g(0.5);
        List<PortalEntity> portals = getOpenPortals(entity.field_70170_p, search, p -> true);
        portals.sort(Comparator.comparingDouble(p -> new Vec3(p.func_213303_ch()).sub(start).magnitudeSqr()));
        for (PortalEntity portal : portals) {
            Vec3 n = new Vec3(portal.getNormal());
            Vec3 pos = new Vec3(portal.func_213303_ch());
            double d0 = start.clone().sub(pos).dot(n);
            double d1 = finish.clone().sub(pos).dot(n);
            if (d0 < 0 || d1 >= 0 || !portal.isEntityAlignedToPortal(entity))
                continue;
            PortalEntity other = portal.getOtherPortal().orElse(null);
            if (other == null)
                continue;
            double t = d0 / (d0 - d1);
            Vec3 crossing = start.clone().add(move.clone().mul(t));
            Vec3 rest = move.clone().mul(1 - t);
            // The box comes out whole, just in front of the exit.
            Vec3 exitNormal = new Vec3(other.getNormal());
            AxisAlignedBB box = entity.func_174813_aQ();
            double halfDepth = (Math.abs(exitNormal.x) * (box.field_72336_d - box.field_72340_a)
                    + Math.abs(exitNormal.y) * (box.field_72337_e - box.field_72338_b)
                    + Math.abs(exitNormal.z) * (box.field_72334_f - box.field_72339_c)) / 2;
            Vec3 exitCentre = portal.teleportPoint(crossing);
            exitCentre.add(exitNormal.mul(halfDepth + 1.0E-3 - exitCentre.clone().sub(new Vec3(other.func_213303_ch())).dot(new Vec3(other.getNormal()))));
            Vec3 feetOffset = new Vec3(entity.func_213303_ch()).sub(new Vec3(entity.func_174813_aQ().func_189972_c()));
            Vec3 feet = exitCentre.clone().add(feetOffset);
            entity.func_70107_b(feet.x, feet.y, feet.z);
            entity.func_213317_d(portal.teleportVector(new Vec3(entity.func_213322_ci())).to3d());
            if (entity instanceof ITeleportable)
                ((ITeleportable) entity).setLastUsedPortal(portal.func_145782_y());
            if (entity instanceof ITeleportable2)
                ((ITeleportable2) entity).setJustUsedPortal(other.func_145782_y(), entity.field_70170_p.func_82737_E());
            return portal.teleportVector(rest).to3d();
        }
        return delta;
    }

    // endregion
    // region entity

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        UUID gunUUID = getGunUUID();
        if (gunUUID == null)
            return;
        // Client copies arrive by spawn, so every portal makes sure its side's pair knows it.
        PortalPair pair = PortalManager.getInstance().getPair(gunUUID, field_70170_p.field_72995_K);
        if (pair == null || pair.get(getEnd()) != this)
            PortalManager.getInstance().put(gunUUID, getEnd(), this);
        if (!field_70170_p.field_72995_K && func_70089_S() && !survives())
            func_70106_y();
    }

    @Override
    public void remove(boolean keepData) {
        super.remove(keepData);
        if (!removedFromManager) {
            removedFromManager = true;
            PortalManager.getInstance().remove(this);
        }
    }

    @Override
    protected void func_70088_a() {
        func_184212_Q().func_187214_a(DIRECTION, Direction.NORTH.ordinal());
        func_184212_Q().func_187214_a(UP_VECTOR, Direction.UP.ordinal());
        func_184212_Q().func_187214_a(END, PortalEnd.PRIMARY.ordinal());
        func_184212_Q().func_187214_a(HUE, "blue");
        func_184212_Q().func_187214_a(GUN_UUID, "");
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        addAdditionalSaveData(nbt);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        readAdditionalSaveData(nbt);
    }

    protected void addAdditionalSaveData(CompoundNBT nbt) {
        nbt.func_74778_a("direction", getDirection().func_176610_l());
        nbt.func_74778_a("up", getUpVector().func_176610_l());
        nbt.func_74778_a("end", getEnd().name());
        nbt.func_74778_a("hue", getHue());
        if (getGunUUID() != null)
            nbt.func_186854_a("gunUUID", getGunUUID());
    }

    protected void readAdditionalSaveData(CompoundNBT nbt) {
        Direction d = Direction.func_176739_a(nbt.func_74779_i("direction"));
        Direction u = Direction.func_176739_a(nbt.func_74779_i("up"));
        if (d != null)
            setDirection(d);
        if (u != null)
            setUpVector(u);
        if (nbt.func_74764_b("end"))
            setEnd(PortalEnd.valueOf(nbt.func_74779_i("end")));
        if (nbt.func_74764_b("hue"))
            setHue(nbt.func_74779_i("hue"));
        setGunUUID(nbt.func_186855_b("gunUUID") ? nbt.func_186857_a("gunUUID") : null);
        recalculateBoundingBox();
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // endregion
}
