// Stand-in for Minecraft 1.16.5's net.minecraft.state.properties.BlockStateProperties: the shared vanilla properties the mod uses, written from its calls.
package net.minecraft.state.properties;

import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.util.Direction;

public class BlockStateProperties {
    /** "up" */
    public static final BooleanProperty field_208149_B = BooleanProperty.func_177716_a("up");
    /** "down" */
    public static final BooleanProperty field_208150_C = BooleanProperty.func_177716_a("down");
    /** "north" */
    public static final BooleanProperty field_208151_D = BooleanProperty.func_177716_a("north");
    /** "east" */
    public static final BooleanProperty field_208152_E = BooleanProperty.func_177716_a("east");
    /** "south" */
    public static final BooleanProperty field_208153_F = BooleanProperty.func_177716_a("south");
    /** "west" */
    public static final BooleanProperty field_208154_G = BooleanProperty.func_177716_a("west");
    /** "open" */
    public static final BooleanProperty field_208193_t = BooleanProperty.func_177716_a("open");
    /** "powered" */
    public static final BooleanProperty field_208194_u = BooleanProperty.func_177716_a("powered");
    public static final BooleanProperty POWERED = field_208194_u;
    /** "waterlogged" */
    public static final BooleanProperty field_208198_y = BooleanProperty.func_177716_a("waterlogged");
    /** "axis": X, Y or Z. */
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.func_177709_a("axis", Direction.Axis.class);
    /** "facing": all six directions. */
    public static final DirectionProperty field_208155_H = DirectionProperty.func_196962_a("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN);
    /** "facing": the four horizontal directions. */
    public static final DirectionProperty field_208157_J = DirectionProperty.func_196962_a("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    /** "face": floor, wall or ceiling. */
    public static final EnumProperty<AttachFace> field_208158_K = EnumProperty.func_177709_a("face", AttachFace.class);
    /** "half": upper or lower of a two-block-tall block. */
    public static final EnumProperty<DoubleBlockHalf> field_208163_P = EnumProperty.func_177709_a("half", DoubleBlockHalf.class);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = field_208163_P;
    /** "half": top or bottom of stairs. */
    public static final EnumProperty<Half> HALF = EnumProperty.func_177709_a("half", Half.class);
    /** "type": slab type. */
    public static final EnumProperty<SlabType> field_208145_at = EnumProperty.func_177709_a("type", SlabType.class);
    /** "shape": stairs shape. */
    public static final EnumProperty<StairsShape> STAIRS_SHAPE = EnumProperty.func_177709_a("shape", StairsShape.class);
}
