/*
 * Adds the collision boxes of nearby elevator platforms, heavy-duty platforms and piston panels to
 * the shapes that Entity.collide tests movement against. It replaces the first stored shape stream
 * in collide with a new stream that yields the original shapes first and then those boxes, each
 * wrapped by VoxelShapes.func_197881_a. The platforms and the piston panels are searched with
 * different padding around the moved box. A placeholder stream for cube physics bodies contributes
 * nothing.
 */
package org.caldavo.apertureprops.mixin;

import java.util.stream.Stream;

import net.minecraft.entity.Entity;
import net.minecraft.util.ReuseableStream;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.portalmod.common.sorted.cube.Cube;

import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;
import org.caldavo.apertureprops.entity.PistonPanelEntity;
import org.caldavo.apertureprops.physics.world.PhysicsBodyContactSource;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = Entity.class, priority = 1100)
public class EntityCollideElevatorMixin {

    /**
     * STORE ordinal 0 targets the first assignment of a shape stream inside collide, and whatever
     * this method returns becomes that local.
     */
    @ModifyVariable(at = @At(value = "STORE", ordinal = 0), method = "collide(Lnet/minecraft/util/math/vector/Vector3d;)Lnet/minecraft/util/math/vector/Vector3d;")
    private ReuseableStream<VoxelShape> apertureprops$elevatorShellCollision(
            ReuseableStream<VoxelShape> reuseablestream,
            Vector3d vector) {
        Entity self = (Entity) (Object) this;
        AxisAlignedBB axisalignedbb = self.func_174813_aQ();

        // When the func_72320_b value of the moved box is under 1.0E-7, every entity search is
        // skipped and the vanilla stream passes through unchanged.
        if (axisalignedbb.func_216361_a(vector).func_72320_b() < 1.0E-7d)
            return reuseablestream;

        AxisAlignedBB aabb = axisalignedbb.func_216361_a(vector).func_186662_g(1.0E-7d);

        // The arguments 1.5, 2.25, 1.5 set the platform search padding per axis, larger on Y than
        // on X and Z; the piston search below uses 10.25 on all three.
        AxisAlignedBB elevatorSearch = aabb.func_72314_b(1.5d, 2.25d, 1.5d);
        // Only ElevatorPlatformEntity instances that pass func_70089_S are kept, and each one can
        // add several boxes from getCollisionShellBoxes.
        Stream<VoxelShape> elevatorShapes = self.field_70170_p.func_175674_a(
            self,
            elevatorSearch,
            entity -> entity instanceof ElevatorPlatformEntity && entity.func_70089_S()
        ).stream()
            .flatMap(entity -> ((ElevatorPlatformEntity) entity).getCollisionShellBoxes().stream())
            .map(VoxelShapes::func_197881_a);

        Stream<VoxelShape> scaffoldShapes = self.field_70170_p.func_175674_a(
            self,
            elevatorSearch,
            entity -> entity instanceof HeavyDutyPlatformEntity && entity.func_70089_S()
        ).stream()
            .flatMap(entity -> ((HeavyDutyPlatformEntity) entity).getCollisionShellBoxes().stream())
            .map(VoxelShapes::func_197881_a);

        // Piston panels get a wider search box than the platforms.
        final double pistonReach = 10.25d;
        AxisAlignedBB pistonSearch = aabb.func_72314_b(pistonReach, pistonReach, pistonReach);
        Stream<VoxelShape> pistonShapes = self.field_70170_p.func_175674_a(
            self,
            pistonSearch,
            entity -> entity instanceof PistonPanelEntity && entity.func_70089_S()
        ).stream()
            .flatMap(entity -> ((PistonPanelEntity) entity).getCollisionShellBoxes().stream())
            .map(VoxelShapes::func_197881_a);

        // Physics body bounds of cubes do not feed collision.
        Stream<VoxelShape> physicsCubeShapes = Stream.empty();

        // Vanilla shapes come first, then the elevator, heavy-duty and piston boxes and the empty
        // cube stream. The original shapes are pulled through func_212761_a because the incoming
        // ReuseableStream is replaced, not extended.
        return new ReuseableStream<>(Stream.concat(
            reuseablestream.func_212761_a(),
            Stream.concat(
                elevatorShapes,
                Stream.concat(scaffoldShapes, Stream.concat(pistonShapes, physicsCubeShapes))
            )
        ));
    }

    private static AxisAlignedBB physicsBodyBounds(Entity entity) {
        // Casts without a check, so callers must pass an entity that implements
        // PhysicsBodyContactSource.
        return ((PhysicsBodyContactSource) entity).getPhysicsBodyBounds();
    }

    /**
     * Matches only Cube entities that also implement PhysicsBodyContactSource, pass func_70089_S
     * and whose func_184187_bx is not self.
     */
    private static boolean isOtherCubeBody(Entity self, Entity entity) {
        return entity instanceof Cube
            && entity instanceof PhysicsBodyContactSource
            && entity.func_70089_S()
            && entity.func_184187_bx() != self;
    }
}
