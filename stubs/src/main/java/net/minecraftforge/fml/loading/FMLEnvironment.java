// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment: which physical side this process is.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The stand-in host runs a client with its integrated server, so CLIENT unless the host says otherwise. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
