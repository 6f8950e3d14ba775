package org.caldavo.apertureprops.block;

import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;

import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.registry.ModTileEntities;

public class SlidingDoorTileEntity extends TileEntity implements ITickableTileEntity {
    
    /**
     * The counter is per tile entity rather than world time, so each door checks on its own 5-tick
     * cycle, offset by when it started ticking.
     */
    private int checkTimer = 0;
    
    public SlidingDoorTileEntity() {
        super((TileEntityType<?>) ModTileEntities.SLIDING_DOOR.get());
    }
    
    @Override
    public void func_73660_a() {
        // Only the server moves the door; client copies and entities with no world do nothing.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;
        
        checkTimer++;
        // Four ticks are skipped and the check runs on the fifth.
        if (checkTimer < 5) return; 
        checkTimer = 0;
        
        BlockState state = this.func_195044_w();
        // Return before reading door properties if the block here is no longer a sliding door.
        if (!(state.func_177230_c() instanceof SlidingDoorBlock)) return;
        
        // Проверяем, закрыта ли дверь на замок (powered = true)
        boolean powered = state.func_177229_b(SlidingDoorBlock.POWERED);
        boolean open = state.func_177229_b(SlidingDoorBlock.OPEN);
        Direction facing = state.func_177229_b(SlidingDoorBlock.FACING);
        
        // Определяем зону обнаружения игрока на основе facing
        // Дверь открывается когда игрок находится с ЛЮБОЙ стороны
        AxisAlignedBB area;
        
        // A 5-block box along the facing axis, 1.4 deep across and 2 tall. At x=10, an X-facing
        // door covers x 8..13 and z 20-0.2..21.2.
        if (facing.func_176740_k() == Direction.Axis.X) {
            // Дверь ориентирована по оси X (смотрит на X+ или X-)
            // Зона широкая по X и узкая по Z
            area = new AxisAlignedBB(
                this.field_174879_c.func_177958_n() - 2.0,  // Шире по X
                this.field_174879_c.func_177956_o(),
                this.field_174879_c.func_177952_p() - 0.2,
                this.field_174879_c.func_177958_n() + 3.0,
                this.field_174879_c.func_177956_o() + 2.0,
                this.field_174879_c.func_177952_p() + 1.2
            );
        } else {
            // Дверь ориентирована по оси Z (смотрит на Z+ или Z-)
            // Зона широкая по Z и узкая по X
            area = new AxisAlignedBB(
                this.field_174879_c.func_177958_n() - 0.2,
                this.field_174879_c.func_177956_o(),
                this.field_174879_c.func_177952_p() - 2.0,  // Шире по Z
                this.field_174879_c.func_177958_n() + 1.2,
                this.field_174879_c.func_177956_o() + 2.0,
                this.field_174879_c.func_177952_p() + 3.0
            );
        }
        
        List<PlayerEntity> players = this.field_145850_b.func_217357_a(PlayerEntity.class, area);
        
        // Дверь открывается если:
        // 1. Есть игрок рядом
        // 2. Дверь НЕ закрыта на замок (powered = false)
        boolean shouldOpen = !players.isEmpty() && !powered;
        
        if (shouldOpen != open) {
            this.field_145850_b.func_184133_a(null, this.field_174879_c, 
                shouldOpen ? ModSounds.SLIDING_DOOR_OPEN.get() : ModSounds.SLIDING_DOOR_CLOSE.get(), 
                SoundCategory.BLOCKS, 1.0F, 1.0F);
            
            // Flag 3 notifies neighbours and syncs clients. The upper half is read after this
            // write.
            this.field_145850_b.func_180501_a(
                this.field_174879_c, 
                state.func_206870_a(SlidingDoorBlock.OPEN, shouldOpen), 
                3
            );
            
            BlockState upperState = this.field_145850_b.func_180495_p(this.field_174879_c.func_177984_a());
            // The half above changes only if it is the same block; otherwise only this block's
            // OPEN is updated.
            if (upperState.func_203425_a(state.func_177230_c())) {
                this.field_145850_b.func_180501_a(
                    this.field_174879_c.func_177984_a(), 
                    upperState.func_206870_a(SlidingDoorBlock.OPEN, shouldOpen), 
                    3
                );
            }
        }
    }
}
