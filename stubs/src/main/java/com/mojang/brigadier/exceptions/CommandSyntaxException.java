// Stand-in (skeleton) for com.mojang.brigadier.exceptions.CommandSyntaxException, which the mod calls; members are added from its calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException {
}
