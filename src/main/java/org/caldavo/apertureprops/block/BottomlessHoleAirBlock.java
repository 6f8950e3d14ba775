/*
 * Provides the spacer block that fills the three positions under a hole block, one for each
 * HolePart, with a tile entity that keeps whatever block the spacer replaced. Its outline and
 * collision shapes depend on who is asking: a player holding a hole item gets a full cube, and
 * other entities pass through. Every neighbour update recomputes the four side flags, so occlusion
 * walls appear only on sides that face something other than a hole or spacer. A player touching
 * the MIDDLE part is slowed and, on the server, has their base movement speed saved in persistent
 * data before BottomlessHoleKillHandler.startFade is called.
 */
package org.caldavo.apertureprops.block;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.EntitySelectionContext;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

import org.caldavo.apertureprops.event.BottomlessHoleKillHandler;
import org.caldavo.apertureprops.registry.ModParticles;
import org.caldavo.apertureprops.tile.BottomlessHoleAirTileEntity;

public class BottomlessHoleAirBlock extends Block {
    /**
     * Position of a spacer in the column below a hole: BottomlessHoleBlock puts UPPER one block
     * below it, MIDDLE two below and LOWER three below. The lowercase strings are the values
     * written for the part property.
     */
    public enum HolePart implements IStringSerializable {
        UPPER("upper"),
        MIDDLE("middle"),
        LOWER("lower");

        private final String name;

        HolePart(String name) {
            this.name = name;
        }

        @Override
        public String func_176610_l() {
            return name;
        }
    }

    /**
     * Each side flag is true when the neighbour on that side is a spacer or a hole block, as
     * decided by connectsTo.
     */
    public static final EnumProperty<HolePart> PART = EnumProperty.func_177709_a("part", HolePart.class);
    public static final BooleanProperty NORTH = BooleanProperty.func_177716_a("north");
    public static final BooleanProperty EAST = BooleanProperty.func_177716_a("east");
    public static final BooleanProperty SOUTH = BooleanProperty.func_177716_a("south");
    public static final BooleanProperty WEST = BooleanProperty.func_177716_a("west");

    /**
     * Sizes are in sixteenths of a block, so this is a full-width floor slab one pixel high.
     */
    private static final VoxelShape FLAT_HITBOX = Block.func_208617_a(0, 0, 0, 16, 1, 16);

    public BottomlessHoleAirBlock(AbstractBlock.Properties properties) {
        super(properties);
        // The default is a LOWER spacer with no connections; BottomlessHoleBlock sets the real
        // part and flags when it places one.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(PART, HolePart.LOWER)
                .func_206870_a(NORTH, Boolean.FALSE)
                .func_206870_a(EAST, Boolean.FALSE)
                .func_206870_a(SOUTH, Boolean.FALSE)
                .func_206870_a(WEST, Boolean.FALSE));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(PART, NORTH, EAST, SOUTH, WEST);
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        // UPPER spacers draw nothing; MIDDLE and LOWER render the block model.
        return state.func_177229_b(PART) == HolePart.UPPER ? BlockRenderType.INVISIBLE : BlockRenderType.MODEL;
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // A player holding any hole item gets a full cube as the outline, other players get none,
        // and lookups without a player fall back to the one-pixel slab.
        if (context instanceof EntitySelectionContext) {
            Entity entity = ((EntitySelectionContext) context).getEntity();
            if (entity instanceof PlayerEntity) {
                return isHoldingHoleItem((PlayerEntity) entity) ? VoxelShapes.func_197868_b() : VoxelShapes.func_197880_a();
            }
        }
        return FLAT_HITBOX;
    }

    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // UPPER never collides, even for a player holding a hole item. The other parts are a full
        // cube only for such a player and empty for everyone else, so entities fall through.
        if (state.func_177229_b(PART) == HolePart.UPPER) {
            return VoxelShapes.func_197880_a();
        }

        if (context instanceof EntitySelectionContext) {
            Entity entity = ((EntitySelectionContext) context).getEntity();
            if (entity instanceof PlayerEntity && isHoldingHoleItem((PlayerEntity) entity)) {
                return VoxelShapes.func_197868_b();
            }
        }

        return VoxelShapes.func_197880_a();
    }

    @Override
    public VoxelShape func_230322_a_(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197880_a();
    }

    @Override
    public VoxelShape func_196247_c(BlockState state, IBlockReader world, BlockPos pos) {
        // UPPER adds no occlusion of its own, because BottomlessHoleBlock's wall shape reaches 16
        // pixels down into this position.
        if (state.func_177229_b(PART) == HolePart.UPPER) {
            return VoxelShapes.func_197880_a();
        }

        // Full-height walls appear on each side whose flag is false. For example, if only NORTH is
        // false, the result is a single 16x16x1 panel on the north face.
        VoxelShape shape = BottomlessHoleShapes.exteriorWallOcclusion(
                state.func_177229_b(NORTH),
                state.func_177229_b(EAST),
                state.func_177229_b(SOUTH),
                state.func_177229_b(WEST),
                0,
                16);

        // Only the bottom part closes its floor with a one-pixel slab.
        if (state.func_177229_b(PART) == HolePart.LOWER) {
            shape = VoxelShapes.func_197872_a(shape, BottomlessHoleShapes.bottomSlabOcclusion());
        }

        return shape;
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction direction, BlockState neighborState, IWorld world, BlockPos pos, BlockPos neighborPos) {
        // Let the hole block above re-check whether it can still stay
        for (int i = 1; i <= 3; i++) {
            // Looking up to three blocks higher reaches the hole from any part; a LOWER spacer
            // finds it at i = 3. Only the first hole found gets a tick, one game tick later, and
            // that tick is where the hole re-tests its position.
            BlockPos upPos = pos.func_177981_b(i);
            BlockState upState = world.func_180495_p(upPos);
            if (upState.func_177230_c() instanceof BottomlessHoleBlock) {
                world.func_205220_G_().func_205360_a(upPos, upState.func_177230_c(), 1);
                break;
            }
        }

        // The flags are read back from the world rather than from neighborState, so all four are
        // refreshed whichever side changed.
        return state
                .func_206870_a(NORTH, connectsTo(world.func_180495_p(pos.func_177978_c())))
                .func_206870_a(EAST, connectsTo(world.func_180495_p(pos.func_177974_f())))
                .func_206870_a(SOUTH, connectsTo(world.func_180495_p(pos.func_177968_d())))
                .func_206870_a(WEST, connectsTo(world.func_180495_p(pos.func_177976_e())));
    }

    @Override
    public void func_196262_a(BlockState state, World world, BlockPos pos, Entity entity) {
        if (state.func_177229_b(PART) != HolePart.MIDDLE) {
            return;
        }

        Vector3d movement = entity.func_213322_ci();
        // Motion is scaled on every tick of contact. For example, (0.4, -0.8, 0.2) becomes (0.1,
        // -0.4, 0.05), which halves the fall and quarters the drift.
        entity.func_213317_d(movement.func_216372_d(0.25D, 0.5D, 0.25D));

        if (!world.field_72995_K && entity instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) entity;
            // While the fading flag is set in the player's persistent data, later contacts return
            // here, so the saved speed is not overwritten.
            if (player.getPersistentData().func_74767_n("apertureprops_bottomless_hole_fading")) {
                return;
            }

            // This is the attribute's base value, without modifiers, and it is stored before
            // startFade is called.
            double speed = player.func_110148_a(Attributes.field_233821_d_).func_111125_b();
            player.getPersistentData().func_74780_a("apertureprops_bottomless_hole_orig_speed", speed);
            BottomlessHoleKillHandler.startFade(player);
        }
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Every spacer state carries a BottomlessHoleAirTileEntity, which BottomlessHoleBlock uses
        // to store and later put back the replaced block.
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new BottomlessHoleAirTileEntity();
    }

    @Override
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random random) {
        // This runs for LOWER parts only, with a 2% chance per call. The particle starts 0.1 above
        // the floor, inside the middle 0.6 of the block on x and z, and rises at 0.01.
        if (state.func_177229_b(PART) == HolePart.LOWER && random.nextFloat() < 0.02F) {
            world.func_195594_a(ModParticles.BOTTOMLESS_HOLE.get(),
                    pos.func_177958_n() + 0.2D + random.nextDouble() * 0.6D,
                    pos.func_177956_o() + 0.1D,
                    pos.func_177952_p() + 0.2D + random.nextDouble() * 0.6D,
                    0.0D, 0.01D, 0.0D);
        }
    }

    /**
     * Spacers and hole blocks both count as connections here, whereas BottomlessHoleBlock.isHole
     * accepts only holes.
     */
    private boolean connectsTo(BlockState state) {
        return state.func_177230_c() instanceof BottomlessHoleAirBlock
                || state.func_177230_c() instanceof BottomlessHoleBlock;
    }

    /**
     * Either hand counts if it holds a block item for any BottomlessHoleBlock, subclasses
     * included, not just one particular hole.
     */
    private boolean isHoldingHoleItem(PlayerEntity player) {
        return isBottomlessHoleItem(player.func_184586_b(Hand.MAIN_HAND).func_77973_b())
                || isBottomlessHoleItem(player.func_184586_b(Hand.OFF_HAND).func_77973_b());
    }

    private boolean isBottomlessHoleItem(Item item) {
        return item instanceof BlockItem
                && ((BlockItem) item).func_179223_d() instanceof BottomlessHoleBlock;
    }
}
