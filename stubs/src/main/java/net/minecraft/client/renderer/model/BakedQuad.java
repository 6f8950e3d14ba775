// Stand-in (skeleton) for net.minecraft.client.renderer.model.BakedQuad, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.model;

public class BakedQuad {
}
