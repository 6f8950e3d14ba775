// Stand-in (skeleton) for net.portalmod.common.sorted.antline.indicator.IndicatorInfo, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.antline.indicator;

public class IndicatorInfo {
}
