// Stand-in for Minecraft 1.16.5's net.minecraft.potion.Effect: a potion effect kind (living entities keep them by this object), written from the mod's calls.
package net.minecraft.potion;

public class Effect {
    private final String name;

    public Effect(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
