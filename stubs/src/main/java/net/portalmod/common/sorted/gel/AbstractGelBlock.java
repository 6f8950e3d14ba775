// Stand-in for the portal mod's net.portalmod.common.sorted.gel.AbstractGelBlock: a gel layer that can cover each face of its cell.
package net.portalmod.common.sorted.gel;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;

/** STATES.get(d) is true while the gel covers the cell's side d; SHAPES.get(d) is that 1/16 thick layer. */
public abstract class AbstractGelBlock extends Block {
    public static final Map<Direction, BooleanProperty> STATES;
    public static final Map<Direction, GelShape> SHAPES;

    static {
        Map<Direction, BooleanProperty> states = new EnumMap<>(Direction.class);
        Map<Direction, GelShape> shapes = new EnumMap<>(Direction.class);
        double t = 1.0 / 16.0;
        for (Direction d : Direction.values()) {
            states.put(d, BooleanProperty.func_177716_a(d.func_176610_l()));
            double minX = d == Direction.EAST ? 1 - t : 0, maxX = d == Direction.WEST ? t : 1;
            double minY = d == Direction.UP ? 1 - t : 0, maxY = d == Direction.DOWN ? t : 1;
            double minZ = d == Direction.SOUTH ? 1 - t : 0, maxZ = d == Direction.NORTH ? t : 1;
            shapes.put(d, new GelShape(VoxelShapes.func_197873_a(minX, minY, minZ, maxX, maxY, maxZ)));
        }
        STATES = Collections.unmodifiableMap(states);
        SHAPES = Collections.unmodifiableMap(shapes);
    }

    /** One face's gel layer. */
    public static class GelShape {
        private final VoxelShape shape;

        public GelShape(VoxelShape shape) {
            this.shape = shape;
        }

        public VoxelShape getShape() {
            return shape;
        }
    }

    protected AbstractGelBlock(AbstractBlock.Properties properties) {
        super(properties);
        BlockState state = func_176194_O().func_177621_b();
        for (BooleanProperty property : STATES.values())
            state = state.func_206870_a(property, false);
        func_180632_j(state);
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(STATES.values().toArray(new BooleanProperty[0]));
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        VoxelShape shape = VoxelShapes.func_197880_a();
        for (Direction d : Direction.values())
            if (state.func_177229_b(STATES.get(d)))
                shape = VoxelShapes.func_197872_a(shape, SHAPES.get(d).getShape());
        return shape;
    }
}
