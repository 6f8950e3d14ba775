// Stand-in for Forge's net.minecraftforge.fml.network.NetworkHooks: the spawn packet of a mod entity.
package net.minecraftforge.fml.network;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.IClientPlayNetHandler;

public class NetworkHooks {
    /** The packet that spawns a mod entity on the client; it carries the server entity for the host. */
    public static IPacket<?> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity);
    }

    public static final class SpawnEntity implements IPacket<IClientPlayNetHandler> {
        private final Entity entity;

        SpawnEntity(Entity entity) {
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
