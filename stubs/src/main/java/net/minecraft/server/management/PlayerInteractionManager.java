// Stand-in for Minecraft 1.16.5's player interactions (right click on a block, with an item, on an entity; breaking a
// block), run on the side of the given world; the host drives them for its player.
package net.minecraft.server.management;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

public final class PlayerInteractionManager {
    private PlayerInteractionManager() {
    }

    private static boolean handled(ActionResultType result) {
        return result == ActionResultType.SUCCESS || result == ActionResultType.CONSUME;
    }

    /**
     * Right click on a block: the Forge event first, then the block (skipped while sneaking with an item in either
     * hand that does not let sneaking bypass use, unless the event allows it), then the held item.
     */
    public static ActionResultType useItemOn(PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.func_216350_a(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        ItemStack stack = player.func_184586_b(hand);
        boolean bypass = bypassesUse(player, player.func_184614_ca(), hit.func_216350_a())
                && bypassesUse(player, player.func_184592_cb(), hit.func_216350_a());
        if (event.getUseBlock() == Event.Result.ALLOW
                || event.getUseBlock() != Event.Result.DENY && (!player.func_225608_bj_() || bypass)) {
            BlockState state = player.field_70170_p.func_180495_p(hit.func_216350_a());
            ActionResultType result = state.func_177230_c().func_225533_a_(state, player.field_70170_p, hit.func_216350_a(), player, hand, hit);
            if (handled(result)) {
                return result;
            }
        }
        if (stack.func_190926_b() || event.getUseItem() == Event.Result.DENY) {
            return ActionResultType.PASS;
        }
        return stack.func_77973_b().func_195939_a(new ItemUseContext(player, hand, hit));
    }

    /** An empty hand, or an item that lets a sneaking click through to the block. */
    private static boolean bypassesUse(PlayerEntity player, ItemStack held, BlockPos pos) {
        return held.func_190926_b() || held.func_77973_b().doesSneakBypassUse(held, player.field_70170_p, pos, player);
    }

    /** Right click with the held item, aimed at nothing: the Forge event, then the item; the hand gets the result stack. */
    public static ActionResultType useItem(PlayerEntity player, Hand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_190926_b()) {
            return ActionResultType.PASS;
        }
        ActionResult<ItemStack> result = stack.func_77973_b().func_77659_a(player.field_70170_p, player, hand);
        player.func_184611_a(hand, result.func_188398_b());
        return result.func_188397_a();
    }

    /** Right click on an entity: the Forge event, then the entity's own interaction. */
    public static ActionResultType interactOn(PlayerEntity player, Entity target, Hand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        return target.func_184230_a(player, hand);
    }

    /** Breaking a block: the Forge break event may stop it; drops unless the player is in creative mode. */
    public static boolean destroyBlock(PlayerEntity player, BlockPos pos) {
        BlockState state = player.field_70170_p.func_180495_p(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.field_70170_p, pos, state, player))) {
            return false;
        }
        state.func_177230_c().func_176208_a(player.field_70170_p, pos, state, player);
        return player.field_70170_p.func_175655_b(pos, !player.func_184812_l_());
    }
}
