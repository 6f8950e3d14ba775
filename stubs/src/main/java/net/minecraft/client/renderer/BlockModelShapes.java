// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.BlockModelShapes: block state to model key ("prop=value" pairs sorted by property name) and to its baked model.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ModelManager;
import net.minecraft.client.renderer.model.ModelResourceLocation;
import net.minecraft.state.Property;
import net.minecraft.util.IStringSerializable;

public class BlockModelShapes {
    private final ModelManager modelManager;

    public BlockModelShapes(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public IBakedModel getModel(BlockState state) {
        // The game reads a map of baked models filled on reload and falls back to the missing
        // model, but here the key is rebuilt on each call.
        return this.modelManager.getModel(func_209554_c(state));
    }

    public static ModelResourceLocation func_209554_c(BlockState state) {
        List<Property<?>> properties = new ArrayList<>(state.func_235904_r_());
        properties.sort(Comparator.comparing(Property::func_177701_a));
        String variant = properties.stream()
                .map(property -> property.func_177701_a() + "=" + valueName(state.func_177229_b(property)))
                .collect(Collectors.joining(","));
        return new ModelResourceLocation(state.func_177230_c().getRegistryName(), variant);
    }

    private static String valueName(Object value) {
        if (value instanceof IStringSerializable) {
            return ((IStringSerializable) value).func_176610_l();
        }
        return String.valueOf(value);
    }
}
