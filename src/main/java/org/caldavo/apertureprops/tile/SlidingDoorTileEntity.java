/*
 * Runs a sliding door each tick when field_72995_K is false, and every fifth tick looks for
 * players in a box around it. The door should be open only while a player is inside the box and
 * POWERED is false, so power keeps it shut. When that differs from OPEN, it plays the open or
 * close sound. It then writes the new OPEN value to this block and also to the block above if that
 * is the same block type.
 */
package org.caldavo.apertureprops.tile;

import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;

import org.caldavo.apertureprops.block.SlidingDoorBlock;
import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.registry.ModTileEntities;

public class SlidingDoorTileEntity extends TileEntity implements ITickableTileEntity {
    /**
     * Counts from 1 up to 5 and is reset to 0, so the scan runs once every five ticks.
     */
    private int checkTimer = 0;

    public SlidingDoorTileEntity() {
        super(ModTileEntities.SLIDING_DOOR.get());
    }

    @Override
    public void func_73660_a() {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;

        // Only scan for players every 5 ticks.
        if (++checkTimer >= 5) {
            checkTimer = 0;

            BlockState state = this.func_195044_w();
            // The timer has already been reset, so if the block is no longer a SlidingDoorBlock
            // the next check waits another five ticks.
            if (!(state.func_177230_c() instanceof SlidingDoorBlock)) return;

            boolean isLocked = state.func_177229_b(SlidingDoorBlock.POWERED);
            boolean currentlyOpen = state.func_177229_b(SlidingDoorBlock.OPEN);
            Direction facing = state.func_177229_b(SlidingDoorBlock.FACING);

            AxisAlignedBB detectionArea;

            // Area extends 2 blocks to either side along the door's axis.
            if (facing.func_176740_k() == Direction.Axis.X) {
                // Example: a door at x=10, z=20 facing along X scans x 8 to 13 and z 19.8 to 21.2,
                // up to two blocks above its base. That is five blocks along the door and 1.4
                // across.
                detectionArea = new AxisAlignedBB(
                        field_174879_c.func_177958_n() - 2.0, field_174879_c.func_177956_o(), field_174879_c.func_177952_p() - 0.2,
                        field_174879_c.func_177958_n() + 3.0, field_174879_c.func_177956_o() + 2.0, field_174879_c.func_177952_p() + 1.2
                );
            } else {
                detectionArea = new AxisAlignedBB(
                        field_174879_c.func_177958_n() - 0.2, field_174879_c.func_177956_o(), field_174879_c.func_177952_p() - 2.0,
                        field_174879_c.func_177958_n() + 1.2, field_174879_c.func_177956_o() + 2.0, field_174879_c.func_177952_p() + 3.0
                );
            }

            // Every PlayerEntity inside the box counts, whatever its state.
            List<PlayerEntity> players = field_145850_b.func_217357_a(PlayerEntity.class, detectionArea);

            boolean shouldBeOpen = !players.isEmpty() && !isLocked;

            // The sound and state change happen only on a transition, so a player standing in the
            // doorway does not replay the sound.
            if (shouldBeOpen != currentlyOpen) {
                field_145850_b.func_184133_a(null, field_174879_c, shouldBeOpen ? ModSounds.SLIDING_DOOR_OPEN.get() : ModSounds.SLIDING_DOOR_CLOSE.get(), SoundCategory.BLOCKS, 1.0F, 1.0F);
                field_145850_b.func_180501_a(field_174879_c, state.func_206870_a(SlidingDoorBlock.OPEN, shouldBeOpen), 3);

                // The upper block is read on its own and changed only if it is the same block, so
                // its other properties are kept.
                BlockState upperState = field_145850_b.func_180495_p(field_174879_c.func_177984_a());
                if (upperState.func_203425_a(state.func_177230_c())) {
                    field_145850_b.func_180501_a(field_174879_c.func_177984_a(), upperState.func_206870_a(SlidingDoorBlock.OPEN, shouldBeOpen), 3);
                }
            }
        }
    }
}
