/*
 * Tracks how safety-window blocks are grouped into walls. One tile acts as master and holds the
 * list of member positions, while the other tiles store only masterPos. setAsMaster makes a tile
 * the master of a given list, setMasterPos points a tile at a master, and addMember grows a
 * master's list. notifyMasterOfBreak finds the master through getMasterPos and has it disband the
 * wall, turning each remaining listed window into a one-block master. The master flag, master
 * position and member list are saved to NBT and read back.
 */
package org.caldavo.apertureprops.tile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;

import org.caldavo.apertureprops.block.SafetyWindowBlock;
import org.caldavo.apertureprops.registry.ModTileEntities;

public class SafetyWindowTileEntity extends TileEntity {
    /**
     * Stays null until setMasterPos, setAsMaster or a loaded MasterPos tag supplies a value;
     * setAsMaster sets it to the tile's own field_174879_c.
     */
    private BlockPos masterPos = null;
    /**
     * Written and read only while isMaster is true; addMember keeps duplicates out, but
     * setAsMaster stores whatever list it is given.
     */
    private final List<BlockPos> wallMembers = new ArrayList<>();
    private boolean isMaster = false;

    public SafetyWindowTileEntity() {
        super(ModTileEntities.SAFETY_WINDOW_TILE.get());
    }

    public BlockPos getMasterPos() {
        // A master answers with its own position even if masterPos is stale. A non-master with no
        // master set returns null, and notifyMasterOfBreak then does nothing.
        return isMaster ? this.field_174879_c : masterPos;
    }

    public void addMember(BlockPos pos) {
        // Non-masters ignore the call, and a position already listed is not added again.
        if (this.isMaster && !this.wallMembers.contains(pos)) {
            this.wallMembers.add(pos);
            this.func_70296_d();
        }
    }

    public void setAsMaster(List<BlockPos> members) {
        this.isMaster = true;
        this.masterPos = this.field_174879_c;
        this.wallMembers.clear();
        // The elements are copied into this tile's own list, so later changes to the caller's list
        // do not reach it.
        this.wallMembers.addAll(members);
        this.func_70296_d();
    }

    public void setMasterPos(BlockPos pos) {
        this.masterPos = pos;
        // wallMembers is left as it was, but it is no longer saved or used once isMaster is false.
        this.isMaster = false;
        this.func_70296_d();
    }

    public void notifyMasterOfBreak(World world, BlockPos brokenPos) {
        if (world.field_72995_K) return;
        BlockPos targetPos = getMasterPos();
        if (targetPos != null) {
            // The master is looked up again by position, so nothing happens if that position no
            // longer holds a SafetyWindowTileEntity.
            TileEntity te = world.func_175625_s(targetPos);
            if (te instanceof SafetyWindowTileEntity) {
                ((SafetyWindowTileEntity)te).disbandWall(world, brokenPos);
            }
        }
    }

    // Splits the wall back into single-block windows, each its own master.
    private void disbandWall(World world, BlockPos brokenPos) {
        if (!this.isMaster || world.field_72995_K) return;
        // The list is copied before it is cleared and master status is dropped. If this master's
        // own position is listed and was not the broken one, the loop makes it a one-block master
        // again. A second call finds isMaster false and returns at once.
        List<BlockPos> membersToReset = new ArrayList<>(this.wallMembers);
        this.wallMembers.clear();
        this.isMaster = false;
        this.func_70296_d();

        for (BlockPos pos : membersToReset) {
            if (!pos.equals(brokenPos) && world.func_195588_v(pos)) {
                BlockState state = world.func_180495_p(pos);
                if (state.func_177230_c() instanceof SafetyWindowBlock) {
                    // Each surviving window gets FRAME_INDEX 15 and HOLE false, then becomes a
                    // master of a list holding only itself.
                    world.func_180501_a(pos, state.func_206870_a(SafetyWindowBlock.FRAME_INDEX, 15).func_206870_a(SafetyWindowBlock.HOLE, false), 3);
                    TileEntity te = world.func_175625_s(pos);
                    if (te instanceof SafetyWindowTileEntity) {
                        ((SafetyWindowTileEntity)te).setAsMaster(new ArrayList<>(Collections.singletonList(pos)));
                    }
                }
            }
        }
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        // IsMaster is always written, MasterPos only when it is non-null, and Members only for a
        // master.
        nbt.func_74757_a("IsMaster", this.isMaster);
        if (this.masterPos != null) nbt.func_218657_a("MasterPos", NBTUtil.func_186859_a(this.masterPos));
        if (this.isMaster) {
            ListNBT list = new ListNBT();
            for (BlockPos p : this.wallMembers) list.add(NBTUtil.func_186859_a(p));
            nbt.func_218657_a("Members", list);
        }
        return super.func_189515_b(nbt);
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        this.isMaster = nbt.func_74767_n("IsMaster");
        if (nbt.func_74764_b("MasterPos")) this.masterPos = NBTUtil.func_186861_c(nbt.func_74775_l("MasterPos"));
        // When a key is absent, the current masterPos and members stay as they are.
        if (this.isMaster && nbt.func_74764_b("Members")) {
            // The list is cleared first, so a reload replaces the members instead of appending to
            // them.
            ListNBT list = nbt.func_150295_c("Members", Constants.NBT.TAG_COMPOUND);
            this.wallMembers.clear();
            for (int i = 0; i < list.size(); i++) this.wallMembers.add(NBTUtil.func_186861_c(list.func_150305_b(i)));
        }
    }
}
