// Stand-in (skeleton) for net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
