// Stand-in (skeleton) for net.portalmod.common.items.WrenchItem, which the mod calls; members are added from its calls.
package net.portalmod.common.items;

public class WrenchItem {
}
