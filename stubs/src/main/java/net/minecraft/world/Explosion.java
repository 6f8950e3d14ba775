// Stand-in for Minecraft 1.16.5's net.minecraft.world.Explosion: damages and pushes entities around a point.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ExplosionEvent;

public class Explosion {
    private final World world;
    @Nullable
    private final Entity exploder;
    private final double x;
    private final double y;
    private final double z;
    // Read by the mod through ExplosionAccessor under this name.
    private final float radius;
    private final boolean causesFire;
    private final Mode mode;
    private final DamageSource damageSource;
    // Blocks the explosion breaks: none are picked in the stand-in, listeners may add some.
    private final List<BlockPos> affectedBlockPositions = new ArrayList<>();

    public enum Mode {
        NONE,
        BREAK,
        DESTROY
    }

    public Explosion(World world, @Nullable Entity exploder, double x, double y, double z, float radius, boolean causesFire, Mode mode) {
        this.world = world;
        this.exploder = exploder;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.causesFire = causesFire;
        this.mode = mode;
        this.damageSource = DamageSource.func_94539_a(this);
    }

    // Forge: the centre.
    public Vector3d getPosition() {
        return new Vector3d(this.x, this.y, this.z);
    }

    @Nullable
    public Entity getExploder() {
        return this.exploder;
    }

    public List<BlockPos> func_180343_e() {
        return this.affectedBlockPositions;
    }

    public DamageSource func_199591_b() {
        return this.damageSource;
    }

    // Fraction of sample points on the entity's box with a clear line to the source.
    public static float func_222259_a(Vector3d source, Entity entity) {
        AxisAlignedBB box = entity.func_174813_aQ();
        // The game steps in float and shifts the X and Z samples by half the leftover step; here
        // the samples start at the min corner.
        double stepX = 1.0D / ((box.field_72336_d - box.field_72340_a) * 2.0D + 1.0D);
        double stepY = 1.0D / ((box.field_72337_e - box.field_72338_b) * 2.0D + 1.0D);
        double stepZ = 1.0D / ((box.field_72334_f - box.field_72339_c) * 2.0D + 1.0D);
        if (stepX < 0.0D || stepY < 0.0D || stepZ < 0.0D) {
            return 0.0F;
        }
        int clear = 0;
        int total = 0;
        for (double fx = 0.0D; fx <= 1.0D; fx += stepX) {
            for (double fy = 0.0D; fy <= 1.0D; fy += stepY) {
                for (double fz = 0.0D; fz <= 1.0D; fz += stepZ) {
                    Vector3d point = new Vector3d(
                            MathHelper.func_219803_d(fx, box.field_72340_a, box.field_72336_d),
                            MathHelper.func_219803_d(fy, box.field_72338_b, box.field_72337_e),
                            MathHelper.func_219803_d(fz, box.field_72339_c, box.field_72334_f));
                    RayTraceResult hit = entity.field_70170_p.func_217299_a(new RayTraceContext(point, source,
                            RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, entity));
                    if (hit.func_216346_c() == RayTraceResult.Type.MISS) {
                        clear++;
                    }
                    total++;
                }
            }
        }
        return total == 0 ? 0.0F : (float) clear / (float) total;
    }

    // Finds the entities within twice the radius, lets Forge's Detonate listeners see (and edit) the
    // list, then damages and pushes each by distance and exposure.
    public void func_77278_a() {
        float diameter = this.radius * 2.0F;
        // The game floors these bounds to whole blocks.
        AxisAlignedBB area = new AxisAlignedBB(this.x - diameter - 1.0D, this.y - diameter - 1.0D, this.z - diameter - 1.0D,
                this.x + diameter + 1.0D, this.y + diameter + 1.0D, this.z + diameter + 1.0D);
        List<Entity> entities = this.world.func_175674_a(this.exploder, area, null);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this.world, this, entities));
        Vector3d center = this.getPosition();
        for (Entity entity : entities) {
            if (entity.func_180427_aV()) {
                continue;
            }
            double distance = Math.sqrt(entity.func_70092_e(this.x, this.y, this.z)) / diameter;
            if (distance > 1.0D) {
                continue;
            }
            double dx = entity.func_226277_ct_() - this.x;
            // The game uses the feet height for primed TNT.
            double dy = entity.func_226280_cw_() - this.y;
            double dz = entity.func_226281_cx_() - this.z;
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length == 0.0D) {
                continue;
            }
            double impact = (1.0D - distance) * func_222259_a(center, entity);
            entity.func_70097_a(this.damageSource, (float) ((int) ((impact * impact + impact) / 2.0D * 7.0D * diameter + 1.0D)));
            double push = impact;
            // The game reduces a living entity's push by blast protection, not by an attribute,
            // and also records player knockback.
            if (entity instanceof LivingEntity && ((LivingEntity) entity).func_110148_a(Attributes.field_233820_c_) != null) {
                push *= 1.0D - ((LivingEntity) entity).func_233637_b_(Attributes.field_233820_c_);
            }
            entity.func_213317_d(entity.func_213322_ci().func_72441_c(dx / length * push, dy / length * push, dz / length * push));
        }
    }

    // Breaks the affected blocks when the mode allows.
    public void func_77279_a(boolean spawnParticles) {
        // This ignores spawnParticles and causesFire and runs only on the server, whereas the game
        // also removes blocks on the client, sets fire when asked and drops DESTROY blocks by
        // chance.
        if (this.mode != Mode.NONE && !this.world.field_72995_K) {
            for (BlockPos pos : this.affectedBlockPositions) {
                this.world.func_175655_b(pos, this.mode == Mode.BREAK);
            }
        }
    }
}
