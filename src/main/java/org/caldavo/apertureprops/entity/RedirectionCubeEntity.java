/*
 * Cube entity that reports a horizontal direction taken from its yaw, spawns on clients through
 * Forge's packet, and gives its own item when picked.
 */
package org.caldavo.apertureprops.entity;

import net.minecraft.entity.EntityType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.IPacket;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.portalmod.common.sorted.cube.Cube;

import org.caldavo.apertureprops.registry.ModItems;

public class RedirectionCubeEntity extends Cube {
    public RedirectionCubeEntity(EntityType<? extends Cube> type, World world) {
        super(type, world);
    }

    public Vector3d getRedirectDirection() {
        // Yaw is negated and turned into sin and cos, giving a unit vector in the horizontal
        // plane: yaw 0 yields (0, 0, 1) and yaw 90 yields (-1, 0, 0).
        float radians = (float)Math.toRadians((double)(-this.field_70177_z));
        return new Vector3d((double)MathHelper.func_76126_a(radians), 0.0D, (double)MathHelper.func_76134_b(radians));
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public ItemStack getPickedResult(RayTraceResult target) {
        return createPickStack();
    }

    /**
     * Builds a one-item stack of the redirection cube item.
     */
    public static ItemStack createPickStack() {
        return new ItemStack((IItemProvider)ModItems.REDIRECTION_CUBE.get());
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
    }
}
