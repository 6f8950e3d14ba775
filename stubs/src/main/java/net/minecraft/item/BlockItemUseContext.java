// Stand-in for Minecraft 1.16.5's net.minecraft.item.BlockItemUseContext: where and how a block item places its block, written from the mod's calls.
package net.minecraft.item;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * The placing position is the clicked block when that block may be replaced by this placement
 * (e.g. a slab completed into a double slab), otherwise the block next to the clicked face.
 */
public class BlockItemUseContext extends ItemUseContext {
    private final BlockPos offsetPos;
    private boolean replaceClicked = true;

    public BlockItemUseContext(ItemUseContext context) {
        this(context.func_195991_k(), context.func_195999_j(), context.getHand(), context.func_195996_i(), context.getRayTraceResult());
    }

    public BlockItemUseContext(World world, @Nullable PlayerEntity player, Hand hand, ItemStack stack, BlockRayTraceResult rayTraceResult) {
        super(world, player, hand, stack, rayTraceResult);
        this.offsetPos = rayTraceResult.func_216350_a().func_177972_a(rayTraceResult.func_216354_b());
        // While the clicked block is asked, the context reports the clicked position.
        this.replaceClicked = world.func_180495_p(rayTraceResult.func_216350_a()).func_196953_a(this);
    }

    @Override
    public BlockPos func_195995_a() {
        return this.replaceClicked ? super.func_195995_a() : this.offsetPos;
    }

    /** Whether the block may be placed at the placing position. */
    public boolean func_196011_b() {
        return this.replaceClicked || this.func_195991_k().func_180495_p(this.func_195995_a()).func_196953_a(this);
    }

    /** Whether the placement replaces the clicked block itself. */
    public boolean func_196012_c() {
        return this.replaceClicked;
    }

    /** The direction the player looks in most (DOWN without a player). */
    public Direction func_196010_d() {
        PlayerEntity player = this.func_195999_j();
        if (player == null) {
            return Direction.DOWN;
        }
        Vector3d look = player.func_70040_Z();
        return Direction.func_210769_a(look.field_72450_a, look.field_72448_b, look.field_72449_c);
    }
}
