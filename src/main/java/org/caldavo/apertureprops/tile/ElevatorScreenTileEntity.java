/*
 * Stores the state of one module of a multi-block elevator screen, each module being a
 * two-block-tall ElevatorScreenBlock whose lower half holds this tile. It finds its screen by
 * flood-filling from its own position over lower-half modules with the same facing, passes that
 * set to ElevatorScreenGrid.bounds, and derives its row, column, index and the screen origin from
 * the result. Each tile keeps its own settings, but getResolvedSettings reads those of the tile at
 * the origin, which thus acts as root for the whole screen. Settings, the dirty flag and redstone
 * inversion are saved to a tag that also serves as the update tag and packet payload.
 */
package org.caldavo.apertureprops.tile;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

import org.caldavo.apertureprops.block.ElevatorScreenBlock;
import org.caldavo.apertureprops.registry.ModTileEntities;
import org.caldavo.apertureprops.util.ElevatorScreenGrid;
import org.caldavo.apertureprops.util.ElevatorScreenRenderState;
import org.caldavo.apertureprops.util.ElevatorScreenSettings;

public class ElevatorScreenTileEntity extends TileEntity {

    /**
     * No world exists at construction, so defaults use game time 0; setSettings(null) later uses
     * the current game time instead.
     */
    private ElevatorScreenSettings settings = ElevatorScreenSettings.defaults(0L);
    private boolean dirty;
    private boolean redstoneInverted;

    public ElevatorScreenTileEntity() {
        super(ModTileEntities.ELEVATOR_SCREEN.get());
    }

    public ElevatorScreenSettings getSettings() {
        return settings;
    }

    /**
     * getRootTile falls back to this tile when the origin holds no screen tile, so a lone module
     * resolves to its own settings.
     */
    public ElevatorScreenSettings getResolvedSettings() {
        ElevatorScreenTileEntity root = getRootTile();
        return root == null ? settings : root.getSettings();
    }

    public void setSettings(ElevatorScreenSettings settings) {
        // A null argument is replaced by fresh defaults, so settings is not set to null here.
        this.settings = settings == null ? ElevatorScreenSettings.defaults(currentGameTime()) : settings;
        func_70296_d();
        if (field_145850_b != null) {
            BlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
            // Every connected module reads the root's settings, so all of them are notified, not
            // only this position.
            notifyConnectedModules();
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        // Returning early on an unchanged value avoids func_70296_d and the update call;
        // setRedstoneInverted does the same.
        if (this.dirty == dirty) {
            return;
        }
        this.dirty = dirty;
        func_70296_d();
        if (field_145850_b != null) {
            BlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    public boolean isRedstoneInverted() {
        return redstoneInverted;
    }

    public void toggleRedstoneInverted() {
        setRedstoneInverted(!redstoneInverted);
    }

    public void setRedstoneInverted(boolean redstoneInverted) {
        if (this.redstoneInverted == redstoneInverted) {
            return;
        }
        this.redstoneInverted = redstoneInverted;
        func_70296_d();
        if (field_145850_b != null) {
            // ElevatorScreenBlock.updateModuleState runs before the update call, so the block
            // state sent afterwards reflects the new inversion.
            ElevatorScreenBlock.updateModuleState(field_145850_b, field_174879_c);
            BlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    public boolean isScreenOn() {
        BlockState state = func_195044_w();
        // powered is false whenever the block here is not an ElevatorScreenBlock; how it combines
        // with inversion is left to ElevatorScreenRenderState.
        boolean powered = state.func_177230_c() instanceof ElevatorScreenBlock
            && state.func_177229_b(ElevatorScreenBlock.POWERED);
        return ElevatorScreenRenderState.isScreenOn(powered, redstoneInverted);
    }

    public int getModuleIndex() {
        ElevatorScreenGrid.Bounds bounds = getScreenBounds();
        // Row-major index: with width 3, a module at row 1 and column 2 gets 1 * 3 + 2 = 5.
        return bounds.row(field_174879_c) * bounds.getWidth() + bounds.column(field_174879_c);
    }

    public int getModuleCount() {
        ElevatorScreenGrid.Bounds bounds = getScreenBounds();
        return bounds.getWidth() * bounds.getHeight();
    }

    /**
     * Each of these getters runs a new flood fill through getScreenBounds, so calling several of
     * them repeats the search.
     */
    public int getModuleColumn() {
        return getScreenBounds().column(field_174879_c);
    }

    public int getModuleRow() {
        return getScreenBounds().row(field_174879_c);
    }

    public int getModuleWidth() {
        return getScreenBounds().getWidth();
    }

    public int getModuleHeight() {
        return getScreenBounds().getHeight();
    }

    public String getScreenId() {
        BlockPos origin = getOriginPos();
        // NORTH stands in for the facing when the state here is not a usable lower half, so an id
        // is still formed.
        Direction facing = hasUsableState() ? getFacing() : Direction.NORTH;
        // The id is the origin's x, y and z joined by commas, then a colon and the facing's
        // func_176742_j string, so modules of the same screen share one id.
        return origin.func_177958_n() + "," + origin.func_177956_o() + "," + origin.func_177952_p() + ":" + facing.func_176742_j();
    }

    public BlockPos getRootPos() {
        return getOriginPos();
    }

    public ElevatorScreenTileEntity getRootTile() {
        if (field_145850_b == null) {
            return this;
        }
        // Returns this tile when there is no world or the origin holds no
        // ElevatorScreenTileEntity.
        TileEntity tile = field_145850_b.func_175625_s(getOriginPos());
        return tile instanceof ElevatorScreenTileEntity ? (ElevatorScreenTileEntity) tile : this;
    }

    public long currentGameTime() {
        return field_145850_b == null ? 0L : field_145850_b.func_82737_E();
    }

    public Direction getFacing() {
        BlockState state = func_195044_w();
        return state.func_177230_c() instanceof ElevatorScreenBlock ? state.func_177229_b(ElevatorScreenBlock.FACING) : Direction.NORTH;
    }

    private BlockPos getOriginPos() {
        return getScreenBounds().getOrigin();
    }

    /**
     * Upper halves, other blocks and a missing world all count as unusable, and such a tile is
     * treated as a one-module screen.
     */
    private boolean hasUsableState() {
        return field_145850_b != null
            && func_195044_w().func_177230_c() instanceof ElevatorScreenBlock
            && func_195044_w().func_177229_b(ElevatorScreenBlock.HALF) == DoubleBlockHalf.LOWER;
    }

    /**
     * Requiring the same facing as this tile keeps adjacent screens that face different ways
     * apart.
     */
    private boolean isConnectedLowerModule(BlockPos pos) {
        if (field_145850_b == null) {
            return false;
        }
        BlockState state = field_145850_b.func_180495_p(pos);
        return state.func_177230_c() instanceof ElevatorScreenBlock
            && state.func_177229_b(ElevatorScreenBlock.HALF) == DoubleBlockHalf.LOWER
            && state.func_177229_b(ElevatorScreenBlock.FACING) == getFacing();
    }

    private void notifyConnectedModules() {
        if (field_145850_b == null || !hasUsableState()) {
            return;
        }
        // The connected set includes this tile's own position, so it is notified as well.
        for (BlockPos module : collectConnectedModules()) {
            notifyModule(module);
        }
    }

    private void notifyModule(BlockPos pos) {
        if (field_145850_b == null) {
            return;
        }
        BlockState state = field_145850_b.func_180495_p(pos);
        field_145850_b.func_184138_a(pos, state, state, 3);
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);
        settings.save(compound);
        compound.func_74757_a("Dirty", dirty);
        compound.func_74757_a("RedstoneInverted", redstoneInverted);
        return compound;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT compound) {
        super.func_230337_a_(state, compound);
        settings = ElevatorScreenSettings.load(compound);
        // A missing key reads as false through the explicit contains check, so older tags load
        // without these flags.
        dirty = compound.func_74764_b("Dirty") && compound.func_74767_n("Dirty");
        redstoneInverted = compound.func_74764_b("RedstoneInverted")
            && compound.func_74767_n("RedstoneInverted");
    }

    @Override
    public CompoundNBT func_189517_E_() {
        return func_189515_b(new CompoundNBT());
    }

    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket packet) {
        // Needs the block state at this position for loading, so nothing is loaded without a
        // world.
        if (field_145850_b == null) {
            return;
        }
        func_230337_a_(field_145850_b.func_180495_p(field_174879_c), packet.func_148857_g());
    }

    // Each module is two blocks tall, so the render box spans the upper half as well.
    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // Spans from the position to one block wider, two blocks higher and one block deeper.
        return new AxisAlignedBB(field_174879_c.func_177958_n(), field_174879_c.func_177956_o(), field_174879_c.func_177952_p(),
            field_174879_c.func_177958_n() + 1.0, field_174879_c.func_177956_o() + 2.0, field_174879_c.func_177952_p() + 1.0);
    }

    private ElevatorScreenGrid.Bounds getScreenBounds() {
        if (!hasUsableState()) {
            // Unusable state passes null instead of a module set, and this position becomes the
            // only module.
            return ElevatorScreenGrid.bounds(null, field_174879_c, getScreenRight(), ElevatorScreenGeometryModules.MODULE_Y_STEP);
        }
        Set<BlockPos> modules = collectConnectedModules();
        return ElevatorScreenGrid.bounds(modules, field_174879_c, getScreenRight(), ElevatorScreenGeometryModules.MODULE_Y_STEP);
    }

    // Flood fill over lower-half modules with the same facing, sideways and in steps of one module height.
    private Set<BlockPos> collectConnectedModules() {
        Set<BlockPos> modules = new HashSet<>();
        if (!hasUsableState()) {
            modules.add(field_174879_c);
            return modules;
        }

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        modules.add(field_174879_c);
        queue.add(field_174879_c);

        Direction left = getScreenLeft();
        Direction right = getScreenRight();
        // Breadth-first: each dequeued module checks left, right, and MODULE_Y_STEP up and down,
        // where the next lower half sits two blocks away.
        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            addConnectedModule(current.func_177972_a(left), modules, queue);
            addConnectedModule(current.func_177972_a(right), modules, queue);
            addConnectedModule(current.func_177981_b(ElevatorScreenGeometryModules.MODULE_Y_STEP), modules, queue);
            addConnectedModule(current.func_177979_c(ElevatorScreenGeometryModules.MODULE_Y_STEP), modules, queue);
        }
        return modules;
    }

    private void addConnectedModule(BlockPos pos, Set<BlockPos> modules, ArrayDeque<BlockPos> queue) {
        // The contains check stops revisits, so the loop ends once no new connected module turns
        // up.
        if (modules.contains(pos) || !isConnectedLowerModule(pos)) {
            return;
        }
        modules.add(pos);
        queue.add(pos);
    }

    private Direction getScreenLeft() {
        // Left and right come from the facing through func_176746_e and func_176735_f, so they are
        // fixed for each facing.
        return getFacing().func_176746_e();
    }

    private Direction getScreenRight() {
        return getFacing().func_176735_f();
    }

    private static final class ElevatorScreenGeometryModules {
        /**
         * Vertical distance between the lower halves of stacked modules, matching the two-block
         * module height.
         */
        private static final int MODULE_Y_STEP = 2;
    }
}
