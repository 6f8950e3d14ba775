// Stand-in for Minecraft 1.16.5's net.minecraft.entity.player.PlayerInventory: a player's slots.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.item.ItemStack;

/**
 * Holds 36 main slots, 4 armour slots and 1 offhand slot, plus the selected hotbar index.
 */
public class PlayerInventory {
    public final PlayerEntity field_70458_d;
    public final List<ItemStack> field_70462_a = new ArrayList<>(Collections.nCopies(36, ItemStack.field_190927_a));
    public final List<ItemStack> field_70460_b = new ArrayList<>(Collections.nCopies(4, ItemStack.field_190927_a));
    public final List<ItemStack> field_184439_c = new ArrayList<>(Collections.nCopies(1, ItemStack.field_190927_a));
    public int field_70461_c;

    public PlayerInventory(PlayerEntity player) {
        this.field_70458_d = player;
    }

    public ItemStack func_70448_g() {
        return this.field_70461_c >= 0 && this.field_70461_c < 9 ? this.field_70462_a.get(this.field_70461_c) : ItemStack.field_190927_a;
    }

    // Adds the stack to matching stacks first, then to the first empty slot; returns whether any of it went in.
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }
        int before = stack.func_190916_E();
        for (ItemStack existing : this.field_70462_a) {
            if (stack.func_190926_b()) break;
            if (!existing.func_190926_b() && existing.func_77973_b() == stack.func_77973_b()
                    && Objects.equals(existing.func_77978_p(), stack.func_77978_p())) {
                int room = existing.func_77976_d() - existing.func_190916_E();
                int moved = Math.min(room, stack.func_190916_E());
                if (moved > 0) {
                    existing.func_190917_f(moved);
                    stack.func_190918_g(moved);
                }
            }
        }
        if (!stack.func_190926_b()) {
            for (int i = 0; i < this.field_70462_a.size(); i++) {
                if (this.field_70462_a.get(i).func_190926_b()) {
                    // The rest goes whole into one empty main slot without being capped to the
                    // stack limit, while Minecraft splits it and tries the selected and offhand
                    // slots first.
                    this.field_70462_a.set(i, stack.func_77946_l());
                    stack.func_190920_e(0);
                    break;
                }
            }
        }
        return stack.func_190916_E() < before;
    }
}
