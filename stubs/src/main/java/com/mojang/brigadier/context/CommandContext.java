// Stand-in (skeleton) for com.mojang.brigadier.context.CommandContext, which the mod calls; members are added from its calls.
package com.mojang.brigadier.context;

public class CommandContext {
}
