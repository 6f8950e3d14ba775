// Stand-in (skeleton) for com.mojang.blaze3d.vertex.IVertexBuilder, which the mod calls; members are added from its calls.
package com.mojang.blaze3d.vertex;

public class IVertexBuilder {
}
