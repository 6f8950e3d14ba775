/*
 * Links safety windows into a wall: one master tile holds the list of member positions, while each
 * other member stores only the master's position. Breaking any member calls notifyMasterOfBreak,
 * which reaches the master and disbands the wall. Disbanding resets each remaining loaded window's
 * FRAME_INDEX to 15 and makes each one a master of itself alone. The master flag, the master
 * position and, for masters only, the member list are kept in NBT.
 */
package org.caldavo.apertureprops.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.caldavo.apertureprops.registry.ModTileEntities;

public class SafetyWindowTileEntity extends TileEntity {
    private BlockPos masterPos = null;
    private final List<BlockPos> wallMembers = new ArrayList<>();
    private boolean isMaster = false;

    public SafetyWindowTileEntity() {
        super((TileEntityType<?>) ModTileEntities.SAFETY_WINDOW_TILE.get());
    }

    public BlockPos getMasterPos() {
        // Returns null until the tile has been made a master or given a master.
        return isMaster ? this.field_174879_c : masterPos;
    }

    public void addMember(BlockPos pos) {
        // Calls are ignored on non-masters and for positions already listed; marking the tile
        // dirty gets the change saved.
        if (isMaster && !wallMembers.contains(pos)) {
            this.wallMembers.add(pos);
            this.func_70296_d();
        }
    }

    public void setAsMaster(List<BlockPos> members) {
        this.isMaster = true;
        this.masterPos = this.field_174879_c;
        this.wallMembers.clear();
        this.wallMembers.addAll(members);
        this.func_70296_d();
    }

    public void setMasterPos(BlockPos pos) {
        this.masterPos = pos;
        this.isMaster = false;
        this.func_70296_d();
    }

    public void notifyMasterOfBreak(World world, BlockPos brokenPos) {
        // Only the server side handles this
        if (world.field_72995_K) return;

        BlockPos targetPos = getMasterPos();
        if (targetPos != null) {
            TileEntity te = world.func_175625_s(targetPos);
            if (te instanceof SafetyWindowTileEntity) {
                ((SafetyWindowTileEntity) te).disbandWall(world, brokenPos);
            }
        }
    }

    private void disbandWall(World world, BlockPos brokenPos) {
        // A repeat notification after disbanding stops here because isMaster is already false.
        if (!isMaster || world.field_72995_K) return;

        // Копируем список, чтобы обнулить участников мастера
        List<BlockPos> membersToReset = new ArrayList<>(wallMembers);
        // The master is cleared and demoted before the loop, which iterates a copy, because the
        // loop calls setAsMaster on this same tile when its own position is a member, and that
        // clears wallMembers.
        wallMembers.clear();
        isMaster = false;
        this.func_70296_d();

        for (BlockPos pos : membersToReset) {
            if (pos.equals(brokenPos)) continue;
            // Positions that are not loaded are skipped rather than read.
            if (!world.func_195588_v(pos)) continue;

            BlockState state = world.func_180495_p(pos);
            if (state.func_177230_c() instanceof SafetyWindowBlock) {
                // 1. Сбрасываем рамку блока (FRAME_INDEX = 15)
                world.func_180501_a(pos, state.func_206870_a(SafetyWindowBlock.FRAME_INDEX, 15), 3);
                
                // 2. Делаем каждый блок самостоятельным Мастером (Single)
                TileEntity te = world.func_175625_s(pos);
                // Each remaining window lists only itself, so breaking it later disbands nothing
                // else.
                if (te instanceof SafetyWindowTileEntity) {
                    ((SafetyWindowTileEntity) te).setAsMaster(new ArrayList<>(Collections.singletonList(pos)));
                }
            }
        }
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        nbt.func_74757_a("IsMaster", isMaster);
        // MasterPos is written only when it is set and read only when present, so a null value
        // survives a save and load.
        if (this.masterPos != null) nbt.func_218657_a("MasterPos", NBTUtil.func_186859_a(this.masterPos));
        if (this.isMaster) {
            ListNBT list = new ListNBT();
            for (BlockPos p : wallMembers) list.add(NBTUtil.func_186859_a(p));
            nbt.func_218657_a("Members", list);
        }
        // super adds the tile's id and position to the same compound.
        return super.func_189515_b(nbt);
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        this.isMaster = nbt.func_74767_n("IsMaster");
        if (nbt.func_74764_b("MasterPos")) this.masterPos = NBTUtil.func_186861_c(nbt.func_74775_l("MasterPos"));
        if (this.isMaster && nbt.func_74764_b("Members")) {
            // Type 10 is the compound tag ID, which matches the position compounds written by the
            // save method.
            ListNBT list = nbt.func_150295_c("Members", 10);
            wallMembers.clear();
            for (int i = 0; i < list.size(); i++) wallMembers.add(NBTUtil.func_186861_c(list.func_150305_b(i)));
        }
    }
}
