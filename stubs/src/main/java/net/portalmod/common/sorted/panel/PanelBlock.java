// Stand-in for the portal mod's net.portalmod.common.sorted.panel.PanelBlock: a wall panel that can be part of a 1x2 or 2x2 group.
package net.portalmod.common.sorted.panel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;

/**
 * STATE says where the cell sits in its group; AXIS is the horizontal axis a 2x2 wall group runs along.
 */
public class PanelBlock extends Block {
    public static final EnumProperty<PanelState> STATE = EnumProperty.func_177709_a("state", PanelState.class);
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.func_177709_a("axis", Direction.Axis.class);

    public PanelBlock(AbstractBlock.Properties properties) {
        super(properties);
        func_180632_j(func_176194_O().func_177621_b().func_206870_a(STATE, PanelState.SINGLE).func_206870_a(AXIS, Direction.Axis.X));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(STATE, AXIS);
    }

    /**
     * The cells of the group the cell at {@code pos} belongs to, itself included, worked out from the state:
     * TOP/BOTTOM pair vertically; a 2x2 wall group has its right column toward +X (AXIS X) or -Z (AXIS Z) and
     * its bottom row one block down; a 2x2 floor group has its right column toward +X (AXIS X) or +Z (AXIS Z)
     * and its bottom row toward +Z (AXIS X) or -X (AXIS Z).
     */
    public List<BlockPos> getConnectedPositions(BlockState state, BlockPos pos) {
        PanelState panel = state.func_177229_b(STATE);
        if (panel == PanelState.TOP)
            return List.of(pos, pos.func_177977_b());
        if (panel == PanelState.BOTTOM)
            return List.of(pos.func_177984_a(), pos);
        if (!panel.isWall() && !panel.isFloor())
            return Collections.singletonList(pos);
        boolean x = state.func_177229_b(AXIS) == Direction.Axis.X;
        Direction right;
        Direction down;
        if (panel.isWall()) {
            right = x ? Direction.EAST : Direction.NORTH;
            down = Direction.DOWN;
        } else {
            right = x ? Direction.EAST : Direction.SOUTH;
            down = x ? Direction.SOUTH : Direction.WEST;
        }
        BlockPos topLeft = pos.func_177967_a(right, panel.isLeft() ? 0 : -1).func_177967_a(down, panel.isTop() ? 0 : -1);
        List<BlockPos> cells = new ArrayList<>();
        cells.add(topLeft);
        cells.add(topLeft.func_177972_a(right));
        cells.add(topLeft.func_177972_a(down));
        cells.add(topLeft.func_177972_a(right).func_177972_a(down));
        return cells;
    }
}
