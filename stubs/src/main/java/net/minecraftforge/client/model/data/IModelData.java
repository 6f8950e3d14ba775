// Stand-in for Forge's net.minecraftforge.client.model.data.IModelData: typed per-block data handed to models.
package net.minecraftforge.client.model.data;

public interface IModelData {
    boolean hasProperty(ModelProperty<?> prop);

    <T> T getData(ModelProperty<T> prop);

    <T> T setData(ModelProperty<T> prop, T data);
}
