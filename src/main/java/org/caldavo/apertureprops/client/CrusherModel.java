/*
 * Chooses, per tile and frame, which animation clip the crusher model shows and at what time.
 * configureForTile clears the current clip, then plays the crush clip if the tile reports crush
 * progress, or else the retract clip if it reports retract progress, scaling each progress
 * fraction by the clip's length.
 */
package org.caldavo.apertureprops.client;

import cc.elrilor.bbmodel4j.BbAnimationClip;
import cc.elrilor.bbmodel4j.forge.BbEntityModel;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

import org.caldavo.apertureprops.tile.CrusherTileEntity;

/**
 * Crusher model: plays the crush clip while the arm waits extended, then the retract clip, each at
 * the tile's progress through it.
 */
public class CrusherModel extends BbEntityModel<Entity> {
    public static final String CRUSH_ANIMATION_NAME = "crush";
    public static final String RETRACT_ANIMATION_NAME = "retract";
    /**
     * May be null; configureForTile then shows no clip for that phase.
     */
    @Nullable
    private final BbAnimationClip crushClip;
    @Nullable
    private final BbAnimationClip retractClip;

    public CrusherModel(String modelResourcePath, float modelScale, float xOffsetPixels, float yOffsetPixels, float zOffsetPixels) {
        super(BbmodelAssetLoader.loadModel(modelResourcePath), modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels);
        this.crushClip = getBbModel().getAnimationByName(CRUSH_ANIMATION_NAME);
        this.retractClip = getBbModel().getAnimationByName(RETRACT_ANIMATION_NAME);
        setCorrectNormalsForMissingEntityRootTransform(false);
    }

    public void configureForTile(CrusherTileEntity tile, float partialTicks) {
        // Reset first, so nothing from a previous tile stays active when no clip applies.
        activeAnimationClip = null;
        activeAnimationTime = 0;
        double crush = tile.getCrushAnimationProgress(partialTicks);
        // Negative progress means the phase is inactive. Crush takes priority and returns even
        // without a crush clip, so retract is not tried then; progress 0.25 on a 2-second clip
        // plays at 0.5 seconds.
        if (crush >= 0.0D) {
            if (crushClip != null) {
                playAnimation(crushClip, crush * crushClip.getLength());
            }
            return;
        }
        // The second argument is the ratio of two tile constants.
        double retract = tile.getRetractAnimationProgress(partialTicks,
                CrusherTileEntity.RETRACT_ANIMATION_LEAD_SECONDS / CrusherTileEntity.RETRACT_CLIP_LENGTH_SECONDS);
        if (retract >= 0.0D && retractClip != null) {
            playAnimation(retractClip, retract * retractClip.getLength());
        }
    }
}
