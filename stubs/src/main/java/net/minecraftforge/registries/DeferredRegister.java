// Stand-in (skeleton) for net.minecraftforge.registries.DeferredRegister, which the mod calls; members are added from its calls.
package net.minecraftforge.registries;

public class DeferredRegister {
}
