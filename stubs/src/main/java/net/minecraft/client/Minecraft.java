// Stand-in (skeleton) for net.minecraft.client.Minecraft, which the mod calls; members are added from its calls.
package net.minecraft.client;

public class Minecraft {
}
