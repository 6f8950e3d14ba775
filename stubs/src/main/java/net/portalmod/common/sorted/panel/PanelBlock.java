// Stand-in (skeleton) for net.portalmod.common.sorted.panel.PanelBlock, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.panel;

public class PanelBlock {
}
