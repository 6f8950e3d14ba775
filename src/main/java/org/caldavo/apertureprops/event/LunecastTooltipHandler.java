/*
 * On the client only, adds a tooltip to items whose block SecondaryPanelDecals accepts as
 * eligible.
 */
package org.caldavo.apertureprops.event;

import net.minecraft.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.util.SecondaryPanelDecals;

@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public class LunecastTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        Block block = Block.func_149634_a(event.getItemStack().func_77973_b());
        if (SecondaryPanelDecals.isEligible(block)) {
            // The tooltip key is func_110623_a of the block's registry name, passed to
            // ModUtil.addTooltip together with the event's tooltip list.
            ModUtil.addTooltip(block.getRegistryName().func_110623_a(), event.getToolTip());
        }
    }
}
