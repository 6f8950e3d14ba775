/*
 * Slant state on a portal: a normal and up vector that can be set or cleared, plus recomputing or
 * resetting its bounds after a change.
 */
package org.caldavo.apertureprops.slant;

import net.portalmod.core.math.Vec3;

public interface ISlantedPortal {

	boolean apertureprops$isSlanted();

	Vec3 apertureprops$getSlantNormal();

	Vec3 apertureprops$getSlantUp();

	void apertureprops$setSlant(Vec3 normal, Vec3 up);

	void apertureprops$clearSlant();

	void apertureprops$refreshBounds();

	void apertureprops$resetBounds();
}
