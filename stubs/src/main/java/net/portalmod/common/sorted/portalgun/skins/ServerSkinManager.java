// Stand-in for the portal mod's net.portalmod.common.sorted.portalgun.skins.ServerSkinManager: each player's selected gun skin.
package net.portalmod.common.sorted.portalgun.skins;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public class ServerSkinManager {
    private static final ServerSkinManager INSTANCE = new ServerSkinManager();

    private final Map<UUID, String> selected = new ConcurrentHashMap<>();

    public static ServerSkinManager getInstance() {
        return INSTANCE;
    }

    /** Skin id the player chose, or null for the default gun. */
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
