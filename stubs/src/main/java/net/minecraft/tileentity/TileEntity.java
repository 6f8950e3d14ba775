// Stand-in for Minecraft 1.16.5's net.minecraft.tileentity.TileEntity (with Forge's hooks): block-bound data with world, position, NBT save/load and client sync hooks, written from the mod's calls.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.model.data.EmptyModelData;
import net.minecraftforge.client.model.data.IModelData;

/**
 * The world sets world and position when the tile entity is added (func_226984_a_), validates it,
 * calls onLoad, ticks it if it is an ITickableTileEntity, and calls func_145843_s when the block
 * loses it.
 */
public abstract class TileEntity {
    /** Forge: a render box that is never culled. */
    public static final AxisAlignedBB INFINITE_EXTENT_AABB = new AxisAlignedBB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
            Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

    private final TileEntityType<?> type;
    @Nullable
    protected World field_145850_b;
    protected BlockPos field_174879_c = BlockPos.field_177992_a;
    protected boolean removed;
    @Nullable
    private BlockState cachedBlockState;

    public TileEntity(TileEntityType<?> type) {
        this.type = type;
    }

    public TileEntityType<?> func_200662_C() {
        return type;
    }

    @Nullable
    public World func_145831_w() {
        return field_145850_b;
    }

    public boolean func_145830_o() {
        return field_145850_b != null;
    }

    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    public BlockPos getPos() {
        return func_174877_v();
    }

    /** Binds the tile entity to a world and position (the world does this when adding it). */
    public void func_226984_a_(World world, BlockPos pos) {
        this.field_145850_b = world;
        this.field_174879_c = pos.func_185334_h();
    }

    /** The block state at the tile's position, cached until the block changes. */
    public BlockState func_195044_w() {
        if (cachedBlockState == null && field_145850_b != null) {
            cachedBlockState = field_145850_b.func_180495_p(field_174879_c);
        }
        return cachedBlockState;
    }

    /** Forgets the cached block state (the world calls this when the block's state changes). */
    public void func_145836_u() {
        this.cachedBlockState = null;
    }

    /** Marks the data as changed; refreshes the cached block state. */
    public void func_70296_d() {
        if (field_145850_b != null) {
            this.cachedBlockState = field_145850_b.func_180495_p(field_174879_c);
        }
    }

    public boolean func_145837_r() {
        return removed;
    }

    public void func_145843_s() {
        this.removed = true;
    }

    public void func_145829_t() {
        this.removed = false;
    }

    // ---- NBT ----

    /** Loads the saved data; the base reads the position. */
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        this.field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
    }

    /** Saves the data into nbt and returns it; the base writes id and position. */
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        return this.saveIdAndPosition(nbt);
    }

    private CompoundNBT saveIdAndPosition(CompoundNBT nbt) {
        ResourceLocation id = type.getRegistryName();
        if (id == null) {
            throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        }
        nbt.func_74778_a("id", id.toString());
        nbt.func_74768_a("x", field_174879_c.func_177958_n());
        nbt.func_74768_a("y", field_174879_c.func_177956_o());
        nbt.func_74768_a("z", field_174879_c.func_177952_p());
        return nbt;
    }

    /** The data sent with the chunk to clients; the base sends id and position only. */
    public CompoundNBT func_189517_E_() {
        return this.saveIdAndPosition(new CompoundNBT());
    }

    /** The packet sent to clients on a block update, or null to send none. */
    @Nullable
    public SUpdateTileEntityPacket func_189518_D_() {
        return null;
    }

    // ---- Forge hooks ----

    /** Called when the tile entity is added to a world. */
    public void onLoad() {
    }

    /** Called when the chunk holding it unloads (the stand-in host never unloads chunks). */
    public void onChunkUnloaded() {
    }

    /** A client received the update packet. */
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
    }

    /** A client received the update tag (with the chunk); the base loads it. */
    public void handleUpdateTag(BlockState state, CompoundNBT tag) {
        this.func_230337_a_(state, tag);
    }

    public AxisAlignedBB getRenderBoundingBox() {
        return new AxisAlignedBB(field_174879_c, field_174879_c.func_177982_a(1, 1, 1));
    }

    public IModelData getModelData() {
        return EmptyModelData.INSTANCE;
    }

    public void requestModelDataUpdate() {
    }

    /** The squared distance within which the renderer draws it. */
    public double func_145833_n() {
        return 4096.0D;
    }
}
