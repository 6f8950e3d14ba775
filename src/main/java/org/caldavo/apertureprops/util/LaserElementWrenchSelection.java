package org.caldavo.apertureprops.util;

/**
 * Sneaking selects the base texture (the backing plate); otherwise the top texture (the glass) is
 * selected, as the laser blocks' tooltips say.
 */
public final class LaserElementWrenchSelection {
    private LaserElementWrenchSelection() {
    }

    /**
     * For any input exactly one of the two selectors returns true.
     */
    public static boolean selectsBaseTexture(boolean sneak) {
        return sneak;
    }

    public static boolean selectsTopTexture(boolean sneak) {
        return !sneak;
    }
}
