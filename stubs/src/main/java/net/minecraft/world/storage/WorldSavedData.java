// Stand-in (skeleton) for net.minecraft.world.storage.WorldSavedData, which the mod calls; members are added from its calls.
package net.minecraft.world.storage;

public class WorldSavedData {
}
