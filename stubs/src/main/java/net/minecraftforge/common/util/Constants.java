// Stand-in (skeleton) for net.minecraftforge.common.util.Constants, which the mod calls; members are added from its calls.
package net.minecraftforge.common.util;

public class Constants {
}
