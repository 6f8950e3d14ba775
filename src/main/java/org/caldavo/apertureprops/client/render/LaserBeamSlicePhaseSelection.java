/*
 * Picks the single render phase a beam slice is drawn in: a slice flagged as pre-translucent draws
 * only in PRE_TRANSLUCENT, and every other slice draws only in POST_TRANSLUCENT, whatever the
 * crossing flag says.
 */
package org.caldavo.apertureprops.client.render;

final class LaserBeamSlicePhaseSelection {
    private LaserBeamSlicePhaseSelection() {
    }

    static boolean shouldDrawInPhase(LaserBeamRenderPhase phase, boolean slicePre, boolean crossesLaserElementBer) {
        if (slicePre) {
            return phase == LaserBeamRenderPhase.PRE_TRANSLUCENT;
        }

        if (crossesLaserElementBer) {
            return phase == LaserBeamRenderPhase.POST_TRANSLUCENT;
        }

        return phase == LaserBeamRenderPhase.POST_TRANSLUCENT;
    }
}
