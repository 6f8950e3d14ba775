package org.caldavo.apertureprops.util;

/** Sneaking selects the top texture; otherwise the base texture is selected. */
public final class LaserElementWrenchSelection {
    private LaserElementWrenchSelection() {
    }

    /**
     * For any input exactly one of the two selectors returns true.
     */
    public static boolean selectsBaseTexture(boolean sneak) {
        return !sneak;
    }

    public static boolean selectsTopTexture(boolean sneak) {
        return sneak;
    }
}
