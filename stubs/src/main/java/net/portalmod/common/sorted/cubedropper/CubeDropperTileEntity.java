// Stand-in for the portal mod's net.portalmod.common.sorted.cubedropper.CubeDropperTileEntity: which entity a dropper drops,
// and the entities it has dropped.
package net.portalmod.common.sorted.cubedropper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.entities.TestElementEntity;
import net.portalmod.core.init.TileEntityTypeInit;

public class CubeDropperTileEntity extends TileEntity {
    private EntityType<?> entityType;
    private final List<UUID> dropped = new ArrayList<>();

    public CubeDropperTileEntity() {
        super(TileEntityTypeInit.CUBE_DROPPER.get());
    }

    /** The type of entity the dropper drops from now on. */
    public void setEntityNBT(EntityType<?> type) {
        this.entityType = type;
        func_70296_d();
    }

    public EntityType<?> getEntityType() {
        return entityType;
    }

    /** Removes every entity this dropper has dropped that still exists. */
    public void removeAllEntities() {
        if (field_145850_b instanceof ServerWorld) {
            for (UUID id : dropped) {
                Entity entity = ((ServerWorld) field_145850_b).func_217461_a(id);
                if (entity != null)
                    entity.func_70106_y();
            }
        }
        dropped.clear();
        func_70296_d();
    }

    /** Replaces the previous drop with a new entity of the set type, just below the dropper. */
    public void dropCube() {
        if (entityType == null || field_145850_b == null || field_145850_b.field_72995_K)
            return;
        removeAllEntities();
        Entity entity = entityType.func_200721_a(field_145850_b);
        if (entity == null)
            return;
        if (entity instanceof TestElementEntity)
            ((TestElementEntity) entity).setFromDropper(true);
        entity.func_70012_b(field_174879_c.func_177958_n() + 0.5, field_174879_c.func_177956_o() - 1.0,
                field_174879_c.func_177952_p() + 0.5, 0, 0);
        field_145850_b.func_217376_c(entity);
        dropped.add(entity.func_110124_au());
        func_70296_d();
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        if (entityType != null && entityType.getRegistryName() != null)
            nbt.func_74778_a("EntityType", entityType.getRegistryName().toString());
        nbt.func_74768_a("DroppedCount", dropped.size());
        for (int i = 0; i < dropped.size(); i++)
            nbt.func_186854_a("Dropped" + i, dropped.get(i));
        return nbt;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        entityType = nbt.func_74764_b("EntityType")
                ? ForgeRegistries.ENTITIES.getValue(new ResourceLocation(nbt.func_74779_i("EntityType"))) : null;
        dropped.clear();
        int count = nbt.func_74762_e("DroppedCount");
        for (int i = 0; i < count; i++)
            if (nbt.func_186855_b("Dropped" + i))
                dropped.add(nbt.func_186857_a("Dropped" + i));
    }
}
