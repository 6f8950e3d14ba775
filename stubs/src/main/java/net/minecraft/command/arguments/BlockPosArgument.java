// Stand-in (skeleton) for net.minecraft.command.arguments.BlockPosArgument, which the mod calls; members are added from its calls.
package net.minecraft.command.arguments;

public class BlockPosArgument {
}
