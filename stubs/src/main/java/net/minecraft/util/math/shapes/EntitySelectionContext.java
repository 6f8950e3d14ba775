// Stand-in (skeleton) for net.minecraft.util.math.shapes.EntitySelectionContext, which the mod calls; members are added from its calls.
package net.minecraft.util.math.shapes;

public class EntitySelectionContext {
}
