// Stand-in for Minecraft 1.16.5's net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes: attributes per living entity type.
package net.minecraft.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;

public class GlobalEntityTypeAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeModifierMap> ATTRIBUTES = new HashMap<>();
    // What a living entity gets when its type registered no attributes (players, portal mod entities).
    private static final AttributeModifierMap DEFAULT = LivingEntity.func_233639_cI_().func_233813_a_();

    static {
        // Players walk at 0.1.
        ATTRIBUTES.put(EntityType.field_200729_aH, LivingEntity.func_233639_cI_().func_233815_a_(Attributes.field_233821_d_, 0.1D).func_233813_a_());
    }

    // Filled from EntityAttributeCreationEvent.
    public static synchronized void put(EntityType<? extends LivingEntity> type, AttributeModifierMap map) {
        ATTRIBUTES.put(type, map);
    }

    public static synchronized AttributeModifierMap func_233835_a_(EntityType<? extends LivingEntity> type) {
        return ATTRIBUTES.getOrDefault(type, DEFAULT);
    }

    public static synchronized boolean func_233837_b_(EntityType<?> type) {
        return ATTRIBUTES.containsKey(type);
    }
}
