// Stand-in (skeleton) for net.minecraft.command.CommandSource, which the mod calls; members are added from its calls.
package net.minecraft.command;

public class CommandSource {
}
