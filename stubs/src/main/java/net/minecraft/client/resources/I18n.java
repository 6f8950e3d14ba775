// Stand-in (skeleton) for net.minecraft.client.resources.I18n, which the mod calls; members are added from its calls.
package net.minecraft.client.resources;

public class I18n {
}
