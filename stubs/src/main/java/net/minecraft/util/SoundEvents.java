// Stand-in for Minecraft 1.16.5's net.minecraft.util.SoundEvents: the vanilla sounds the mod plays, written from its calls.
package net.minecraft.util;

/** The vanilla sounds the mod plays; each name is inferred from where the mod plays it. */
public final class SoundEvents {
    /** A burning turret blowing up. */
    public static final SoundEvent field_187539_bB = register("entity.generic.explode");
    /** Setting a dropper's cube type with a cube item. */
    public static final SoundEvent field_187574_as = register("block.dispenser.dispense");
    /** Cable-box link (fallback of the sparkle sound). */
    public static final SoundEvent field_187604_bf = register("entity.experience_orb.pickup");
    /** Putting a portal gun on a stand. */
    public static final SoundEvent field_187620_cL = register("entity.item_frame.add_item");
    /** Taking a portal gun from a stand. */
    public static final SoundEvent field_187629_cO = register("entity.item_frame.remove_item");
    /** Cutting cable-box links with shears. */
    public static final SoundEvent field_187763_eJ = register("entity.sheep.shear");
    /** Throwing a combustible lemon. */
    public static final SoundEvent field_187797_fA = register("entity.snowball.throw");
    /** A click (screen button, cable-box inversion). */
    public static final SoundEvent field_187845_fY = register("ui.button.click");
    /** Wrench use (fallback of portalmod's wrench sound). */
    public static final SoundEvent field_226143_fP_ = register("entity.iron_golem.repair");
    /** Placing a heavy-duty or piston panel. */
    public static final SoundEvent field_232777_jh_ = register("block.netherite_block.place");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        SoundEvent sound = new SoundEvent(id);
        sound.setRegistryName(id);
        return sound;
    }
}
