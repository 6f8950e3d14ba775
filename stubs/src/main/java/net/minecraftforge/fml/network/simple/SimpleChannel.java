// Stand-in (skeleton) for net.minecraftforge.fml.network.simple.SimpleChannel, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.network.simple;

public class SimpleChannel {
}
