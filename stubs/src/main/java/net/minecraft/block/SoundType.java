// Stand-in for Minecraft 1.16.5's net.minecraft.block.SoundType: the sounds of a block (break, step, place, hit, fall), written from the mod's calls.
package net.minecraft.block;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundType {
    public static final SoundType field_185848_a = of("wood");
    public static final SoundType field_185851_d = of("stone");
    public static final SoundType field_185852_e = of("metal");
    public static final SoundType field_185853_f = of("glass");
    /** A 1.16 metal-like sound set (the mod's asbestos blocks use it). */
    public static final SoundType field_235594_P_ = of("netherite_block");
    /** A 1.16 soft sound set (the mod's insulation blocks use it). */
    public static final SoundType field_235602_z_ = of("nether_sprouts");

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundType of(String material) {
        return new SoundType(1.0F, 1.0F, sound(material, "break"), sound(material, "step"), sound(material, "place"), sound(material, "hit"), sound(material, "fall"));
    }

    private static SoundEvent sound(String material, String action) {
        return new SoundEvent(new ResourceLocation("minecraft", "block." + material + "." + action));
    }

    public SoundEvent func_185841_e() {
        return placeSound;
    }
}
