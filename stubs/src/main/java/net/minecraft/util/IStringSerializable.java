// Stand-in (skeleton) for net.minecraft.util.IStringSerializable, which the mod calls; members are added from its calls.
package net.minecraft.util;

public interface IStringSerializable {
}
