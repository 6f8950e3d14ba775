// Stand-in (skeleton) for net.portalmod.common.entities.TestElementEntity, which the mod calls; members are added from its calls.
package net.portalmod.common.entities;

public class TestElementEntity {
}
