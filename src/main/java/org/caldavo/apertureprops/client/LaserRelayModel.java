/*
 * Blockbench-based model for the laser relay block entity that loops an optional "active"
 * animation clip. configureForTile is called with the tile and partial ticks. It clears any
 * previous animation and, when the clip exists, plays it at the tile's elapsed relay time wrapped
 * to the clip length.
 */
package org.caldavo.apertureprops.client;

import cc.elrilor.bbmodel4j.BbAnimationClip;
import cc.elrilor.bbmodel4j.forge.BbEntityModel;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

import org.caldavo.apertureprops.tile.LaserRelayTileEntity;

public class LaserRelayModel extends BbEntityModel<Entity> {
    public static final String ACTIVE_ANIMATION_NAME = "active";
    @Nullable
    private final BbAnimationClip activeClip;

    public LaserRelayModel(String modelResourcePath, float modelScale, float xOffsetPixels, float yOffsetPixels, float zOffsetPixels) {
        super(BbmodelAssetLoader.loadModel(modelResourcePath), modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels);
        this.activeClip = getBbModel().getAnimationByName(ACTIVE_ANIMATION_NAME);
        // Unlike the elevator model, this model turns normal correction for a missing root
        // transform off.
        setCorrectNormalsForMissingEntityRootTransform(false);
    }

    public void configureForTile(LaserRelayTileEntity tile, float partialTicks) {
        // The animation is reset before the clip check, so a model without an "active" clip never
        // keeps a stale animation from an earlier tile.
        activeAnimationClip = null;
        activeAnimationTime = 0;
        if (activeClip == null) {
            return;
        }
        double clipLength = clipLength(activeClip);
        double elapsed = tile.getRelayAnimationTime(partialTicks);
        // The modulo makes playback loop. For example, an elapsed time of 3.5 on a 1.5-long clip
        // plays at 0.5.
        playAnimation(activeClip, elapsed % clipLength);
    }

    private static double clipLength(BbAnimationClip clip) {
        double length = clip.getLength();
        // A near-zero clip length is treated as 1.0, which keeps the modulo from dividing by zero.
        return length <= 0.0001 ? 1.0 : length;
    }
}
