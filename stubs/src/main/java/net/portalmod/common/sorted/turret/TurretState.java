// Stand-in (skeleton) for net.portalmod.common.sorted.turret.TurretState, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.turret;

public class TurretState {
}
