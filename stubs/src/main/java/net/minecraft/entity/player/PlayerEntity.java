// Stand-in for Minecraft 1.16.5's net.minecraft.entity.player.PlayerEntity: the members the mod calls, written from its calls.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.HandSide;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Holds an inventory, ability flags, a spectator flag and a message list. Creative mode is read
 * only from the ability flag, and messages are stored in receivedMessages rather than sent to a
 * client.
 */
public abstract class PlayerEntity extends LivingEntity {
    public final PlayerInventory field_71071_by = new PlayerInventory(this);
    public final PlayerAbilities field_71075_bZ = new PlayerAbilities();
    private final String name;
    private boolean spectator;
    // Messages the player was sent (chat and action bar), in order; the host shows them.
    public final List<Message> receivedMessages = new ArrayList<>();

    public PlayerEntity(World world, UUID id, String name) {
        super(EntityType.field_200729_aH, world);
        this.field_96093_i = id;
        this.name = name;
    }

    public static final class Message {
        public final ITextComponent text;
        public final boolean actionBar;

        public Message(ITextComponent text, boolean actionBar) {
            this.text = text;
            this.actionBar = actionBar;
        }
    }

    public String getPlayerName() {
        return this.name;
    }

    @Override
    public ITextComponent func_200200_C_() {
        return new StringTextComponent(this.name);
    }

    @Override
    public IPacket<?> func_213297_N() {
        return new IPacket<net.minecraft.network.INetHandler>() {};
    }

    @Override
    public float func_70047_e() {
        // Eye height depends on sneaking alone, while Minecraft also lowers it for the swimming,
        // sleeping and elytra poses.
        return this.func_225608_bj_() ? 1.27F : 1.62F;
    }

    // ---- game mode ----

    public boolean func_184812_l_() {
        return this.field_71075_bZ.field_75098_d;
    }

    public boolean isCreative() {
        return this.func_184812_l_();
    }

    @Override
    public boolean func_175149_v() {
        return this.spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public boolean func_226563_dT_() {
        return this.func_225608_bj_();
    }

    public boolean isSecondaryUseActive() {
        return this.func_225608_bj_();
    }

    // ---- messages ----

    public void func_146105_b(ITextComponent message, boolean actionBar) {
        this.receivedMessages.add(new Message(message, actionBar));
    }

    public void sendStatusMessage(ITextComponent message, boolean actionBar) {
        this.func_146105_b(message, actionBar);
    }

    public void func_145747_a(ITextComponent message, UUID sender) {
        this.receivedMessages.add(new Message(message, false));
    }

    // ---- equipment ----

    @Override
    public Iterable<ItemStack> func_184193_aE() {
        return this.field_71071_by.field_70460_b;
    }

    @Override
    public ItemStack func_184582_a(EquipmentSlotType slot) {
        if (slot == EquipmentSlotType.MAINHAND) {
            return this.field_71071_by.func_70448_g();
        }
        if (slot == EquipmentSlotType.OFFHAND) {
            return this.field_71071_by.field_184439_c.get(0);
        }
        return this.field_71071_by.field_70460_b.get(slot.func_188454_b());
    }

    @Override
    public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
        if (slot == EquipmentSlotType.MAINHAND) {
            this.field_71071_by.field_70462_a.set(this.field_71071_by.field_70461_c, stack);
        } else if (slot == EquipmentSlotType.OFFHAND) {
            this.field_71071_by.field_184439_c.set(0, stack);
        } else {
            this.field_71071_by.field_70460_b.set(slot.func_188454_b(), stack);
        }
    }

    @Override
    public HandSide func_184591_cq() {
        // Always right-handed, whereas Minecraft reads the player's main-hand setting.
        return HandSide.RIGHT;
    }

    // Throws the stack from the player's eyes; returns the item entity (null for an empty stack).
    @Nullable
    public ItemEntity func_71019_a(ItemStack stack, boolean traceItem) {
        if (stack.func_190926_b()) {
            return null;
        }
        // traceItem is ignored and the throw has no random spread, unlike Minecraft, which records
        // the thrower when traceItem is set and scatters the motion.
        ItemEntity item = new ItemEntity(this.field_70170_p, this.func_226277_ct_(), this.func_226280_cw_() - 0.3D, this.func_226281_cx_(), stack);
        item.func_174867_a(40);
        item.func_213317_d(this.func_70040_Z().func_186678_a(0.3D));
        if (!this.field_70170_p.field_72995_K) {
            this.field_70170_p.func_217376_c(item);
        }
        return item;
    }

    // A flying player (creative flight) has no gravity.
    @Override
    public boolean func_189652_ae() {
        return this.field_71075_bZ.field_75100_b || super.func_189652_ae();
    }

    // ---- damage and ticking ----

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.field_71075_bZ.field_75102_a && source != DamageSource.field_76380_i) {
            return false;
        }
        return super.func_70097_a(source, amount);
    }

    // Dead players stay in the world until the host respawns them.
    @Override
    protected void func_70609_aI() {
        // Minecraft's LivingEntity removes the entity after 20 death ticks, but here only the
        // counter grows.
        this.field_70725_aQ++;
    }

    @Override
    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.func_70071_h_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
