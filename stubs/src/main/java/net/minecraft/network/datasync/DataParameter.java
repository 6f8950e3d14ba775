// Stand-in for Minecraft 1.16.5's net.minecraft.network.datasync.DataParameter: an entity data key.
package net.minecraft.network.datasync;

/**
 * Compared by identity here; the game's DataParameter equals by id.
 */
public class DataParameter<T> {
    private final int id;
    private final IDataSerializer<T> serializer;

    public DataParameter(int id, IDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int func_187155_a() {
        return this.id;
    }

    public IDataSerializer<T> func_187156_b() {
        return this.serializer;
    }

    @Override
    public String toString() {
        return "DataParameter{id=" + this.id + "}";
    }
}
