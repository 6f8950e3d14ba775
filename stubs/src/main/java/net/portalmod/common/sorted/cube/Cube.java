// Stand-in for the portal mod's net.portalmod.common.sorted.cube.Cube: the weighted cube; tick/isActive are declared under the
// names the mod's PortalCubePhysicsMixin hooks.
package net.portalmod.common.sorted.cube;

import net.minecraft.block.BlockState;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.portalmod.common.entities.TestElementEntity;
import net.portalmod.common.sorted.button.SuperButtonBlock;
import net.portalmod.core.math.Vec3;

public class Cube extends TestElementEntity {
    /** Lit while resting on a pressed button; set by the server each tick, read by the client. */
    private static final DataParameter<Boolean> ACTIVE = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187198_h);

    /** Server-side position at the start of the current tick. */
    public Vec3 serverOldPos;

    public Cube(EntityType<? extends Cube> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_();
    }

    /** The game's per-tick update runs {@link #tick()}. */
    @Override
    public void func_70071_h_() {
        tick();
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        func_184212_Q().func_187214_a(ACTIVE, false);
    }

    public void tick() {
        if (!field_70170_p.field_72995_K)
            serverOldPos = new Vec3(func_213303_ch());
        super.func_70071_h_();
        if (!field_70170_p.field_72995_K)
            func_184212_Q().func_187227_b(ACTIVE, isActive());
    }

    /** The synced lit state (what the client draws). */
    public boolean isLit() {
        return func_184212_Q().func_187225_a(ACTIVE);
    }

    /** Is the cube resting on a pressed super button? */
    public boolean isActive() {
        AxisAlignedBB box = func_174813_aQ().func_186662_g(0.01);
        for (int x = MathHelper.func_76128_c(box.field_72340_a); x <= MathHelper.func_76128_c(box.field_72336_d); x++)
            for (int y = MathHelper.func_76128_c(box.field_72338_b) - 1; y <= MathHelper.func_76128_c(box.field_72337_e); y++)
                for (int z = MathHelper.func_76128_c(box.field_72339_c); z <= MathHelper.func_76128_c(box.field_72334_f); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = field_70170_p.func_180495_p(pos);
                    if (state.func_177230_c() instanceof SuperButtonBlock && state.func_177229_b(SuperButtonBlock.ACTIVE)
                            && ((SuperButtonBlock) state.func_177230_c()).getTrigger(state, pos).func_72326_a(box))
                        return true;
                }
        return false;
    }
}
