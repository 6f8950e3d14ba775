// Stand-in (skeleton) for net.minecraft.network.datasync.DataSerializers, which the mod calls; members are added from its calls.
package net.minecraft.network.datasync;

public class DataSerializers {
}
