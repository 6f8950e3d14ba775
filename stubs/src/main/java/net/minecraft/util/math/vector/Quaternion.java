// Stand-in (skeleton) for net.minecraft.util.math.vector.Quaternion, which the mod calls; members are added from its calls.
package net.minecraft.util.math.vector;

public class Quaternion {
}
