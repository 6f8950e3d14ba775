// Stand-in for Minecraft 1.16.5's net.minecraft.block.AbstractBlock: block settings (Properties) and the overridable block hooks the mod overrides, written from its calls.
package net.minecraft.block;

import java.util.Random;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.pathfinding.PathType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistryEntry;

/**
 * The hooks here are what the world calls (under their SRG names) and what blocks override.
 * Defaults are the plain behaviour of an ordinary full, solid block. Where the mod overrides a hook
 * under its SRG name in most blocks and under a readable name in one (ElevatorScreenBlock), the SRG
 * method is the one the host calls and its default calls the readable one, which holds the default.
 */
public abstract class AbstractBlock extends ForgeRegistryEntry<Block> {
    protected final Material material;
    protected final boolean canCollide;
    protected final SoundType soundType;
    protected final AbstractBlock.Properties properties;

    public AbstractBlock(AbstractBlock.Properties properties) {
        this.properties = properties;
        this.material = properties.material;
        this.canCollide = properties.canCollide;
        this.soundType = properties.soundType;
    }

    // ---- hooks called by the world ----

    /** A neighbour at fromPos changed. */
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        this.neighborChanged(state, world, pos, block, fromPos, isMoving);
    }

    public void neighborChanged(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
    }

    /** The neighbour in the given direction changed to neighborState; returns this block's new state (AIR removes it). */
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        return this.updatePostPlacement(state, facing, facingState, world, currentPos, facingPos);
    }

    public BlockState updatePostPlacement(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        return state;
    }

    /** The state was just set at pos (oldState was there before). */
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    /**
     * The state at pos is being replaced by newState. Removes the tile entity when the block changes
     * or the new state has none.
     */
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        this.onReplaced(state, world, pos, newState, isMoving);
    }

    public void onReplaced(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.hasTileEntity() && (state.func_177230_c() != newState.func_177230_c() || !newState.hasTileEntity())) {
            world.func_175713_t(pos);
        }
    }

    /** A scheduled block tick. */
    public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, Random random) {
    }

    /** A player used (right-clicked) the block. */
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        return this.onBlockActivated(state, world, pos, player, hand, hit);
    }

    public ActionResultType onBlockActivated(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        return ActionResultType.PASS;
    }

    /** An entity overlaps the block's cell. */
    public void func_196262_a(BlockState state, World world, BlockPos pos, Entity entity) {
    }

    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        return this.isValidPosition(state, world, pos);
    }

    public boolean isValidPosition(BlockState state, IWorldReader world, BlockPos pos) {
        return true;
    }

    /** Whether placing with the context may replace this state (true for air-like materials). */
    public boolean func_196253_a(BlockState state, BlockItemUseContext context) {
        return material.func_76222_j() && (context.func_195996_i().func_190926_b() || context.func_195996_i().func_77973_b() != this.func_199767_j());
    }

    // ---- shapes ----

    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return this.getShape(state, world, pos, context);
    }

    public VoxelShape getShape(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197868_b();
    }

    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return canCollide ? state.func_215700_a(world, pos, context) : VoxelShapes.func_197880_a();
    }

    /** The shape used for rendering and occlusion checks. */
    public VoxelShape func_230322_a_(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return this.func_220071_b(state, world, pos, context);
    }

    /** The shape that hides neighbour faces. */
    public VoxelShape func_196247_c(BlockState state, IBlockReader world, BlockPos pos) {
        return state.func_196954_c(world, pos);
    }

    public boolean func_220074_n(BlockState state) {
        return false;
    }

    public boolean func_200123_i(BlockState state, IBlockReader world, BlockPos pos) {
        return !properties.opaque.test(state, world, pos) && state.func_204520_s().func_206888_e();
    }

    public float func_220080_a(BlockState state, IBlockReader world, BlockPos pos) {
        return state.func_235785_r_(world, pos) ? 0.2F : 1.0F;
    }

    public boolean func_196266_a(BlockState state, IBlockReader world, BlockPos pos, PathType type) {
        return false;
    }

    public boolean func_200122_a(BlockState state, BlockState adjacentState, Direction side) {
        return false;
    }

    public BlockRenderType func_149645_b(BlockState state) {
        return this.getRenderType(state);
    }

    public BlockRenderType getRenderType(BlockState state) {
        return BlockRenderType.MODEL;
    }

    // ---- redstone ----

    public boolean func_149744_f(BlockState state) {
        return false;
    }

    public int func_180656_a(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        return 0;
    }

    public int func_176211_b(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        return 0;
    }

    // ---- fluids, rotation ----

    public FluidState func_204507_t(BlockState state) {
        return Fluids.EMPTY.getDefaultState();
    }

    public BlockState func_185499_a(BlockState state, Rotation rotation) {
        return this.rotate(state, rotation);
    }

    public BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState func_185471_a(BlockState state, Mirror mirror) {
        return this.mirror(state, mirror);
    }

    public BlockState mirror(BlockState state, Mirror mirror) {
        return state;
    }

    // ---- misc ----

    public abstract Item func_199767_j();

    /** The settings a block is made with. */
    public static class Properties {
        Material material;
        boolean canCollide = true;
        SoundType soundType = SoundType.field_185851_d;
        ToIntFunction<BlockState> lightLevel = state -> 0;
        float resistance;
        float hardness;
        boolean requiresTool;
        boolean isSolid = true;
        boolean noDrops;
        IPositionPredicate opaque = (state, world, pos) -> state.func_185904_a().func_76218_k();
        IPositionPredicate suffocates = (state, world, pos) -> state.func_235785_r_(world, pos);
        IPositionPredicate blocksVision = (state, world, pos) -> state.func_235785_r_(world, pos);

        private Properties(Material material) {
            this.material = material;
        }

        public static Properties func_200945_a(Material material) {
            return new Properties(material);
        }

        /** A copy of another block's settings. */
        public static Properties func_200950_a(AbstractBlock block) {
            Properties from = block.properties;
            Properties p = new Properties(from.material);
            p.canCollide = from.canCollide;
            p.soundType = from.soundType;
            p.lightLevel = from.lightLevel;
            p.resistance = from.resistance;
            p.hardness = from.hardness;
            p.requiresTool = from.requiresTool;
            p.isSolid = from.isSolid;
            p.noDrops = from.noDrops;
            p.opaque = from.opaque;
            p.suffocates = from.suffocates;
            p.blocksVision = from.blocksVision;
            return p;
        }

        public Properties func_200948_a(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = Math.max(0.0F, resistance);
            return this;
        }

        public Properties func_200943_b(float hardnessAndResistance) {
            return func_200948_a(hardnessAndResistance, hardnessAndResistance);
        }

        public Properties func_200947_a(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties func_235861_h_() {
            this.requiresTool = true;
            return this;
        }

        public Properties func_226896_b_() {
            this.isSolid = false;
            this.opaque = (state, world, pos) -> false;
            return this;
        }

        public Properties func_200942_a() {
            this.canCollide = false;
            this.isSolid = false;
            return this;
        }

        public Properties func_235838_a_(ToIntFunction<BlockState> lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties setLightLevel(ToIntFunction<BlockState> lightLevel) {
            return func_235838_a_(lightLevel);
        }

        public Properties func_222380_e() {
            this.noDrops = true;
            return this;
        }

        public Properties func_235828_a_(IPositionPredicate opaque) {
            this.opaque = opaque;
            return this;
        }

        public Properties func_235842_b_(IPositionPredicate suffocates) {
            this.suffocates = suffocates;
            return this;
        }

        public Properties func_235847_c_(IPositionPredicate blocksVision) {
            this.blocksVision = blocksVision;
            return this;
        }
    }

    /** A test on a state at a position. */
    @FunctionalInterface
    public interface IPositionPredicate {
        boolean test(BlockState state, IBlockReader world, BlockPos pos);
    }
}
