// Stand-in for Minecraft 1.16.5's net.minecraft.world.storage.WorldSavedData: named data saved with a world.
package net.minecraft.world.storage;

import net.minecraft.nbt.CompoundNBT;

/**
 * Unlike the game's class, the stub has no save-to-file method.
 */
public abstract class WorldSavedData {
    private final String name;
    private boolean dirty;

    public WorldSavedData(String name) {
        this.name = name;
    }

    public abstract void func_76184_a(CompoundNBT nbt);

    public abstract CompoundNBT func_189551_b(CompoundNBT compound);

    public void func_76185_a() {
        this.func_76186_a(true);
    }

    public void func_76186_a(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean func_76188_b() {
        return this.dirty;
    }

    public String func_195925_e() {
        return this.name;
    }
}
