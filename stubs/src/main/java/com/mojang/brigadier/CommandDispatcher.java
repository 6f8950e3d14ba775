// Stand-in (skeleton) for com.mojang.brigadier.CommandDispatcher, which the mod calls; members are added from its calls.
package com.mojang.brigadier;

public class CommandDispatcher {
}
