// Stand-in for Minecraft 1.16.5's net.minecraft.item.ItemStack: an item with a count, NBT tag and damage, written from the mod's calls.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((IItemProvider) null);

    private final Item item;
    private int count;
    @Nullable
    private CompoundNBT tag;

    public ItemStack(@Nullable IItemProvider item) {
        this(item, 1);
    }

    public ItemStack(@Nullable IItemProvider item, int count) {
        // Minecraft's constructor also gives a new damageable stack a Damage tag of 0, but this
        // stub leaves the tag null until setDamage or func_196082_o creates it.
        this.item = item == null ? null : item.func_199767_j();
        this.count = count;
    }

    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public Item getItem() {
        return func_77973_b();
    }

    /** Empty: the EMPTY stack, no item or air, or a count of zero or less. */
    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0;
    }

    public boolean isEmpty() {
        return func_190926_b();
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public int getCount() {
        return func_190916_E();
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public void func_190917_f(int amount) {
        func_190920_e(this.count + amount);
    }

    public void func_190918_g(int amount) {
        func_190917_f(-amount);
    }

    public void shrink(int amount) {
        func_190918_g(amount);
    }

    public int func_77976_d() {
        return func_77973_b().getItemStackLimit();
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.func_74737_b();
        }
        return copy;
    }

    @Nullable
    public CompoundNBT func_77978_p() {
        return tag;
    }

    public void func_77982_d(@Nullable CompoundNBT tag) {
        this.tag = tag;
    }

    public CompoundNBT func_196082_o() {
        if (tag == null) {
            tag = new CompoundNBT();
        }
        return tag;
    }

    // ---- damage ----

    public int getDamage() {
        return tag == null ? 0 : tag.func_74762_e("Damage");
    }

    public void setDamage(int damage) {
        func_196082_o().func_74768_a("Damage", Math.max(0, damage));
    }

    /**
     * Damages the stack (server side, not for creative players); when it breaks, onBroken runs and
     * the stack shrinks by one.
     */
    public <T extends LivingEntity> void func_222118_a(int amount, T entity, Consumer<T> onBroken) {
        // Unlike Minecraft, this stub ignores an Unbreakable tag and the Unbreaking enchantment.
        // Every call on a damageable item in a non-creative, server-side hand therefore adds the
        // full amount.
        if (entity.field_70170_p.field_72995_K || !func_77973_b().isDamageable()) {
            return;
        }
        if (entity instanceof PlayerEntity && ((PlayerEntity) entity).func_184812_l_()) {
            return;
        }
        int damage = getDamage() + amount;
        if (damage >= func_77973_b().getMaxDamage()) {
            onBroken.accept(entity);
            func_190918_g(1);
            setDamage(0);
        } else {
            setDamage(damage);
        }
    }

    // ---- tooltip ----

    /** The tooltip the client shows over the stack: the item's own lines (no name line here), then Forge's ItemTooltipEvent. */
    public List<ITextComponent> func_82840_a(@Nullable PlayerEntity player, ITooltipFlag flag) {
        // Minecraft's tooltip also adds lines such as enchantments and attribute modifiers. Here
        // only the item's func_77624_a lines and the event's handlers fill the list.
        List<ITextComponent> lines = new ArrayList<>();
        func_77973_b().func_77624_a(this, player == null ? null : player.field_70170_p, lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    // ---- NBT ----

    /** Writes id, Count and tag into the compound and returns it. */
    public CompoundNBT func_77955_b(CompoundNBT nbt) {
        ResourceLocation id = func_77973_b().getRegistryName();
        nbt.func_74778_a("id", id == null ? "minecraft:air" : id.toString());
        nbt.func_74774_a("Count", (byte) func_190916_E());
        if (tag != null) {
            nbt.func_218657_a("tag", tag.func_74737_b());
        }
        return nbt;
    }

    /** Reads a stack written by func_77955_b; unknown items read as EMPTY. */
    public static ItemStack func_199557_a(CompoundNBT nbt) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("id")));
        if (item == null || item == Items.field_190931_a) {
            return field_190927_a;
        }
        ItemStack stack = new ItemStack(item, nbt.func_74771_c("Count"));
        if (nbt.func_150297_b("tag", 10)) {
            stack.tag = nbt.func_74775_l("tag").func_74737_b();
        }
        return stack;
    }

    @Override
    public String toString() {
        return func_190916_E() + " " + func_77973_b();
    }
}
