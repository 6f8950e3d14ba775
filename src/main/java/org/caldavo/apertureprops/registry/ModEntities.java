/*
 * Declares the mod's entity types through one deferred register bound to the apertureprops
 * namespace. Each field pairs a registry name with a supplier that builds an EntityType from a
 * constructor reference, a classification and a chain of builder settings. The suppliers do not
 * run when the class loads. They run only once register(bus) has attached ENTITIES to the mod
 * event bus and the entity registry event fires; after that, each RegistryObject resolves to its
 * built type.
 */
package org.caldavo.apertureprops.registry;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.caldavo.apertureprops.entity.CombustibleLemonEntity;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;
import org.caldavo.apertureprops.entity.PhysicsTestCubeEntity;
import org.caldavo.apertureprops.entity.PistonPanelEntity;
import org.caldavo.apertureprops.entity.PortalPlacementHelperEntity;
import org.caldavo.apertureprops.entity.RedirectionCubeEntity;
import org.caldavo.apertureprops.entity.SchrodingerCubeEntity;

public final class ModEntities {

    /**
     * Every entry below is added to this register, and its namespace is prefixed to each registry
     * name, so "piston_panel" becomes apertureprops:piston_panel.
     */
    public static final DeferredRegister<EntityType<?>>
            ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "apertureprops");

    /**
     * The three platform-style entries share one network setup: an update interval of 1 tick, a
     * tracking range of 10 and velocity updates switched on. Clients therefore get their position
     * and motion every tick.
     */
    public static final RegistryObject<EntityType<ElevatorPlatformEntity>> ELEVATOR_PLATFORM = ENTITIES.register("elevator_platform",
            () -> EntityType.Builder.<ElevatorPlatformEntity>func_220322_a(ElevatorPlatformEntity::new, EntityClassification.AMBIENT)
                    .func_220321_a(1.0F, 0.125F)     // 宽度=方块全宽；高度=面板粗
                    .setUpdateInterval(1)
                    .setTrackingRange(10)
                    .setShouldReceiveVelocityUpdates(true)
                    .func_206830_a(new ResourceLocation("apertureprops", "elevator_platform").toString()));


    /**
     * Registered as heavy_duty_panel, the same name ModItems gives its item. Entity types and
     * items live in separate registries, so the shared name does not collide.
     */
    public static final RegistryObject<EntityType<HeavyDutyPlatformEntity>> HEAVY_DUTY_PLATFORM =
            ENTITIES.register("heavy_duty_panel",
                    () -> EntityType.Builder.<HeavyDutyPlatformEntity>func_220322_a(
                                    HeavyDutyPlatformEntity::new,
                                    EntityClassification.AMBIENT)
                            .func_220321_a(2.0F, 1.5F)            // 乘客足垫范围
                            .setUpdateInterval(1)
                            .setTrackingRange(10)
                            .setShouldReceiveVelocityUpdates(true)
                            .func_206830_a(new ResourceLocation("apertureprops", "scaffold_platform").toString()));

    /* 活塞压力板一起注册到这里 */

    public static final RegistryObject<EntityType<PistonPanelEntity>> PISTON_PANEL =
            ENTITIES.register("piston_panel",
                    () -> EntityType.Builder.<PistonPanelEntity>func_220322_a(
                                    PistonPanelEntity::new,
                                    EntityClassification.AMBIENT)
                            .func_220321_a(2.0F, 1.0F)
                            .setUpdateInterval(1)
                            .setTrackingRange(10)
                            .setShouldReceiveVelocityUpdates(true)
                            .func_206830_a(new ResourceLocation("apertureprops", "piston_panel").toString()));

    /**
     * No update interval, tracking range or velocity flag is set here, so this type keeps the
     * builder's defaults for them. The same holds for the Schrödinger cube and lemon entries. The
     * final string is the bare name rather than a namespaced one.
     */
    public static final RegistryObject<EntityType<RedirectionCubeEntity>>
            REDIRECTION_CUBE = ENTITIES.register("redirection_cube",
            () -> EntityType.Builder.<RedirectionCubeEntity>func_220322_a(
                            RedirectionCubeEntity::new,
                            EntityClassification.MISC)
                    .func_220321_a(0.8F, 0.8F)
                    .func_206830_a("redirection_cube"));

    /**
     * Same MISC classification and the same 0.8 by 0.8 size as the redirection cube above, with
     * nothing else set.
     */
    public static final RegistryObject<EntityType<SchrodingerCubeEntity>> SCHRODINGER_CUBE = ENTITIES
            .register("schrodinger_cube",
                    () -> EntityType.Builder.<SchrodingerCubeEntity>func_220322_a(
                                    SchrodingerCubeEntity::new, EntityClassification.MISC)
                            .func_220321_a(0.8F, 0.8F)
                            .func_206830_a("schrodinger_cube"));

    /**
     * An update interval of 20 ticks is one sync per second at the standard 20 ticks per second,
     * against every tick for the platforms.
     */
    public static final RegistryObject<EntityType<PortalPlacementHelperEntity>> PORTAL_PLACEMENT_HELPER = ENTITIES
            .register("portal_placement_helper",
                    () -> EntityType.Builder.<PortalPlacementHelperEntity>func_220322_a(
                                    PortalPlacementHelperEntity::new,
                                    EntityClassification.MISC)
                            .func_220321_a(0.4F, 0.4F) // 较小的碰撞体积
                            .setUpdateInterval(20)     // 降低网络更新频率
                            .setTrackingRange(10)
                            .func_206830_a(new ResourceLocation("apertureprops", "portal_placement_helper").toString()));

    /**
     * The smallest entity here, at 0.25 for both size values, a quarter of the physics test cube's
     * 1.0.
     */
    public static final RegistryObject<EntityType<CombustibleLemonEntity>> COMBUSTIBLE_LEMON = ENTITIES.register("combustible_lemon",
            () -> EntityType.Builder.<CombustibleLemonEntity>func_220322_a(
                            CombustibleLemonEntity::new,
                            EntityClassification.MISC)
                    .func_220321_a(0.25F, 0.25F)
                    .func_206830_a("combustible_lemon"));

    /**
     * Unlike the platforms, it syncs every tick but does not send the server's motion values to
     * clients, so clients see its positions only.
     */
    public static final RegistryObject<EntityType<PhysicsTestCubeEntity>> PHYSICS_TEST_CUBE = ENTITIES
            .register("physics_test_cube",
                    () -> EntityType.Builder.<PhysicsTestCubeEntity>func_220322_a(
                                    PhysicsTestCubeEntity::new, EntityClassification.MISC)
                            .func_220321_a(1.0F, 1.0F) // 碰撞体积 1x1x1 方块
                            .setUpdateInterval(1)      // 高频网络同步
                            .setTrackingRange(10)
                            .setShouldReceiveVelocityUpdates(false) // 禁用速度更新
                            .func_206830_a("physics_test_cube"));

    /**
     * Must be called once with the mod event bus before the entity registry event fires. Without
     * it, none of the suppliers above ever run and every RegistryObject stays empty.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

}
