// Stand-in for the portal mod's net.portalmod.core.math.AABBUtil: box helpers the mod calls, written from its calls.
package net.portalmod.core.math;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;

public class AABBUtil {
    private AABBUtil() {
    }

    /** Axis-aligned bounds of the box's 8 corners after transforming them by {@code m}. */
    public static AxisAlignedBB transform(AxisAlignedBB box, Mat4 m) {
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
        for (double x : new double[] {box.field_72340_a, box.field_72336_d})
            for (double y : new double[] {box.field_72338_b, box.field_72337_e})
                for (double z : new double[] {box.field_72339_c, box.field_72334_f}) {
                    double[] p = m.transformPoint(x, y, z);
                    minX = Math.min(minX, p[0]);
                    minY = Math.min(minY, p[1]);
                    minZ = Math.min(minZ, p[2]);
                    maxX = Math.max(maxX, p[0]);
                    maxY = Math.max(maxY, p[1]);
                    maxZ = Math.max(maxZ, p[2]);
                }
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** Every block position the box overlaps (a box touching a block only at its face does not count). */
    public static List<BlockPos> getBlocksWithin(AxisAlignedBB box) {
        List<BlockPos> result = new ArrayList<>();
        int minX = MathHelper.func_76128_c(box.field_72340_a);
        int minY = MathHelper.func_76128_c(box.field_72338_b);
        int minZ = MathHelper.func_76128_c(box.field_72339_c);
        int maxX = (int) Math.ceil(box.field_72336_d) - 1;
        int maxY = (int) Math.ceil(box.field_72337_e) - 1;
        int maxZ = (int) Math.ceil(box.field_72334_f) - 1;
        for (int x = minX; x <= Math.max(minX, maxX); x++)
            for (int y = minY; y <= Math.max(minY, maxY); y++)
                for (int z = minZ; z <= Math.max(minZ, maxZ); z++)
                    result.add(new BlockPos(x, y, z));
        return result;
    }

    /** Rebuilds the shape from its boxes, each passed through {@code mapper}. */
    public static VoxelShape forEachBox(VoxelShape shape, UnaryOperator<AxisAlignedBB> mapper) {
        VoxelShape result = VoxelShapes.func_197880_a();
        for (AxisAlignedBB box : shape.func_197756_d())
            result = VoxelShapes.func_197872_a(result, VoxelShapes.func_197881_a(mapper.apply(box)));
        return result;
    }
}
