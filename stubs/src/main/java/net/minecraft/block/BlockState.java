// Stand-in for Minecraft 1.16.5's net.minecraft.block.BlockState: one state of a block; property access plus the calls that forward to the block's hooks, written from the mod's calls.
package net.minecraft.block;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import com.google.common.collect.ImmutableMap;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.Property;
import net.minecraft.state.StateHolder;
import net.minecraft.tags.ITag;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * States come from the block's state container (one instance per combination of values); the
 * queries here forward to the block's hooks with this state.
 */
public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block block, ImmutableMap<Property<?>, Comparable<?>> values) {
        super(block, values);
    }

    public Block func_177230_c() {
        return this.owner;
    }

    public Block getBlock() {
        return func_177230_c();
    }

    public boolean func_203425_a(Block block) {
        return this.owner == block;
    }

    public boolean matchesBlock(Block block) {
        return func_203425_a(block);
    }

    public boolean func_235714_a_(ITag<Block> tag) {
        return this.owner.func_203417_a(tag);
    }

    public Material func_185904_a() {
        return this.owner.material;
    }

    public Material getMaterial() {
        return func_185904_a();
    }

    public boolean func_196958_f() {
        return this.owner instanceof AirBlock;
    }

    public boolean isAir() {
        return func_196958_f();
    }

    /** Forge's position-aware air test. */
    public boolean isAir(IBlockReader world, BlockPos pos) {
        // Forge answers this through the block's overridable isAir(state, world, pos) hook, so a
        // block can decide by position; this stub never calls the block and ignores world and pos,
        // giving the same answer as the plain air test.
        return func_196958_f();
    }

    public BlockRenderType func_185901_i() {
        return this.owner.func_149645_b(this);
    }

    public SoundType func_215695_r() {
        return this.owner.getSoundType(this);
    }

    /** Hardness; negative means unbreakable. */
    public float func_185887_b(IBlockReader world, BlockPos pos) {
        return this.owner.properties.hardness;
    }

    public FluidState func_204520_s() {
        return this.owner.func_204507_t(this);
    }

    public BlockState func_185907_a(Rotation rotation) {
        return this.owner.func_185499_a(this, rotation);
    }

    // ---- shapes ----

    public VoxelShape func_196954_c(IBlockReader world, BlockPos pos) {
        return func_215700_a(world, pos, ISelectionContext.func_216377_a());
    }

    public VoxelShape func_215700_a(IBlockReader world, BlockPos pos, ISelectionContext context) {
        return this.owner.func_220053_a(this, world, pos, context);
    }

    public VoxelShape func_196952_d(IBlockReader world, BlockPos pos) {
        return func_215685_b(world, pos, ISelectionContext.func_216377_a());
    }

    public VoxelShape func_215685_b(IBlockReader world, BlockPos pos, ISelectionContext context) {
        return this.owner.func_220071_b(this, world, pos, context);
    }

    /** Whether the face toward side is full and solid (collision shape covers the whole face). */
    public boolean func_224755_d(IBlockReader world, BlockPos pos, Direction side) {
        return faceCovers(func_196952_d(world, pos), side, 0.0D, 1.0D);
    }

    /**
     * Whether the block is a normal cube: its material blocks movement, its collision shape fills the
     * cell and it is no power source (so redstone conducts through it).
     */
    public boolean func_235785_r_(IBlockReader world, BlockPos pos) {
        // Vanilla reads this from a predicate in the block's properties, by default an opaque
        // material plus a full collision shape, and blocks such as glass override it to false;
        // this stub tests blocksMovement instead of opacity, knows no per-block override and rules
        // out power sources instead, so a glass state with a full collision shape passes here.
        if (!func_185904_a().func_76230_c() || func_185897_m()) {
            return false;
        }
        VoxelShape shape = func_196952_d(world, pos);
        for (Direction side : Direction.values()) {
            if (!faceCovers(shape, side, 0.0D, 1.0D)) {
                return false;
            }
        }
        return true;
    }

    public boolean func_196955_c(IWorldReader world, BlockPos pos) {
        return this.owner.func_196260_a(this, world, pos);
    }

    public boolean func_196953_a(BlockItemUseContext context) {
        return this.owner.func_196253_a(this, context);
    }

    public boolean isReplaceable(BlockItemUseContext context) {
        return func_196953_a(context);
    }

    /** Tells the block a neighbour changed (neighborChanged). */
    public void func_215697_a(World world, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean isMoving) {
        this.owner.func_220069_a(this, world, pos, fromBlock, fromPos, isMoving);
    }

    // ---- redstone ----

    public boolean func_185897_m() {
        return this.owner.func_149744_f(this);
    }

    /** Weak power this block gives out; side is the direction from the receiving block to this one. */
    public int func_185911_a(IBlockReader world, BlockPos pos, Direction side) {
        return this.owner.func_180656_a(this, world, pos, side);
    }

    public int func_185893_b(IBlockReader world, BlockPos pos, Direction side) {
        return this.owner.func_176211_b(this, world, pos, side);
    }

    // ---- tile entities (Forge) ----

    public boolean hasTileEntity() {
        return this.owner.hasTileEntity(this);
    }

    @Nullable
    public TileEntity createTileEntity(IBlockReader world) {
        return this.owner.createTileEntity(this, world);
    }

    // ---- geometry helper ----

    /**
     * Whether the boxes of the shape that touch the face toward side together cover the square
     * [lo, hi] x [lo, hi] of that face (block-local coordinates 0..1).
     */
    static boolean faceCovers(VoxelShape shape, Direction side, double lo, double hi) {
        final double eps = 1.0E-7D;
        List<AxisAlignedBB> boxes = shape.func_197756_d();
        Direction.Axis axis = side.func_176740_k();
        boolean positive = side.func_176743_c() == Direction.AxisDirection.POSITIVE;
        java.util.List<double[]> rects = new java.util.ArrayList<>();
        java.util.TreeSet<Double> us = new java.util.TreeSet<>();
        java.util.TreeSet<Double> vs = new java.util.TreeSet<>();
        us.add(lo);
        us.add(hi);
        vs.add(lo);
        vs.add(hi);
        for (AxisAlignedBB b : boxes) {
            double min;
            double max;
            double u0;
            double u1;
            double v0;
            double v1;
            switch (axis) {
                case X:
                    min = b.field_72340_a; max = b.field_72336_d;
                    u0 = b.field_72338_b; u1 = b.field_72337_e; v0 = b.field_72339_c; v1 = b.field_72334_f;
                    break;
                case Y:
                    min = b.field_72338_b; max = b.field_72337_e;
                    u0 = b.field_72340_a; u1 = b.field_72336_d; v0 = b.field_72339_c; v1 = b.field_72334_f;
                    break;
                default:
                    min = b.field_72339_c; max = b.field_72334_f;
                    u0 = b.field_72340_a; u1 = b.field_72336_d; v0 = b.field_72338_b; v1 = b.field_72337_e;
                    break;
            }
            boolean touches = positive ? max >= 1.0D - eps : min <= eps;
            if (!touches) {
                continue;
            }
            rects.add(new double[] {u0, u1, v0, v1});
            if (u0 > lo && u0 < hi) us.add(u0);
            if (u1 > lo && u1 < hi) us.add(u1);
            if (v0 > lo && v0 < hi) vs.add(v0);
            if (v1 > lo && v1 < hi) vs.add(v1);
        }
        if (rects.isEmpty()) {
            return false;
        }
        Double[] ua = us.toArray(new Double[0]);
        Double[] va = vs.toArray(new Double[0]);
        for (int i = 0; i + 1 < ua.length; i++) {
            double cu = (ua[i] + ua[i + 1]) / 2.0D;
            for (int j = 0; j + 1 < va.length; j++) {
                double cv = (va[j] + va[j + 1]) / 2.0D;
                boolean covered = false;
                for (double[] r : rects) {
                    if (cu >= r[0] - eps && cu <= r[1] + eps && cv >= r[2] - eps && cv <= r[3] + eps) {
                        covered = true;
                        break;
                    }
                }
                if (!covered) {
                    return false;
                }
            }
        }
        return true;
    }
}
