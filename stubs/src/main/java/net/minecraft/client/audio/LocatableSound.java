// Stand-in for Minecraft 1.16.5's net.minecraft.client.audio.LocatableSound: a sound event at a position with volume, pitch and repeat settings.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

/**
 * Keeps the sound event and its category; unlike the game's class, getSound returns the event
 * rather than a resolved Sound.
 */
public abstract class LocatableSound implements ISound {
    private final SoundEvent sound;
    private final SoundCategory category;
    protected float field_147662_b = 1.0F;
    protected float field_147663_c = 1.0F;
    protected double field_147660_d;
    protected double field_147661_e;
    protected double field_147658_f;
    protected boolean field_147659_g;
    protected boolean field_217862_m;

    protected LocatableSound(SoundEvent sound, SoundCategory category) {
        this.sound = sound;
        this.category = category;
    }

    public SoundEvent getSound() {
        return this.sound;
    }

    public SoundCategory getCategory() {
        return this.category;
    }
}
