package org.caldavo.apertureprops.client.render;

/**
 * Render pass a laser beam is drawn in.
 */
public enum LaserBeamRenderPass {
    /** Beams drawn in the regular world pass. */
    WORLD,
    /** Beams drawn in the portal pass. */
    PORTAL
}
