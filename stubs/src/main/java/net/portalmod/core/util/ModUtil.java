// Stand-in for the portal mod's net.portalmod.core.util.ModUtil: the helpers the mod calls (tooltips, ray casts, portal rays).
package net.portalmod.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.core.math.Vec3;

public class ModUtil {
    private static final Random RANDOM = new Random();
    private static final int MAX_RAY_PORTALS = 16;

    private ModUtil() {
    }

    /** Adds the lines "tooltip.portalmod.&lt;key&gt;_1", "_2", ... for as long as the language has them (an unknown key formats to itself). */
    public static void addTooltip(String key, List<ITextComponent> tooltip) {
        for (int i = 1; i <= 16; i++) {
            String line = "tooltip.portalmod." + key + "_" + i;
            if (I18n.func_135052_a(line).equals(line))
                break;
            tooltip.add(new TranslationTextComponent(line));
        }
    }

    /** A pitch a little off 1 (0.9 to 1.1), so repeated sounds differ. */
    public static float randomSlightSoundPitch() {
        return 0.9F + RANDOM.nextFloat() * 0.2F;
    }

    /** Block hit along the player's look, up to {@code reach} blocks from the eyes (outline shapes, no fluids). */
    public static BlockRayTraceResult rayTraceBlock(PlayerEntity player, World world, double reach) {
        Vector3d start = player.func_174824_e(1.0F);
        Vector3d end = start.func_178787_e(player.func_70040_Z().func_186678_a(reach));
        return world.func_217299_a(new RayTraceContext(start, end, RayTraceContext.BlockMode.OUTLINE,
                RayTraceContext.FluidMode.NONE, player));
    }

    /**
     * The portals a ray from {@code start} to {@code end} goes into, in order: the nearest portal the ray
     * enters from the front, then the rest of the ray continues out of its partner, and so on.
     */
    public static List<PortalEntity> getPortalsAlongRay(World world, Vec3 start, Vec3 end, Predicate<PortalEntity> filter) {
        List<PortalEntity> chain = new ArrayList<>();
        Vec3 from = start.clone();
        Vec3 to = end.clone();
        PortalEntity exit = null;
        while (chain.size() < MAX_RAY_PORTALS) {
            AxisAlignedBB box = new AxisAlignedBB(from.to3d(), to.to3d()).func_186662_g(1.0);
            PortalEntity best = null;
            double bestT = Double.POSITIVE_INFINITY;
            Vec3 dir = to.clone().sub(from);
            for (PortalEntity portal : PortalEntity.getPortals(world, box, filter)) {
                if (portal == exit)
                    continue;
                Vec3 n = new Vec3(portal.getNormal());
                double denom = dir.dot(n);
                if (denom >= 0)
                    continue;
                double t = new Vec3(portal.func_213303_ch()).sub(from).dot(n) / denom;
                if (t < 0 || t > 1 || t >= bestT)
                    continue;
                Vec3 hit = from.clone().add(dir.clone().mul(t));
                if (portal.arePointsAlignedToPortal(new Vec3[] {hit})) {
                    best = portal;
                    bestT = t;
                }
            }
            if (best == null)
                break;
            chain.add(best);
            Vec3 hit = from.clone().add(dir.clone().mul(bestT));
            exit = best.getOtherPortal().orElse(null);
            if (exit == null)
                break;
            from = best.teleportPoint(hit);
            to = best.teleportPoint(to);
        }
        return chain;
    }

    /** Both ends of the ray taken through each portal of the chain in turn. */
    public static Pair<Vector3d, Vector3d> teleportRay(List<PortalEntity> chain, Vector3d start, Vector3d end) {
        Vec3 a = new Vec3(start);
        Vec3 b = new Vec3(end);
        for (PortalEntity portal : chain) {
            a = portal.teleportPoint(a);
            b = portal.teleportPoint(b);
        }
        return Pair.of(a.to3d(), b.to3d());
    }
}
