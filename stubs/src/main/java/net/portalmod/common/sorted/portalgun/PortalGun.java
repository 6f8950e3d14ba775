// Stand-in for the portal mod's net.portalmod.common.sorted.portalgun.PortalGun: the portal gun item and its stack-tag helpers.
package net.portalmod.common.sorted.portalgun;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalManager;
import net.portalmod.common.sorted.portal.PortalPlacer;
import net.portalmod.core.math.Vec3;
import net.portalmod.core.util.Colour;
import net.portalmod.core.util.ModUtil;

public class PortalGun extends Item {
    public static final String UUID_KEY = "gunUUID";
    public static final String ACCENT_KEY = "AccentColor";

    public PortalGun(Item.Properties properties) {
        super(properties);
    }

    /**
     * Shoots a portal where the player looks (64 blocks): the primary end, or the secondary end while sneaking.
     * Up is world up on walls and the player's facing on floors and ceilings.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            addUUID(stack);
            BlockRayTraceResult hit = ModUtil.rayTraceBlock(player, world, 64);
            if (hit.func_216346_c() != RayTraceResult.Type.MISS) {
                Direction face = hit.func_216354_b();
                Direction up = face.func_176740_k().func_176722_c() ? Direction.UP : player.func_174811_aO();
                PortalEnd end = player.func_225608_bj_() ? PortalEnd.SECONDARY : PortalEnd.PRIMARY;
                CompoundNBT tag = stack.func_196082_o();
                String key = end == PortalEnd.PRIMARY ? "LeftColor" : "RightColor";
                String hue = tag.func_74764_b(key) ? tag.func_74779_i(key) : (end == PortalEnd.PRIMARY ? "blue" : "orange");
                UUID gunUUID = getUUID(stack).get();
                Vec3 target = new Vec3(hit.func_216347_e());
                Vec3 origin = new Vec3(player.func_174824_e(1.0F));
                PortalManager.getInstance().schedulePlacement(gunUUID, () -> PortalPlacer.placePortal(world, end, hue,
                        gunUUID, target, face, up, false, (ServerPlayerEntity) player, origin));
            }
        }
        return ActionResult.func_233538_a_(stack, world.field_72995_K);
    }

    /** Gives the stack a gun UUID (tag "gunUUID") unless it has one. */
    public static void addUUID(ItemStack stack) {
        CompoundNBT tag = stack.func_196082_o();
        if (!tag.func_186855_b(UUID_KEY))
            tag.func_186854_a(UUID_KEY, UUID.randomUUID());
    }

    public static Optional<UUID> getUUID(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof PortalGun) || tag == null || !tag.func_186855_b(UUID_KEY))
            return Optional.empty();
        return Optional.of(tag.func_186857_a(UUID_KEY));
    }

    /** The accent colour in tag "AccentColor" (0xAARRGGBB); without it a fully transparent colour. */
    public static Colour getAccentColour(CompoundNBT tag) {
        if (tag == null || !tag.func_74764_b(ACCENT_KEY))
            return new Colour(0, 0, 0, 0);
        int argb = tag.func_74762_e(ACCENT_KEY);
        return new Colour((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, argb >>> 24);
    }
}
