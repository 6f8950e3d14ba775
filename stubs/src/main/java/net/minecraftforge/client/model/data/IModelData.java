// Stand-in (skeleton) for net.minecraftforge.client.model.data.IModelData, which the mod calls; members are added from its calls.
package net.minecraftforge.client.model.data;

public class IModelData {
}
