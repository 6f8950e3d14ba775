// Stand-in for the portal mod's net.portalmod.common.sorted.turret.TurretState: the stance of a turret.
package net.portalmod.common.sorted.turret;

public enum TurretState {
    STANDING,
    FALLING,
    FALLEN;

    public boolean isStanding() {
        return this == STANDING;
    }
}
