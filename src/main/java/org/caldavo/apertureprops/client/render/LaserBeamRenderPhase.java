package org.caldavo.apertureprops.client.render;

/**
 * Render phases in which laser beam geometry is emitted.
 */
enum LaserBeamRenderPhase {
    /**
     * Declaration order fixes ordinal() and values() order.
     */
    PRE_TRANSLUCENT,
    POST_TRANSLUCENT,
    WORLD_LAST
}
