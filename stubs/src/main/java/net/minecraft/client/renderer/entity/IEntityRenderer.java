// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.entity.IEntityRenderer: a renderer that has an entity model (what layers draw with).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.Entity;

public interface IEntityRenderer<T extends Entity, M extends EntityModel<T>> {

    M func_217764_d();
}
