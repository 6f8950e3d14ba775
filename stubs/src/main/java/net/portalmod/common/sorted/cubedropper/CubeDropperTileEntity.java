// Stand-in (skeleton) for net.portalmod.common.sorted.cubedropper.CubeDropperTileEntity, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.cubedropper;

public class CubeDropperTileEntity {
}
