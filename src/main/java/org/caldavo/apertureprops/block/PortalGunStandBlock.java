/*
 * Two-block stand that holds one portal gun. The lower block owns the PortalGunStandTileEntity
 * with the gun stack and carries HAS_GUN and POWERED; the upper block has a shorter shape, no tile
 * entity and no rendered model. Placement writes the upper half, and each half turns to air when
 * its partner is missing. Every use is resolved to the lower position first: a wrench toggles the
 * stand's fire color, an autoportal records a pending link for the player, and otherwise interact
 * swaps the gun between stand and player. The interact key path sends that lower position to the
 * server in a PortalGunStandInteractC2SPacket.
 */
package org.caldavo.apertureprops.block;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.portalmod.common.blocks.InteractKeyInteractable;
import net.portalmod.common.sorted.portal.PortalColors;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portalgun.PortalGun;
import net.portalmod.common.sorted.portalgun.skins.ServerSkinManager;
import net.portalmod.core.init.ItemInit;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.PortalGunStandInteractC2SPacket;
import org.caldavo.apertureprops.tile.PortalGunStandTileEntity;
import org.caldavo.apertureprops.util.AutoPortalLinkHelper;

/**
 * Stand portal gun dua blok: bagian bawah ({@code UPPER=false}) punya model
 * dan tile entity, bagian atas ({@code UPPER=true}) tidak dirender.
 * {@link #FACING} menghadap ke pemain yang memasang. {@link #POWERED} mengikuti
 * daya redstone pada salah satu dari kedua blok.
 */
@SuppressWarnings("deprecation")
public class PortalGunStandBlock extends Block implements InteractKeyInteractable {
    public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
    /**
     * Read from the lower block; takeGunFromPlayer and giveGun keep it in step with the tile
     * entity's gun stack.
     */
    public static final BooleanProperty HAS_GUN = BooleanProperty.func_177716_a("has_gun");
    public static final BooleanProperty UPPER = BooleanProperty.func_177716_a("upper");
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;

    /**
     * Both boxes span 4 to 12 on the horizontal axes; the lower one is 16 high and the upper one
     * 11, so the pair is 16 + 11 = 27 units tall.
     */
    private static final VoxelShape SHAPE_LOWER = Block.func_208617_a(4, 0, 4, 12, 16, 12);
    /**
     * Compared with the held item's registry name, so any item registered under this id counts as
     * the wrench.
     */
    private static final ResourceLocation WRENCH_ID = new ResourceLocation("portalmod", "wrench");
    private static final VoxelShape SHAPE_UPPER = Block.func_208617_a(4, 0, 4, 12, 11, 12);

    public PortalGunStandBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(HAS_GUN, false)
                .func_206870_a(UPPER, false)
                .func_206870_a(POWERED, false));
    }

    /** Posisi blok bawah dari pasangan, dilihat dari blok mana pun. */
    private static BlockPos lowerPos(BlockState state, BlockPos pos) {
        return state.func_177229_b(UPPER) ? pos.func_177977_b() : pos;
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return state.func_177229_b(UPPER) ? SHAPE_UPPER : SHAPE_LOWER;
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        return state.func_177229_b(UPPER) ? BlockRenderType.INVISIBLE : BlockRenderType.MODEL;
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        BlockPos pos = context.func_195995_a();
        // Returning null refuses the placement, either at y 255 or above, or when the block above
        // cannot be replaced in this placement context, since the upper half goes there.
        if (pos.func_177956_o() >= 255
                || !context.func_195991_k().func_180495_p(pos.func_177984_a()).func_196953_a(context)) {
            return null;
        }
        return this.func_176223_P().func_206870_a(FACING, context.func_195992_f().func_176734_d());
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state,
            @Nullable LivingEntity placer, ItemStack stack) {
        // Copies the placed state, FACING included, to the block above with UPPER set and flag 3;
        // HAS_GUN and POWERED carry over as placed.
        world.func_180501_a(pos.func_177984_a(), state.func_206870_a(UPPER, true), 3);
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction direction, BlockState neighborState, IWorld world,
            BlockPos pos, BlockPos neighborPos) {
        boolean upper = state.func_177229_b(UPPER);
        // Hilang kalau pasangan di atas/bawah bukan bagian lawan dari stand ini.
        if (direction.func_176740_k() == Direction.Axis.Y && !upper == (direction == Direction.UP)
                && (!neighborState.func_203425_a(this) || neighborState.func_177229_b(UPPER) == upper)) {
            // For example, breaking the lower block gives the upper one a non-stand neighbor
            // below, so the upper block becomes air too. A lower block whose neighbor above is
            // another lower stand is removed the same way.
            return Blocks.field_150350_a.func_176223_P();
        }
        return super.func_196271_a(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos,
            Block block, BlockPos fromPos, boolean isMoving) {
        super.func_220069_a(state, world, pos, block, fromPos, isMoving);
        // Power is recomputed only when world.field_72995_K is false.
        if (world.field_72995_K) {
            return;
        }
        BlockPos lower = lowerPos(state, pos);
        // The lower state is read from the world only when this call is on the upper block.
        BlockState lowerState = lower.equals(pos) ? state : world.func_180495_p(lower);
        if (!(lowerState.func_177230_c() instanceof PortalGunStandBlock)) {
            return;
        }
        // Cek bawah + atas.
        boolean powered = world.func_175640_z(lower) || world.func_175640_z(lower.func_177984_a());
        // Only the lower block's POWERED is written, and only on a change, so an unchanged signal
        // causes no extra update.
        if (lowerState.func_177229_b(POWERED) != powered) {
            world.func_180501_a(lower, lowerState.func_206870_a(POWERED, powered), 3);
        }
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Only the lower half gets a tile entity; createTileEntity returns null for the upper half
        // to match.
        return !state.func_177229_b(UPPER);
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return state.func_177229_b(UPPER) ? null : new PortalGunStandTileEntity();
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos,
            BlockState newState, boolean isMoving) {
        // Runs only when the block becomes a different block, so same-block changes such as
        // HAS_GUN flips never drop the stored gun.
        if (!world.field_72995_K && !state.func_203425_a(newState.func_177230_c())) {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof PortalGunStandTileEntity) {
                // takeGunStack empties the tile entity, and a non-empty result is dropped at pos
                // through func_180635_a.
                ItemStack gun = ((PortalGunStandTileEntity) te).takeGunStack();
                if (!gun.func_190926_b()) {
                    func_180635_a(world, pos, gun);
                }
            }
        }
        super.func_196243_a(state, world, pos, newState, isMoving);
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
            PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Both halves act on the lower block's state and tile entity.
        BlockPos lower = lowerPos(state, pos);
        BlockState lowerState = lower.equals(pos) ? state : world.func_180495_p(lower);
        if (!(lowerState.func_177230_c() instanceof PortalGunStandBlock)) {
            return ActionResultType.PASS;
        }
        boolean hasGun = lowerState.func_177229_b(HAS_GUN);
        ItemStack heldStack = player.func_184586_b(hand);
        // The wrench and autoportal checks come before the swap below; otherwise, with a gun on
        // the stand, those items would fall into interact and hand the gun back.
        if (hasGun && WRENCH_ID.equals(heldStack.func_77973_b().getRegistryName())) {
            if (!world.field_72995_K) {
                toggleColorSwap(world, lower, player);
            }
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        // Interact with autoportal while gun is on stand
        if (hasGun && heldStack.func_77973_b() == ItemInit.AUTOPORTAL.get()) {
            if (!world.field_72995_K) {
                linkAutoPortal(world, lower, player);
            }
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        boolean holdingGun = heldStack.func_77973_b() instanceof PortalGun;
        // With an empty stand and no gun in hand there is nothing to swap, so the use passes on.
        if (!hasGun && !holdingGun) {
            return ActionResultType.PASS;
        }
        if (!world.field_72995_K) {
            interact(world, lower, player, hand);
        }
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }

    private static void toggleColorSwap(World world, BlockPos pos, PlayerEntity player) {
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof PortalGunStandTileEntity)) {
            return;
        }
        PortalGunStandTileEntity stand = (PortalGunStandTileEntity) te;
        // The returned value is the new setting, and it selects which message the player sees.
        boolean swapped = stand.toggleColorSwap();
        player.func_146105_b(new StringTextComponent(swapped
                ? "Stand now fires the secondary portal color"
                : "Stand now fires the primary portal color"), true);
        world.func_184133_a(null, pos, SoundEvents.field_226143_fP_,
                SoundCategory.BLOCKS, 1.0F,
                ModUtil.randomSlightSoundPitch());
    }

    /**
     * Link an autoportal to the stand's gun: stores a pending link for the
     * player with the gun UUID, the autoportal's end and the colors of both
     * portal ends.
     */
    private static void linkAutoPortal(World world, BlockPos pos, PlayerEntity player) {
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof PortalGunStandTileEntity)) {
            return;
        }
        PortalGunStandTileEntity stand = (PortalGunStandTileEntity) te;
        UUID gunUUID = stand.getOrCreateGunUUID();
        // The autoportal's end gets the autoportal color, the other end the stand's fire color.
        PortalEnd autoPortalEnd = stand.getAutoPortalEnd();
        int autoPortalColorIndex = PortalColors
                .getIndex(stand.getAutoPortalColorName());
        int standColorIndex = PortalColors
                .getIndex(stand.getStandFireColorName());
        // For example, with autoPortalEnd PRIMARY the primary end takes the autoportal color and
        // the secondary end the stand's fire color; SECONDARY swaps them. An end equal to neither
        // gives both ends the stand color.
        int primaryColorIndex = (autoPortalEnd
                == PortalEnd.PRIMARY)
                ? autoPortalColorIndex : standColorIndex;
        int secondaryColorIndex = (autoPortalEnd
                == PortalEnd.SECONDARY)
                ? autoPortalColorIndex : standColorIndex;
        // Keyed by player.func_110124_au(), so the pending link belongs to the player who used the
        // autoportal rather than to the stand.
        AutoPortalLinkHelper.PENDING_LINK.put(
                player.func_110124_au(),
                new AutoPortalLinkHelper.PendingLink(
                        gunUUID,
                        autoPortalEnd,
                        primaryColorIndex,
                        secondaryColorIndex));
        player.func_146105_b(
                new StringTextComponent("Autoportal linked to Portal Gun Stand"), true);
    }

    /** Mengirim interaksi ke server untuk blok bawah dari stand yang dibidik. */
    @Override
    public boolean interactKeyInteract(PlayerEntity player, BlockRayTraceResult rayHit) {
        // withinInteractRange comes from InteractKeyInteractable; when it fails, the key press is
        // not consumed.
        if (!withinInteractRange(player, rayHit)) {
            return false;
        }
        BlockPos pos = rayHit.func_216350_a();
        ModNetwork.CHANNEL.sendToServer(new PortalGunStandInteractC2SPacket(
                lowerPos(player.field_70170_p.func_180495_p(pos), pos)));
        return true;
    }

    /**
     * Menukar portal gun antara stand dan pemain: kalau stand terisi, gun
     * dikembalikan ke pemain; kalau kosong, gun diambil dari tangan pemain.
     */
    public static void interact(World world, BlockPos pos, PlayerEntity player, @Nullable Hand hand) {
        // interact is public and static, so the block and the tile entity at pos are checked again
        // here instead of being assumed from the caller.
        BlockState state = world.func_180495_p(pos);
        if (!(state.func_177230_c() instanceof PortalGunStandBlock)) {
            return;
        }
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof PortalGunStandTileEntity)) {
            return;
        }
        PortalGunStandTileEntity stand = (PortalGunStandTileEntity) te;
        // HAS_GUN, not the tile entity's contents, decides which way the swap goes.
        if (state.func_177229_b(HAS_GUN)) {
            giveGun(world, pos, state, player, stand);
        } else {
            takeGunFromPlayer(world, pos, state, player, hand, stand);
        }
    }

    private static void takeGunFromPlayer(World world, BlockPos pos, BlockState state,
            PlayerEntity player, @Nullable Hand hand, PortalGunStandTileEntity stand) {
        // Prefers the given hand, then the main hand, then the off hand; a null hand goes straight
        // to the two fallbacks, and a player with no gun in either hand changes nothing.
        Hand gunHand = null;
        if (hand != null && player.func_184586_b(hand).func_77973_b() instanceof PortalGun) {
            gunHand = hand;
        } else if (player.func_184614_ca().func_77973_b() instanceof PortalGun) {
            gunHand = Hand.MAIN_HAND;
        } else if (player.func_184592_cb().func_77973_b() instanceof PortalGun) {
            gunHand = Hand.OFF_HAND;
        }
        if (gunHand == null) {
            return;
        }
        // The stack is stored through func_77946_l before that hand is overwritten with
        // ItemStack.field_190927_a, and the player's func_110124_au() and selected skin id are
        // recorded alongside it.
        stand.setGunStack(player.func_184586_b(gunHand).func_77946_l());
        stand.setGunOwner(player.func_110124_au());
        stand.setGunSkinId(ServerSkinManager.getInstance()
                .getSelectedSkinForPlayer(player.func_110124_au()));
        player.func_184611_a(gunHand, ItemStack.field_190927_a);
        // HAS_GUN is set only after the tile entity holds the gun.
        world.func_180501_a(pos, state.func_206870_a(HAS_GUN, true), 3);
        world.func_184133_a(null, pos, SoundEvents.field_187620_cL,
                SoundCategory.BLOCKS, 1.0F,
                ModUtil.randomSlightSoundPitch());
    }

    private static void giveGun(World world, BlockPos pos, BlockState state,
            PlayerEntity player, PortalGunStandTileEntity stand) {
        ItemStack gun = stand.takeGunStack();
        // HAS_GUN is cleared even when takeGunStack returned an empty stack, so a stand whose flag
        // and contents disagree resets to empty.
        world.func_180501_a(pos, state.func_206870_a(HAS_GUN, false), 3);
        if (!gun.func_190926_b()) {
            // The gun goes to an empty main hand first, then into the inventory, and is dropped
            // through func_71019_a only when func_70441_a returns false.
            if (player.func_184614_ca().func_190926_b()) {
                player.func_184611_a(Hand.MAIN_HAND, gun);
            } else if (!player.field_71071_by.func_70441_a(gun)) {
                player.func_71019_a(gun, false);
            }
        }
        world.func_184133_a(null, pos, SoundEvents.field_187629_cO,
                SoundCategory.BLOCKS, 1.0F,
                ModUtil.randomSlightSoundPitch());
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("portal_gun_stand", tooltip);
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Every property set in the constructor's default state has to be registered here, or
        // setting it there fails.
        builder.func_206894_a(FACING, HAS_GUN, UPPER, POWERED);
    }
}
