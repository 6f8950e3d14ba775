/*
 * A single shared damage source with id "apertureprops_crusher". It sets three flags in its
 * constructor, and it builds its death message as the victim's display name followed by " was
 * crushed" instead of looking up a translation key.
 */
package org.caldavo.apertureprops.damage;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class CrusherDamageSource extends DamageSource {

    public static final CrusherDamageSource INSTANCE = new CrusherDamageSource();

    private CrusherDamageSource() {
        super("apertureprops_crusher");
        this.func_76348_h();
        this.func_151518_m();
        this.func_76359_i();
    }

    @Override
    public ITextComponent func_151519_b(LivingEntity entity) {
        // The text is built directly from the display name's string, so it is not translated for
        // the client's language.
        return new StringTextComponent(entity.func_145748_c_().getString() + " was crushed");
    }
}
