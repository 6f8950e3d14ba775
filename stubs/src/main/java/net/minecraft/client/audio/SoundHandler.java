// Stand-in for Minecraft 1.16.5's net.minecraft.client.audio.SoundHandler: records the sounds played and stopped (nothing is heard) and ticks the tickable ones until done.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoundHandler {
    private final List<ISound> playing = new ArrayList<>();
    private final List<ISound> played = new ArrayList<>();

    /** Plays the sound: it is recorded and, until stopped or done, counts as playing. */
    public void func_147682_a(ISound sound) {
        if (sound instanceof ITickableSound && ((ITickableSound) sound).func_147667_k()) {
            return;
        }
        this.played.add(sound);
        if (!this.playing.contains(sound)) {
            this.playing.add(sound);
        }
    }

    public void func_147683_b(ISound sound) {
        this.playing.remove(sound);
    }

    /** One client tick: ticks the tickable sounds and drops the ones done. */
    public void tick() {
        for (ISound sound : new ArrayList<>(this.playing)) {
            if (sound instanceof ITickableSound) {
                ITickableSound tickable = (ITickableSound) sound;
                if (!tickable.func_147667_k()) {
                    tickable.func_73660_a();
                }
                if (tickable.func_147667_k()) {
                    this.playing.remove(sound);
                }
            }
        }
    }

    /** The sounds playing now. */
    public List<ISound> getPlayingSounds() {
        return Collections.unmodifiableList(this.playing);
    }

    /** Every sound played so far, in order. */
    public List<ISound> getPlayedSounds() {
        return Collections.unmodifiableList(this.played);
    }
}
