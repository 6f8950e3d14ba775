/*
 * A single shared damage source for lasers. Its death message uses the translation key
 * "death.attack.apertureprops_laser", with a ".player" variant when the victim has a killer.
 * isLaserDamage recognises laser damage by class or by message id.
 */
package org.caldavo.apertureprops.damage;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public class LaserDamageSource extends DamageSource {

    public static final String MSG_ID = "apertureprops_laser";
    public static final LaserDamageSource INSTANCE = new LaserDamageSource();

    private LaserDamageSource() {
        super(MSG_ID);
        this.func_76348_h();
    }

    public static boolean isLaserDamage(final DamageSource source) {
        // Matching on the message id also accepts other DamageSource objects built with the same
        // id. The source must not be null, because the id check calls a method on it.
        return source instanceof LaserDamageSource || MSG_ID.equals(source.func_76355_l());
    }

    @Override
    public ITextComponent func_151519_b(final LivingEntity entity) {
        final LivingEntity killer = entity.func_94060_bK();
        if (killer != null) {
            // The key gets the ".player" suffix and the killer's name as a second argument
            // whenever func_94060_bK returns an entity.
            return new TranslationTextComponent("death.attack." + MSG_ID + ".player", entity.func_145748_c_(), killer.func_145748_c_());
        }
        return new TranslationTextComponent("death.attack." + MSG_ID, entity.func_145748_c_());
    }
}
