// Stand-in for Minecraft 1.16.5's net.minecraft.network.play.server.SPlaySoundEffectPacket: a sound sent to one client.
package net.minecraft.network.play.server;

import net.minecraft.network.IPacket;
import net.minecraft.network.play.IClientPlayNetHandler;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class SPlaySoundEffectPacket implements IPacket<IClientPlayNetHandler> {
    private final SoundEvent sound;
    private final SoundCategory category;
    /**
     * Full doubles here; the game's packet stores coordinates as ints times 8, so its getters give
     * them cut to eighths.
     */
    private final double x;
    private final double y;
    private final double z;
    private final float volume;
    private final float pitch;

    public SPlaySoundEffectPacket(SoundEvent sound, SoundCategory category, double x, double y, double z, float volume, float pitch) {
        this.sound = sound;
        this.category = category;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
    }

    public SoundEvent func_186978_a() {
        return this.sound;
    }

    public SoundCategory func_186977_b() {
        return this.category;
    }

    public double func_149207_d() {
        return this.x;
    }

    public double func_149211_e() {
        return this.y;
    }

    public double func_149210_f() {
        return this.z;
    }

    public float func_149208_g() {
        return this.volume;
    }

    public float func_149209_h() {
        return this.pitch;
    }
}
