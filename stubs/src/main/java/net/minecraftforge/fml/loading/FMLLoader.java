// Stand-in for Forge's net.minecraftforge.fml.loading.FMLLoader: the one query the mod makes.
package net.minecraftforge.fml.loading;

public final class FMLLoader {
    /** The stand-in host is a development run, not an installed game, unless the host says otherwise. */
    public static boolean production = false;

    private FMLLoader() {
    }

    public static boolean isProduction() {
        return production;
    }
}
