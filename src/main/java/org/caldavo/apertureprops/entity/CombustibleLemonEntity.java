package org.caldavo.apertureprops.entity;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.ProjectileItemEntity;
import net.minecraft.item.Item;
import net.minecraft.network.IPacket;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.registry.ModGamerules;
import org.caldavo.apertureprops.registry.ModItems;
import org.caldavo.apertureprops.registry.ModParticles;

/**
 * Throwable lemon. Vanilla's {@link ProjectileItemEntity} movement + raytrace
 * handle flight; we override {@link #func_70227_a} so on the FIRST block
 * impact, the server spawns a splat particle whose orientation matches the
 * impact face plus a 36-particle juice burst, and removes the lemon.
 *
 * <p>When the {@code LEMONS_EXPLODE} gamerule is on, the impact instead
 * causes a TNT-strength explosion at the lemon's position.
 */
public class CombustibleLemonEntity extends ProjectileItemEntity {

    public CombustibleLemonEntity(EntityType<? extends ProjectileItemEntity> type, World world) {
        super(type, world);
    }

    public CombustibleLemonEntity(World world, LivingEntity thrower) {
        super(ModEntities.COMBUSTIBLE_LEMON.get(), thrower, world);
    }

    public CombustibleLemonEntity(World world, double x, double y, double z) {
        super(ModEntities.COMBUSTIBLE_LEMON.get(), x, y, z, world);
    }

    /** Item the client uses for the 3D model + standard throw-icon. */
    @Override
    protected Item func_213885_i() {
        return ModItems.COMBUSTIBLE_LEMON.get();
    }

    // ─────────────────────────────────────────────────────── 1st-impact splat

    /** Set on the first block impact so the splat or explosion happens only once. */
    private boolean spawnedSplat;

    @Override
    protected void func_70227_a(net.minecraft.util.math.RayTraceResult result) {
        // Runs the parent's handling first, so vanilla impact behaviour is kept for every hit
        // type.
        super.func_70227_a(result);
        if (field_70170_p.field_72995_K) return;
        if (spawnedSplat) return;
        // Entity hits return before the flag is set, so they neither splat nor use up the single
        // splat.
        if (result.func_216346_c() != net.minecraft.util.math.RayTraceResult.Type.BLOCK) return;
        // The flag is set before either effect runs, so a later block hit by the same lemon does
        // nothing.
        spawnedSplat = true;

        // The gamerule is read at impact time, so toggling it also affects lemons already in
        // flight.
        if (field_70170_p.func_82736_K().func_223586_b(ModGamerules.LEMONS_EXPLODE)) {
            // The explosion centres on the lemon's own position, not the exact hit point, with
            // radius 4.0.
            field_70170_p.func_217398_a(
                    this,
                    func_226277_ct_(), func_226278_cu_(), func_226281_cx_(),
                    TNT_EXPLOSION_RADIUS,
                    true,
                    Explosion.Mode.BREAK);
        } else {
            // The BLOCK check above guarantees this cast holds.
            spawnLemonSplat((net.minecraft.util.math.BlockRayTraceResult) result);
        }
        // Either effect uses the lemon up.
        func_70106_y();
    }

    private static final double SPLAT_SURFACE_OFFSET = 0.012;
    private static final int   SPLAT_PARTICLE_COUNT = 36;
    private static final float TNT_EXPLOSION_RADIUS = 4.0F; // TNT detonation strength

    private void spawnLemonSplat(net.minecraft.util.math.BlockRayTraceResult hit) {
        Direction face = hit.func_216354_b();
        Vector3d hitPos = hit.func_216347_e();

        // Nudge the splat origin a hair off the surface so particles don't
        // clip into the block surface.
        double sx = hitPos.field_72450_a + SPLAT_SURFACE_OFFSET * face.func_82601_c();
        // Example: a face with offset (0,1,0) hit at y=64.0 gives sy=64.012, with x and z
        // unchanged.
        double sy = hitPos.field_72448_b + SPLAT_SURFACE_OFFSET * face.func_96559_d();
        double sz = hitPos.field_72449_c + SPLAT_SURFACE_OFFSET * face.func_82599_e();

        // Direction-matched splat clump + juice burst.
        net.minecraft.particles.BasicParticleType splatType =
                splatParticleFor(face).get();
        // One splat particle plus 36 burst particles, all with zero spread and zero speed, so the
        // clump stays at the nudged point.
        net.minecraft.particles.BasicParticleType burstType =
                splatBurstParticleFor(face).get();

        ((net.minecraft.world.server.ServerWorld) field_70170_p).func_195598_a(
                splatType, sx, sy, sz, 1, 0d, 0d, 0d, 0d);
        ((net.minecraft.world.server.ServerWorld) field_70170_p).func_195598_a(
                burstType, sx, sy, sz, SPLAT_PARTICLE_COUNT, 0d, 0d, 0d, 0d);

        // Two sounds layered at the splat position: a squish and a combust.
        field_70170_p.func_184148_a(null, sx, sy, sz,
                org.caldavo.apertureprops.registry.ModSounds.COMBUSTIBLE_LEMON_SQUISH.get(),
                SoundCategory.NEUTRAL, 0.8F, 1.0F);
        // Both sounds use the same volume 0.8 and pitch 1.0 and play at the same spot, so they
        // layer rather than alternate.
        field_70170_p.func_184148_a(null, sx, sy, sz,
                org.caldavo.apertureprops.registry.ModSounds.COMBUSTIBLE_LEMON_COMBUST.get(),
                SoundCategory.NEUTRAL, 0.8F, 1.0F);
    }

    private static net.minecraftforge.fml.RegistryObject<net.minecraft.particles.BasicParticleType>
    splatParticleFor(Direction face) {
        // UP is the only Direction not listed, so an UP hit uses the plain LEMON_SPLAT through the
        // default branch.
        switch (face) {
            case DOWN:  return ModParticles.LEMON_SPLAT_DOWN;
            case NORTH: return ModParticles.LEMON_SPLAT_NORTH;
            case SOUTH: return ModParticles.LEMON_SPLAT_SOUTH;
            case WEST:  return ModParticles.LEMON_SPLAT_WEST;
            case EAST:  return ModParticles.LEMON_SPLAT_EAST;
            default:    return ModParticles.LEMON_SPLAT;
        }
    }

    private static net.minecraftforge.fml.RegistryObject<net.minecraft.particles.BasicParticleType>
    splatBurstParticleFor(Direction face) {
        // The same face mapping as splatParticleFor; UP falls through to the plain burst.
        switch (face) {
            case DOWN:  return ModParticles.LEMON_SPLAT_BURST_DOWN;
            case NORTH: return ModParticles.LEMON_SPLAT_BURST_NORTH;
            case SOUTH: return ModParticles.LEMON_SPLAT_BURST_SOUTH;
            case WEST:  return ModParticles.LEMON_SPLAT_BURST_WEST;
            case EAST:  return ModParticles.LEMON_SPLAT_BURST_EAST;
            default:    return ModParticles.LEMON_SPLAT_BURST;
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        // Forge's spawn packet is required for a modded entity type to appear on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
