// Stand-in for the portal mod's net.portalmod.core.config.PortalModConfigManager: the portal mod's client config values the mod uses.
package net.portalmod.core.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class PortalModConfigManager {
    public static final ForgeConfigSpec CLIENT_SPEC;
    /** Tint of tintable gun skins, 0xAARRGGBB. */
    public static final ForgeConfigSpec.IntValue SKIN_TINT;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("skins");
        SKIN_TINT = builder.comment("Tint of tintable portal gun skins (ARGB).")
                .defineInRange("skin_tint", 0xFFFFFFFF, Integer.MIN_VALUE, Integer.MAX_VALUE);
        builder.pop();
        CLIENT_SPEC = builder.build();
    }

    private PortalModConfigManager() {
    }
}
