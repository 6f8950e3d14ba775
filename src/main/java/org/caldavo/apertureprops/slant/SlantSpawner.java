/*
 * Creates a server-side portal with an arbitrary normal and up vector: it maps them to block
 * directions for the portal's own fields, stores the exact vectors as slant data, registers the
 * portal with PortalManager under the gun UUID and end, adds it to the level, and sends the slant
 * to every client.
 */
package org.caldavo.apertureprops.slant;

import java.util.UUID;

import net.minecraft.util.Direction;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.portal.PortalManager;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SSlantPacket;

public final class SlantSpawner {

	private SlantSpawner() {
	}

	public static PortalEntity spawn(final ServerWorld level, final UUID gunUUID, final PortalEnd end, final String hue, final Vec3 position, final Vec3 normal, final Vec3 up) {
		final Vec3 n = normal.clone().normalize();
		final Vec3 u = up.clone().normalize();
		final PortalEntity portal = new PortalEntity(level);
		portal.func_70107_b(position.x, position.y, position.z);
		final Direction face = Direction.func_210769_a(n.x, n.y, n.z);
		final Direction upDir = nearestPerpendicular(u, face);
		portal.setDirection(face);
		portal.setUpVector(upDir);
		portal.setEnd(end);
		portal.setHue(hue);
		portal.setGunUUID(gunUUID);
		final ISlantedPortal slanted = (ISlantedPortal) portal;
		// The unrounded n and u are kept here, while the direction fields set above hold only
		// their block-aligned approximations.
		slanted.apertureprops$setSlant(n, u);
		slanted.apertureprops$refreshBounds();
		PortalManager.getInstance().put(gunUUID, end, portal);
		level.func_217376_c(portal);
		ModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new SSlantPacket(gunUUID, end, n, u));
		return portal;
	}

	/**
	 * When up falls on the face's axis, as with face UP and up (0,1,0), the first Direction in
	 * values() order on another axis is used instead, so the result always lies on a different
	 * axis from the face.
	 */
	private static Direction nearestPerpendicular(final Vec3 up, final Direction face) {
		final Direction d = Direction.func_210769_a(up.x, up.y, up.z);
		if (d.func_176740_k() == face.func_176740_k()) {
			for (final Direction candidate : Direction.values()) {
				if (candidate.func_176740_k() != face.func_176740_k()) {
					return candidate;
				}
			}
		}
		return d;
	}
}
