/*
 * An invisible, effectively unbreakable block whose shape is either a whole cube or any mix of the
 * eight half-size cubes inside it, stored as an 8-bit mask. The static initializer builds every
 * mask's shape once into SHAPE_CACHE, and getBlockShape picks from it for both the collision and
 * the outline queries. Collision is decided per entity by blocksEntity, which the subclasses
 * override. The outline and the client particles only appear for a player holding a clip brush or
 * wrench item. Sneak-placing adds one octant at a time: func_196253_a decides whether the existing
 * block may be replaced, and func_196258_a merges the masks.
 */
package org.caldavo.apertureprops.block;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.IWaterLoggable;
import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.IParticleData;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.EntitySelectionContext;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ClipBrushBlock extends Block implements IWaterLoggable {
    /**
     * When FULL is true the block is a whole cube and OCTANTS is ignored, kept at 1; otherwise
     * OCTANTS says which eighths are filled.
     */
    public static final BooleanProperty    FULL          = BooleanProperty.func_177716_a("full");
    /**
     * The range 1 to 254 leaves out 0, which would be empty, and 255, where all eight octants are
     * set and the state is stored as FULL instead; a bit index is cx + 2*cy + 4*cz.
     */
    public static final IntegerProperty    OCTANTS       = IntegerProperty.func_177719_a("octants", 1, 254);
    public static final BooleanProperty    WATERLOGGED   = BlockStateProperties.field_208198_y;

    /**
     * Indexed [x][y][z], each index 0 for the lower half of that axis and 1 for the upper half.
     */
    private static final VoxelShape[][][] OCTANT_SHAPES = new VoxelShape[2][2][2];
    /**
     * Indexed by mask; slot 0 is never filled and never read, because OCTANTS starts at 1 and FULL
     * reads slot 255.
     */
    private static final VoxelShape[]     SHAPE_CACHE   = new VoxelShape[256];

    /**
     * The two lambda predicates answer false for every state, world and position.
     */
    public static final Properties PROPS = Properties.func_200945_a(Material.field_175972_I)
        .func_200948_a(-1f, 3600000f)
        .func_222380_e()
        .func_226896_b_()
        .func_235842_b_((state, world, pos) -> false)
        .func_235847_c_((state, world, pos) -> false);

    static {
        // Coordinates are in sixteenths of a block, so each octant is an 8-unit box, e.g.
        // [1][0][1] spans x 8..16, y 0..8, z 8..16.
        for (int cx = 0; cx < 2; cx++) {
            for (int cy = 0; cy < 2; cy++) {
                for (int cz = 0; cz < 2; cz++) {
                    OCTANT_SHAPES[cx][cy][cz] = Block.func_208617_a(
                        cx * 8, cy * 8, cz * 8,
                        cx * 8 + 8, cy * 8 + 8, cz * 8 + 8
                    );
                }
            }
        }

        // Unions the octants of each set bit; e.g. mask 5 sets bits 0 and 2, octants (0,0,0) and
        // (0,0,1), giving the low-x, low-y quarter across all of z.
        for (int mask = 1; mask <= 254; mask++) {
            VoxelShape union = VoxelShapes.func_197880_a();
            for (int bit = 0; bit < 8; bit++) {
                if ((mask & (1 << bit)) != 0) {
                    int cx = bit & 1;
                    int cy = (bit >> 1) & 1;
                    int cz = (bit >> 2) & 1;
                    union = VoxelShapes.func_197872_a(union, OCTANT_SHAPES[cx][cy][cz]);
                }
            }
            SHAPE_CACHE[mask] = union;
        }
        // Slot 255 gets the full cube directly, which getBlockShape uses for every FULL state.
        SHAPE_CACHE[255] = VoxelShapes.func_197868_b();
    }

    /**
     * The default state is a full, dry block; OCTANTS 1 only fills the property, since FULL
     * overrides it.
     */
    public ClipBrushBlock(Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b()
            .func_206870_a(FULL, true)
            .func_206870_a(OCTANTS, 1)
            .func_206870_a(WATERLOGGED, false));
    }

    /**
     * The base block returns null, so it never spawns particles; each subclass picks one particle
     * for full blocks and another for partial ones.
     */
    protected IParticleData getParticleType(boolean isFull) {
        return null;
    }

    /**
     * Runs on the client only, and shows particles only while the local player holds a clip brush
     * item in either hand, which keeps the otherwise invisible block hidden from everyone else.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random rand) {
        Minecraft mc = Minecraft.func_71410_x();
        if (
            mc.field_71439_g != null && (
                this.isClipBrushItem(mc.field_71439_g.func_184614_ca())
                    || this.isClipBrushItem(mc.field_71439_g.func_184592_cb())
            )
        ) {
            boolean isFull = state.func_177229_b(FULL);
            IParticleData particle = this.getParticleType(isFull);
            if (particle == null) return;

            // A full block gets one particle at its centre; a partial block gets one at the centre
            // of each filled octant.
            if (isFull) {
                world.func_195594_a(particle,
                    pos.func_177958_n() + 0.5,
                    pos.func_177956_o() + 0.5,
                    pos.func_177952_p() + 0.5,
                    0, 0, 0
                );
            } else {
                int mask = state.func_177229_b(OCTANTS);
                for (int bit = 0; bit < 8; bit++) {
                    if ((mask & (1 << bit)) != 0) {
                        int cx = bit & 1;
                        int cy = (bit >> 1) & 1;
                        int cz = (bit >> 2) & 1;
                        // The octant centre is 0.25 plus 0.5 per upper half; e.g. bit 6 gives cx
                        // 0, cy 1, cz 1, so the particle sits at local (0.25, 0.75, 0.75).
                        double px = pos.func_177958_n() + 0.25 + cx * 0.5;
                        double py = pos.func_177956_o() + 0.25 + cy * 0.5;
                        double pz = pos.func_177952_p() + 0.25 + cz * 0.5;
                        world.func_195594_a(particle, px, py, pz, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * The base rule lets dropped items and projectiles pass and blocks every other entity; a null
     * entity is blocked.
     */
    protected boolean blocksEntity(Entity entity) {
        if (entity == null) return true;

        // Items always fall through
        if (entity instanceof ItemEntity) return false;

        // Projectiles fly through - checked by class name
        if (isProjectile(entity)) return false;
        
        return true;
    }

    /**
     * Walks the superclass chain, stopping at Object, comparing simple class names, so any
     * subclass of a listed type also counts; interfaces are not checked.
     */
    protected static boolean isProjectile(Entity entity) {
        Class<?> clazz = entity.getClass();
        while (clazz != null && clazz != Object.class) {
            String name = clazz.getSimpleName();
            if (name.equals("ProjectileEntity")
                    || name.equals("AbstractArrowEntity")
                    || name.equals("ThrowableEntity")
                    || name.equals("FireballEntity")
                    || name.equals("AbstractFireballEntity")
                    || name.equals("DamagingProjectileEntity")) {
                return true;
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * FULL wins over OCTANTS, so a full state always gets the cube whatever its mask holds.
     */
    protected VoxelShape getBlockShape(BlockState state) {
        if (state.func_177229_b(FULL)) return SHAPE_CACHE[255];
        return SHAPE_CACHE[state.func_177229_b(OCTANTS)];
    }

    /**
     * The local offset is clamped to [0, 0.9999] so that doubling it floors to 0 or 1 even at the
     * far face. E.g. hit (10.7, 64.2, -3.4) at pos (10, 64, -4) gives 0.7, 0.2, 0.6, so cx 1, cy
     * 0, cz 1, and the bit is 1 | 0 | 4 = 5.
     */
    private static int getOctantBitFromNudgedHit(double hitX, double hitY, double hitZ, BlockPos pos) {
        double fx = Math.max(0, Math.min(hitX - pos.func_177958_n(), 0.9999));
        double fy = Math.max(0, Math.min(hitY - pos.func_177956_o(), 0.9999));
        double fz = Math.max(0, Math.min(hitZ - pos.func_177952_p(), 0.9999));
        int cx = (int)(fx * 2);
        int cy = (int)(fy * 2);
        int cz = (int)(fz * 2);
        return cx | (cy << 1) | (cz << 2);
    }

    /**
     * Only an entity context can exempt an entity through blocksEntity; other contexts get the
     * mask shape.
     */
    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        if (context instanceof EntitySelectionContext) {
            Entity entity = ((EntitySelectionContext) context).getEntity();
            if (!this.blocksEntity(entity)) return VoxelShapes.func_197880_a();
        }
        return this.getBlockShape(state);
    }

    /**
     * The outline exists only for a player holding a clip brush item, so only that player can
     * target the block; every other context gets an empty shape.
     */
    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        if (context instanceof EntitySelectionContext) {
            Entity entity = ((EntitySelectionContext) context).getEntity();
            if (entity instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) entity;
                if (this.isClipBrushItem(player.func_184614_ca()) || this.isClipBrushItem(player.func_184592_cb())) {
                    return this.getBlockShape(state);
                }
            }
        }
        return VoxelShapes.func_197880_a();
    }

    /**
     * Empty for every state.
     */
    @Override
    public VoxelShape func_230322_a_(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197880_a();
    }

    /**
     * No model is drawn; the block can be seen only through the particles from func_180655_c.
     */
    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.INVISIBLE;
    }

    @Override
    public float func_220080_a(BlockState state, IBlockReader world, BlockPos pos) {
        return 1.0f;
    }

    @Override
    public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
        return true;
    }

    /**
     * Chooses the state to place, or null to refuse. Without sneaking it always places a full
     * block, waterlogged if the target position holds water source.
     */
    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        FluidState fluidstate = context.func_195991_k().func_204610_c(context.func_195995_a());
        boolean isWater = fluidstate.func_206886_c() == Fluids.field_204546_a;
        // Sneaking places a single octant, chosen from the hit point.
        if (context.func_195999_j() != null && context.func_195999_j().func_225608_bj_()) {
            Vector3d hit = context.func_221532_j();
            Direction face = context.func_196000_l();

            // Moving the hit 0.1 along the clicked face's normal shifts it off the face and into
            // the octant on the far side, which the clamped lookup then picks.
            double nX = hit.field_72450_a + face.func_82601_c() * 0.1;
            double nY = hit.field_72448_b + face.func_96559_d() * 0.1;
            double nZ = hit.field_72449_c + face.func_82599_e() * 0.1;
            BlockPos pos = context.func_195995_a();

            int newBit = getOctantBitFromNudgedHit(nX, nY, nZ, pos);
            int newMask = 1 << newBit;

            // Merging into any ClipBrushBlock here is refused if it is already full or already has
            // this octant; the merged block keeps the existing waterlogged value. E.g. existing
            // mask 3 plus bit 2 gives 7.
            BlockState existing = context.func_195991_k().func_180495_p(pos);
            if (existing.func_177230_c() instanceof ClipBrushBlock) {
                if (existing.func_177229_b(FULL)) return null;
                int existingMask = existing.func_177229_b(OCTANTS);
                if ((existingMask & newMask) != 0) return null;
                newMask = existingMask | newMask;
                isWater = existing.func_177229_b(WATERLOGGED);
            }

            // A complete mask of 255 is outside the OCTANTS range, so it becomes FULL with OCTANTS
            // reset to 1; e.g. existing 127 plus bit 7.
            if (newMask == 255) {
                return this.func_176223_P()
                    .func_206870_a(FULL, true)
                    .func_206870_a(OCTANTS, 1)
                    .func_206870_a(WATERLOGGED, isWater);
            }

            // newMask is nonzero and under 255 here, so it always fits the 1..254 range.
            return this.func_176223_P()
                .func_206870_a(FULL, false)
                .func_206870_a(OCTANTS, Math.max(1, newMask & 0xFF))
                .func_206870_a(WATERLOGGED, isWater);
        }

        return this.func_176223_P()
            .func_206870_a(FULL, true)
            .func_206870_a(OCTANTS, 1)
            .func_206870_a(WATERLOGGED, isWater);
    }

    /**
     * A waterlogged state reports water source so that it renders and behaves as water.
     */
    @Override
    public FluidState func_204507_t(BlockState state) {
        return state.func_177229_b(WATERLOGGED) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
    }

    /**
     * Schedules a water tick at this position so that water in a waterlogged block keeps flowing
     * after neighbour changes.
     */
    @Override
    public BlockState func_196271_a(BlockState stateIn, Direction facing, BlockState facingState, IWorld worldIn, BlockPos currentPos, BlockPos facingPos) {
        if (stateIn.func_177229_b(WATERLOGGED)) {
            worldIn.func_205219_F_().func_205360_a(currentPos, Fluids.field_204546_a, Fluids.field_204546_a.func_205569_a(worldIn));
        }
        return super.func_196271_a(stateIn, facing, facingState, worldIn, currentPos, facingPos);
    }

    /**
     * Lets a sneaking player holding this block's own item fill one more octant of a partial
     * block. The nudged hit must stay inside this block: e.g. with only bit 0 set, clicking the
     * inner face at local x 0.5 nudges x to 0.6, giving bit 1 in the same block; clicking the
     * outer face at x 0 nudges it into the neighbour and returns false.
     */
    @Override
    public boolean func_196253_a(BlockState state, BlockItemUseContext context) {
        if (context.func_195999_j() != null && context.func_195999_j().func_225608_bj_()) {
            if (!state.func_177229_b(FULL) && context.func_195996_i().func_77973_b() == this.func_199767_j()) {
                Vector3d hit = context.func_221532_j();
                Direction face = context.func_196000_l();

                double nX = hit.field_72450_a + face.func_82601_c() * 0.1;
                double nY = hit.field_72448_b + face.func_96559_d() * 0.1;
                double nZ = hit.field_72449_c + face.func_82599_e() * 0.1;

                BlockPos targetBlockPos = new BlockPos(nX, nY, nZ);
                BlockPos pos = context.func_195995_a();

                if (targetBlockPos.equals(pos)) {
                    int targetedBit = getOctantBitFromNudgedHit(nX, nY, nZ, pos);
                    int currentMask = state.func_177229_b(OCTANTS);
                    // Replaceable only when the targeted octant is still empty; func_196258_a then
                    // adds it to the mask.
                    return (currentMask & (1 << targetedBit)) == 0;
                }
            }
        }
        return false;
    }

    /**
     * Every property that the constructor and placement set must be registered here, or setting it
     * on a state fails.
     */
    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(FULL, OCTANTS, WATERLOGGED);
    }

    /**
     * Accepts any item under the apertureprops namespace whose path starts with clip_brush, plus
     * the portalmod wrench; an empty stack or an item with no registry name does not count.
     */
    protected boolean isClipBrushItem(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        ResourceLocation name = stack.func_77973_b().getRegistryName();
        if (name == null) return false;
        if (name.func_110624_b().equals("apertureprops")
            && name.func_110623_a().startsWith("clip_brush")) return true;
        if (name.func_110624_b().equals("portalmod")
            && name.func_110623_a().equals("wrench")) return true;
        return false;
    }
}
