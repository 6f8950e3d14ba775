// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeCreationEvent: posted on the mod bus so mods
// give their living-entity types attribute maps; each put goes to the game's table of entity attributes.
package net.minecraftforge.event.entity;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<?>, AttributeModifierMap> added = new IdentityHashMap<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeModifierMap map) {
        if (added.putIfAbsent(entity, map) != null) {
            throw new IllegalStateException("Duplicate attribute registration for " + entity);
        }
        GlobalEntityTypeAttributes.put(entity, map);
    }
}
