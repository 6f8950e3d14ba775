// Stand-in (skeleton) for com.mojang.brigadier.arguments.DoubleArgumentType, which the mod calls; members are added from its calls.
package com.mojang.brigadier.arguments;

public class DoubleArgumentType {
}
