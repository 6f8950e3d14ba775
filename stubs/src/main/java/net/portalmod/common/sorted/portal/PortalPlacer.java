// Stand-in for the portal mod's net.portalmod.common.sorted.portal.PortalPlacer: puts a portal of a gun's pair on a wall.
package net.portalmod.common.sorted.portal;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.blocks.PortalableBlock;
import net.portalmod.common.sorted.portalgun.PortalHelperServerManager;
import net.portalmod.core.init.PacketInit;
import net.portalmod.core.init.SoundInit;
import net.portalmod.core.math.Vec3;
import net.portalmod.core.util.ModUtil;

public class PortalPlacer {
    private PortalPlacer() {
    }

    /**
     * Places the {@code end} portal of the gun's pair centred near {@code hit} on the {@code face} side of a
     * wall, with {@code up} as its up direction. Centring: when a shooter is given and
     * {@link PortalHelperServerManager#willBeHelped} agrees, or when {@code snapToGrid} is set, the centre
     * snaps to the block grid. The two cells behind must be portalable on that face. The portal replaces the
     * gun's previous portal of that end. Returns null when it cannot be placed.
     */
    @Nullable
    public static PortalEntity placePortal(World world, PortalEnd end, String hue, UUID gunUUID, Vec3 hit,
            Direction face, Direction up, boolean snapToGrid, @Nullable ServerPlayerEntity shooter, @Nullable Vec3 shotOrigin) {
        if (world.field_72995_K)
            return null;
        Vec3 n = new Vec3(face);
        Vec3 u = new Vec3(up);
        Vec3 right = u.clone().cross(n);
        BlockPos wall = hit.clone().sub(n.clone().mul(0.5)).toBlockPos();
        boolean helped = snapToGrid || shooter != null
                && PortalHelperServerManager.getInstance().willBeHelped(shooter, gunUUID, end, wall, face, up, world);
        // Centre on the wall surface; the in-plane coordinates are snapped when helped, else kept at the hit.
        Vec3 centre = hit.clone();
        double along = n.dot(new Vec3(wall).add(0.5, 0.5, 0.5).add(n.clone().mul(0.5)));
        centre.sub(n.clone().mul(centre.dot(n) - along));
        if (helped) {
            Vec3 cell = new Vec3(wall).add(0.5, 0.5, 0.5).add(n.clone().mul(0.5));
            double r = Math.round(centre.clone().sub(cell).dot(right));
            double y = Math.floor(centre.clone().sub(cell).dot(u)) + 0.5;
            centre = cell.add(right.clone().mul(r)).add(u.clone().mul(y));
        }
        PortalEntity portal = new PortalEntity(world);
        portal.setDirection(face);
        portal.setUpVector(up);
        portal.setEnd(end);
        portal.setHue(hue);
        portal.setGunUUID(gunUUID);
        portal.func_70107_b(centre.x, centre.y, centre.z);
        for (BlockPos behind : portal.getBlocksBehind()) {
            if (!PortalableBlock.isPortalable(world.func_180495_p(behind), face, world))
                return null;
        }
        PortalManager.getInstance().put(gunUUID, end, portal);
        world.func_217376_c(portal);
        world.func_184148_a(null, centre.x, centre.y, centre.z, SoundInit.PORTAL_OPEN.get(), SoundCategory.NEUTRAL, 1,
                ModUtil.randomSlightSoundPitch());
        PacketInit.INSTANCE.send(PacketDistributor.ALL.noArg(), new SPortalShotPacket(portal.func_145782_y()));
        return portal;
    }
}
