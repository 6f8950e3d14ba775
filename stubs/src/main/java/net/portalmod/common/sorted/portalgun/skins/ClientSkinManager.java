// Stand-in for the portal mod's net.portalmod.common.sorted.portalgun.skins.ClientSkinManager: skins known to the client and each
// player's selection.
package net.portalmod.common.sorted.portalgun.skins;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.portalmod.client.animation.PortalGunAnimatedTexture;

public class ClientSkinManager {
    private static final ClientSkinManager INSTANCE = new ClientSkinManager();

    private final Map<String, PortalGunAnimatedTexture> textures = new ConcurrentHashMap<>();
    private final Map<UUID, String> selected = new ConcurrentHashMap<>();

    public static ClientSkinManager getInstance() {
        return INSTANCE;
    }

    /** Texture of a downloaded skin, or null when the client does not have that skin. */
    @Nullable
    public PortalGunAnimatedTexture getSkinTexture(@Nullable String skinId) {
        return skinId == null ? null : textures.get(skinId);
    }

    public void putSkinTexture(String skinId, PortalGunAnimatedTexture texture) {
        textures.put(skinId, texture);
    }

    @Nullable
    public String getSelectedSkinForPlayer(UUID player) {
        return selected.get(player);
    }

    public void setSelectedSkinForPlayer(UUID player, @Nullable String skinId) {
        if (skinId == null)
            selected.remove(player);
        else
            selected.put(player, skinId);
    }
}
