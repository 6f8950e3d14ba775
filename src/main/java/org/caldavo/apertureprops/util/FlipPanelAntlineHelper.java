package org.caldavo.apertureprops.util;

import net.minecraft.util.Direction;

public final class FlipPanelAntlineHelper {
    private FlipPanelAntlineHelper() {
    }

    /** The antline sits on the side opposite the panel's facing. */
    public static Direction antlineHorsedOn(Direction panelFacing) {
        return panelFacing.func_176734_d();
    }

    /**
     * A direction connects only when its func_176740_k value differs from that of horsedOn, so
     * horsedOn itself never connects.
     */
    public static boolean antlineConnectsInDirection(Direction direction, Direction horsedOn) {
        return direction.func_176740_k() != horsedOn.func_176740_k();
    }
}
