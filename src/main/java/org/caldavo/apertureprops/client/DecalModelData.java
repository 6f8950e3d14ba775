package org.caldavo.apertureprops.client;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;
import net.minecraftforge.client.model.data.ModelProperty;

/**
 * Claves de modelo data para el sistema de decals de plywood.
 *
 * <p><b>ELEMENT_STATES</b>: Mapa de indice-de-elemento al BlockState extra que se
 *    renderiza sobre ese elemento.
 *
 * <p><b>HIDDEN_FACES</b>: Caras donde NO se dibuja el decal.
 *
 * <p><b>FACE_VARIANTS</b>: Mapa de elemento a face variant.
 */
public class DecalModelData {

    /** BlockStates que se renderizan SOBRE elementos especificos.
     *  Key = indice del elemento, Value = blockstate del decal. */
    public static final ModelProperty<Map<Integer, BlockState>> ELEMENT_STATES = new ModelProperty<>();

    /** Caras donde no se dibuja el decal */
    public static final ModelProperty<EnumSet<Direction>> HIDDEN_FACES = new ModelProperty<>();

    /** Variantes de cara por elemento.
     *  Key = indice del elemento. */
    public static final ModelProperty<Map<Integer, Integer>> FACE_VARIANTS = new ModelProperty<>();

    /** Indices de elementos secundarios. */
    public static final ModelProperty<Set<Integer>> SECONDARY_ELEMENTS = new ModelProperty<>();
}
