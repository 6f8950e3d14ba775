// Stand-in for Minecraft 1.16.5's net.minecraft.client.audio.ITickableSound: a sound updated every client tick until done.
package net.minecraft.client.audio;

public interface ITickableSound extends ISound {

    boolean func_147667_k();

    void func_73660_a();
}
