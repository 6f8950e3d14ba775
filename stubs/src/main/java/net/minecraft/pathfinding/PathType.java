// Stand-in (skeleton) for net.minecraft.pathfinding.PathType, which the mod calls; members are added from its calls.
package net.minecraft.pathfinding;

public class PathType {
}
