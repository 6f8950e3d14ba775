/*
 * Registers a single colour handler for the eight plywood blocks. The handler turns a quad's tint
 * index back into the painted element stored in the block's DecalTileEntity and returns that
 * element's own colour.
 */
package org.caldavo.apertureprops.client;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.client.renderer.color.IBlockColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.tile.DecalTileEntity;

@Mod.EventBusSubscriber(modid = "apertureprops", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DecalColorHandler {
    private DecalColorHandler() {}

    @SubscribeEvent
    public static void onBlockColors(ColorHandlerEvent.Block event) {
        BlockColors blockColors = event.getBlockColors();
        IBlockColor decalColor = (state, world, pos, tintIndex) -> {
            // 0xFFFFFFFF, with all channels full, is returned whenever there is no world or
            // position, no DecalTileEntity, or no element stored under this index.
            if (world == null || pos == null) return 0xFFFFFFFF;
            net.minecraft.tileentity.TileEntity te = world.func_175625_s(pos);
            if (!(te instanceof DecalTileEntity)) return 0xFFFFFFFF;
            BlockState painted = ((DecalTileEntity) te).getElement(tintIndex);
            if (painted == null) return 0xFFFFFFFF;
            // The painted state goes back through the same BlockColors with 0 in place of the tint
            // index, so the element is coloured by whatever handler is registered for it.
            return blockColors.func_228054_a_(painted, world, pos, 0);
        };
        blockColors.func_186722_a(decalColor,
                ModBlocks.PLYWOOD.get(),
                ModBlocks.PLYWOOD_TILES.get(),
                ModBlocks.PLYWOOD_STAIRS.get(),
                ModBlocks.PLYWOOD_SLAB.get(),
                ModBlocks.VERTICAL_PLYWOOD_SLAB.get(),
                ModBlocks.PLYWOOD_TILES_STAIRS.get(),
                ModBlocks.PLYWOOD_TILES_SLAB.get(),
                ModBlocks.VERTICAL_PLYWOOD_TILES_SLAB.get());
    }
}
