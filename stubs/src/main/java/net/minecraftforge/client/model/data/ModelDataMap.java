// Stand-in (skeleton) for net.minecraftforge.client.model.data.ModelDataMap, which the mod calls; members are added from its calls.
package net.minecraftforge.client.model.data;

public class ModelDataMap {
}
