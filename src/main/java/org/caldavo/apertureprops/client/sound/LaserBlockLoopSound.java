/*
 * Plays a block-category sound at a fixed point and recomputes its volume each time the tick hook
 * runs. The volume is the base volume times LaserEffectsSettings.soundVolumeMultiplier, applied to
 * the listener's squared distance. The nativeLoop flag is stored as given, and the constructor
 * computes the volume once so it is already set before the first tick.
 */
package org.caldavo.apertureprops.client.sound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.TickableSound;
import net.minecraft.entity.Entity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.caldavo.apertureprops.util.LaserEffectsSettings;

@OnlyIn(Dist.CLIENT)
public final class LaserBlockLoopSound extends TickableSound {
    /**
     * The base volume from the constructor, kept separately because updateAudibility overwrites
     * the live volume field on every call.
     */
    private final float audibleVolume;
    public LaserBlockLoopSound(SoundEvent sound, double x, double y, double z, float volume, boolean nativeLoop) {
        super(sound, SoundCategory.BLOCKS);
        this.field_147660_d = x;
        this.field_147661_e = y;
        this.field_147658_f = z;
        this.audibleVolume = volume;
        this.field_147663_c = 1.0F;
        this.field_147659_g = nativeLoop;
        this.field_217862_m = false;
        this.updateAudibility();
    }

    public void stopImmediately() { this.func_239509_o_(); }

    @Override
    public boolean func_211503_n() { return true; }

    @Override
    public void func_73660_a() {
        this.updateAudibility();
    }

    // Scales the volume by the camera entity's squared distance to the sound.
    private void updateAudibility() {
        Entity listener = Minecraft.func_71410_x().func_175606_aa();
        // With no listener entity the volume is set to 0, so the sound goes silent rather than
        // keeping its last volume.
        this.field_147662_b = listener == null ? 0.0F
                : this.audibleVolume * LaserEffectsSettings.soundVolumeMultiplier(listener.func_70092_e(this.field_147660_d, this.field_147661_e, this.field_147658_f));
    }
}
