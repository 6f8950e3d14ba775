// Stand-in for Minecraft 1.16.5's net.minecraft.item.ItemUseContext: an item used on a block (world, player, hand, stack, hit), written from the mod's calls.
package net.minecraft.item;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public class ItemUseContext {
    @Nullable
    private final PlayerEntity player;
    private final Hand hand;
    private final BlockRayTraceResult rayTraceResult;
    private final World world;
    private final ItemStack item;

    public ItemUseContext(PlayerEntity player, Hand hand, BlockRayTraceResult rayTraceResult) {
        this(player.field_70170_p, player, hand, player.func_184586_b(hand), rayTraceResult);
    }

    protected ItemUseContext(World world, @Nullable PlayerEntity player, Hand hand, ItemStack item, BlockRayTraceResult rayTraceResult) {
        this.player = player;
        this.hand = hand;
        this.rayTraceResult = rayTraceResult;
        this.item = item;
        this.world = world;
    }

    protected final BlockRayTraceResult getRayTraceResult() {
        return rayTraceResult;
    }

    /** The clicked block. */
    public BlockPos func_195995_a() {
        return rayTraceResult.func_216350_a();
    }

    public BlockPos getPos() {
        return func_195995_a();
    }

    /** The clicked face. */
    public Direction func_196000_l() {
        return rayTraceResult.func_216354_b();
    }

    /** The exact hit point in world coordinates. */
    public Vector3d func_221532_j() {
        return rayTraceResult.func_216347_e();
    }

    public ItemStack func_195996_i() {
        return item;
    }

    @Nullable
    public PlayerEntity func_195999_j() {
        return player;
    }

    public Hand getHand() {
        return hand;
    }

    public World func_195991_k() {
        return world;
    }

    public World getWorld() {
        return func_195991_k();
    }

    /** The horizontal direction the player faces (NORTH without a player). */
    public Direction func_195992_f() {
        return player == null ? Direction.NORTH : player.func_174811_aO();
    }

    public Direction getPlacementHorizontalFacing() {
        return func_195992_f();
    }
}
