// Stand-in for Minecraft 1.16.5's net.minecraft.util.CombatTracker: the members the mod (and its CombatTrackerMixin) and LivingEntity call, written from their calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/** The hits a living entity has taken, and the death message they make. */
public class CombatTracker {
    private final List<CombatEntry> field_94556_a = new ArrayList<>();
    private final LivingEntity field_94554_b;

    public CombatTracker(LivingEntity fighter) {
        this.field_94554_b = fighter;
    }

    /** trackDamage. */
    public void func_94547_a(DamageSource source, float healthBefore, float amount) {
        field_94556_a.add(new CombatEntry(source));
    }

    /** The death message: the last hit's source words it; with no hits, "death.attack.generic". */
    public ITextComponent getDeathMessage() {
        if (field_94556_a.isEmpty()) {
            return new TranslationTextComponent("death.attack.generic", field_94554_b.func_145748_c_());
        }
        return field_94556_a.get(field_94556_a.size() - 1).func_94560_a().func_151519_b(field_94554_b);
    }
}
