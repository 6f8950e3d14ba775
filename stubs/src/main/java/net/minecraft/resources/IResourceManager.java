// Stand-in (skeleton) for net.minecraft.resources.IResourceManager, which the mod calls; members are added from its calls.
package net.minecraft.resources;

public class IResourceManager {
}
