// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.NBTUtil: the members the mod calls, written from its calls.
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;

public final class NBTUtil {
    private NBTUtil() {
    }

    /** writeBlockPos: {X, Y, Z}. */
    public static CompoundNBT func_186859_a(BlockPos pos) {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a("X", pos.func_177958_n());
        tag.func_74768_a("Y", pos.func_177956_o());
        tag.func_74768_a("Z", pos.func_177952_p());
        return tag;
    }

    /** readBlockPos. */
    public static BlockPos func_186861_c(CompoundNBT tag) {
        return new BlockPos(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"));
    }

    /** writeBlockState: {Name: block id, Properties: {name: value}} (Properties left out when there are none). */
    public static CompoundNBT func_190009_a(BlockState state) {
        CompoundNBT tag = new CompoundNBT();
        ResourceLocation name = state.func_177230_c().getRegistryName();
        tag.func_74778_a("Name", String.valueOf(name));
        if (!state.func_206871_b().isEmpty()) {
            CompoundNBT properties = new CompoundNBT();
            for (Map.Entry<Property<?>, Comparable<?>> e : state.func_206871_b().entrySet()) {
                properties.func_74778_a(e.getKey().func_177701_a(), valueName(e.getKey(), e.getValue()));
            }
            tag.func_218657_a("Properties", properties);
        }
        return tag;
    }

    /** readBlockState: air for a missing or unknown block; unknown properties and values are skipped. */
    public static BlockState func_190008_d(CompoundNBT tag) {
        if (!tag.func_150297_b("Name", 8)) {
            return Blocks.field_150350_a.func_176223_P();
        }
        // An id that is not a valid resource location gives air here; the game's readBlockState
        // builds the location with the constructor, which throws on such an id.
        ResourceLocation name = ResourceLocation.func_208304_a(tag.func_74779_i("Name"));
        Block block = name == null ? null : ForgeRegistries.BLOCKS.getValue(name);
        if (block == null) {
            return Blocks.field_150350_a.func_176223_P();
        }
        BlockState state = block.func_176223_P();
        if (tag.func_150297_b("Properties", 10)) {
            CompoundNBT properties = tag.func_74775_l("Properties");
            StateContainer<Block, BlockState> container = block.func_176194_O();
            for (String key : properties.func_150296_c()) {
                Property<?> property = container.func_185920_a(key);
                if (property != null) {
                    // A value the property cannot parse is skipped silently here; the game's
                    // readBlockState also keeps the state but logs a warning.
                    state = withValue(state, property, properties.func_74779_i(key));
                }
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.func_177702_a((T) value);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        Optional<T> parsed = property.func_185929_b(value);
        return parsed.isPresent() ? state.func_206870_a(property, parsed.get()) : state;
    }
}
