// Stand-in (skeleton) for net.minecraft.data.DataGenerator, which the mod calls; members are added from its calls.
package net.minecraft.data;

public class DataGenerator {
}
