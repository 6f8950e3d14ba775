/*
 * Base block for laser elements that adds the BACK and GLASS flags and lets a portalmod wrench
 * toggle one of them. The player's sneak state is passed to LaserElementWrenchSelection to choose
 * the flag. Subclasses must call super when registering state properties.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

import org.caldavo.apertureprops.util.LaserElementWrenchSelection;

public class LaserElementBlock extends Block {
    private static final ResourceLocation WRENCH_ID = new ResourceLocation("portalmod", "wrench");

    public static final BooleanProperty BACK = BooleanProperty.func_177716_a("back");
    public static final BooleanProperty GLASS = BooleanProperty.func_177716_a("glass");

    public LaserElementBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    static BooleanProperty wrenchProperty(boolean sneak) {
        // BACK when the selection helper returns true for this sneak state, otherwise GLASS.
        return LaserElementWrenchSelection.selectsBaseTexture(sneak) ? BACK : GLASS;
    }

    public static BlockState cycleWrenchState(BlockState state, boolean sneak) {
        BooleanProperty property = wrenchProperty(sneak);
        // A state lacking the property comes back as the same instance, which lets callers detect
        // a no-op by reference.
        return state.func_235901_b_(property) ? state.func_235896_a_(property) : state;
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack heldItem = player.func_184586_b(hand);
        ResourceLocation registryName = heldItem.func_77973_b().getRegistryName();
        // Any other item passes, so normal item use continues.
        if (registryName == null || !WRENCH_ID.equals(registryName)) {
            return ActionResultType.PASS;
        }

        // Only the server changes state; flag 3 notifies neighbours and sends the update to
        // clients.
        if (!world.field_72995_K) {
            BlockState newState = cycleWrenchState(state, player.func_225608_bj_());
            if (newState != state) {
                world.func_180501_a(pos, newState, 3);
                // The wrench sound is looked up by name and falls back to a vanilla sound when it
                // is not registered.
                SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("portalmod", "item.wrench.use"));
                world.func_184133_a(null, pos, sound != null ? sound : SoundEvents.field_226143_fP_,
                        SoundCategory.BLOCKS, 1.0F, 1.0F);
            }
        }
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(LaserElementBlock.BACK, LaserElementBlock.GLASS);
    }
}
