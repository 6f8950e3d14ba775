// Stand-in for the portal mod's net.portalmod.common.sorted.button.QuadBlockCorner: the four cells of a 2x2 block, seen from the front.
package net.portalmod.common.sorted.button;

import net.minecraft.util.IStringSerializable;

public enum QuadBlockCorner implements IStringSerializable {
    DOWN_LEFT(0, 0),
    DOWN_RIGHT(1, 0),
    UP_LEFT(0, 1),
    UP_RIGHT(1, 1);

    /** Cell offset to the right and up from DOWN_LEFT. */
    public final int right;
    public final int up;

    QuadBlockCorner(int right, int up) {
        this.right = right;
        this.up = up;
    }

    @Override
    public String func_176610_l() {
        return name().toLowerCase();
    }
}
