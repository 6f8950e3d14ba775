// Stand-in for Minecraft 1.16.5's net.minecraft.util.CombatEntry: the members the mod calls, written from its calls.
package net.minecraft.util;

/** One hit taken: its source. */
public class CombatEntry {
    private final DamageSource damageSrc;

    public CombatEntry(DamageSource damageSrc) {
        this.damageSrc = damageSrc;
    }

    /** getDamageSrc. */
    public DamageSource func_94560_a() {
        return damageSrc;
    }
}
