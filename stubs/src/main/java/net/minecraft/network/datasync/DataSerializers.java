// Stand-in for Minecraft 1.16.5's net.minecraft.network.datasync.DataSerializers: the serializers the mod uses.
package net.minecraft.network.datasync;

import net.minecraft.util.math.BlockPos;

public class DataSerializers {
    /**
     * Unlike the game's, these serializers write and read no packet bytes.
     */
    public static final IDataSerializer<Integer> field_187192_b = new IDataSerializer<Integer>() {};
    public static final IDataSerializer<Float> field_187193_c = new IDataSerializer<Float>() {};
    public static final IDataSerializer<String> field_187194_d = new IDataSerializer<String>() {};
    public static final IDataSerializer<Boolean> field_187198_h = new IDataSerializer<Boolean>() {};
    public static final IDataSerializer<BlockPos> field_187200_j = new IDataSerializer<BlockPos>() {};
}
