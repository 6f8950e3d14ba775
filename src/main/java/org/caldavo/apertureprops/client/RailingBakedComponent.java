/*
 * Pairs a baked model with the block state passed to it when its quads are fetched, so a railing
 * part renders as that carrier state.
 */
package org.caldavo.apertureprops.client;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.IBakedModel;

final class RailingBakedComponent {
    private final IBakedModel model;
    private final BlockState carrierState;

    RailingBakedComponent(IBakedModel model, BlockState carrierState) {
        this.model = model;
        this.carrierState = carrierState;
    }

    IBakedModel getModel() {
        return model;
    }

    BlockState getCarrierState() {
        return carrierState;
    }
}
