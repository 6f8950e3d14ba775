/*
 * Blockbench-based model for the elevator platform entity that drives an optional "open" animation
 * clip from the entity's door progress. On each animation setup, it selects the clip and sets the
 * playback time to the progress multiplied by the clip length. When the model has no such clip,
 * the animation state is left untouched.
 */
package org.caldavo.apertureprops.client;

import cc.elrilor.bbmodel4j.BbAnimationClip;
import cc.elrilor.bbmodel4j.BbModel;
import cc.elrilor.bbmodel4j.forge.BbEntityModel;

import javax.annotation.Nullable;

import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;

public class ElevatorPlatformModel extends BbEntityModel<ElevatorPlatformEntity> {
    /**
     * This name must match the animation name in the model asset exactly. Otherwise doorClip is
     * null and the doors never animate.
     */
    public static final String DOOR_ANIMATION_NAME = "open";
    @Nullable
    private final BbAnimationClip doorClip;

    /**
     * Loads the model from a resource path. Only this constructor enables normal correction for a
     * missing root transform; the BbModel constructor leaves that setting as the superclass has
     * it.
     */
    public ElevatorPlatformModel(String modelResourcePath, float modelScale, float xOffsetPixels, float yOffsetPixels, float zOffsetPixels) {
        super(BbmodelAssetLoader.loadModel(modelResourcePath), modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels);
        this.doorClip = getBbModel().getAnimationByName(DOOR_ANIMATION_NAME);
        setCorrectNormalsForMissingEntityRootTransform(true);
    }

    public ElevatorPlatformModel(BbModel model, float modelScale, float xOffsetPixels, float yOffsetPixels, float zOffsetPixels) {
        super(model, modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels);
        this.doorClip = getBbModel().getAnimationByName(DOOR_ANIMATION_NAME);
    }

    @Override
    protected void configureAnimation(ElevatorPlatformEntity entity, float limbSwing, float limbSwingAmount,
                                       float ageInTicks, float netHeadYaw, float headPitch) {
        if (doorClip == null) {
            return;
        }
        double len = doorClip.getLength();
        // A zero or near-zero clip length is replaced by 1.0, so playback time still scales with
        // progress.
        if (len <= 0.0001) {
            len = 1.0;
        }
        this.activeAnimationClip = doorClip;
        // Time is progress times length. For example, a progress of 0.5 on a 2.0-long clip gives
        // time 1.0, the midpoint of the clip.
        this.activeAnimationTime = entity.getDoorOpenProgress(getRenderPartialTicks()) * len;
    }
}
