// Stand-in for Minecraft 1.16.5's com.mojang.blaze3d.platform.GlStateManager: the blend factor enums the mod names; no GL.
package com.mojang.blaze3d.platform;

public class GlStateManager {

    public enum SourceFactor {
        ONE,
        SRC_ALPHA
    }

    public enum DestFactor {
        ONE,
        ONE_MINUS_SRC_ALPHA
    }
}
