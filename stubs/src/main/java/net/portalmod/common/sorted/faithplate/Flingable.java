// Stand-in (skeleton) for net.portalmod.common.sorted.faithplate.Flingable, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.faithplate;

public class Flingable {
}
