// Stand-in (skeleton) for net.portalmod.common.sorted.portalgun.skins.ColorPickerWidget, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.portalgun.skins;

public class ColorPickerWidget {
}
