/*
 * At common setup, gives the framed-block hooks two callbacks: one that closes portals on a slope
 * and one that tries to apply a slope decal.
 */
package org.caldavo.apertureprops.event;

import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.caldavo.apertureprops.framed.FramedHooks;
import org.caldavo.apertureprops.framed.SlopeDecals;
import org.caldavo.apertureprops.slant.SlopePortals;

/** Wires Apertureprops hooks into framedblocks at common setup. */
public final class FramedIntegration {
    private FramedIntegration() {
    }

    public static void registerHooks(FMLCommonSetupEvent event) {
        FramedHooks.setPortalCloser(SlopePortals::closePortalsOn);
        FramedHooks.setSlopeDecalApplicator(SlopeDecals::tryApply);
    }
}
