// Stand-in (skeleton) for net.portalmod.common.sorted.antline.indicator.IndicatorActivated, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.antline.indicator;

public interface IndicatorActivated {
}
