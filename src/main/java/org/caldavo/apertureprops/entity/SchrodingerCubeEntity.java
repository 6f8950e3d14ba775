/*
 * Pairs cubes by storing the partner's UUID and looking it up in the server world on every query,
 * so a link only counts while the partner is alive. A cube marked as coming from a dropper spawns
 * its partner on its first server tick. Any cube still without a live partner after the grace
 * period removes itself. Fizzling and permanent removal spread to the partner, and a per-world set
 * cleared on each new game time lets laser code claim entries per tick.
 */
package org.caldavo.apertureprops.entity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.portalmod.common.sorted.cube.Cube;

import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.registry.ModItems;
import org.caldavo.apertureprops.util.SchrodingerCubeLaserHelper;

public class SchrodingerCubeEntity extends RedirectionCubeEntity {
    private static final String LINKED_CUBE_KEY = "LinkedSchrodingerCube";
    private static final String DROPPER_PAIR_SPAWNED_KEY = "DropperPairSpawned";
    /**
     * Ticks an unpaired cube survives before removing itself; at 20 ticks a second this is five
     * seconds.
     */
    private static final int UNPAIRED_GRACE_TICKS = 100;
    private static final double DROPPER_PAIR_VERTICAL_SEPARATION = 0.8D;
    // The dropped cube moves down by this much so its partner can take its original position above it.
    private static final double DROPPER_PAIR_DOWNWARD_OFFSET = DROPPER_PAIR_VERTICAL_SEPARATION;
    /**
     * Claims are keyed weakly by world, so an unloaded world's entry can be collected.
     */
    private static final Map<World, LaserEntryClaims> LASER_ENTRY_CLAIMS = new WeakHashMap<>();

    private UUID linkedCubeId;
    /**
     * Set on the partner while removal is forwarded, so its own remove does not forward back to
     * this cube, which is still alive at that moment and would otherwise recurse.
     */
    private boolean removingLinkedPair;
    /**
     * Once set, this cube never spawns another partner, even if its partner later dies.
     */
    private boolean dropperPairSpawned;

    public SchrodingerCubeEntity(EntityType<? extends Cube> type, World world) {
        super(type, world);
    }

    public void linkTo(SchrodingerCubeEntity other) {
        // Only this side is set, so a pair needs both calls, as spawnDropperPartner makes; null
        // clears the link.
        this.linkedCubeId = other == null ? null : other.func_110124_au();
    }

    public SchrodingerCubeEntity getLinkedCube() {
        // Clients never resolve the link, and a missing, dead or differently typed entity also
        // counts as no link.
        if (this.linkedCubeId == null || !(this.field_70170_p instanceof ServerWorld)) {
            return null;
        }
        Entity linked = ((ServerWorld)this.field_70170_p).func_217461_a(this.linkedCubeId);
        return linked instanceof SchrodingerCubeEntity && linked.func_70089_S() ? (SchrodingerCubeEntity)linked : null;
    }

    public boolean hasLinkedCube() {
        return getLinkedCube() != null;
    }

    public boolean tryClaimLaserEntry(SchrodingerCubeEntity linkedCube) {
        // Claims are made only on the server and only for a partner in the same world.
        if (this.field_70170_p == null || this.field_70170_p.field_72995_K || linkedCube == null || linkedCube.field_70170_p != this.field_70170_p) {
            return false;
        }

        LaserEntryClaims claims = LASER_ENTRY_CLAIMS.computeIfAbsent(this.field_70170_p, world -> new LaserEntryClaims());
        long gameTime = this.field_70170_p.func_82737_E();
        // Claims last one game tick: the first call in a new tick clears the previous tick's set,
        // and the initial minimum game time forces this on first use.
        if (claims.gameTime != gameTime) {
            claims.gameTime = gameTime;
            claims.claimedEntryCubes.clear();
        }
        // The helper decides from the current set and this cube's UUID whether the claim succeeds.
        return SchrodingerCubeLaserHelper.claimEntryCubeForTick(claims.claimedEntryCubes, this.func_110124_au());
    }

    @Override
    public void onTouchingFizzler() {
        // State is read before the base call so that only the change into fizzling, on the server,
        // is forwarded; a partner that is already fizzling is not called again.
        boolean wasFizzling = isFizzling();
        super.onTouchingFizzler();
        if (this.field_70170_p.field_72995_K || wasFizzling) {
            return;
        }

        SchrodingerCubeEntity linked = getLinkedCube();
        if (linked != null && !linked.isFizzling()) {
            linked.onTouchingFizzler();
        }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        // If adding the partner fails, the flag stays false, so the spawn is retried on the next
        // tick.
        if (isFromDropper() && !this.dropperPairSpawned && !hasLinkedCube()) {
            spawnDropperPartner();
        }
        // Applies to every cube, not only dropper ones, so a cube placed without a partner
        // disappears after the grace period.
        if (this.field_70173_aa > UNPAIRED_GRACE_TICKS && !hasLinkedCube()) {
            func_70106_y();
        }
    }

    private void spawnDropperPartner() {
        SchrodingerCubeEntity partner = (SchrodingerCubeEntity)((EntityType)ModEntities.SCHRODINGER_CUBE.get()).func_200721_a(this.field_70170_p);
        if (partner == null) {
            return;
        }

        double centerX = func_226277_ct_();
        double centerY = func_226278_cu_();
        double centerZ = func_226281_cx_();
        // This cube drops by the separation and the partner takes the original height: from y
        // 70.0, this cube moves to 69.2 and the partner sits at 70.0.
        double lowerY = centerY - DROPPER_PAIR_DOWNWARD_OFFSET;

        func_70012_b(centerX, lowerY, centerZ, this.field_70177_z, this.field_70125_A);
        partner.func_70012_b(centerX, lowerY + DROPPER_PAIR_VERTICAL_SEPARATION, centerZ, this.field_70177_z, this.field_70125_A);
        // Rotation, body yaw and motion are copied so both cubes face and move the same way from
        // their first tick.
        partner.field_70126_B = this.field_70126_B;
        partner.field_70761_aq = this.field_70761_aq;
        partner.field_70760_ar = this.field_70760_ar;
        partner.func_213317_d(func_213322_ci());
        partner.setFromDropper(true);

        // Links and flags are set only after the world accepts the partner; the flag on the
        // partner stops it from spawning a partner of its own.
        if (this.field_70170_p.func_217376_c(partner)) {
            this.dropperPairSpawned = true;
            partner.dropperPairSpawned = true;
            linkTo(partner);
            partner.linkTo(this);
        }
    }

    @Override
    public void remove(boolean keepData) {
        // Only permanent server-side removal is forwarded; removal that keeps data leaves the
        // partner in place, and a fizzling partner is left to finish on its own.
        if (!this.field_70170_p.field_72995_K && !keepData && !this.removingLinkedPair) {
            SchrodingerCubeEntity linked = getLinkedCube();
            if (linked != null && !linked.isFizzling()) {
                linked.removingLinkedPair = true;
                linked.remove(keepData);
                linked.removingLinkedPair = false;
            }
        }
        super.remove(keepData);
    }

    @Override
    public void func_70037_a(CompoundNBT compound) {
        super.func_70037_a(compound);
        // Missing keys give no link and a false flag.
        this.linkedCubeId = compound.func_186855_b(LINKED_CUBE_KEY) ? compound.func_186857_a(LINKED_CUBE_KEY) : null;
        this.dropperPairSpawned = compound.func_74767_n(DROPPER_PAIR_SPAWNED_KEY);
    }

    @Override
    public void func_213281_b(CompoundNBT compound) {
        super.func_213281_b(compound);
        // Absent values are left out rather than written as defaults, and the reader treats
        // missing keys the same way.
        if (this.linkedCubeId != null) {
            compound.func_186854_a(LINKED_CUBE_KEY, this.linkedCubeId);
        }
        if (this.dropperPairSpawned) {
            compound.func_74757_a(DROPPER_PAIR_SPAWNED_KEY, true);
        }
    }

    @Override
    public ItemStack getPickedResult(RayTraceResult target) {
        // Picking gives this cube's own item instead of the redirection cube item.
        return new ItemStack((IItemProvider)ModItems.SCHRODINGER_CUBE.get());
    }

    private static final class LaserEntryClaims {
        private long gameTime = Long.MIN_VALUE;
        private final Set<String> claimedEntryCubes = new HashSet<>();
    }
}
