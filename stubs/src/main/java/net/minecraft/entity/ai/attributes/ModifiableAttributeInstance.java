// Stand-in for Minecraft 1.16.5's net.minecraft.entity.ai.attributes.ModifiableAttributeInstance: one entity's value of an attribute.
package net.minecraft.entity.ai.attributes;

public class ModifiableAttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public ModifiableAttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute func_111123_a() {
        return this.attribute;
    }

    public double func_111125_b() {
        return this.baseValue;
    }

    public void func_111128_a(double value) {
        this.baseValue = value;
    }

    // The current value: the base value kept within the attribute's range (modifiers are not modelled).
    public double func_111126_e() {
        return this.attribute.func_111109_a(this.baseValue);
    }
}
