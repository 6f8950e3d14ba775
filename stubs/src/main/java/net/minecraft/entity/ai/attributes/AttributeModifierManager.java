// Stand-in for Minecraft 1.16.5's net.minecraft.entity.ai.attributes.AttributeModifierManager: one entity's attribute instances.
package net.minecraft.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AttributeModifierManager {
    private final AttributeModifierMap template;
    private final Map<Attribute, ModifiableAttributeInstance> instances = new HashMap<>();

    public AttributeModifierManager(AttributeModifierMap template) {
        this.template = template;
    }

    @Nullable
    public ModifiableAttributeInstance func_233779_a_(Attribute attribute) {
        // Unlike Minecraft, the new instance gets no change callback, so changed attributes are
        // never marked for syncing.
        return this.instances.computeIfAbsent(attribute, this.template::func_233806_a_);
    }

    public double func_233795_c_(Attribute attribute) {
        ModifiableAttributeInstance instance = this.func_233779_a_(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.func_111126_e();
    }
}
