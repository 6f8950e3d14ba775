/*
 * Adds an optional slant to the portal entity: a unit normal and up vector. When a slant is
 * stored, it replaces the portal's normal, source and destination bases, pivot, surface
 * projection, survival check and bounding box. Each of these head injections steps aside when no
 * slant is set. The slant is saved under its own compound, and loading rebuilds the bounds. Static
 * hooks find the nearest open portal along a moving entity's path; if it is slanted, they drop the
 * entity's portal collision shape and skip blocks inside the opening. Around teleportation, entry
 * velocity is captured first, then remapped, boosted and used to arm a ballistic state and a
 * re-entry cooldown.
 */
package org.caldavo.apertureprops.mixin;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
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
import net.portalmod.common.sorted.portal.ITeleportable;
import net.portalmod.common.sorted.portal.ITeleportable2;
import net.portalmod.common.sorted.portal.OrthonormalBasis;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.slant.IBallistic;
import org.caldavo.apertureprops.slant.ISlantedPortal;
import org.caldavo.apertureprops.slant.SlantMath;
import org.caldavo.apertureprops.slant.SlopePortals;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PortalEntity.class)
public abstract class PortalEntityMixin implements ISlantedPortal {

    @Shadow(remap = false)
    protected abstract void recalculateBoundingBox();

    /**
     * Unit normal of the slanted face; null means the portal is not slanted, and every override
     * tests this field alone before taking over.
     */
    @Unique
    private Vec3 apertureprops$normal;
    /**
     * Unit up direction within the slanted face, set and cleared together with the normal by
     * clearSlant and by load.
     */
    @Unique
    private Vec3 apertureprops$up;

    /**
     * Minimum length the final velocity must reach for the entity to stay ballistic; e.g. a final
     * speed of 0.35 turns ballistic off.
     */
    @Unique
    private static final double SLANTEDPORTALS_BALLISTIC_MIN_SPEED = 0.4;
    /**
     * Ticks added to the current game time to form the cooldown deadline armed after a slanted
     * crossing.
     */
    @Unique
    private static final long SLANTEDPORTALS_REENTRY_COOLDOWN_TICKS = 10L;

    @Unique
    private PortalEntity apertureprops$self() {
        return (PortalEntity)(Object)this;
    }

    @Override
    public boolean apertureprops$isSlanted() {
        return apertureprops$normal != null;
    }

    @Override
    public Vec3 apertureprops$getSlantNormal() {
        return apertureprops$normal;
    }

    @Override
    public Vec3 apertureprops$getSlantUp() {
        return apertureprops$up;
    }

    @Override
    public void apertureprops$setSlant(Vec3 normal, Vec3 up) {
        // Stores each vector at unit length, so readers get unit vectors whatever length the
        // caller passed.
        apertureprops$normal = normal == null ? null : normal.clone().normalize();
        apertureprops$up = up == null ? null : up.clone().normalize();
    }

    @Override
    public void apertureprops$clearSlant() {
        apertureprops$normal = null;
        apertureprops$up = null;
    }

    @Override
    public void apertureprops$refreshBounds() {
        // Unslanted portals keep their current box here; resetBounds is the way back to the normal
        // box.
        if(apertureprops$normal == null)
            return;

        apertureprops$self().func_174826_a(
            SlantMath.bounds(new Vec3(apertureprops$self().func_213303_ch()), apertureprops$normal, apertureprops$up));
    }

    @Override
    public void apertureprops$resetBounds() {
        // The injection below diverts this shadowed method to the slanted bounds while a normal is
        // stored, so it only restores the ordinary box once the slant is cleared.
        recalculateBoundingBox();
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void apertureprops$save(CompoundNBT nbt, CallbackInfo ci) {
        // Unslanted portals write no SlantedPortals key, so loading them leaves the slant unset.
        if(apertureprops$normal == null)
            return;

        CompoundNBT slant = new CompoundNBT();
        slant.func_74780_a("nx", apertureprops$normal.x);
        slant.func_74780_a("ny", apertureprops$normal.y);
        slant.func_74780_a("nz", apertureprops$normal.z);
        slant.func_74780_a("ux", apertureprops$up.x);
        slant.func_74780_a("uy", apertureprops$up.y);
        slant.func_74780_a("uz", apertureprops$up.z);
        // Keeping the six doubles in one nested compound lets load test a single key.
        nbt.func_218657_a("SlantedPortals", slant);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void apertureprops$load(CompoundNBT nbt, CallbackInfo ci) {
        if(!nbt.func_74764_b("SlantedPortals"))
            return;

        CompoundNBT slant = nbt.func_74775_l("SlantedPortals");
        // Missing inner keys are read through the compound's getter, and setSlant normalizes
        // whatever comes back.
        apertureprops$setSlant(
            new Vec3(slant.func_74769_h("nx"), slant.func_74769_h("ny"), slant.func_74769_h("nz")),
            new Vec3(slant.func_74769_h("ux"), slant.func_74769_h("uy"), slant.func_74769_h("uz")));
        // Setting the slant does not touch the box, so bounds are rebuilt from the restored slant
        // here.
        apertureprops$refreshBounds();
    }

    @Inject(method = "getNormal", at = @At("HEAD"), cancellable = true, remap = false)
    private void apertureprops$getNormal(CallbackInfoReturnable<Vector3f> cir) {
        if(apertureprops$normal == null)
            return;

        cir.setReturnValue(apertureprops$normal.clone().normalize().to3f());
    }

    @Inject(method = "getSourceBasis", at = @At("HEAD"), cancellable = true, remap = false)
    private void apertureprops$getSourceBasis(CallbackInfoReturnable<OrthonormalBasis> cir) {
        if(apertureprops$normal == null)
            return;

        Vec3 n = apertureprops$normal.clone().normalize();
        Vec3 u = apertureprops$up.clone().normalize();
        // The first axis is up crossed with the normal; e.g. up (0,0,1) and normal (0,1,0) give
        // (-1,0,0).
        cir.setReturnValue(new OrthonormalBasis(u.clone().cross(n), u));
    }

    @Inject(method = "getDestinationBasis", at = @At("HEAD"), cancellable = true, remap = false)
    private void apertureprops$getDestinationBasis(CallbackInfoReturnable<OrthonormalBasis> cir) {
        if(apertureprops$normal == null)
            return;

        Vec3 n = apertureprops$normal.clone().normalize();
        Vec3 u = apertureprops$up.clone().normalize();
        // Same as the source basis but with the normal negated, which flips the first axis; the
        // example above gives (1,0,0).
        cir.setReturnValue(new OrthonormalBasis(u.clone().cross(n.clone().negate()), u));
    }

    @Inject(method = "getPivotPoint", at = @At("HEAD"), cancellable = true, remap = false)
    private void apertureprops$getPivotPoint(CallbackInfoReturnable<Vector3d> cir) {
        if(apertureprops$normal == null)
            return;

        cir.setReturnValue(SlantMath.pivot(new Vec3(apertureprops$self().func_213303_ch()), apertureprops$normal).to3d());
    }

    @Inject(method = "projectPointOnPortalSurface", at = @At("HEAD"), cancellable = true, remap = false)
    private void apertureprops$project(Vec3 point, CallbackInfoReturnable<Vec3> cir) {
        if(apertureprops$normal == null)
            return;

        Vec3 n = apertureprops$normal.clone().normalize();
        Vec3 u = apertureprops$up.clone().normalize();
        Vec3 right = u.clone().cross(n);
        // Offset of the point from the centre of the portal's box, not from the entity position
        // used by the pivot.
        Vec3 d = point.clone().sub(new Vec3(apertureprops$self().func_174813_aQ().func_189972_c()));
        // Yields in-plane coordinates with zero depth; e.g. a point 1 along right and 2 along up
        // from the centre gives (1,2,0), and any distance along the normal is dropped.
        cir.setReturnValue(new Vec3(d.dot(right), d.dot(u), 0));
    }

    @Inject(method = "isEntityAlignedToPortal", at = @At("HEAD"), cancellable = true, remap = false)
    private void apertureprops$suppressPostPortalReentry(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Applies to any IBallistic entity, whether or not this portal is slanted.
        if(!(entity instanceof IBallistic))
            return;

        IBallistic ballistic = (IBallistic)entity;
        // While the entity's cooldown for this portal id is active at the current game time, it is
        // reported as not aligned, so it cannot pass straight back through; otherwise the original
        // check runs.
        if(ballistic.apertureprops$isPortalCoolingDown(apertureprops$self().func_145782_y(), entity.field_70170_p.func_82737_E()))
            cir.setReturnValue(false);
    }

    @Inject(method = "survives", at = @At("HEAD"), cancellable = true, remap = false)
    private void apertureprops$survives(CallbackInfoReturnable<Boolean> cir) {
        if(apertureprops$normal == null)
            return;

        // A slanted portal always reports surviving, so the original support checks cannot remove
        // it.
        cir.setReturnValue(true);
    }

    @Inject(method = "recalculateBoundingBox", at = @At("HEAD"), cancellable = true, remap = false)
    private void apertureprops$recalculateBoundingBox(CallbackInfo ci) {
        if(apertureprops$normal == null)
            return;

        apertureprops$self().func_174826_a(
            SlantMath.bounds(new Vec3(apertureprops$self().func_213303_ch()), apertureprops$normal, apertureprops$up));
        // Cancels so the original computation does not overwrite the slanted box.
        ci.cancel();
    }

    @Inject(method = "getCollisionShape", at = @At("HEAD"), cancellable = true, remap = false)
    private static void apertureprops$getCollisionShape(Entity entity, CallbackInfoReturnable<VoxelShape> cir) {
        Vector3d delta = entity.func_213322_ci();
        // For a grounded entity, vertical motion is zeroed before sweeping, so the search extends
        // only horizontally.
        if(entity.func_233570_aj_())
            delta = delta.func_216372_d(1, 0, 1);

        // The entity's box swept along its motion bounds the portals it may reach this tick.
        AxisAlignedBB travel = entity.func_174813_aQ().func_216361_a(delta);
        List<PortalEntity> portals = PortalEntity.getOpenPortals(entity.field_70170_p, travel, p -> true);
        if(portals.isEmpty())
            return;

        // Keeps the portal closest to the entity's position; on a tie the earlier one stays, since
        // only a strictly closer b replaces a.
        PortalEntity nearest = portals.stream().reduce((a, b) ->
            new Vec3(b.func_213303_ch()).sub(entity.func_213303_ch()).magnitudeSqr() <
                new Vec3(a.func_213303_ch()).sub(entity.func_213303_ch()).magnitudeSqr() ? b : a).get();

        // An empty shape is forced only when that nearest portal is slanted; otherwise the
        // original shape logic runs.
        if(((ISlantedPortal)nearest).apertureprops$isSlanted())
            cir.setReturnValue(VoxelShapes.func_197880_a());
    }

    @Inject(method = "shouldSkipCollision", at = @At("HEAD"), cancellable = true, remap = false)
    private static void apertureprops$shouldSkipCollision(IBlockReader world, BlockPos pos, ISelectionContext ctx,
            CallbackInfoReturnable<Boolean> cir) {
        Entity entity = ctx.getEntity();
        if(entity == null)
            return;

        AxisAlignedBB travel = entity.func_174813_aQ().func_216361_a(entity.func_213322_ci());
        // Server-side players get the swept box grown by 3 on every side; all other cases search
        // only the swept box.
        AxisAlignedBB search = !entity.field_70170_p.func_201670_d() && entity instanceof PlayerEntity ? travel.func_186662_g(3) : travel;
        List<PortalEntity> portals = PortalEntity.getOpenPortals(entity.field_70170_p, search, p -> true);
        if(portals.isEmpty())
            return;

        PortalEntity nearest = portals.stream().reduce((a, b) ->
            new Vec3(b.func_213303_ch()).sub(entity.func_213303_ch()).magnitudeSqr() <
                new Vec3(a.func_213303_ch()).sub(entity.func_213303_ch()).magnitudeSqr() ? b : a).get();

        // Nearest portal unslanted: the original collision check decides.
        if(!((ISlantedPortal)nearest).apertureprops$isSlanted())
            return;

        Vec3 predictedCenter = new Vec3(entity.func_174813_aQ().func_189972_c()).add(new Vec3(entity.func_213322_ci()));
        // Engagement needs both the centre predicted one tick ahead to be aligned with the portal
        // and SlopePortals.withinOpeningReach.
        boolean engaged = nearest.arePointsAlignedToPortal(new Vec3[] {predictedCenter}) && SlopePortals.withinOpeningReach(nearest, entity);
        // Once a slanted portal is nearest, the original method never runs: a block is skipped
        // only if engaged and inside the opening, and every other case gets false.
        cir.setReturnValue(engaged && SlopePortals.inOpening(nearest, pos));
    }

    @Inject(method = "teleportEntity", at = @At("HEAD"), remap = false)
    private static void apertureprops$captureEntryVelocity(Entity entity, Vector3d delta, CallbackInfoReturnable<Vector3d> cir) {
        // Runs at HEAD, so the stored velocity is the one the entity had before teleportation
        // changed it.
        if(entity instanceof IBallistic)
            ((IBallistic)entity).apertureprops$setEntryVelocity(entity.func_213322_ci());
    }

    @Inject(method = "teleportEntity", at = @At("RETURN"), remap = false)
    private static void apertureprops$armBallistic(Entity entity, Vector3d delta, CallbackInfoReturnable<Vector3d> cir) {
        if(!(entity instanceof IBallistic))
            return;

        // Acts only when the teleport marked the entity as having just used a portal.
        if(!((ITeleportable2)entity).hasJustUsedPortal())
            return;

        World level = entity.field_70170_p;
        // The exit is the just-used portal and the entry is the last-used one, both looked up by
        // id in the entity's level.
        Entity exit = level.func_73045_a(((ITeleportable2)entity).getJustUsedPortal());
        Entity entry = level.func_73045_a(((ITeleportable)entity).getLastUsedPortal());

        boolean exitSlanted = exit instanceof ISlantedPortal && ((ISlantedPortal)exit).apertureprops$isSlanted();
        boolean slanted = exitSlanted ||
            (entry instanceof ISlantedPortal && ((ISlantedPortal)entry).apertureprops$isSlanted());
        // Neither side slanted: ballistic is switched off and none of the velocity changes below
        // apply.
        if(!slanted) {
            ((IBallistic)entity).apertureprops$setBallistic(false);
            return;
        }

        // The cooldown deadline is now plus 10 ticks, recorded against both the entry and exit
        // ids.
        if(entry instanceof PortalEntity && exit instanceof PortalEntity)
            ((IBallistic)entity).apertureprops$armPostPortalCooldown(
                level.func_82737_E() + SLANTEDPORTALS_REENTRY_COOLDOWN_TICKS,
                ((PortalEntity)entry).func_145782_y(), ((PortalEntity)exit).func_145782_y());

        if(exitSlanted && exit instanceof PortalEntity) {
            Vec3 exitNormal = ((ISlantedPortal)exit).apertureprops$getSlantNormal();
            // Only exits whose slant normal points upward (y > 0) push the entity out of the
            // slope.
            if(exitNormal != null && exitNormal.clone().normalize().y > 0)
                apertureprops$liftInFrontOfSlope(entity, new Vec3(((PortalEntity)exit).func_213303_ch()), exitNormal);
        }

        if(entry instanceof PortalEntity) {
            Vec3 entryVel = new Vec3(((IBallistic)entity).apertureprops$getEntryVelocity());
            // Overwrites the post-teleport velocity with the captured entry velocity mapped
            // through the entry portal.
            entity.func_213317_d(((PortalEntity)entry).teleportVector(entryVel).to3d());
        }

        // For a flat exit facing up, the upward speed is raised to at least 0.7; e.g. 0.2 upward
        // gets 0.5 added, while 1.0 is left alone.
        if(!exitSlanted && exit instanceof PortalEntity && ((PortalEntity)exit).func_174811_aO() == Direction.UP) {
            Vec3 up = new Vec3(((PortalEntity)exit).func_174811_aO().func_176730_m());
            double amount = up.dot(entity.func_213322_ci());
            double target = 0.7;
            if(amount < target)
                entity.func_213317_d(new Vec3(entity.func_213322_ci()).add(up.clone().mul(target - amount)).to3d());
        }

        if(exitSlanted && exit instanceof PortalEntity) {
            Vec3 normal = ((ISlantedPortal)exit).apertureprops$getSlantNormal();
            if(normal != null && normal.clone().normalize().y > 0) {
                Vec3 n = normal.clone().normalize();
                double amount = n.dot(entity.func_213322_ci());
                double target = 0.3;
                // A matching floor of 0.3 along an upward slant normal: a component of 0.1 gets
                // 0.2 added along n, and the in-plane part is unchanged.
                if(amount < target)
                    entity.func_213317_d(new Vec3(entity.func_213322_ci()).add(n.clone().mul(target - amount)).to3d());
            }
        }

        // Ballistic is decided from the final velocity, after all the adjustments above.
        boolean fast = entity.func_213322_ci().func_72433_c() >= SLANTEDPORTALS_BALLISTIC_MIN_SPEED;
        ((IBallistic)entity).apertureprops$setBallistic(fast);
    }

    @Unique
    private static void apertureprops$liftInFrontOfSlope(Entity entity, Vec3 planePoint, Vec3 normal) {
        if(normal == null)
            return;

        Vec3 n = normal.clone().normalize();
        AxisAlignedBB box = entity.func_174813_aQ();
        // Finds the smallest signed distance of the eight box corners from the exit plane; a
        // negative value means that corner sits behind the slope.
        double deepest = Double.POSITIVE_INFINITY;
        for(double x : new double[] {box.field_72340_a, box.field_72336_d})
        for(double y : new double[] {box.field_72338_b, box.field_72337_e})
        for(double z : new double[] {box.field_72339_c, box.field_72334_f}) {
            double d = (x - planePoint.x) * n.x + (y - planePoint.y) * n.y + (z - planePoint.z) * n.z;
            if(d < deepest)
                deepest = d;
        }

        // Nothing to do when every corner is on or in front of the plane.
        if(deepest >= 0)
            return;

        // Moves out along the normal by the deepest penetration plus 0.001; a corner 0.25 behind
        // moves the entity 0.251 along n.
        double push = -deepest + 0.001;
        double dx = n.x * push, dy = n.y * push, dz = n.z * push;
        entity.func_226286_f_(entity.func_226277_ct_() + dx, entity.func_226278_cu_() + dy, entity.func_226281_cx_() + dz);
        // The box is shifted by the same offset, so position and box stay in step.
        entity.func_174826_a(box.func_72317_d(dx, dy, dz));
    }
}
