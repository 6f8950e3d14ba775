// Stand-in (skeleton) for net.portalmod.core.util.ModUtil, which the mod calls; members are added from its calls.
package net.portalmod.core.util;

public class ModUtil {
}
