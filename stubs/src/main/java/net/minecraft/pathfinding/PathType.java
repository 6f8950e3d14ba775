// Stand-in for Minecraft 1.16.5's net.minecraft.pathfinding.PathType: the kinds of path a mob can take.
package net.minecraft.pathfinding;

public enum PathType {
    LAND,
    WATER,
    AIR
}
