// Stand-in (skeleton) for net.minecraft.tags.ITag, which the mod calls; members are added from its calls.
package net.minecraft.tags;

public class ITag {
}
