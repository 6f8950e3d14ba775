// Stand-in for Minecraft 1.16.5's net.minecraft.entity.projectile.ProjectileItemEntity: a thrown item (snowball-like).
package net.minecraft.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * Flies by its motion each tick and passes block hits to func_70227_a, keeping the thrower only as
 * a UUID.
 */
public abstract class ProjectileItemEntity extends Entity {
    private ItemStack item = ItemStack.field_190927_a;
    @Nullable
    private UUID ownerId;

    public ProjectileItemEntity(EntityType<? extends ProjectileItemEntity> type, World world) {
        super(type, world);
    }

    public ProjectileItemEntity(EntityType<? extends ProjectileItemEntity> type, double x, double y, double z, World world) {
        this(type, world);
        this.func_70107_b(x, y, z);
    }

    public ProjectileItemEntity(EntityType<? extends ProjectileItemEntity> type, LivingEntity thrower, World world) {
        this(type, thrower.func_226277_ct_(), thrower.func_226280_cw_() - 0.1D, thrower.func_226281_cx_(), world);
        this.ownerId = thrower.func_110124_au();
    }

    protected abstract Item func_213885_i();

    public void func_213884_b(ItemStack stack) {
        this.item = stack.func_77946_l();
        this.item.func_190920_e(1);
    }

    public ItemStack func_184543_l() {
        return this.item.func_190926_b() ? new ItemStack(this.func_213885_i()) : this.item;
    }

    // Throws along the shooter's look, adding the shooter's own motion.
    public void func_234612_a_(Entity shooter, float pitch, float yaw, float roll, float velocity, float inaccuracy) {
        double rad = Math.PI / 180.0D;
        double x = -Math.sin(yaw * rad) * Math.cos(pitch * rad);
        double y = -Math.sin((pitch + roll) * rad);
        double z = Math.cos(yaw * rad) * Math.cos(pitch * rad);
        this.func_70186_c(x, y, z, velocity, inaccuracy);
        Vector3d shooterMotion = shooter.func_213322_ci();
        this.func_213317_d(this.func_213322_ci().func_72441_c(shooterMotion.field_72450_a, shooter.func_233570_aj_() ? 0.0D : shooterMotion.field_72448_b, shooterMotion.field_72449_c));
    }

    public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
        Vector3d dir = new Vector3d(x, y, z).func_72432_b().func_72441_c(
                this.field_70146_Z.nextGaussian() * 0.0075D * inaccuracy,
                this.field_70146_Z.nextGaussian() * 0.0075D * inaccuracy,
                this.field_70146_Z.nextGaussian() * 0.0075D * inaccuracy).func_186678_a(velocity);
        this.func_213317_d(dir);
        float horizontal = (float) Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        this.field_70177_z = (float) (Math.atan2(dir.field_72450_a, dir.field_72449_c) * 180.0D / Math.PI);
        this.field_70125_A = (float) (Math.atan2(dir.field_72448_b, horizontal) * 180.0D / Math.PI);
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
    }

    // What the projectile hit; the mod's projectile overrides it.
    protected void func_70227_a(RayTraceResult result) {
    }

    // Flies along its motion; a block in the way is an impact. Gravity 0.03, drag 0.99.
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        Vector3d from = this.func_213303_ch();
        Vector3d to = from.func_178787_e(this.func_213322_ci());
        // Only blocks are traced, so entities in the path are never hit, unlike Minecraft, which
        // also searches for entities along the segment.
        BlockRayTraceResult hit = this.field_70170_p.func_217299_a(new RayTraceContext(from, to, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, this));
        if (hit.func_216346_c() != RayTraceResult.Type.MISS) {
            // No ProjectileImpactEvent is posted, whereas Forge fires one and skips the impact if
            // it is canceled.
            this.func_70227_a(hit);
        }
        Vector3d m = this.func_213322_ci();
        this.func_70107_b(from.field_72450_a + m.field_72450_a, from.field_72448_b + m.field_72448_b, from.field_72449_c + m.field_72449_c);
        // Drag stays 0.99 even in water, where Minecraft uses 0.8.
        this.func_213293_j(m.field_72450_a * 0.99D, m.field_72448_b * 0.99D - (this.func_189652_ae() ? 0.0D : 0.03D), m.field_72449_c * 0.99D);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    protected void func_213281_b(CompoundNBT compound) {
        if (!this.item.func_190926_b()) {
            compound.func_218657_a("Item", this.item.func_77955_b(new CompoundNBT()));
        }
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
    }

    @Override
    protected void func_70037_a(CompoundNBT compound) {
        if (compound.func_74764_b("Item")) {
            this.item = ItemStack.func_199557_a(compound.func_74775_l("Item"));
        }
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
    }
}
