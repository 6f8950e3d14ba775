// Stand-in (skeleton) for com.mojang.datafixers.util.Pair, which the mod calls; members are added from its calls.
package com.mojang.datafixers.util;

public class Pair {
}
