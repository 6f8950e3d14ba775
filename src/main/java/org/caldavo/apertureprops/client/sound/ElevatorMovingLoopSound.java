/*
 * Holds a block-category sound whose three coordinate fields are rewritten from outside by
 * ElevatorSoundHandler. The tick hook is empty, so the sound moves only when updatePosition is
 * called and ends only through stopImmediately. The constructor routes its starting position
 * through updatePosition and stores the passed volume.
 */
package org.caldavo.apertureprops.client.sound;

import net.minecraft.client.audio.TickableSound;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ElevatorMovingLoopSound extends TickableSound {

    public ElevatorMovingLoopSound(SoundEvent sound, double x, double y, double z, float volume) {
        super(sound, SoundCategory.BLOCKS);
        this.updatePosition(x, y, z);
        this.field_147662_b = volume;
        this.field_147663_c = 1.0F;
        this.field_147659_g = false;
        this.field_217862_m = false;
    }

    public void updatePosition(double x, double y, double z) {
        this.field_147660_d = x;
        this.field_147661_e = y;
        this.field_147658_f = z;
    }

    public void stopImmediately() {
        this.func_239509_o_();
    }

    /**
     * Does nothing, so all movement of this sound comes from updatePosition calls made by the
     * handler.
     */
    @Override
    public void func_73660_a() {
    }
}
