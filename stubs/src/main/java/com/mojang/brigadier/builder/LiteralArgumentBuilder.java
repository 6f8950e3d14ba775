// Stand-in (skeleton) for com.mojang.brigadier.builder.LiteralArgumentBuilder, which the mod calls; members are added from its calls.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder {
}
