// Stand-in for Minecraft 1.16.5's net.minecraft.item.BlockItem: an item that places its block through BlockItemUseContext, written from the mod's calls.
package net.minecraft.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

/**
 * Placement: the context must allow placing, the block gives a state for it (null refuses), the
 * state must be valid there; then setBlockState with flags 11, onBlockPlacedBy, Forge's
 * EntityPlaceEvent on the server (canceled: the old state is put back), the place sound, and one
 * item used up unless the player is in creative mode.
 */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block func_179223_d() {
        return block;
    }

    /** The block's tooltip lines. */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        this.block.func_190948_a(stack, world, tooltip, flag);
    }

    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        return this.tryPlace(new BlockItemUseContext(context));
    }

    /** Tries to place the block. */
    public ActionResultType tryPlace(BlockItemUseContext context) {
        if (!context.func_196011_b()) {
            return ActionResultType.FAIL;
        }
        BlockState state = this.getStateForPlacement(context);
        if (state == null) {
            return ActionResultType.FAIL;
        }
        World world = context.func_195991_k();
        BlockPos pos = context.func_195995_a();
        BlockState before = world.func_180495_p(pos);
        if (!world.func_180501_a(pos, state, 11)) {
            return ActionResultType.FAIL;
        }
        ItemStack stack = context.func_195996_i();
        PlayerEntity player = context.func_195999_j();
        BlockState placed = world.func_180495_p(pos);
        if (placed.func_177230_c() == state.func_177230_c()) {
            placed.func_177230_c().func_180633_a(world, pos, placed, player, stack);
        }
        if (!world.field_72995_K && player != null
                && MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(world, pos, placed, player))) {
            world.func_180501_a(pos, before, 11);
            return ActionResultType.FAIL;
        }
        SoundType sound = placed.func_215695_r();
        world.func_184133_a(player, pos, sound.func_185841_e(), SoundCategory.BLOCKS, 1.0F, 0.8F);
        if (player == null || !player.func_184812_l_()) {
            stack.func_190918_g(1);
        }
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }

    /** The block's placement state, if it may stand at the position. */
    @Nullable
    protected BlockState getStateForPlacement(BlockItemUseContext context) {
        BlockState state = this.block.func_196258_a(context);
        return state != null && state.func_196955_c(context.func_195991_k(), context.func_195995_a()) ? state : null;
    }
}
