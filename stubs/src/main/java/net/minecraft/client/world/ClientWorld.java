// Stand-in for Minecraft 1.16.5's net.minecraft.client.world.ClientWorld: the client side world (isRemote true); particles it adds are also made in the client's particle manager.
package net.minecraft.client.world;

import net.minecraft.client.Minecraft;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;

public class ClientWorld extends World {

    public ClientWorld(RegistryKey<World> dimension) {
        super(true, dimension);
    }

    public ClientWorld() {
        this(World.field_234918_g_);
    }

    /** Records the particle (as every world does) and spawns it in the particle manager when this is the client's world. */
    @Override
    public void func_195594_a(IParticleData particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super.func_195594_a(particle, x, y, z, xSpeed, ySpeed, zSpeed);
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == this) {
            minecraft.field_71452_i.addParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
