// Stand-in for Minecraft 1.16.5's net.minecraft.entity.item.ItemEntity: a dropped item stack in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * Keeps a dropped stack with its pickup delay and age. Unlike Minecraft, pickup happens in the
 * item's own tick rather than through the player's collision, ground friction is fixed instead of
 * using the block's slipperiness, and items never merge.
 */
public class ItemEntity extends net.minecraft.entity.Entity {
    private ItemStack stack = ItemStack.field_190927_a;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, World world) {
        super(type, world);
    }

    public ItemEntity(World world, double x, double y, double z, ItemStack stack) {
        this(EntityType.field_200765_E, world);
        this.func_70107_b(x, y, z);
        this.stack = stack;
    }

    public ItemStack func_92059_d() {
        return this.stack;
    }

    public void func_92058_a(ItemStack stack) {
        this.stack = stack;
    }

    public void func_174867_a(int ticks) {
        this.pickupDelay = ticks;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    protected void func_70037_a(CompoundNBT compound) {
        this.pickupDelay = compound.func_74762_e("PickupDelay");
        this.age = compound.func_74762_e("Age");
        this.stack = ItemStack.func_199557_a(compound.func_74775_l("Item"));
    }

    @Override
    protected void func_213281_b(CompoundNBT compound) {
        compound.func_74768_a("PickupDelay", this.pickupDelay);
        compound.func_74768_a("Age", this.age);
        compound.func_218657_a("Item", this.stack.func_77955_b(new CompoundNBT()));
    }

    @Override
    public IPacket<?> func_213297_N() {
        // An empty packet, where Minecraft sends a spawn packet for the item.
        return new IPacket<INetHandler>() {};
    }

    // Falls, slides, is picked up by a touching player, and despawns after five minutes.
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.stack.func_190926_b()) {
            this.func_70106_y();
            return;
        }
        if (this.pickupDelay > 0) {
            this.pickupDelay--;
        }
        if (!this.func_189652_ae()) {
            this.func_213317_d(this.func_213322_ci().func_72441_c(0.0D, -0.04D, 0.0D));
        }
        this.func_213315_a(MoverType.SELF, this.func_213322_ci());
        float friction = this.func_233570_aj_() ? 0.6F * 0.98F : 0.98F;
        Vector3d m = this.func_213322_ci();
        this.func_213293_j(m.field_72450_a * friction, m.field_72448_b * 0.98D, m.field_72449_c * friction);
        if (!this.field_70170_p.field_72995_K && this.pickupDelay == 0) {
            for (PlayerEntity player : this.field_70170_p.func_217357_a(PlayerEntity.class, this.func_174813_aQ().func_72314_b(1.0D, 0.5D, 1.0D))) {
                if (player.func_70089_S() && !player.func_175149_v()) {
                    player.field_71071_by.func_70441_a(this.stack);
                    if (this.stack.func_190926_b()) {
                        this.func_70106_y();
                        return;
                    }
                }
            }
        }
        if (++this.age >= 6000 && !this.field_70170_p.field_72995_K) {
            this.func_70106_y();
        }
    }
}
