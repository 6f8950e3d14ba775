// Stand-in for the portal mod's net.portalmod.core.init.EntityInit: entity types of the portal mod's own entities.
package net.portalmod.core.init;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.turret.TurretEntity;

public class EntityInit {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "portalmod");

    public static final RegistryObject<EntityType<PortalEntity>> PORTAL = ENTITIES.register("portal",
            () -> EntityType.Builder.<PortalEntity>func_220322_a(PortalEntity::new, EntityClassification.MISC)
                    .func_220321_a(1.0F, 2.0F)
                    .setUpdateInterval(1)
                    .setTrackingRange(10)
                    .func_206830_a("portalmod:portal"));

    public static final RegistryObject<EntityType<TurretEntity>> TURRET = ENTITIES.register("turret",
            () -> EntityType.Builder.<TurretEntity>func_220322_a(TurretEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.75F, 1.5F)
                    .func_206830_a("portalmod:turret"));
}
