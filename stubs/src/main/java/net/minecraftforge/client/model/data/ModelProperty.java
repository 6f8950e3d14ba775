// Stand-in (skeleton) for net.minecraftforge.client.model.data.ModelProperty, which the mod calls; members are added from its calls.
package net.minecraftforge.client.model.data;

public class ModelProperty {
}
