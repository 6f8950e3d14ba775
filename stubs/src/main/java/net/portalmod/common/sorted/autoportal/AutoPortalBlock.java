// Stand-in (skeleton) for net.portalmod.common.sorted.autoportal.AutoPortalBlock, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.autoportal;

public class AutoPortalBlock {
}
