// Stand-in (skeleton) for net.minecraftforge.fml.DistExecutor, which the mod calls; members are added from its calls.
package net.minecraftforge.fml;

public class DistExecutor {
}
