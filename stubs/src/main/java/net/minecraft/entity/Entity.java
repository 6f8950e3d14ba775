// Stand-in for Minecraft 1.16.5's net.minecraft.entity.Entity: the members the mod calls, written from its calls.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ReuseableStream;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.portalmod.common.sorted.portal.ITeleportable;
import net.portalmod.common.sorted.portal.ITeleportable2;
import net.portalmod.common.sorted.portal.PortalEntity;

// The portal mod adds ITeleportable and ITeleportable2 to every entity; the stand-in declares them here.
public abstract class Entity implements ITeleportable, ITeleportable2 {
    private static final AtomicInteger NEXT_ENTITY_ID = new AtomicInteger();

    private final EntityType<?> type;
    private int entityId = NEXT_ENTITY_ID.incrementAndGet();
    protected UUID field_96093_i = UUID.randomUUID();
    public World field_70170_p;
    protected final Random field_70146_Z = new Random();
    protected final EntityDataManager field_70180_af;

    private Vector3d positionVec = Vector3d.field_186680_a;
    private BlockPos blockPos = BlockPos.field_177992_a;
    private Vector3d motion = Vector3d.field_186680_a;
    private AxisAlignedBB boundingBox;
    private EntitySize size;

    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;

    public boolean field_70128_L;
    public boolean field_70145_X;
    public boolean field_70133_I;
    public boolean field_70123_F;
    public boolean field_70124_G;
    protected boolean field_70122_E;
    public float field_70143_R;
    public int field_70173_aa;
    public float field_70138_W;

    /**
     * Silent, no-gravity and sneaking are plain fields here, where the game keeps them in the
     * synced data manager.
     */
    private boolean noGravity;
    private boolean invulnerable;
    private boolean silent;
    private boolean sneaking;
    private int fireTicks;

    @Nullable
    private Entity ridingEntity;
    private final List<Entity> passengers = new ArrayList<>();

    @Nullable
    private CompoundNBT persistentData;

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
        this.size = type.func_220334_j();
        // Position first: subclasses' setPosition overrides check that the data manager is still null.
        this.func_70107_b(0.0D, 0.0D, 0.0D);
        // The game's constructor also registers the base synced entries (flags, air, custom name,
        // silent, no gravity, pose) before func_70088_a; none exist here.
        this.field_70180_af = new EntityDataManager(this);
        this.func_70088_a();
    }

    // ---- data and saving (overridden by every entity) ----

    protected abstract void func_70088_a();

    protected abstract void func_70037_a(CompoundNBT compound);

    protected abstract void func_213281_b(CompoundNBT compound);

    public abstract IPacket<?> func_213297_N();

    public EntityDataManager func_184212_Q() {
        return this.field_70180_af;
    }

    // Called by the data manager when a value changes.
    public void func_184206_a(DataParameter<?> key) {
    }

    // Saves the entity (without its type id) into the tag.
    public CompoundNBT func_189511_e(CompoundNBT compound) {
        // Position, motion and rotation are saved as separate named values here; the game writes
        // Pos, Motion and Rotation lists and also saves air, fire, portal cooldown and passengers.
        compound.func_74780_a("PosX", this.func_226277_ct_());
        compound.func_74780_a("PosY", this.func_226278_cu_());
        compound.func_74780_a("PosZ", this.func_226281_cx_());
        compound.func_74780_a("MotionX", this.motion.field_72450_a);
        compound.func_74780_a("MotionY", this.motion.field_72448_b);
        compound.func_74780_a("MotionZ", this.motion.field_72449_c);
        compound.func_74776_a("Yaw", this.field_70177_z);
        compound.func_74776_a("Pitch", this.field_70125_A);
        compound.func_74776_a("FallDistance", this.field_70143_R);
        compound.func_74757_a("OnGround", this.field_70122_E);
        compound.func_186854_a("UUID", this.field_96093_i);
        compound.func_74757_a("NoGravity", this.noGravity);
        compound.func_74757_a("Invulnerable", this.invulnerable);
        if (this.persistentData != null) {
            compound.func_218657_a("ForgeData", this.persistentData);
        }
        this.func_213281_b(compound);
        return compound;
    }

    // Loads what func_189511_e saved.
    public void func_70020_e(CompoundNBT compound) {
        this.func_70107_b(compound.func_74769_h("PosX"), compound.func_74769_h("PosY"), compound.func_74769_h("PosZ"));
        this.func_213293_j(compound.func_74769_h("MotionX"), compound.func_74769_h("MotionY"), compound.func_74769_h("MotionZ"));
        this.field_70177_z = compound.func_74760_g("Yaw");
        this.field_70125_A = compound.func_74760_g("Pitch");
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
        this.field_70143_R = compound.func_74760_g("FallDistance");
        this.field_70122_E = compound.func_74767_n("OnGround");
        if (compound.func_186855_b("UUID")) {
            this.field_96093_i = compound.func_186857_a("UUID");
        }
        this.noGravity = compound.func_74767_n("NoGravity");
        this.invulnerable = compound.func_74767_n("Invulnerable");
        if (compound.func_74764_b("ForgeData")) {
            this.persistentData = compound.func_74775_l("ForgeData");
        }
        this.func_70037_a(compound);
    }

    // Forge: data kept with the entity for mods.
    public CompoundNBT getPersistentData() {
        if (this.persistentData == null) {
            this.persistentData = new CompoundNBT();
        }
        return this.persistentData;
    }

    // Forge: the item a middle click picks.
    public ItemStack getPickedResult(RayTraceResult target) {
        // Always empty here; Forge's default gives the entity's spawn egg when there is one.
        return ItemStack.field_190927_a;
    }

    // ---- identity ----

    public EntityType<?> func_200600_R() {
        return this.type;
    }

    public int func_145782_y() {
        return this.entityId;
    }

    public void func_145769_d(int id) {
        this.entityId = id;
    }

    public UUID func_110124_au() {
        return this.field_96093_i;
    }

    public UUID getUniqueID() {
        return this.func_110124_au();
    }

    public void func_184221_a(UUID id) {
        this.field_96093_i = id;
    }

    public ITextComponent func_200200_C_() {
        // A custom name is ignored and the type name is plain text, where the game returns a set
        // custom name or else a translated type name.
        return new StringTextComponent(this.type.func_212546_e());
    }

    public ITextComponent func_145748_c_() {
        return this.func_200200_C_();
    }

    // ---- position, size and motion ----

    public double func_226277_ct_() {
        return this.positionVec.field_72450_a;
    }

    public double func_226278_cu_() {
        return this.positionVec.field_72448_b;
    }

    public double func_226281_cx_() {
        return this.positionVec.field_72449_c;
    }

    public Vector3d func_213303_ch() {
        return this.positionVec;
    }

    public BlockPos func_233580_cy_() {
        return this.blockPos;
    }

    public float func_213311_cf() {
        return this.size.field_220315_a;
    }

    public float func_213302_cg() {
        return this.size.field_220316_b;
    }

    /**
     * Always 0.85 of the height here; the game caches an eye height from a pose-aware method that
     * subclasses override.
     */
    public float func_70047_e() {
        return this.size.field_220316_b * 0.85F;
    }

    public double func_226280_cw_() {
        return this.positionVec.field_72448_b + this.func_70047_e();
    }

    public Vector3d func_174824_e(float partialTicks) {
        double x = MathHelper.func_219803_d(partialTicks, this.field_70169_q, this.func_226277_ct_());
        double y = MathHelper.func_219803_d(partialTicks, this.field_70167_r, this.func_226278_cu_()) + this.func_70047_e();
        double z = MathHelper.func_219803_d(partialTicks, this.field_70166_s, this.func_226281_cx_());
        return new Vector3d(x, y, z);
    }

    public Vector3d func_70040_Z() {
        return this.func_70676_i(1.0F);
    }

    public Vector3d func_70676_i(float partialTicks) {
        float pitch = partialTicks == 1.0F ? this.field_70125_A : MathHelper.func_219799_g(partialTicks, this.field_70127_C, this.field_70125_A);
        float yaw = partialTicks == 1.0F ? this.field_70177_z : MathHelper.func_219799_g(partialTicks, this.field_70126_B, this.field_70177_z);
        return Vector3d.func_189986_a(pitch, yaw);
    }

    public Direction func_174811_aO() {
        return Direction.func_176733_a(this.field_70177_z);
    }

    // Sets the position without touching the bounding box.
    public void func_226286_f_(double x, double y, double z) {
        if (this.positionVec.field_72450_a != x || this.positionVec.field_72448_b != y || this.positionVec.field_72449_c != z) {
            this.positionVec = new Vector3d(x, y, z);
            int bx = MathHelper.func_76128_c(x);
            int by = MathHelper.func_76128_c(y);
            int bz = MathHelper.func_76128_c(z);
            if (bx != this.blockPos.func_177958_n() || by != this.blockPos.func_177956_o() || bz != this.blockPos.func_177952_p()) {
                this.blockPos = new BlockPos(bx, by, bz);
            }
        }
    }

    // Sets the position and puts the entity's size box around it.
    public void func_70107_b(double x, double y, double z) {
        this.func_226286_f_(x, y, z);
        this.func_174826_a(this.size.func_242285_a(x, y, z));
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.field_70142_S = x;
        this.field_70137_T = y;
        this.field_70136_U = z;
        this.field_70169_q = x;
        this.field_70167_r = y;
        this.field_70166_s = z;
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
        this.field_70126_B = yaw;
        this.field_70127_C = pitch;
        this.func_70107_b(x, y, z);
    }

    public void func_70634_a(double x, double y, double z) {
        this.func_70012_b(x, y, z, this.field_70177_z, this.field_70125_A);
    }

    protected void func_70101_b(float yaw, float pitch) {
        this.field_70177_z = yaw % 360.0F;
        this.field_70125_A = pitch % 360.0F;
    }

    // Client-side interpolation target; the stand-in moves there at once.
    public void func_180426_a(double x, double y, double z, float yaw, float pitch, int lerpSteps, boolean teleport) {
        this.func_70107_b(x, y, z);
        this.func_70101_b(yaw, pitch);
    }

    public AxisAlignedBB func_174813_aQ() {
        return this.boundingBox;
    }

    public void func_174826_a(AxisAlignedBB box) {
        this.boundingBox = box;
    }

    // Forge: the box used to cull rendering.
    public AxisAlignedBB func_184177_bl() {
        return this.func_174813_aQ().func_186662_g(0.5D);
    }

    // Moves the position to the bottom centre of the bounding box.
    public void func_226264_Z_() {
        AxisAlignedBB box = this.func_174813_aQ();
        this.func_226286_f_((box.field_72340_a + box.field_72336_d) / 2.0D, box.field_72338_b, (box.field_72339_c + box.field_72334_f) / 2.0D);
    }

    public void func_213323_x_() {
        // Takes the type's base size; the game asks for the size of the current pose and posts
        // Forge's size event.
        this.size = this.type.func_220334_j();
        this.func_70107_b(this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_());
    }

    public Vector3d func_213322_ci() {
        return this.motion;
    }

    public void func_213317_d(Vector3d motion) {
        this.motion = motion;
    }

    public void func_213293_j(double x, double y, double z) {
        this.func_213317_d(new Vector3d(x, y, z));
    }

    public void func_70024_g(double x, double y, double z) {
        this.func_213317_d(this.motion.func_72441_c(x, y, z));
        this.field_70160_al = true;
    }

    public boolean field_70160_al;

    public boolean func_233570_aj_() {
        return this.field_70122_E;
    }

    public void func_230245_c_(boolean onGround) {
        this.field_70122_E = onGround;
    }

    public boolean func_189652_ae() {
        return this.noGravity;
    }

    public void func_189654_d(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = this.func_226277_ct_() - x;
        double dy = this.func_226278_cu_() - y;
        double dz = this.func_226281_cx_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70068_e(Entity other) {
        return this.func_70092_e(other.func_226277_ct_(), other.func_226278_cu_(), other.func_226281_cx_());
    }

    public float func_70032_d(Entity other) {
        return (float) Math.sqrt(this.func_70068_e(other));
    }

    // ---- movement and collision ----

    // Moves by the given amount, stopped by block shapes and solid entities; updates ground and fall state.
    public void func_213315_a(MoverType type, Vector3d amount) {
        // The portal mod's move hook: crossing an open portal comes out of its partner with the rest of the move.
        amount = PortalEntity.teleportEntity(this, amount);
        if (this.field_70145_X) {
            this.func_174826_a(this.func_174813_aQ().func_191194_a(amount));
            this.func_226264_Z_();
            return;
        }
        // The game's move also steps up by field_70138_W, keeps sneaking players on ledges, slows
        // entities stuck in blocks such as cobwebs and plays step sounds; none of that happens
        // here.
        Vector3d allowed = this.collide(amount);
        if (allowed.func_189985_c() > 1.0E-7D) {
            this.func_174826_a(this.func_174813_aQ().func_191194_a(allowed));
            this.func_226264_Z_();
        }
        boolean blockedX = Math.abs(amount.field_72450_a - allowed.field_72450_a) > 1.0E-5D;
        boolean blockedZ = Math.abs(amount.field_72449_c - allowed.field_72449_c) > 1.0E-5D;
        this.field_70123_F = blockedX || blockedZ;
        this.field_70124_G = amount.field_72448_b != allowed.field_72448_b;
        this.field_70122_E = this.field_70124_G && amount.field_72448_b < 0.0D;
        this.func_184231_a(allowed.field_72448_b, this.field_70122_E);
        Vector3d m = this.func_213322_ci();
        this.func_213293_j(blockedX ? 0.0D : m.field_72450_a, this.field_70124_G ? 0.0D : m.field_72448_b, blockedZ ? 0.0D : m.field_72449_c);
        this.func_145775_I();
    }

    // The part of the wanted movement the surroundings allow. The mixin EntityCollideElevatorMixin adds
    // the mod's platform shells to the first shape stream stored here.
    protected Vector3d collide(Vector3d amount) {
        AxisAlignedBB box = this.func_174813_aQ();
        ReuseableStream<VoxelShape> entityShapes = new ReuseableStream<>(this.field_70170_p.func_230318_c_(this, box.func_216361_a(amount), e -> true));
        if (amount.func_189985_c() == 0.0D) {
            return amount;
        }
        List<AxisAlignedBB> obstacles = new ArrayList<>();
        entityShapes.func_212761_a().forEach(shape -> obstacles.addAll(shape.func_197756_d()));
        // World-border shapes, which the game adds to the obstacles, are left out here.
        this.field_70170_p.func_226666_b_(this, box.func_216361_a(amount)).forEach(shape -> obstacles.addAll(shape.func_197756_d()));
        // The portal mod's hook: the frame around an open portal the entity is passing.
        obstacles.addAll(PortalEntity.getCollisionShape(this).func_197756_d());
        return collideBoxes(amount, box, obstacles);
    }

    // Sweeps the box along Y, then the larger horizontal axis, then the other, clipping at each obstacle.
    static Vector3d collideBoxes(Vector3d amount, AxisAlignedBB box, List<AxisAlignedBB> obstacles) {
        double dx = amount.field_72450_a;
        double dy = amount.field_72448_b;
        double dz = amount.field_72449_c;
        if (dy != 0.0D) {
            dy = clip(1, dy, box, obstacles);
            box = box.func_72317_d(0.0D, dy, 0.0D);
        }
        boolean zFirst = Math.abs(dx) < Math.abs(dz);
        if (zFirst && dz != 0.0D) {
            dz = clip(2, dz, box, obstacles);
            box = box.func_72317_d(0.0D, 0.0D, dz);
        }
        if (dx != 0.0D) {
            dx = clip(0, dx, box, obstacles);
            box = box.func_72317_d(dx, 0.0D, 0.0D);
        }
        if (!zFirst && dz != 0.0D) {
            dz = clip(2, dz, box, obstacles);
        }
        return new Vector3d(dx, dy, dz);
    }

    private static double min(AxisAlignedBB b, int axis) {
        return axis == 0 ? b.field_72340_a : axis == 1 ? b.field_72338_b : b.field_72339_c;
    }

    private static double max(AxisAlignedBB b, int axis) {
        return axis == 0 ? b.field_72336_d : axis == 1 ? b.field_72337_e : b.field_72334_f;
    }

    private static double clip(int axis, double offset, AxisAlignedBB box, List<AxisAlignedBB> obstacles) {
        final double eps = 1.0E-7D;
        for (AxisAlignedBB o : obstacles) {
            boolean overlapsOthers = true;
            for (int other = 0; other < 3; other++) {
                if (other == axis) continue;
                if (!(max(box, other) - eps > min(o, other) && min(box, other) + eps < max(o, other))) {
                    overlapsOthers = false;
                    break;
                }
            }
            if (!overlapsOthers) continue;
            if (offset > 0.0D && max(box, axis) - eps <= min(o, axis)) {
                offset = Math.min(offset, min(o, axis) - max(box, axis));
            } else if (offset < 0.0D && min(box, axis) + eps >= max(o, axis)) {
                offset = Math.max(offset, max(o, axis) - min(box, axis));
            }
        }
        return offset;
    }

    // Fall bookkeeping after a move; landing hands the distance to func_225503_b_.
    protected void func_184231_a(double movedY, boolean onGround) {
        if (onGround) {
            if (this.field_70143_R > 0.0F) {
                // The block landed on is not consulted, so blocks such as hay bales cannot change
                // the damage as they do in the game.
                this.func_225503_b_(this.field_70143_R, 1.0F);
            }
            this.field_70143_R = 0.0F;
        } else if (movedY < 0.0D) {
            this.field_70143_R = (float) (this.field_70143_R - movedY);
        }
    }

    public boolean func_225503_b_(float distance, float damageMultiplier) {
        return false;
    }

    // Lets every block the box touches react (onEntityCollision).
    protected void func_145775_I() {
        AxisAlignedBB box = this.func_174813_aQ();
        int x0 = MathHelper.func_76128_c(box.field_72340_a + 0.001D);
        int y0 = MathHelper.func_76128_c(box.field_72338_b + 0.001D);
        int z0 = MathHelper.func_76128_c(box.field_72339_c + 0.001D);
        int x1 = MathHelper.func_76128_c(box.field_72336_d - 0.001D);
        int y1 = MathHelper.func_76128_c(box.field_72337_e - 0.001D);
        int z1 = MathHelper.func_76128_c(box.field_72334_f - 0.001D);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = this.field_70170_p.func_180495_p(pos);
                    state.func_177230_c().func_196262_a(state, this.field_70170_p, pos, this);
                    if (this.field_70128_L) return;
                }
            }
        }
    }

    public boolean func_70090_H() {
        // Always false here; the game answers from fluid checks made each tick.
        return false;
    }

    public boolean func_180799_ab() {
        // Always false here; the game tests for lava around the bounding box.
        return false;
    }

    // Whether this entity blocks other entities' movement like a block.
    public boolean func_241845_aY() {
        return false;
    }

    // Whether this entity blocks the given entity's movement.
    public boolean func_241849_j(Entity entity) {
        return entity.func_241845_aY() && !this.func_184223_x(entity);
    }

    // Whether ray traces and clicks can hit this entity.
    public boolean func_70067_L() {
        return false;
    }

    public boolean func_70104_M() {
        return false;
    }

    /**
     * Empty here; the game's version pushes both entities apart unless they ride together or
     * either has noClip.
     */
    public void func_70108_f(Entity entity) {
    }

    // ---- ticking and life ----

    public void func_70071_h_() {
        this.func_70030_z();
    }

    public void func_70030_z() {
        this.field_70169_q = this.func_226277_ct_();
        this.field_70167_r = this.func_226278_cu_();
        this.field_70166_s = this.func_226281_cx_();
        this.field_70127_C = this.field_70125_A;
        this.field_70126_B = this.field_70177_z;
        // Fire only counts down here; the game also deals fire damage and puts the fire out in
        // water.
        if (this.fireTicks > 0) {
            this.fireTicks--;
        }
        if (this.func_226278_cu_() < -64.0D) {
            this.func_70106_y();
        }
    }

    public boolean func_70089_S() {
        return !this.field_70128_L;
    }

    public void func_70106_y() {
        this.remove(false);
    }

    // Forge: removal that may keep the entity's data (dimension change).
    public void remove(boolean keepData) {
        this.field_70128_L = true;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.func_180431_b(source)) {
            return false;
        }
        this.func_70018_K();
        return false;
    }

    public void func_70018_K() {
        this.field_70133_I = true;
    }

    public boolean func_180431_b(DamageSource source) {
        // The source is ignored; the game still lets void damage and creative players hurt an
        // invulnerable entity.
        return this.invulnerable;
    }

    public boolean func_190530_aW() {
        return this.invulnerable;
    }

    public void func_184224_h(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean func_180427_aV() {
        return false;
    }

    public void func_70015_d(int seconds) {
        // Fire Protection armour, which the game uses to shorten burning for living entities, is
        // not applied.
        this.fireTicks = Math.max(this.fireTicks, seconds * 20);
    }

    public boolean func_70027_ad() {
        // Fire immunity is not checked here, unlike the game, which reports an immune entity as
        // not burning.
        return this.fireTicks > 0;
    }

    public boolean func_175149_v() {
        return false;
    }

    public boolean func_225608_bj_() {
        return this.sneaking;
    }

    public boolean isSneaking() {
        return this.func_225608_bj_();
    }

    public void func_226284_e_(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean func_174814_R() {
        return this.silent;
    }

    public void func_174810_b(boolean silent) {
        this.silent = silent;
    }

    public void func_184185_a(SoundEvent sound, float volume, float pitch) {
        if (!this.func_174814_R()) {
            this.field_70170_p.func_184148_a(null, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), sound, this.func_184176_by(), volume, pitch);
        }
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        this.func_184185_a(sound, volume, pitch);
    }

    public SoundCategory func_184176_by() {
        return SoundCategory.NEUTRAL;
    }

    // Drops the stack as an item entity at the entity's feet.
    @Nullable
    public ItemEntity func_199701_a_(ItemStack stack) {
        if (stack.func_190926_b() || this.field_70170_p.field_72995_K) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.field_70170_p, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), stack);
        item.func_174867_a(10);
        // Always added to the world; Forge instead collects the item while the entity's drops are
        // being captured.
        this.field_70170_p.func_217376_c(item);
        return item;
    }

    public ActionResultType func_184230_a(PlayerEntity player, Hand hand) {
        return ActionResultType.PASS;
    }

    // ---- riding ----

    @Nullable
    public Entity func_184187_bx() {
        return this.ridingEntity;
    }

    public boolean func_184218_aH() {
        return this.ridingEntity != null;
    }

    public List<Entity> func_184188_bt() {
        return this.passengers;
    }

    public boolean func_184223_x(Entity entity) {
        return this.ridingEntity == entity || entity.ridingEntity == this;
    }

    public boolean func_184220_m(Entity vehicle) {
        return this.func_184205_a(vehicle, false);
    }

    public boolean func_184205_a(Entity vehicle, boolean force) {
        if (vehicle == this || this.ridingEntity == vehicle) {
            return false;
        }
        // The game also refuses a vehicle that already rides this entity at any depth, and Forge's
        // mount event can cancel; neither check is made here.
        if (!force && !vehicle.func_184219_q(this)) {
            return false;
        }
        if (this.func_184218_aH()) {
            this.stopRiding();
        }
        this.ridingEntity = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    protected boolean func_184219_q(Entity passenger) {
        return this.passengers.isEmpty();
    }

    public void stopRiding() {
        if (this.ridingEntity != null) {
            Entity vehicle = this.ridingEntity;
            this.ridingEntity = null;
            vehicle.passengers.remove(this);
        }
    }

    public void func_184226_ay() {
        for (Entity passenger : new ArrayList<>(this.passengers)) {
            passenger.stopRiding();
        }
    }

    // Tick of a passenger: the world calls this instead of the plain tick.
    public void rideTick() {
        this.func_213317_d(Vector3d.field_186680_a);
        this.func_70071_h_();
        if (this.ridingEntity != null) {
            this.ridingEntity.func_184232_k(this);
        }
    }

    public void func_184232_k(Entity passenger) {
        if (this.passengers.contains(passenger)) {
            passenger.func_70107_b(this.func_226277_ct_(), this.func_226278_cu_() + this.func_70042_X() + passenger.func_70033_W(), this.func_226281_cx_());
        }
    }

    public double func_70042_X() {
        return this.func_213302_cg() * 0.75D;
    }

    public double func_70033_W() {
        return 0.0D;
    }

    // Where a passenger is put when it gets off.
    public Vector3d func_230268_c_(LivingEntity passenger) {
        return new Vector3d(this.func_226277_ct_(), this.func_174813_aQ().field_72337_e, this.func_226281_cx_());
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[id=" + this.entityId + ", " + this.func_226277_ct_() + ", " + this.func_226278_cu_() + ", " + this.func_226281_cx_() + "]";
    }
}
