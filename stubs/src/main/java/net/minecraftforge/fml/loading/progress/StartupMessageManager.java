// Stand-in (skeleton) for net.minecraftforge.fml.loading.progress.StartupMessageManager, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.loading.progress;

public class StartupMessageManager {
}
