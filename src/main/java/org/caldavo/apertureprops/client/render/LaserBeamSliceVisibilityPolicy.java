/*
 * Combines the four visibility tests with a plain OR: the slice needs the pre-translucent pass as
 * soon as any one of them is true.
 */
package org.caldavo.apertureprops.client.render;

final class LaserBeamSliceVisibilityPolicy {
    private LaserBeamSliceVisibilityPolicy() {
    }

    static boolean usePreTranslucentPass(
        boolean crossesTranslucentPath,
        boolean startBehindTranslucent,
        boolean midpointBehindTranslucent,
        boolean endBehindTranslucent
    ) {
        return crossesTranslucentPath
            || startBehindTranslucent
            || midpointBehindTranslucent
            || endBehindTranslucent;
    }
}
