// Stand-in for Minecraft 1.16.5's net.minecraft.tags.BlockTags (with Forge's createOptional): block tags by name, resolved against the bound tags, written from the mod's calls.
package net.minecraft.tags;


import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;

public class BlockTags {
    /** A tag that reads the bound block tags on each use; empty if absent, and throws IllegalStateException until tags are bound. */
    public static ITag.INamedTag<Block> createOptional(ResourceLocation name) {
        return new ITag.INamedTag<Block>() {
            private ITag<Block> resolve() {
                ITagCollectionSupplier tags = TagCollectionManager.getManager();
                if (tags == null) {
                    throw new IllegalStateException("Tag " + name + " used before it was bound");
                }
                return tags.func_241835_a().func_241834_b(name);
            }

            @Override
            public boolean func_230235_a_(Block element) {
                return resolve().func_230235_a_(element);
            }
        };
    }
}
