/*
 * A clip brush that no entity collides with; on the server, any TestElementEntity inside it is
 * told it touched a fizzler. For a player inside it, every portal gun in the inventory's main list
 * has its pending placements cleared and its existing portals scheduled for removal. Its particles
 * are the fizzle pair.
 */
package org.caldavo.apertureprops.block;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.common.entities.TestElementEntity;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.portal.PortalManager;
import net.portalmod.common.sorted.portal.PortalPair;
import net.portalmod.common.sorted.portalgun.PortalGun;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.registry.ModParticles;

public class ClipBrushFizzleBlock extends ClipBrushBlock {

    public ClipBrushFizzleBlock(Properties properties) {
        super(properties);
    }

    /**
     * Returning false even for a null entity makes the collision shape empty for every entity
     * context; only contexts without an entity still collide.
     */
    @Override
    protected boolean blocksEntity(Entity entity) {
        return false;
    }

    /**
     * Runs its effects only on the server (not when field_72995_K is set), then always defers to
     * the superclass.
     */
    @Override
    public void func_196262_a(BlockState state, World world, BlockPos pos, Entity entity) {
        if (!world.field_72995_K) {
            if (entity instanceof TestElementEntity)
                ((TestElementEntity) entity).onTouchingFizzler();

            if (entity instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) entity;

                // Stacks without a gun UUID are skipped; for each gun, pending placements are
                // cleared before its primary and secondary ends, whichever exist, are queued for
                // removal.
                for (ItemStack stack : player.field_71071_by.field_70462_a) {
                    Optional<UUID> gunUUID = PortalGun.getUUID(stack);
                    if (!gunUUID.isPresent()) continue;

                    PortalManager.getInstance().clearScheduledPlacements(gunUUID.get());
                    PortalPair pair = PortalManager.getInstance().getPair(gunUUID.get());
                    if (pair != null) {
                        if (pair.has(PortalEnd.PRIMARY)) {
                            PortalEntity primary = pair.get(PortalEnd.PRIMARY);
                            PortalManager.getInstance().scheduleRemoval(primary);
                        }
                        if (pair.has(PortalEnd.SECONDARY)) {
                            PortalEntity secondary = pair.get(PortalEnd.SECONDARY);
                            PortalManager.getInstance().scheduleRemoval(secondary);
                        }
                    }
                }
            }
        }
        super.func_196262_a(state, world, pos, entity);
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("clip_brush_fizzle", tooltip);
    }

    /**
     * The fizzle particle for full blocks, the chunk variant for the centres of partial octants.
     */
    @Override
    protected IParticleData getParticleType(boolean isFull) {
        return isFull ? ModParticles.CLIP_BRUSH_FIZZLE.get() : ModParticles.CLIP_BRUSH_FIZZLE_CHUNK.get();
    }
}
