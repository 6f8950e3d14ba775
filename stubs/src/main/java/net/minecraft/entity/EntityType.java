// Stand-in for Minecraft 1.16.5's net.minecraft.entity.EntityType: a registered kind of entity with its factory and size.
package net.minecraft.entity;

import javax.annotation.Nullable;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
    /**
     * Minecraft builds the item type with a tracking range of 6 and an update interval of 20. This
     * stub keeps the builder defaults of 5 and 3.
     */
    public static final EntityType<ItemEntity> field_200765_E = vanilla("item",
            Builder.<ItemEntity>func_220322_a(ItemEntity::new, EntityClassification.MISC).func_220321_a(0.25F, 0.25F));
    // Players are made by the host with their name and id, not by the type's factory.
    public static final EntityType<PlayerEntity> field_200729_aH = vanilla("player",
            Builder.<PlayerEntity>func_220322_a((type, world) -> null, EntityClassification.MISC).func_220321_a(0.6F, 1.8F));

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        // Minecraft also enters the built type into the entity registry. Here it only gets a
        // registry name.
        EntityType<T> type = builder.func_206830_a(name);
        type.setRegistryName(new ResourceLocation("minecraft", name));
        return type;
    }

    private final IFactory<T> factory;
    private final EntityClassification classification;
    private final EntitySize size;
    private final String id;
    private final int trackingRange;
    private final int updateInterval;
    private final boolean velocityUpdates;

    public EntityType(IFactory<T> factory, EntityClassification classification, EntitySize size, String id,
                      int trackingRange, int updateInterval, boolean velocityUpdates) {
        this.factory = factory;
        this.classification = classification;
        this.size = size;
        this.id = id;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
        this.velocityUpdates = velocityUpdates;
    }

    @Nullable
    public T func_200721_a(World world) {
        return this.factory.create(this, world);
    }

    public EntitySize func_220334_j() {
        return this.size;
    }

    public float func_220333_h() {
        return this.size.field_220315_a;
    }

    public float func_220345_k() {
        return this.size.field_220316_b;
    }

    public EntityClassification func_220339_d() {
        return this.classification;
    }

    public int getTrackingRange() {
        return this.trackingRange;
    }

    public int getUpdateInterval() {
        return this.updateInterval;
    }

    public boolean shouldReceiveVelocityUpdates() {
        return this.velocityUpdates;
    }

    public String func_212546_e() {
        ResourceLocation name = this.getRegistryName();
        if (name != null) {
            return "entity." + name.func_110624_b() + "." + name.func_110623_a().replace('/', '.');
        }
        return "entity." + this.id.replace(':', '.');
    }

    @Override
    public String toString() {
        return this.getRegistryName() != null ? this.getRegistryName().toString() : this.id;
    }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }

    public static class Builder<T extends Entity> {
        private final IFactory<T> factory;
        private final EntityClassification classification;
        private EntitySize size = EntitySize.func_220314_b(0.6F, 1.8F);
        private int trackingRange = 5;
        private int updateInterval = 3;
        private boolean velocityUpdates = true;

        private Builder(IFactory<T> factory, EntityClassification classification) {
            this.factory = factory;
            this.classification = classification;
        }

        public static <T extends Entity> Builder<T> func_220322_a(IFactory<T> factory, EntityClassification classification) {
            return new Builder<>(factory, classification);
        }

        public Builder<T> func_220321_a(float width, float height) {
            this.size = EntitySize.func_220314_b(width, height);
            return this;
        }

        public Builder<T> setUpdateInterval(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public Builder<T> setTrackingRange(int range) {
            this.trackingRange = range;
            return this;
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            this.velocityUpdates = value;
            return this;
        }

        public EntityType<T> func_206830_a(String id) {
            return new EntityType<>(this.factory, this.classification, this.size, id,
                    this.trackingRange, this.updateInterval, this.velocityUpdates);
        }
    }
}
