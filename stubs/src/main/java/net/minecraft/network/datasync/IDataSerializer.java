// Stand-in for Minecraft 1.16.5's net.minecraft.network.datasync.IDataSerializer: the value type of a DataParameter.
package net.minecraft.network.datasync;

public interface IDataSerializer<T> {
    // Values are carried in-process, so copying only has to keep mutable values apart.
    default T func_192717_a(T value) {
        return value;
    }

    default DataParameter<T> func_187161_a(int id) {
        return new DataParameter<>(id, this);
    }
}
