// Stand-in for Minecraft 1.16.5's net.minecraft.tags.FluidTags: the water tag, written from the mod's calls.
package net.minecraft.tags;


import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.Fluids;

public class FluidTags {
    /** minecraft:water, holding water (the only flowing fluid here). */
    public static final ITag.INamedTag<Fluid> field_206959_a = new ITag.INamedTag<Fluid>() {
        @Override
        public boolean func_230235_a_(Fluid element) {
            return element == Fluids.field_204546_a;
        }
    };
}
