// Stand-in for the portal mod's tile entity type registry (net.portalmod.core.init): types of its tile entities.
package net.portalmod.core.init;

import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.autoportal.AutoPortalTileEntity;
import net.portalmod.common.sorted.cubedropper.CubeDropperTileEntity;

public class TileEntityTypeInit {
    public static final DeferredRegister<TileEntityType<?>> TILE_ENTITIES = DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "portalmod");

    public static final RegistryObject<TileEntityType<AutoPortalTileEntity>> AUTOPORTAL = TILE_ENTITIES.register("autoportal",
            () -> TileEntityType.Builder.func_223042_a(AutoPortalTileEntity::new, BlockInit.AUTOPORTAL.get()).func_206865_a(null));
    public static final RegistryObject<TileEntityType<CubeDropperTileEntity>> CUBE_DROPPER = TILE_ENTITIES.register("cube_dropper",
            () -> TileEntityType.Builder.func_223042_a(CubeDropperTileEntity::new, BlockInit.CUBE_DROPPER.get()).func_206865_a(null));
}
