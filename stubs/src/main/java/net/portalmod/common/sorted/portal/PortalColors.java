// Stand-in for the portal mod's net.portalmod.common.sorted.portal.PortalColors: the named portal colours and their order.
package net.portalmod.common.sorted.portal;

import net.portalmod.core.util.Colour;

public class PortalColors {
    private static final String[] NAMES = {"blue", "orange", "red", "yellow", "green", "cyan", "purple", "pink"};
    private static final int[] RGB = {0x2A7FFF, 0xFF8A00, 0xE02020, 0xF0E020, 0x30C030, 0x20D0D0, 0x9040E0, 0xF070C0};

    private PortalColors() {
    }

    /** Index of the named colour, or -1 when there is no such colour. */
    public static int getIndex(String name) {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(name))
                return i;
        return -1;
    }

    /** Name at the index; an unknown index gives the first colour. */
    public static String getName(int index) {
        return index >= 0 && index < NAMES.length ? NAMES[index] : NAMES[0];
    }

    /** A new (mutable) colour for the name; an unknown name gives white. */
    public static Colour getColour(String name) {
        int i = getIndex(name);
        int rgb = i < 0 ? 0xFFFFFF : RGB[i];
        return new Colour((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, 255);
    }
}
