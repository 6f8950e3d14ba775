// Stand-in (skeleton) for net.minecraftforge.common.data.LanguageProvider, which the mod calls; members are added from its calls.
package net.minecraftforge.common.data;

public class LanguageProvider {
}
