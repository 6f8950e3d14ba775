// Stand-in for the portal mod's net.portalmod.common.sorted.faithplate.Flingable: entities a faith plate (or force field) can fling.
package net.portalmod.common.sorted.faithplate;

public interface Flingable {
    /** While flinging, the entity flies without air resistance until it lands. */
    void setFlinging(boolean flinging);

    boolean isFlinging();
}
