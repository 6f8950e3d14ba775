// Stand-in for the portal mod's net.portalmod.common.items.WrenchItem: the wrench ("portalmod:wrench") and its static helpers.
package net.portalmod.common.items;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.portalmod.core.init.SoundInit;
import net.portalmod.core.math.Vec3;
import net.portalmod.core.util.ModUtil;

public class WrenchItem extends Item {
    public WrenchItem(Item.Properties properties) {
        super(properties);
    }

    /** A sneaking click with the wrench still reaches the block (it reads the sneak itself). */
    @Override
    public boolean doesSneakBypassUse(ItemStack stack, IWorldReader world, BlockPos pos, PlayerEntity player) {
        return true;
    }

    /** Is the player using the wrench, i.e. holding it in the main hand? */
    public static boolean hitWithWrench(PlayerEntity player) {
        return player != null && player.func_184586_b(Hand.MAIN_HAND).func_77973_b() instanceof WrenchItem;
    }

    /** Is the player holding a wrench in either hand? */
    public static boolean holdingWrench(PlayerEntity player) {
        return player != null && (player.func_184586_b(Hand.MAIN_HAND).func_77973_b() instanceof WrenchItem
                || player.func_184586_b(Hand.OFF_HAND).func_77973_b() instanceof WrenchItem);
    }

    public static void playUseSound(World world, Vector3d pos) {
        world.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundInit.WRENCH_USE.get(),
                SoundCategory.PLAYERS, 1.0F, ModUtil.randomSlightSoundPitch());
    }

    /** The clicked point moved half a block into the clicked block and half a block down on every axis. */
    public static Vector3d getTargetPos(Direction face, Vector3d clickPos) {
        return new Vec3(clickPos).sub(0.5).sub(new Vec3(face).mul(0.5)).to3d();
    }
}
