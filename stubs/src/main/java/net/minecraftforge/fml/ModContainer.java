// Stand-in for Forge's net.minecraftforge.fml.ModContainer: one loaded mod with its id, version, mod event bus
// and registered configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final String modId;
    private final String version;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();
    private final IModInfo modInfo;

    public ModContainer(String modId, String version) {
        this.modId = modId;
        this.version = version;
        this.eventBus = new EventBus(modId);
        this.modInfo = new IModInfo() {
            @Override
            public String getModId() {
                return ModContainer.this.modId;
            }

            @Override
            public Object getVersion() {
                return ModContainer.this.version;
            }
        };
    }

    public String getModId() {
        return modId;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /**
     * The list keeps every config added, several of one type included; Forge's ModContainer keeps
     * one config per type, a later one replacing the earlier.
     */
    public void addConfig(ModConfig config) {
        configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }
}
