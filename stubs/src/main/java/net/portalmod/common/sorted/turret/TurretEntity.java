// Stand-in for the portal mod's net.portalmod.common.sorted.turret.TurretEntity: a turret that stands until knocked over.
package net.portalmod.common.sorted.turret;

import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;
import net.portalmod.common.entities.TestElementEntity;

public class TurretEntity extends TestElementEntity {
    /** Ticks a falling turret takes to lie flat. */
    public static final int FALL_TICKS = 10;

    private TurretState state = TurretState.STANDING;
    private boolean tipDirectionRight;
    private int fallTicks;

    public TurretEntity(EntityType<? extends TurretEntity> type, World world) {
        super(type, world);
    }

    public TurretState getState() {
        return state;
    }

    public void setState(TurretState state) {
        this.state = state;
        fallTicks = 0;
    }

    /** Which side a falling turret tips over to. */
    public void setTipDirectionRight(boolean right) {
        this.tipDirectionRight = right;
    }

    public boolean getTipDirectionRight() {
        return tipDirectionRight;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (state == TurretState.FALLING && ++fallTicks >= FALL_TICKS)
            setState(TurretState.FALLEN);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74778_a("TurretState", state.name());
        nbt.func_74757_a("TipRight", tipDirectionRight);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        if (nbt.func_74764_b("TurretState"))
            state = TurretState.valueOf(nbt.func_74779_i("TurretState"));
        tipDirectionRight = nbt.func_74767_n("TipRight");
    }
}
