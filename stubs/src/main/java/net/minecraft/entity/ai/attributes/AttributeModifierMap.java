// Stand-in for Minecraft 1.16.5's net.minecraft.entity.ai.attributes.AttributeModifierMap: an entity type's attributes and base values.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AttributeModifierMap {
    /**
     * Only base values are kept. Minecraft's map keeps template instances and copies their
     * modifiers into each fresh instance.
     */
    private final Map<Attribute, Double> baseValues;

    public AttributeModifierMap(Map<Attribute, Double> baseValues) {
        this.baseValues = new LinkedHashMap<>(baseValues);
    }

    public boolean func_233810_b_(Attribute attribute) {
        return this.baseValues.containsKey(attribute);
    }

    public double func_233807_b_(Attribute attribute) {
        Double value = this.baseValues.get(attribute);
        if (value == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return value;
    }

    // A fresh instance for one entity, or null when the type lacks the attribute.
    @Nullable
    public ModifiableAttributeInstance func_233806_a_(Attribute attribute) {
        Double value = this.baseValues.get(attribute);
        return value == null ? null : new ModifiableAttributeInstance(attribute, value);
    }

    public static MutableAttribute func_233803_a_() {
        return new MutableAttribute();
    }

    public static class MutableAttribute {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        public MutableAttribute func_233814_a_(Attribute attribute) {
            this.baseValues.put(attribute, attribute.func_111110_b());
            return this;
        }

        public MutableAttribute func_233815_a_(Attribute attribute, double value) {
            this.baseValues.put(attribute, value);
            return this;
        }

        public AttributeModifierMap func_233813_a_() {
            return new AttributeModifierMap(this.baseValues);
        }
    }
}
