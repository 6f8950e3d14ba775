// Stand-in for Minecraft 1.16.5's net.minecraft.tileentity.TileEntityType: a tile entity kind (factory and valid blocks), built with its Builder, written from the mod's calls.
package net.minecraft.tileentity;

import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.google.common.collect.ImmutableSet;

import net.minecraft.block.Block;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class TileEntityType<T extends TileEntity> extends ForgeRegistryEntry<TileEntityType<?>> {
    private final Supplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public TileEntityType(Supplier<? extends T> factory, Set<Block> validBlocks, @Nullable Object dataFixerType) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    /** Whether the block may hold this type (the world ticks a tile entity only then). */
    public boolean func_223045_a(Block block) {
        return validBlocks.contains(block);
    }

    public static final class Builder<T extends TileEntity> {
        private final Supplier<? extends T> factory;
        private final Set<Block> blocks;

        private Builder(Supplier<? extends T> factory, Set<Block> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends TileEntity> Builder<T> func_223042_a(Supplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory, ImmutableSet.copyOf(blocks));
        }

        /** Builds the type; the data-fixer argument is unused (the mod passes null). */
        public TileEntityType<T> func_206865_a(@Nullable Object dataFixerType) {
            return new TileEntityType<>(factory, blocks, dataFixerType);
        }
    }
}
