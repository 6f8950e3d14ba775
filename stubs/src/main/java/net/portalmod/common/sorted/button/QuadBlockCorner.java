// Stand-in (skeleton) for net.portalmod.common.sorted.button.QuadBlockCorner, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.button;

public class QuadBlockCorner {
}
