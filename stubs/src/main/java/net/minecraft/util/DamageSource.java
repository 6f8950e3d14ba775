// Stand-in for Minecraft 1.16.5's net.minecraft.util.DamageSource: the members the mod and the entity/world stand-ins call, written from their calls.
package net.minecraft.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.Explosion;

/** A kind of damage: its id, flags, and the entities causing it. */
public class DamageSource {
    /** FALL. */
    public static final DamageSource field_76379_h = new DamageSource("fall").func_76348_h();
    /** OUT_OF_WORLD. */
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").func_76348_h().func_151518_m();

    public final String field_76373_n;
    private boolean bypassesArmor;
    private boolean allowedInCreative;
    private boolean absolute;
    private boolean explosion;

    public DamageSource(String damageType) {
        this.field_76373_n = damageType;
    }

    /** The source of an explosion's damage: its true source is the explosion's exploder. */
    public static DamageSource func_94539_a(@Nullable Explosion explosion) {
        Entity exploder = explosion == null ? null : explosion.getExploder();
        DamageSource source = exploder == null ? new DamageSource("explosion") : new EntityDamage("explosion.player", exploder);
        return source.func_94540_d();
    }

    /** getDamageType: the id. */
    public String func_76355_l() {
        return field_76373_n;
    }

    /** setDamageBypassesArmor. */
    protected DamageSource func_76348_h() {
        bypassesArmor = true;
        return this;
    }

    /** setDamageAllowedInCreativeMode. */
    protected DamageSource func_151518_m() {
        allowedInCreative = true;
        return this;
    }

    /** setDamageIsAbsolute. */
    protected DamageSource func_76359_i() {
        absolute = true;
        return this;
    }

    /** setExplosion. */
    public DamageSource func_94540_d() {
        explosion = true;
        return this;
    }

    /** isExplosion: whether the damage comes from an explosion. */
    public boolean func_94541_c() {
        return explosion;
    }

    /** isCreativePlayer: whether the responsible entity is a player in creative mode. */
    public boolean func_180136_u() {
        Entity source = func_76346_g();
        return source instanceof PlayerEntity && ((PlayerEntity) source).field_71075_bZ.field_75098_d;
    }

    /** getImmediateSource: the entity that touched (null here). */
    @Nullable
    public Entity func_76364_f() {
        return null;
    }

    /** getTrueSource: the entity responsible (null here). */
    @Nullable
    public Entity func_76346_g() {
        return null;
    }

    /** getDeathMessage: "death.attack.&lt;id&gt;" with the victim's name, or ".player" with the victim's attacker too. */
    public ITextComponent func_151519_b(LivingEntity entity) {
        LivingEntity killer = entity.func_94060_bK();
        String key = "death.attack." + field_76373_n;
        if (killer != null) {
            return new TranslationTextComponent(key + ".player", entity.func_145748_c_(), killer.func_145748_c_());
        }
        return new TranslationTextComponent(key, entity.func_145748_c_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + field_76373_n + ")";
    }

    /** Damage caused by an entity. */
    static class EntityDamage extends DamageSource {
        private final Entity entity;

        EntityDamage(String damageType, Entity entity) {
            super(damageType);
            this.entity = entity;
        }

        @Override
        public Entity func_76364_f() {
            return entity;
        }

        @Override
        public Entity func_76346_g() {
            return entity;
        }

        @Override
        public ITextComponent func_151519_b(LivingEntity victim) {
            return new TranslationTextComponent("death.attack." + field_76373_n, victim.func_145748_c_(), entity.func_145748_c_());
        }
    }
}
