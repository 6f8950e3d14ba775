// Stand-in (skeleton) for com.mojang.blaze3d.systems.RenderSystem, which the mod calls; members are added from its calls.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
