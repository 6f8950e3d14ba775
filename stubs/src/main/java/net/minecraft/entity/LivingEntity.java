// Stand-in for Minecraft 1.16.5's net.minecraft.entity.LivingEntity: the members the mod calls, written from its calls.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifierManager;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effect;
import net.minecraft.util.CombatTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeModifierManager attributes;
    private final CombatTracker combatTracker = new CombatTracker(this);
    private final Set<Effect> activeEffects = new HashSet<>();
    private float health;
    public int field_70725_aQ;
    public int field_70737_aN;
    public int field_70172_ad;
    protected float field_110153_bc;
    @Nullable
    private LivingEntity attackingEntity;

    public float field_70702_br;
    public float field_70701_bs;
    public float field_191988_bg;
    public float field_70761_aq;
    public float field_70760_ar;
    public float field_70759_as;
    public float field_70758_at;

    protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
        super(type, world);
        this.attributes = new AttributeModifierManager(GlobalEntityTypeAttributes.func_233835_a_(type));
        this.health = this.func_110138_aP();
        this.field_70138_W = 0.6F;
    }

    public static AttributeModifierMap.MutableAttribute func_233639_cI_() {
        // Minecraft's list also has armor, armor toughness and Forge's swim speed, nametag
        // distance and gravity. This stub has only these three.
        return AttributeModifierMap.func_233803_a_()
                .func_233814_a_(Attributes.field_233818_a_)
                .func_233814_a_(Attributes.field_233820_c_)
                .func_233814_a_(Attributes.field_233821_d_);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70037_a(CompoundNBT compound) {
        if (compound.func_74764_b("Health")) {
            this.func_70606_j(compound.func_74760_g("Health"));
        }
    }

    /**
     * Only health is saved and read back. Minecraft also stores absorption, the hurt and death
     * timers, effects and attributes.
     */
    @Override
    public void func_213281_b(CompoundNBT compound) {
        compound.func_74776_a("Health", this.health);
    }

    // ---- attributes and health ----

    @Nullable
    public ModifiableAttributeInstance func_110148_a(Attribute attribute) {
        return this.attributes.func_233779_a_(attribute);
    }

    public double func_233637_b_(Attribute attribute) {
        return this.attributes.func_233795_c_(attribute);
    }

    public float func_110143_aJ() {
        return this.health;
    }

    public void func_70606_j(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.func_110138_aP()));
    }

    public float func_110138_aP() {
        return (float) this.func_233637_b_(Attributes.field_233818_a_);
    }

    @Override
    public boolean func_70089_S() {
        return !this.field_70128_L && this.health > 0.0F;
    }

    public CombatTracker func_110142_aN() {
        return this.combatTracker;
    }

    // The living entity that last hurt this one.
    @Nullable
    public LivingEntity func_94060_bK() {
        return this.attackingEntity;
    }

    // Damage: refused on the client, while dead, while invulnerable or during the hurt cooldown (unless
    // stronger); Forge's LivingDamageEvent may change or cancel the amount.
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // No Forge LivingAttackEvent is posted here. In Minecraft with Forge, that event can
        // cancel the attack before these checks.
        if (this.func_180431_b(source) || this.field_70170_p.field_72995_K || this.health <= 0.0F) {
            return false;
        }
        float applied = amount;
        if (this.field_70172_ad > 10) {
            if (amount <= this.field_110153_bc) {
                return false;
            }
            applied = amount - this.field_110153_bc;
        } else {
            this.field_70172_ad = 20;
            this.field_70737_aN = 10;
        }
        this.field_110153_bc = amount;
        if (source.func_76346_g() instanceof LivingEntity) {
            this.attackingEntity = (LivingEntity) source.func_76346_g();
        }
        this.func_70665_d(source, applied);
        this.func_70018_K();
        if (this.health <= 0.0F) {
            this.func_70645_a(source);
        }
        return true;
    }

    protected void func_70665_d(DamageSource source, float amount) {
        // Armor, effects, enchantments and absorption don't reduce the amount here, and no
        // LivingHurtEvent is posted. Minecraft does both before LivingDamageEvent.
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        float damage = event.getAmount();
        if (damage <= 0.0F) {
            return;
        }
        float before = this.health;
        this.combatTracker.func_94547_a(source, before, damage);
        this.func_70606_j(before - damage);
    }

    public void func_70645_a(DamageSource source) {
        // Dying only resets the death timer. Unlike Minecraft, there is no LivingDeathEvent and no
        // loot drop.
        this.field_70725_aQ = 0;
    }

    // After 20 ticks dead, the entity is removed (players stay for the host to respawn).
    protected void func_70609_aI() {
        this.field_70725_aQ++;
        if (this.field_70725_aQ >= 20 && !this.field_70128_L) {
            this.remove(false);
        }
    }

    @Override
    public boolean func_225503_b_(float distance, float damageMultiplier) {
        int damage = this.func_225508_e_(distance, damageMultiplier);
        if (damage > 0) {
            this.func_70097_a(DamageSource.field_76379_h, damage);
            return true;
        }
        return false;
    }

    protected int func_225508_e_(float distance, float damageMultiplier) {
        // Minecraft also subtracts the jump boost level and posts Forge's LivingFallEvent. This
        // stub does neither.
        return (int) Math.ceil((distance - 3.0F) * damageMultiplier);
    }

    public boolean func_195063_d(Effect effect) {
        // Effects are a bare set here. Minecraft also removes the effect's attribute modifiers.
        return this.activeEffects.remove(effect);
    }

    // ---- equipment ----

    public abstract Iterable<ItemStack> func_184193_aE();

    public abstract ItemStack func_184582_a(EquipmentSlotType slot);

    public abstract void func_184201_a(EquipmentSlotType slot, ItemStack stack);

    public abstract HandSide func_184591_cq();

    public ItemStack func_184586_b(Hand hand) {
        return this.func_184582_a(hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND);
    }

    public ItemStack getHeldItem(Hand hand) {
        return this.func_184586_b(hand);
    }

    public void func_184611_a(Hand hand, ItemStack stack) {
        this.func_184201_a(hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND, stack);
    }

    public ItemStack func_184614_ca() {
        return this.func_184582_a(EquipmentSlotType.MAINHAND);
    }

    public ItemStack func_184592_cb() {
        return this.func_184582_a(EquipmentSlotType.OFFHAND);
    }

    public Iterable<ItemStack> func_184214_aD() {
        List<ItemStack> held = new ArrayList<>();
        held.add(this.func_184614_ca());
        held.add(this.func_184592_cb());
        return held;
    }

    /**
     * Empty here. Minecraft starts the swing animation and sends it to watching players.
     */
    public void swing(Hand hand, boolean updateSelf) {
    }

    // Break animation of the item in the hand: nothing is drawn here.
    public void func_213334_d(Hand hand) {
    }

    public boolean func_184613_cA() {
        // Always false here. Minecraft reads the elytra flight flag.
        return false;
    }

    // ---- ticking and movement ----

    @Override
    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) {
            return;
        }
        super.func_70071_h_();
        if (this.field_70737_aN > 0) {
            this.field_70737_aN--;
        }
        if (this.field_70172_ad > 0) {
            this.field_70172_ad--;
        }
        this.aiStep();
        this.field_70760_ar = this.field_70761_aq;
        this.field_70758_at = this.field_70759_as;
        if (this.health <= 0.0F) {
            this.func_70609_aI();
        }
    }

    // Jumps off the ground (the host calls it for a jumping player); Forge's LivingJumpEvent follows.
    public void func_70664_aZ() {
        Vector3d m = this.func_213322_ci();
        this.func_213293_j(m.field_72450_a, 0.42D, m.field_72449_c);
        this.field_70160_al = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    // One step of the entity's own movement: takes the input and travels. LivingEntityMixin targets it.
    public void aiStep() {
        Vector3d m = this.func_213322_ci();
        double x = Math.abs(m.field_72450_a) < 0.003D ? 0.0D : m.field_72450_a;
        double y = Math.abs(m.field_72448_b) < 0.003D ? 0.0D : m.field_72448_b;
        double z = Math.abs(m.field_72449_c) < 0.003D ? 0.0D : m.field_72449_c;
        this.func_213293_j(x, y, z);
        this.field_70702_br *= 0.98F;
        this.field_191988_bg *= 0.98F;
        this.func_213352_e(new Vector3d(this.field_70702_br, this.field_70701_bs, this.field_191988_bg));
    }

    // The mod's entities override this (SRG name); by default it runs travel.
    public void func_213352_e(Vector3d travelVector) {
        this.travel(travelVector);
    }

    // Input, gravity, movement with collision and drag. LivingEntityMixin injects at its tail.
    public void travel(Vector3d travelVector) {
        // Ground friction is fixed at 0.6 here. Minecraft takes the slipperiness of the block
        // below and handles water and lava separately.
        float friction = this.field_70122_E ? 0.6F * 0.91F : 0.91F;
        if (travelVector.func_189985_c() > 1.0E-7D) {
            float speed = this.field_70122_E ? (float) (this.func_233637_b_(Attributes.field_233821_d_) * 0.1D) : 0.02F;
            Vector3d input = travelVector.func_189985_c() > 1.0D ? travelVector.func_72432_b() : travelVector;
            double sin = Math.sin(this.field_70177_z * Math.PI / 180.0D);
            double cos = Math.cos(this.field_70177_z * Math.PI / 180.0D);
            double ix = input.field_72450_a * speed;
            double iz = input.field_72449_c * speed;
            this.func_213317_d(this.func_213322_ci().func_72441_c(ix * cos - iz * sin, input.field_72448_b * speed, iz * cos + ix * sin));
        }
        this.func_213315_a(MoverType.SELF, this.func_213322_ci());
        Vector3d m = this.func_213322_ci();
        double gravity = this.func_189652_ae() ? 0.0D : 0.08D;
        this.func_213293_j(m.field_72450_a * friction, (m.field_72448_b - gravity) * 0.98D, m.field_72449_c * friction);
    }
}
