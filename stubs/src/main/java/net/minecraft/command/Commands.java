// Stand-in (skeleton) for net.minecraft.command.Commands, which the mod calls; members are added from its calls.
package net.minecraft.command;

public class Commands {
}
