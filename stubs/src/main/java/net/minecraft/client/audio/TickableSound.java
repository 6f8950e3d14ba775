// Stand-in for Minecraft 1.16.5's net.minecraft.client.audio.TickableSound: a located sound that ticks until it marks itself done.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class TickableSound extends LocatableSound implements ITickableSound {
    private boolean donePlaying;

    protected TickableSound(SoundEvent sound, SoundCategory category) {
        super(sound, category);
    }

    @Override
    public boolean func_147667_k() {
        return this.donePlaying;
    }

    protected final void func_239509_o_() {
        this.donePlaying = true;
        this.field_147659_g = false;
    }
}
