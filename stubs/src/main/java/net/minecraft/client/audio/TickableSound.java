// Stand-in (skeleton) for net.minecraft.client.audio.TickableSound, which the mod calls; members are added from its calls.
package net.minecraft.client.audio;

public class TickableSound {
}
