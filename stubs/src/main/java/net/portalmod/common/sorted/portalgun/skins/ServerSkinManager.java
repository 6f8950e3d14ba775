// Stand-in (skeleton) for net.portalmod.common.sorted.portalgun.skins.ServerSkinManager, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.portalgun.skins;

public class ServerSkinManager {
}
