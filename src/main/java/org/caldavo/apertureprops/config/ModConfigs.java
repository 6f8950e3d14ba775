/*
 * Builds the mod's common Forge config spec, which holds the default speed for newly placed
 * Unstationary Scaffolds and the default range and speed for newly placed Piston Panels. The
 * static block makes one builder, lets the Common constructor define every value into it, and only
 * then builds the spec, so the spec contains each value Common defines.
 */
package org.caldavo.apertureprops.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ModConfigs {
    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;

    static {
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        COMMON = new Common(builder);
        // build() must run after Common's constructor has defined its values on the builder, or
        // those values would be missing from the built spec.
        COMMON_SPEC = builder.build();
    }

    private ModConfigs() {}

    public static final class Common {
        public final ForgeConfigSpec.DoubleValue SCAFFOLD_DEFAULT_SPEED;
        public final ForgeConfigSpec.IntValue PISTON_DEFAULT_RANGE;
        public final ForgeConfigSpec.DoubleValue PISTON_DEFAULT_SPEED;

        private Common(final ForgeConfigSpec.Builder builder) {
            // push and pop wrap keys in named sections, so the two "default_speed" keys live in
            // separate sections and do not clash.
            builder.push("unstationary_scaffold");
            SCAFFOLD_DEFAULT_SPEED = builder
                    .comment("Default movement speed (blocks per tick) for newly placed Unstationary Scaffolds.")
                    .defineInRange("default_speed", 0.15D, 0.02D, 0.75D);
            builder.pop();
            builder.push("piston_panel");
            PISTON_DEFAULT_RANGE = builder
                    .comment("Default extension range (blocks) for newly placed Piston Panels.")
                    .defineInRange("default_range", 8, 1, 8);
            PISTON_DEFAULT_SPEED = builder
                    .comment("Default travel speed (blocks per second) for newly placed Piston Panels.")
                    .defineInRange("default_speed", 1.0D, 0.25D, 8.0D);
            builder.pop();
        }
    }
}
