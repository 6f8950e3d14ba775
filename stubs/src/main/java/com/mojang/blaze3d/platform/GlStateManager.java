// Stand-in (skeleton) for com.mojang.blaze3d.platform.GlStateManager, which the mod calls; members are added from its calls.
package com.mojang.blaze3d.platform;

public class GlStateManager {
}
