// Stand-in for Minecraft 1.16.5's net.minecraft.block.Block: state container, default state, placement and Forge hooks, static shape helpers, written from the mod's calls.
package net.minecraft.block;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.state.StateContainer;
import net.minecraft.tags.ITag;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends AbstractBlock implements IItemProvider {
    /** Numeric ids of states, handed out on first request (for world events such as 2001); air is 0. */
    private static final Map<BlockState, Integer> STATE_IDS = new IdentityHashMap<>();

    protected final StateContainer<Block, BlockState> field_176227_L;
    protected final StateContainer<Block, BlockState> stateContainer;
    private BlockState defaultState;

    public Block(AbstractBlock.Properties properties) {
        super(properties);
        StateContainer.Builder<Block, BlockState> builder = new StateContainer.Builder<>(this);
        this.func_206840_a(builder);
        this.field_176227_L = builder.create(BlockState::new);
        this.stateContainer = this.field_176227_L;
        this.func_180632_j(this.field_176227_L.func_177621_b());
    }

    // ---- states ----

    /** Declares the block's properties; the default calls fillStateContainer. */
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        this.fillStateContainer(builder);
    }

    protected void fillStateContainer(StateContainer.Builder<Block, BlockState> builder) {
    }

    protected final void func_180632_j(BlockState state) {
        this.defaultState = state;
    }

    protected final void setDefaultState(BlockState state) {
        func_180632_j(state);
    }

    public final BlockState func_176223_P() {
        return defaultState;
    }

    public final BlockState getDefaultState() {
        return func_176223_P();
    }

    public StateContainer<Block, BlockState> func_176194_O() {
        return field_176227_L;
    }

    // ---- placement ----

    /** The state to place for the context, or null to refuse placement. */
    @Nullable
    public BlockState func_196258_a(BlockItemUseContext context) {
        return this.getStateForPlacement(context);
    }

    @Nullable
    public BlockState getStateForPlacement(BlockItemUseContext context) {
        return this.func_176223_P();
    }

    /** Called after a block item placed this block. */
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        this.onBlockPlacedBy(world, pos, state, placer, stack);
    }

    public void onBlockPlacedBy(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** Called when a player is about to break this block; plays the break event (2001). */
    public void func_176208_a(World world, BlockPos pos, BlockState state, PlayerEntity player) {
        world.func_217379_c(2001, pos, func_196246_j(state));
    }

    /** Client-side display tick (particles). */
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random random) {
    }

    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        this.addInformation(stack, world, tooltip, flag);
    }

    public void addInformation(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
    }

    public SoundType getSoundType(BlockState state) {
        return this.soundType;
    }

    // ---- items ----

    /** The registered block item that places this block (AIR if none). */
    @Override
    public Item func_199767_j() {
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item instanceof BlockItem && ((BlockItem) item).func_179223_d() == this) {
                return item;
            }
        }
        return Items.field_190931_a;
    }

    public Item asItem() {
        return func_199767_j();
    }

    public static Block func_149634_a(Item item) {
        return item instanceof BlockItem ? ((BlockItem) item).func_179223_d() : Blocks.field_150350_a;
    }

    /** Drops the stack as an item entity at the block's centre (server side only). */
    public static void func_180635_a(World world, BlockPos pos, ItemStack stack) {
        if (!world.field_72995_K && !stack.func_190926_b()) {
            double x = pos.func_177958_n() + 0.5D;
            double y = pos.func_177956_o() + 0.5D;
            double z = pos.func_177952_p() + 0.5D;
            ItemEntity entity = new ItemEntity(world, x, y, z, stack);
            world.func_217376_c(entity);
        }
    }

    // ---- tags ----

    public boolean func_203417_a(ITag<Block> tag) {
        return tag.func_230235_a_(this);
    }

    // ---- Forge hooks ----

    public boolean hasTileEntity(BlockState state) {
        return this instanceof ITileEntityProvider;
    }

    @Nullable
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_196283_a_(world) : null;
    }

    public int getLightValue(BlockState state, IBlockReader world, BlockPos pos) {
        return this.properties.lightLevel.applyAsInt(state);
    }

    public boolean canConnectRedstone(BlockState state, IBlockReader world, BlockPos pos, @Nullable Direction side) {
        return state.func_185897_m() && side != null;
    }

    /** Whether redstone power conducts through this block: it is a normal cube (see BlockState.func_235785_r_). */
    public boolean shouldCheckWeakPower(BlockState state, IWorldReader world, BlockPos pos, Direction side) {
        return state.func_235785_r_(world, pos);
    }

    public boolean canEntityDestroy(BlockState state, IBlockReader world, BlockPos pos, Entity entity) {
        return true;
    }

    /** Returns true when the block spawned its own break particles. */
    public boolean addDestroyEffects(BlockState state, World world, BlockPos pos, ParticleManager manager) {
        return false;
    }

    // ---- static helpers ----

    /** A box in pixel units (0..16) of a block cell. */
    public static VoxelShape func_208617_a(double x1, double y1, double z1, double x2, double y2, double z2) {
        return VoxelShapes.func_197873_a(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    public static VoxelShape makeCuboidShape(double x1, double y1, double z1, double x2, double y2, double z2) {
        return func_208617_a(x1, y1, z1, x2, y2, z2);
    }

    /** Whether the block at pos has a full, solid top face. */
    public static boolean func_220064_c(IBlockReader world, BlockPos pos) {
        return world.func_180495_p(pos).func_224755_d(world, pos, Direction.UP);
    }

    /** Whether the face of the block at pos toward side covers the centre of that face (pixels 7 to 9). */
    public static boolean func_220055_a(IWorldReader world, BlockPos pos, Direction side) {
        BlockState state = world.func_180495_p(pos);
        return BlockState.faceCovers(state.func_196952_d(world, pos), side, 7.0D / 16.0D, 9.0D / 16.0D);
    }

    public static int func_196246_j(@Nullable BlockState state) {
        if (state == null || state.func_196958_f()) {
            return 0;
        }
        synchronized (STATE_IDS) {
            return STATE_IDS.computeIfAbsent(state, s -> STATE_IDS.size() + 1);
        }
    }

    @Override
    public String toString() {
        ResourceLocation name = getRegistryName();
        return "Block{" + (name == null ? getClass().getSimpleName() : name.toString()) + "}";
    }
}
