/*
 * Defines an invisible block that pushes entities inside it, using settings kept in its
 * ForceBlockTileEntity. Its outline box and particle marker show only for a player holding a force
 * tool, which is either this mod's force_block item or portalmod's wrench. A main-hand wrench
 * click on the server sends that player an OpenForceBlockScreenS2CPacket with the position and the
 * tile entity's yaw, pitch, speed, minimum-speed and air-resistance settings. Entity contact calls
 * applyForce on one side only: the client for players and the server for all other entities.
 */
package org.caldavo.apertureprops.block;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.IParticleData;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.EntitySelectionContext;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.items.WrenchItem;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.OpenForceBlockScreenS2CPacket;
import org.caldavo.apertureprops.registry.ModParticles;
import org.caldavo.apertureprops.tile.ForceBlockTileEntity;

public class ForceBlock extends Block {

    public ForceBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        // Nothing is drawn for the block itself, so the tool-only particles are its visible
        // marker.
        return BlockRenderType.INVISIBLE;
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // Only a player entity holding a force tool gets a full cube, which lets them target and
        // wrench the block; any other context, including non-entity ones, gets an empty shape.
        if (context instanceof EntitySelectionContext) {
            Entity entity = ((EntitySelectionContext) context).getEntity();
            if (entity instanceof PlayerEntity && isHoldingForceTool((PlayerEntity) entity))
                return VoxelShapes.func_197868_b();
        }
        return VoxelShapes.func_197880_a();
    }

    @Override
    public VoxelShape func_230322_a_(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // This shape is empty for every context, unlike the tool-dependent shape above.
        return VoxelShapes.func_197880_a();
    }

    @Override
    public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random rand) {
        // Client-only; the local player's held items are checked on each call, so particles appear
        // or stop as soon as the item changes, and each particle spawns at the block centre with
        // zero velocity.
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g != null && isHoldingForceTool(mc.field_71439_g)) {
            world.func_195594_a((IParticleData) ModParticles.FORCE_BLOCK.get(),
                    pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
                    0, 0, 0);
        }
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new ForceBlockTileEntity();
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Off-hand uses and clicks without a wrench fall through to PASS.
        if (hand == Hand.MAIN_HAND && WrenchItem.hitWithWrench(player)) {
            if (!world.field_72995_K) {
                TileEntity te = world.func_175625_s(pos);
                if (te instanceof ForceBlockTileEntity) {
                    ForceBlockTileEntity force = (ForceBlockTileEntity) te;
                    // The packet carries the position and a copy of the current settings for the
                    // client screen; it is sent only to the clicking player, cast to a server
                    // player.
                    ModNetwork.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) player),
                            new OpenForceBlockScreenS2CPacket(pos, force.getYaw(), force.getPitch(), force.getSpeed(), force.isMinSpeedEnabled(), force.getMinSpeed(), force.isDisableAirResistance())
                    );
                }
            }
            // Once the wrench check passes, success is reported on both sides, even if no
            // ForceBlockTileEntity is found.
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        return ActionResultType.PASS;
    }

    @Override
    public void func_196262_a(BlockState state, World world, BlockPos pos, Entity entity) {
        // Players are pushed on the client side, all other entities on the server side.
        boolean isPlayer = entity instanceof PlayerEntity;
        // Exactly one side matches per entity: a player only when the client flag is true, any
        // other entity only when it is false.
        if (isPlayer == world.field_72995_K) {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof ForceBlockTileEntity)
                ((ForceBlockTileEntity) te).applyForce(entity);
        }
        // The base contact handling still runs on both sides, whether or not force was applied.
        super.func_196262_a(state, world, pos, entity);
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("force_block", tooltip);
    }

    public static boolean isHoldingForceTool(PlayerEntity player) {
        // A tool in either hand counts.
        return isForceTool(player.func_184614_ca()) || isForceTool(player.func_184592_cb());
    }

    private static boolean isForceTool(ItemStack stack) {
        // Empty stacks and items with no registry name never count as tools.
        if (stack.func_190926_b())
            return false;
        ResourceLocation name = stack.func_77973_b().getRegistryName();
        if (name == null)
            return false;
        // Items are matched by namespace and path strings, so no direct reference to either item
        // is needed.
        if (name.func_110624_b().equals("apertureprops") && name.func_110623_a().equals("force_block"))
            return true;
        return name.func_110624_b().equals("portalmod") && name.func_110623_a().equals("wrench");
    }
}
