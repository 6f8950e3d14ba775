/*
 * Per-entity ballistic flag, a stored entry velocity, and a post-portal cooldown armed with a game
 * time and tick count and queried per portal key.
 */
package org.caldavo.apertureprops.slant;

import net.minecraft.util.math.vector.Vector3d;

public interface IBallistic {

	boolean apertureprops$isBallistic();

	void apertureprops$setBallistic(boolean ballistic);

	void apertureprops$setEntryVelocity(Vector3d v);

	Vector3d apertureprops$getEntryVelocity();

	void apertureprops$armPostPortalCooldown(long gameTime, int ticks, int portalKey);

	boolean apertureprops$isPortalCoolingDown(int portalKey, long gameTime);
}
