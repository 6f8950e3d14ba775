// Stand-in for the portal mod's net.portalmod.common.sorted.antline.indicator.IndicatorInfo: what indicators around an element say.
package net.portalmod.common.sorted.antline.indicator;

public class IndicatorInfo {
    public final boolean hasIndicators;
    public final boolean allIndicatorsActivated;

    public IndicatorInfo(boolean hasIndicators, boolean allIndicatorsActivated) {
        this.hasIndicators = hasIndicators;
        this.allIndicatorsActivated = allIndicatorsActivated;
    }
}
