// Stand-in (skeleton) for net.minecraft.util.ReuseableStream, which the mod calls; members are added from its calls.
package net.minecraft.util;

public class ReuseableStream {
}
