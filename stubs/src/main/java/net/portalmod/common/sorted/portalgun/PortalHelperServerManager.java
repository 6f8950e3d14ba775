// Stand-in for the portal mod's net.portalmod.common.sorted.portalgun.PortalHelperServerManager: decides whether the server
// centres a shot portal for the player (the mod's PortalHelperServerManagerMixin hooks willBeHelped).
package net.portalmod.common.sorted.portalgun;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.portalmod.common.blocks.PortalableBlock;
import net.portalmod.common.sorted.portal.PortalEnd;

public class PortalHelperServerManager {
    private static final PortalHelperServerManager INSTANCE = new PortalHelperServerManager();

    public static PortalHelperServerManager getInstance() {
        return INSTANCE;
    }

    /** The helper centres portals shot onto a portalable face. */
    public boolean willBeHelped(ServerPlayerEntity player, UUID gunUUID, PortalEnd end, BlockPos pos, Direction face,
            Direction up, World world) {
        return PortalableBlock.isPortalable(world.func_180495_p(pos), face, world);
    }
}
