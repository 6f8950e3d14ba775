/*
 * Runs an automatic door from the server tick: every fourth game tick it builds a player-detection
 * box from the block's FACING and WAY values, and opens the door when a player is inside and
 * POWERED is false, closing it otherwise. Opening needs a player in the base box, but staying open
 * only needs one in that box grown by 0.3, so a player on the edge does not make the door flap.
 * Each change plays the open or close sound and passes the new state to the block's setDoorOpen.
 * getShape separately maps FACING, OPEN and PART to a shape.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;

import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.registry.ModTileEntities;

public class HeavyDutyDoorTileEntity extends TileEntity implements ITickableTileEntity {

    
    /**
     * Takes its type from the mod's tile entity registry; the second constructor accepts whatever
     * type the caller supplies.
     */
    public HeavyDutyDoorTileEntity() {
        super((TileEntityType<?>) ModTileEntities.HEAVY_DUTY_DOOR.get());
    }

    public HeavyDutyDoorTileEntity(TileEntityType<?> type) {
        super(type);
    }
    
    @Override
    public void func_73660_a() {
        // Checks run only when the tile has a world and only on the logical server; clients never
        // evaluate players here.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;
        
        // Проверяем раз в 4 тика
        if (this.field_145850_b.func_82737_E() % 4 != 0) return;
        
        BlockState state = this.func_195044_w();
        // The block at this position may already be something else, so the door properties are
        // read only after this type check.
        if (!(state.func_177230_c() instanceof HeavyDutyDoorBlock)) return;
        
        // Получаем параметры двери
        Direction facing = state.func_177229_b(HeavyDutyDoorBlock.FACING);
        // right is the direction the detection box is widened toward, so the box covers the door's
        // own column plus one block on that side.
        Direction right = facing.func_176746_e();
        // POWERED works as a lock: while it is true the door is kept closed no matter who is near.
        boolean locked = state.func_177229_b(HeavyDutyDoorBlock.POWERED);
        boolean open = state.func_177229_b(HeavyDutyDoorBlock.OPEN);
        HeavyDutyDoorBlock.DoorWay wayMode = state.func_177229_b(HeavyDutyDoorBlock.WAY);
        
        // Мировые координаты двери
        double x1 = this.field_174879_c.func_177958_n();
        // The box starts as the door's own column, one block wide and two high, from pos to pos
        // plus (1, 2, 1).
        double y1 = this.field_174879_c.func_177956_o();
        double z1 = this.field_174879_c.func_177952_p();
        double x2 = x1 + 1;
        double y2 = y1 + 2;
        double z2 = z1 + 1;
        
        // ═══════════════════════════════════════════════════════════════
        // ОСНОВНАЯ ЗОНА ДВЕРИ
        // Зона такая же как у двери, плюс один блок вправо
        // ═══════════════════════════════════════════════════════════════
        
        // Базовое расширение (на блок шире двери справа)
        if (right.func_82601_c() > 0) x2 += 1;
        if (right.func_82601_c() < 0) x1 -= 1;
        if (right.func_82599_e() > 0) z2 += 1;
        if (right.func_82599_e() < 0) z1 -= 1;
        
        // ═══════════════════════════════════════════════════════════════
        // ДОПОЛНИТЕЛЬНАЯ ЗОНА ДЛЯ ПРОЕМОВ
        // Зависит от режима WAY
        // ═══════════════════════════════════════════════════════════════
        
        if (wayMode == HeavyDutyDoorBlock.DoorWay.DOUBLE) {
            // Оба проема открыты - расширяем в обе стороны вдоль facing равномерно
            if (facing.func_176740_k() == Direction.Axis.X) {
                // DOUBLE reaches 1.7 blocks out on both sides along the facing axis; for example,
                // x 10..11 becomes 8.3..12.7 when facing lies on X.
                x1 -= 1.7;
                x2 += 1.7;
            } else {
                z1 -= 1.7;
                z2 += 1.7;
            }
        } else {
            // Один проём: сзади срезаем 0.5
            if (facing.func_82601_c() > 0) x1 += 0.5;
            // With a single way, the back edge is pulled 0.5 into the door column, so the box
            // barely reaches behind the door.
            if (facing.func_82601_c() < 0) x2 -= 0.5;
            if (facing.func_82599_e() > 0) z1 += 0.5;
            if (facing.func_82599_e() < 0) z2 -= 0.5;
            
            // и расширяем вперёд по facing на 1.7
            if (facing.func_82601_c() > 0) x2 += 1.7;
            // Example: door at (10, 64, 20) facing north (z offset -1), right along +x, single
            // way: z2 goes from 21 to 20.5, z1 from 20 to 18.3, and x2 from 11 to 12, giving x
            // 10..12, y 64..66, z 18.3..20.5.
            if (facing.func_82601_c() < 0) x1 -= 1.7;
            if (facing.func_82599_e() > 0) z2 += 1.7;
            if (facing.func_82599_e() < 0) z1 -= 1.7;
        }
        
        // Создаём основную зону детекции
        AxisAlignedBB area = new AxisAlignedBB(x1, y1, z1, x2, y2, z2);
        
        // Расширенная зона для удержания открытой (чуть больше чем детекция)
        AxisAlignedBB expandedArea = area.func_186662_g(0.3);
        
        // Проверяем наличие игрока - с расширенной зоной если дверь уже открыта (гистерезис)
        boolean playerToOpen = !this.field_145850_b.func_217357_a(
            PlayerEntity.class, area).isEmpty();
        boolean playerToStayOpen = !this.field_145850_b.func_217357_a(
            PlayerEntity.class, expandedArea).isEmpty();
        
        // Если дверь открыта - использовать расширенную зону
        boolean player = open ? playerToStayOpen : playerToOpen;
        
        boolean shouldOpen = player && !locked;
        
        // Nothing happens unless the wanted state differs from OPEN, so a door already in the
        // right state stays silent.
        if (shouldOpen != open) {
            this.field_145850_b.func_184133_a(null, this.field_174879_c, 
                shouldOpen ? ModSounds.HEAVY_DUTY_DOOR_OPEN.get() : ModSounds.HEAVY_DUTY_DOOR_CLOSE.get(), 
                SoundCategory.BLOCKS, 1.0F, 1.0F);
            ((HeavyDutyDoorBlock) state.func_177230_c()).setDoorOpen(
                this.field_145850_b, this.field_174879_c, state, shouldOpen);
        }
    }
    
    /**
     * Гибкий VoxelShape - меняется в зависимости от OPEN и PART состояний
     */
    public VoxelShape getShape(
            BlockState state, 
            IBlockReader world, 
            BlockPos pos, 
            ISelectionContext context) {
        
        Direction facing = state.func_177229_b(HeavyDutyDoorBlock.FACING);
        boolean open = state.func_177229_b(HeavyDutyDoorBlock.OPEN);
        DoorPart part = state.func_177229_b(HeavyDutyDoorBlock.PART);
        // Any part other than LOWER_LEFT and LOWER_RIGHT is treated as an upper half.
        boolean isLowerHalf = part == DoorPart.LOWER_LEFT || part == DoorPart.LOWER_RIGHT;
        
        // Shapes use 1/16-block units: a closed door is a 6-unit panel centred at 5..11 across the
        // full height, and an open one keeps only a 1-unit strip at the floor or ceiling.
        if (!open) {
            // Дверь закрыта - панель толщиной 6 на всю высоту блока
            switch (facing) {
                case EAST:
                case WEST:
                    return Block.func_208617_a(5.0, 0.0, 0.0, 11.0, 16.0, 16.0);
                case SOUTH:
                case NORTH:
                default:
                    // NORTH, SOUTH and any non-horizontal facing fall to default and get the panel
                    // spanning x, thin in z.
                    return Block.func_208617_a(0.0, 0.0, 5.0, 16.0, 16.0, 11.0);
            }
        } else {
            // Дверь открыта - полосы высотой 1
            if (isLowerHalf) {
                // Нижняя половина - от y=0 до y=1
                switch (facing) {
                    case EAST:
                    case WEST:
                        return Block.func_208617_a(5.0, 0.0, 0.0, 11.0, 1.0, 16.0);
                    case SOUTH:
                    case NORTH:
                    default:
                        return Block.func_208617_a(0.0, 0.0, 5.0, 16.0, 1.0, 11.0);
                }
            } else {
                // Верхняя половина - от y=15 до y=16
                switch (facing) {
                    case EAST:
                    case WEST:
                        return Block.func_208617_a(5.0, 15.0, 0.0, 11.0, 16.0, 16.0);
                    case SOUTH:
                    case NORTH:
                    default:
                        return Block.func_208617_a(0.0, 15.0, 5.0, 16.0, 16.0, 11.0);
                }
            }
        }
    }
}
