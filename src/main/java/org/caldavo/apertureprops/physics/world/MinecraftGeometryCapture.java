/*
 * Builds a PhysicsGeometrySnapshot from block collision boxes by scanning every position in a cube
 * of side 2·radius+1 around center. Positions that fail the world check, or that the predicate
 * excludes, are skipped. Each box of a block's shape is shifted by the block's integer coordinates
 * into world space before it becomes a PhysicsBlockCollider.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.World;

/**
 * Captures the collision boxes of loaded blocks in a cube around a center position as a
 * {@link PhysicsGeometrySnapshot}.
 */
public final class MinecraftGeometryCapture {
    private MinecraftGeometryCapture() {
    }

    public static PhysicsGeometrySnapshot capture(World world, BlockPos center, int radius) {
        // Predicate that never skips, so only the world check filters positions.
        return capture(world, center, radius, position -> false);
    }

    public static PhysicsGeometrySnapshot capture(
            World world,
            BlockPos center,
            int radius,
            Predicate<BlockPos> skipCollision
    ) {
        List<PhysicsBlockCollider> colliders = new ArrayList<>();
        BlockPos.Mutable position = new BlockPos.Mutable();

        // Bounds are inclusive, so radius 2 visits 5 × 5 × 5 = 125 positions and radius 0 only the
        // center. A negative radius visits none and gives an empty snapshot.
        for (int x = center.func_177958_n() - radius; x <= center.func_177958_n() + radius; x++) {
            for (int y = center.func_177956_o() - radius; y <= center.func_177956_o() + radius; y++) {
                for (int z = center.func_177952_p() - radius; z <= center.func_177952_p() + radius; z++) {
                    // One mutable position is reused for every step. The predicate receives this
                    // same instance and must not keep it, because the next iteration overwrites
                    // it.
                    position.func_181079_c(x, y, z);
                    if (!world.func_175667_e(position) || skipCollision.test(position)) {
                        continue;
                    }

                    BlockState state = world.func_180495_p(position);
                    VoxelShape shape = state.func_196952_d(world, position);
                    // A shape can yield several boxes or none, so one position adds zero or more
                    // colliders.
                    for (AxisAlignedBB bounds : shape.func_197756_d()) {
                        colliders.add(new PhysicsBlockCollider(
                                x + bounds.field_72340_a,
                                y + bounds.field_72338_b,
                                z + bounds.field_72339_c,
                                x + bounds.field_72336_d,
                                y + bounds.field_72337_e,
                                z + bounds.field_72334_f
                        ));
                    }
                }
            }
        }

        return new PhysicsGeometrySnapshot(colliders);
    }
}
