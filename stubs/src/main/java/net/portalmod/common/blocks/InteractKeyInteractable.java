// Stand-in for the portal mod's net.portalmod.common.blocks.InteractKeyInteractable: blocks with an action on the portal mod's
// interact key.
package net.portalmod.common.blocks;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockRayTraceResult;

public interface InteractKeyInteractable {
    /** How far from the player's eyes the aimed point may be. */
    double INTERACT_RANGE = 4.5;

    /** True when the key press was used. */
    boolean interactKeyInteract(PlayerEntity player, BlockRayTraceResult rayHit);

    /** True when the aimed point is within reach of the player's eyes. */
    default boolean withinInteractRange(PlayerEntity player, BlockRayTraceResult rayHit) {
        return player.func_174824_e(1.0F).func_72436_e(rayHit.func_216347_e()) <= INTERACT_RANGE * INTERACT_RANGE;
    }
}
