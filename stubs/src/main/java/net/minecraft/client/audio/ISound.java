// Stand-in for Minecraft 1.16.5's net.minecraft.client.audio.ISound: a sound the client plays (here: records).
package net.minecraft.client.audio;

public interface ISound {

    /** Whether the sound may be kept while silent. */
    default boolean func_211503_n() {
        return false;
    }
}
