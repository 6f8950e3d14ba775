/*
 * Compile-time switches, both off, for background physics and portal-mod cube physics.
 */
package org.caldavo.apertureprops;

public final class SharedConstants {
    public static final boolean ENABLE_BACKGROUND_PHYSICS = false;
    public static final boolean ENABLE_PORTALMOD_CUBE_PHYSICS = false;

    private SharedConstants() {}
}
