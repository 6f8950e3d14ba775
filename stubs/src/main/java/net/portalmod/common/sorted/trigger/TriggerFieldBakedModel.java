// Stand-in (skeleton) for net.portalmod.common.sorted.trigger.TriggerFieldBakedModel, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.trigger;

public class TriggerFieldBakedModel {
}
