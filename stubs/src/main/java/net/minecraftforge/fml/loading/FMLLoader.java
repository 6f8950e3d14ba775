// Stand-in (skeleton) for net.minecraftforge.fml.loading.FMLLoader, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.loading;

public class FMLLoader {
}
