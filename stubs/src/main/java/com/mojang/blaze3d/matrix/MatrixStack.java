// Stand-in (skeleton) for com.mojang.blaze3d.matrix.MatrixStack, which the mod calls; members are added from its calls.
package com.mojang.blaze3d.matrix;

public class MatrixStack {
}
