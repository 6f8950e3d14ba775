// Stand-in (skeleton) for net.minecraft.util.math.vector.Vector3f, which the mod calls; members are added from its calls.
package net.minecraft.util.math.vector;

public class Vector3f {
}
