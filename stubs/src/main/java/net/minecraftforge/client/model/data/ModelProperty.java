// Stand-in for Forge's net.minecraftforge.client.model.data.ModelProperty: an identity key for model data.
package net.minecraftforge.client.model.data;

import java.util.function.Predicate;

public class ModelProperty<T> implements Predicate<T> {
    public ModelProperty() {
    }

    /** Every value is accepted. */
    @Override
    public boolean test(T t) {
        return true;
    }
}
