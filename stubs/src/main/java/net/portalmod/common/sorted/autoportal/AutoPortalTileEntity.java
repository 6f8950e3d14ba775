// Stand-in for the portal mod's net.portalmod.common.sorted.autoportal.AutoPortalTileEntity: holds the gun link of an autoportal
// frame and opens/closes that gun's portal end inside the frame.
package net.portalmod.common.sorted.autoportal;

import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.portalmod.common.blocks.QuadBlock;
import net.portalmod.common.sorted.button.QuadBlockCorner;
import net.portalmod.common.sorted.portal.PortalColors;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.portal.PortalPair;
import net.portalmod.common.sorted.portal.PortalManager;
import net.portalmod.common.sorted.portal.PortalPlacer;
import net.portalmod.core.init.TileEntityTypeInit;
import net.portalmod.core.math.Vec3;

public class AutoPortalTileEntity extends TileEntity {
    private UUID gunUUID;
    private PortalEnd end = PortalEnd.PRIMARY;
    private int primaryColorIndex;
    private int secondaryColorIndex = 1;
    /** Gun UUID of the portal this frame has open, or null while closed. */
    public UUID lastOpenedUUID;

    public AutoPortalTileEntity() {
        super(TileEntityTypeInit.AUTOPORTAL.get());
    }

    public void link(UUID gunUUID, PortalEnd end, int primaryColorIndex, int secondaryColorIndex) {
        this.gunUUID = gunUUID;
        this.end = end;
        this.primaryColorIndex = primaryColorIndex;
        this.secondaryColorIndex = secondaryColorIndex;
        func_70296_d();
    }

    public void setPowered(boolean powered) {
        if (field_145850_b == null || field_145850_b.field_72995_K)
            return;
        if (powered)
            openPortal();
        else
            closePortal();
    }

    /** Opens the linked end in the middle of the frame, on the wall the frame hangs on. */
    public void openPortal() {
        if (gunUUID == null || lastOpenedUUID != null)
            return;
        BlockState state = func_195044_w();
        if (!(state.func_177230_c() instanceof QuadBlock))
            return;
        QuadBlock block = (QuadBlock) state.func_177230_c();
        Direction facing = state.func_177229_b(QuadBlock.FACING);
        BlockPos corner = field_174879_c;
        BlockPos opposite = block.getOtherBlock(state, corner, QuadBlockCorner.UP_RIGHT);
        Vec3 centre = new Vec3(corner).add(new Vec3(opposite)).mul(0.5).add(0.5, 0.5, 0.5)
                .sub(new Vec3(facing).mul(0.5));
        Direction up = state.func_235901_b_(net.portalmod.common.blocks.OmnidirectionalQuadBlock.DIRECTION)
                ? state.func_177229_b(net.portalmod.common.blocks.OmnidirectionalQuadBlock.DIRECTION) : Direction.UP;
        String hue = PortalColors.getName(end == PortalEnd.PRIMARY ? primaryColorIndex : secondaryColorIndex);
        PortalEntity portal = PortalPlacer.placePortal(field_145850_b, end, hue, gunUUID, centre, facing, up, false, null, null);
        if (portal != null) {
            lastOpenedUUID = gunUUID;
            func_70296_d();
        }
    }

    public void closePortal() {
        if (lastOpenedUUID != null) {
            PortalPair pair = PortalManager.getInstance().getPair(lastOpenedUUID);
            if (pair != null && pair.get(end) != null)
                pair.get(end).func_70106_y();
        }
        lastOpenedUUID = null;
        func_70296_d();
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        if (gunUUID != null)
            nbt.func_186854_a("gunUUID", gunUUID);
        if (lastOpenedUUID != null)
            nbt.func_186854_a("lastOpenedUUID", lastOpenedUUID);
        nbt.func_74778_a("end", end.name());
        nbt.func_74768_a("primaryColor", primaryColorIndex);
        nbt.func_74768_a("secondaryColor", secondaryColorIndex);
        return nbt;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        gunUUID = nbt.func_186855_b("gunUUID") ? nbt.func_186857_a("gunUUID") : null;
        lastOpenedUUID = nbt.func_186855_b("lastOpenedUUID") ? nbt.func_186857_a("lastOpenedUUID") : null;
        if (nbt.func_74764_b("end"))
            end = PortalEnd.valueOf(nbt.func_74779_i("end"));
        primaryColorIndex = nbt.func_74762_e("primaryColor");
        secondaryColorIndex = nbt.func_74762_e("secondaryColor");
    }
}
