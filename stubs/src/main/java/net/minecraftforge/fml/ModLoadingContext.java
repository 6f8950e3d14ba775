// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: the mod being constructed and its configs.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private volatile ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Set by the host's launcher while it constructs (and sets up) a mod. */
    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }

    public ModContainer getActiveContainer() {
        if (activeContainer == null) {
            throw new IllegalStateException("No mod is being loaded: the launcher sets the active mod first");
        }
        return activeContainer;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        getActiveContainer().addConfig(new ModConfig(type, spec, getActiveContainer()));
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        getActiveContainer().addConfig(new ModConfig(type, spec, getActiveContainer(), fileName));
    }
}
