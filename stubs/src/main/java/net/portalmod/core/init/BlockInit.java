// Stand-in for the portal mod's net.portalmod.core.init.BlockInit: the portal mod's blocks this mod uses or looks up by id.
package net.portalmod.core.init;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.antline.indicator.AntlineIndicatorBlock;
import net.portalmod.common.sorted.antline.indicator.AntlineTimerBlock;
import net.portalmod.common.sorted.autoportal.AutoPortalBlock;
import net.portalmod.common.sorted.cubedropper.CubeDropperBlock;
import net.portalmod.common.sorted.panel.PanelBlock;

public class BlockInit {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "portalmod");

    public static final RegistryObject<PanelBlock> BLACKPLATE = BLOCKS.register("blackplate",
            () -> new PanelBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2.0F, 6.0F)));
    public static final RegistryObject<PanelBlock> LUNECAST = BLOCKS.register("lunecast",
            () -> new PanelBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2.0F, 6.0F)));
    public static final RegistryObject<PanelBlock> ARBORED_LUNECAST = BLOCKS.register("arbored_lunecast",
            () -> new PanelBlock(AbstractBlock.Properties.func_200950_a(LUNECAST.get())));
    public static final RegistryObject<PanelBlock> ERODED_LUNECAST = BLOCKS.register("eroded_lunecast",
            () -> new PanelBlock(AbstractBlock.Properties.func_200950_a(LUNECAST.get())));
    public static final RegistryObject<PanelBlock> FRACTURED_LUNECAST = BLOCKS.register("fractured_lunecast",
            () -> new PanelBlock(AbstractBlock.Properties.func_200950_a(LUNECAST.get())));
    public static final RegistryObject<AntlineIndicatorBlock> ANTLINE_INDICATOR = BLOCKS.register("antline_indicator",
            () -> new AntlineIndicatorBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(0.5F, 0.5F)));
    public static final RegistryObject<AntlineTimerBlock> ANTLINE_TIMER = BLOCKS.register("antline_timer",
            () -> new AntlineTimerBlock(AbstractBlock.Properties.func_200950_a(ANTLINE_INDICATOR.get())));
    public static final RegistryObject<AutoPortalBlock> AUTOPORTAL = BLOCKS.register("autoportal",
            () -> new AutoPortalBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(3.0F, 6.0F)));
    public static final RegistryObject<CubeDropperBlock> CUBE_DROPPER = BLOCKS.register("cube_dropper",
            () -> new CubeDropperBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(3.0F, 6.0F)));
}
