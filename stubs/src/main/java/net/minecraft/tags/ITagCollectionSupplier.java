// Stand-in for Minecraft 1.16.5's net.minecraft.tags.ITagCollectionSupplier: the block and fluid tag collections of a server or client, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.block.Block;
import net.minecraft.fluid.Fluid;

public interface ITagCollectionSupplier {
    ITagCollection<Block> func_241835_a();

    ITagCollection<Fluid> getFluidTags();

    static ITagCollectionSupplier of(ITagCollection<Block> blocks, ITagCollection<Fluid> fluids) {
        return new ITagCollectionSupplier() {
            @Override
            public ITagCollection<Block> func_241835_a() {
                return blocks;
            }

            @Override
            public ITagCollection<Fluid> getFluidTags() {
                return fluids;
            }
        };
    }
}
