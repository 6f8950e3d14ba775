// Stand-in for the portal mod's net.portalmod.common.entities.TestElementEntity: base of test elements (cubes, turrets) a player
// can pick up; overrides rideTick/stopRiding itself (the mod's EntityPhysicsRideTickMixin hooks them).
package net.portalmod.common.entities;

import java.util.Collections;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.portalmod.common.sorted.faithplate.Flingable;

public abstract class TestElementEntity extends MobEntity implements Flingable {
    /** Distance in front of the holder's eyes at which a held element floats. */
    public static final double HOLD_DISTANCE = 1.5;

    /** Ticks a fizzling element takes to dissolve. */
    public static final int FIZZLE_TICKS = 20;

    private boolean flinging;
    private boolean fromDropper;
    private int fizzleTicks = -1;

    protected TestElementEntity(EntityType<? extends TestElementEntity> type, World world) {
        super(type, world);
    }

    /** Touching a fizzler (emancipation grid) starts dissolving the element; it is removed FIZZLE_TICKS later. */
    public void onTouchingFizzler() {
        if (fizzleTicks < 0)
            fizzleTicks = 0;
    }

    public boolean isFizzling() {
        return fizzleTicks >= 0;
    }

    /** Was the element dropped by a cube dropper? */
    public boolean isFromDropper() {
        return fromDropper;
    }

    public void setFromDropper(boolean fromDropper) {
        this.fromDropper = fromDropper;
    }

    @Override
    public void setFlinging(boolean flinging) {
        this.flinging = flinging;
    }

    @Override
    public boolean isFlinging() {
        return flinging;
    }

    /** Held by a player (riding it): floats in front of the player's eyes, without motion of its own. */
    @Override
    public void rideTick() {
        super.rideTick();
        Entity holder = func_184187_bx();
        if (holder instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) holder;
            Vector3d target = player.func_174824_e(1.0F).func_178787_e(player.func_70040_Z().func_186678_a(HOLD_DISTANCE))
                    .func_178786_a(0, func_213302_cg() / 2, 0);
            func_70107_b(target.field_72450_a, target.field_72448_b, target.field_72449_c);
            func_213317_d(Vector3d.field_186680_a);
        }
    }

    /** Dropped or thrown by its holder. */
    @Override
    public void stopRiding() {
        super.stopRiding();
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // region equipment (test elements hold nothing)

    @Override
    public Iterable<ItemStack> func_184193_aE() {
        return Collections.emptyList();
    }

    @Override
    public ItemStack func_184582_a(EquipmentSlotType slot) {
        return ItemStack.field_190927_a;
    }

    @Override
    public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
    }

    @Override
    public HandSide func_184591_cq() {
        return HandSide.RIGHT;
    }

    // endregion

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (flinging && field_70122_E)
            flinging = false;
        if (fizzleTicks >= 0 && ++fizzleTicks >= FIZZLE_TICKS && !field_70170_p.field_72995_K)
            func_70106_y();
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74757_a("FromDropper", fromDropper);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        fromDropper = nbt.func_74767_n("FromDropper");
    }
}
