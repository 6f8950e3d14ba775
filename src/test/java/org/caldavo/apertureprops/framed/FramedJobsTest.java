/*
 * Tests the framed blocks by right-clicking with their items on client and server alike, then
 * reading block states, tile data, collision shapes, block light, chat messages and level events
 * from the server world. Each test first calls spot, which clears its own box near y 70, lays
 * stone under it and moves the operator above, so every parameterised case starts from the same
 * cleared ground. Camo goes in by right-clicking a frame with a block item; the wrench paints
 * panel decals over groups of slopes, and SlopePortals or the portal gun open slanted portals
 * whose normals are checked on both sides. One booted host and world serve all tests.
 */
package org.caldavo.apertureprops.framed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.LightType;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.core.init.BlockInit;
import net.portalmod.core.init.ItemInit;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.framed.data.PanelCell;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.Rotation;
import org.caldavo.apertureprops.framed.data.SlopeType;
import org.caldavo.apertureprops.framed.tileentity.FramedTileEntity;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.slant.ISlantedPortal;
import org.caldavo.apertureprops.slant.SlopePortals;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.Host;
import standin.Launcher;

/** Jobs of the framed blocks: placing with their items, camo, glow, pair breaking, slope decals, slanted portals. */
class FramedJobsTest {
    /**
     * Booted once in boot() and shared by every test and parameterised case.
     */
    private static Host host;
    /**
     * The host's server world, kept in its own field because nearly every line reads or writes it.
     */
    private static ServerWorld world;

    @BeforeAll
    static void boot() throws Exception {
        host = Launcher.boot(Path.of("target", "run"));
        world = host.world;
    }

    // ---- helpers ----

    /**
     * Clears a 9x6x9 box around (x, 70, z), lays stone under it, removes loose items; the player hovers above it (so
     * the client watches it, whatever other tests did with the player) and looks north.
     */
    private static BlockPos spot(int x, int z) {
        BlockPos at = new BlockPos(x, 70, z);
        // The operator hovers 10 above the spot; yaw 180 is the north look.
        host.placeOperator(x + 0.5, 80, z + 0.5, 180.0F, 0.0F);
        // dx and dz run -4..4 for 9 columns each way; dy -1 is the stone floor and dy 0..5 are six
        // layers of air.
        for (int dx = -4; dx <= 4; dx++)
            for (int dz = -4; dz <= 4; dz++)
                for (int dy = -1; dy <= 5; dy++)
                    world.func_180501_a(at.func_177982_a(dx, dy, dz), (dy < 0 ? Blocks.field_150348_b : Blocks.field_150350_a).func_176223_P(), 3);
        // Loose items within 6 blocks are killed so that later drop counts start from zero.
        world.func_217357_a(ItemEntity.class, new AxisAlignedBB(at).func_186662_g(6)).forEach(e -> e.func_70106_y());
        // One tick carries the cleared box to the client before anything is placed.
        host.tick(1);
        return at;
    }

    private static Item item(String ns, String path) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(ns, path));
    }

    /** Right click at the given point of a block face with the stack in the main hand (client, then server). */
    private static void clickAt(BlockPos pos, Direction face, Vector3d hit, ItemStack stack) {
        // The same ray is used on both sides, so the client and server place from the same hit
        // point and look.
        host.hold(Hand.MAIN_HAND, stack);
        BlockRayTraceResult ray = new BlockRayTraceResult(hit, face, pos, false);
        PlayerInteractionManager.useItemOn(host.clientPlayer, Hand.MAIN_HAND, ray);
        PlayerInteractionManager.useItemOn(host.player, Hand.MAIN_HAND, ray);
        // The hand is emptied afterwards, so the next click starts with only the stack it is
        // given.
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
    }

    /** Right click on the centre of a face with the stack in the main hand. */
    private static void click(BlockPos pos, Direction face, ItemStack stack) {
        host.hold(Hand.MAIN_HAND, stack);
        host.rightClickBlock(pos, face, Hand.MAIN_HAND);
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
    }

    private static FramedTileEntity frame(World w, BlockPos pos) {
        // The cast throws when the block there has no framed tile entity.
        return (FramedTileEntity) w.func_175625_s(pos);
    }

    /** A framed slope facing north, bottom type, with the camo filled in by the player. */
    private static void slope(BlockPos pos, Item camo) {
        // Facing north and bottom type are set directly; only the camo goes through a player
        // click.
        world.func_180501_a(pos, FramedContent.blockFramedSlope.get().func_176223_P()
                .func_206870_a(PropertyHolder.FACING_HOR, Direction.NORTH)
                .func_206870_a(PropertyHolder.SLOPE_TYPE, SlopeType.BOTTOM), 3);
        // One tick lets the client see the new slope before the camo click, which runs on both
        // sides.
        host.tick(1);
        // Clicking the south face puts the camo into the frame.
        click(pos, Direction.SOUTH, new ItemStack(camo));
    }

    // ---- placing ----

    @ParameterizedTest
    @CsvSource({ "UP, false, BOTTOM", "DOWN, false, TOP", "SOUTH, false, BOTTOM", "SOUTH, true, HORIZONTAL" })
    void slopeItemTakesTheLookAndTheClickedFace(Direction face, boolean sneak, SlopeType expected) {
        BlockPos at = spot(-90, -75);
        // The support sits on the far side of the clicked face: for UP it is under at; for SOUTH
        // it is at's north neighbour, whose south face faces at.
        BlockPos support = face == Direction.UP ? at.func_177977_b() : at.func_177972_a(face.func_176734_d());
        world.func_180501_a(support, Blocks.field_150348_b.func_176223_P(), 3);
        host.tick(1);
        // Sneaking only for the case that expects a HORIZONTAL slope; it is cleared straight after
        // the click.
        host.setSneaking(sneak);
        click(support, face, new ItemStack(FramedContent.itemFramedSlope.get()));
        host.setSneaking(false);

        BlockState placed = world.func_180495_p(at);
        assertSame(FramedContent.blockFramedSlope.get(), placed.func_177230_c());
        assertEquals(Direction.NORTH, placed.func_177229_b(PropertyHolder.FACING_HOR));
        assertEquals(expected, placed.func_177229_b(PropertyHolder.SLOPE_TYPE));
        // Block states are shared instances, so being the same object also means every property
        // matches on the client.
        assertSame(placed, host.clientWorld.func_180495_p(at), "the client placed the same state");
    }

    @ParameterizedTest
    @CsvSource({ "UP, false", "DOWN, true" })
    void elevatedSlabPlacesItsSlopeSlabBehind(Direction face, boolean top) {
        // at is raised to y 71, leaving room above and below for a support on either side.
        BlockPos at = spot(-75, -75).func_177984_a();
        // UP puts the support below at, DOWN puts it above.
        BlockPos support = at.func_177972_a(face.func_176734_d());
        world.func_180501_a(support, Blocks.field_150348_b.func_176223_P(), 3);
        click(support, face, new ItemStack(FramedContent.itemFramedElevatedSlopeSlab.get()));

        BlockState elevated = world.func_180495_p(at);
        assertSame(FramedContent.blockFramedElevatedSlopeSlab.get(), elevated.func_177230_c());
        assertEquals(top, elevated.func_177229_b(PropertyHolder.TOP));
        // The slope slab partner lands one block south, behind the elevated slab for a player
        // looking north.
        BlockState slab = world.func_180495_p(at.func_177968_d());
        assertSame(FramedContent.blockFramedSlopeSlab.get(), slab.func_177230_c());
        assertEquals(Direction.NORTH, slab.func_177229_b(PropertyHolder.FACING_HOR));
        assertEquals(top, slab.func_177229_b(PropertyHolder.TOP));
        // Both TOP and TOP_HALF on the partner follow the clicked face.
        assertEquals(top, slab.func_177229_b(PropertyHolder.TOP_HALF));
    }

    /** Player looks north. Clicks on a stone's up/east face, or on its south face at a point (the face's four triangles). */
    @ParameterizedTest
    @CsvSource({
            "UP,    0.5, 1.0, 0.5, UP,    0, 1, 0",
            "EAST,  1.0, 0.5, 0.5, RIGHT, 1, 0, 0",
            "SOUTH, 0.9, 0.5, 1.0, RIGHT, 1, 0, 0",
            "SOUTH, 0.1, 0.5, 1.0, LEFT, -1, 0, 0",
            "SOUTH, 0.5, 0.9, 1.0, UP,    0, 1, 0",
            "SOUTH, 0.5, 0.1, 1.0, DOWN,  0,-1, 0" })
    void elevatedPanelPicksItsRotationAndPlacesItsSlopePanel(Direction face, double hx, double hy, double hz,
            Rotation expected, int px, int py, int pz) {
        // The stone is raised to y 71 so every face has room for both the elevated panel and its
        // partner.
        BlockPos stone = spot(-60, -75).func_177984_a();
        world.func_180501_a(stone, Blocks.field_150348_b.func_176223_P(), 3);
        // The hit point picks one of the south face's triangles: looking north, +x is to the
        // right, so (0.9, 0.5) is the right triangle and its partner goes one block east.
        clickAt(stone, face, new Vector3d(stone.func_177958_n() + hx, stone.func_177956_o() + hy, stone.func_177952_p() + hz),
                new ItemStack(FramedContent.itemFramedElevatedSlopePanel.get()));

        // The elevated panel lands in the cell on the clicked side of the stone, and the partner
        // is offset from there by (px, py, pz).
        BlockPos at = stone.func_177972_a(face);
        BlockState elevated = world.func_180495_p(at);
        assertSame(FramedContent.blockFramedElevatedSlopePanel.get(), elevated.func_177230_c());
        assertEquals(expected, elevated.func_177229_b(PropertyHolder.ROTATION));
        BlockState partner = world.func_180495_p(at.func_177982_a(px, py, pz));
        assertSame(FramedContent.blockFramedSlopePanel.get(), partner.func_177230_c());
        assertEquals(expected, partner.func_177229_b(PropertyHolder.ROTATION));
        assertEquals(Direction.NORTH, partner.func_177229_b(PropertyHolder.FACING_HOR));
        // The partner is placed with FRONT false.
        assertFalse(partner.func_177229_b(PropertyHolder.FRONT));
    }

    @ParameterizedTest
    @CsvSource({ "framed_elevated_slope_slab, 0, 0, 1", "framed_elevated_slope_panel, 0, 1, 0" })
    void pairIsNotPlacedWhenThePartnerSpotIsTaken(String itemName, int px, int py, int pz) {
        BlockPos at = spot(-45, -75);
        // A stone already in the partner's cell must stop the whole pair.
        world.func_180501_a(at.func_177982_a(px, py, pz), Blocks.field_150348_b.func_176223_P(), 3);
        click(at.func_177977_b(), Direction.UP, new ItemStack(item("apertureprops", itemName)));

        // Neither half appears, and the blocking stone is untouched.
        assertTrue(world.func_180495_p(at).func_196958_f());
        assertSame(Blocks.field_150348_b, world.func_180495_p(at.func_177982_a(px, py, pz)).func_177230_c());
    }

    /** Highest point of the block's shape over (x, z) inside the block. */
    private static double top(BlockPos pos, double x, double z) {
        double top = 0;
        // Takes the block's outline shape at pos as a list of boxes, in block-local coordinates.
        for (AxisAlignedBB box : world.func_180495_p(pos).func_196954_c(world, pos).func_197756_d())
            if (box.field_72340_a <= x && x <= box.field_72336_d && box.field_72339_c <= z && z <= box.field_72334_f)
                top = Math.max(top, box.field_72337_e);
        return top;
    }

    /** The high side faces the way the player looked: a slope reaches 1 there; the slab pair climbs 0 → 0.5 → 1. */
    @ParameterizedTest
    @CsvSource({ "0, SOUTH", "90, WEST", "180, NORTH", "270, EAST" })
    void shapesRiseTowardTheFacing(float yaw, Direction facing) {
        BlockPos at = spot(75, -75);
        // The yaw is set on both players, since both sides work out the placed facing from it: 0
        // is south, 90 west, 180 north, 270 east.
        host.player.field_70177_z = yaw;
        host.clientPlayer.field_70177_z = yaw;
        click(at.func_177977_b(), Direction.UP, new ItemStack(FramedContent.itemFramedElevatedSlopeSlab.get()));
        // The plain slope goes three blocks south of the slab pair, far enough not to touch it.
        BlockPos slope = at.func_177982_a(0, 0, 3);
        click(slope.func_177977_b(), Direction.UP, new ItemStack(FramedContent.itemFramedSlope.get()));
        // The slope slab partner lies one block behind at, on the side opposite the facing.
        BlockPos slab = at.func_177972_a(facing.func_176734_d());
        assertEquals(facing, world.func_180495_p(at).func_177229_b(PropertyHolder.FACING_HOR));

        // Points just inside the edge toward facing (high) and the opposite edge (low).
        double hx = 0.5 + 0.45 * facing.func_82601_c(), hz = 0.5 + 0.45 * facing.func_82599_e();
        double lx = 1 - hx, lz = 1 - hz;
        assertEquals(1.0, top(slope, hx, hz), 1e-9);
        // Near the low edge the plain slope's shape tops out at 0.125.
        assertEquals(0.125, top(slope, lx, lz), 1e-9);
        assertEquals(1.0, top(at, hx, hz), 1e-9);
        // The elevated slab reaches 1 at its high edge and 0.5625 at its low edge.
        assertEquals(0.5625, top(at, lx, lz), 1e-9);
        assertEquals(0.5, top(slab, hx, hz), 1e-9);
        // The slope slab partner reaches 0.5 at its high edge and 0.0625 at its low edge, so the
        // pair climbs from 0 to 1 over two blocks.
        assertEquals(0.0625, top(slab, lx, lz), 1e-9);
    }

    // ---- camo and glow ----

    @Test
    void camoFillsTheFrameSyncsAndGlowstoneMakesItGlow() {
        BlockPos at = spot(-30, -75);
        click(at.func_177977_b(), Direction.UP, new ItemStack(FramedContent.itemFramedSlope.get()));
        // An empty frame is placed with SOLID false.
        assertFalse(world.func_180495_p(at).func_177229_b(PropertyHolder.SOLID));

        click(at, Direction.SOUTH, new ItemStack(ModBlocks.CARBONITE.get()));
        assertSame(ModBlocks.CARBONITE.get(), frame(world, at).getCamoState().func_177230_c());
        assertSame(ModBlocks.CARBONITE.get().func_199767_j(), frame(world, at).getCamoStack().func_77973_b());
        // Filling the frame turns SOLID on.
        assertTrue(world.func_180495_p(at).func_177229_b(PropertyHolder.SOLID));
        // One tick sends the tile's camo to the client.
        host.tick(1);
        assertSame(ModBlocks.CARBONITE.get(), frame(host.clientWorld, at).getCamoState().func_177230_c(), "client got the camo");

        // A second block item on a filled frame must not replace the camo.
        click(at, Direction.SOUTH, new ItemStack(ModBlocks.ASBESTOS.get()));
        assertSame(ModBlocks.CARBONITE.get(), frame(world, at).getCamoState().func_177230_c(), "a filled frame keeps its camo");

        // Block light in the frame's cell is 0 before the glowstone, and 15 after it.
        assertEquals(0, world.func_226658_a_(LightType.BLOCK, at));
        click(at, Direction.SOUTH, new ItemStack(Items.GLOWSTONE_DUST));
        assertTrue(world.func_180495_p(at).func_177229_b(PropertyHolder.GLOWING));
        assertEquals(15, world.func_226658_a_(LightType.BLOCK, at));
        assertSame(ModBlocks.CARBONITE.get(), frame(world, at).getCamoState().func_177230_c(), "glow keeps the camo");
    }

    @ParameterizedTest
    @CsvSource({
            "apertureprops, framed_slope, blacklisted",
            "portalmod, autoportal, tile_entity" })
    void unfitCamoIsRefusedWithItsMessage(String ns, String path, String reason) {
        BlockPos at = spot(-15, -75);
        click(at.func_177977_b(), Direction.UP, new ItemStack(FramedContent.itemFramedSlope.get()));
        // Messages from placing the slope are cleared so that exactly one, the refusal, is
        // counted.
        host.player.receivedMessages.clear();

        // One case uses a framed slope item as camo, the other a portalmod block that carries a
        // tile entity; each has its own message key.
        click(at, Direction.SOUTH, new ItemStack(item(ns, path)));
        assertTrue(frame(world, at).getCamoState().func_196958_f());
        // The click on the south face would otherwise place the block in the cell south of the
        // frame.
        assertTrue(world.func_180495_p(at.func_177968_d()).func_196958_f(), "the refused block is not placed either");
        List<PlayerEntity.Message> got = host.player.receivedMessages;
        assertEquals(1, got.size());
        // The message text must contain the key for this case's reason.
        assertTrue(got.get(0).text.toString().contains("msg.apertureprops_framed." + reason));
    }

    // ---- breaking ----

    /** The camo sits in the elevated half (the partner has none); either half broken takes the other and drops it once. */
    @ParameterizedTest
    @CsvSource({
            "framed_elevated_slope_slab, 0, 0, 1, false",
            "framed_elevated_slope_slab, 0, 0, 1, true",
            "framed_elevated_slope_panel, 0, 1, 0, false",
            "framed_elevated_slope_panel, 0, 1, 0, true" })
    void breakingOneHalfBreaksThePairAndDropsTheCamoOnce(String itemName, int px, int py, int pz, boolean breakElevated) {
        BlockPos at = spot(0, -75);
        // The partner lies south for the slab pair and above for the panel pair.
        BlockPos partner = at.func_177982_a(px, py, pz);
        click(at.func_177977_b(), Direction.UP, new ItemStack(item("apertureprops", itemName)));
        click(at, Direction.SOUTH, new ItemStack(ModBlocks.CARBONITE.get()));
        // Level events from placing are cleared so that only those raised by the break are
        // searched.
        world.levelEvents.clear();

        assertTrue(host.breakBlock(breakElevated ? at : partner));
        assertTrue(world.func_180495_p(at).func_196958_f());
        assertTrue(world.func_180495_p(partner).func_196958_f());
        BlockPos other = breakElevated ? partner : at;
        // The partner's removal must raise level event 2001 at the partner's own position.
        assertTrue(world.levelEvents.stream().anyMatch(e -> e.type() == 2001 && e.pos().equals(other)), "break effect at the partner");
        List<ItemEntity> drops = world.func_217357_a(ItemEntity.class, new AxisAlignedBB(at).func_186662_g(4));
        // Exactly one item entity within 4 blocks, and it is the carbonite: the camo drops once
        // whichever half is broken.
        assertEquals(1, drops.size());
        assertSame(ModBlocks.CARBONITE.get().func_199767_j(), drops.get(0).func_92059_d().func_77973_b());
    }

    // ---- slope decals ----

    @Test
    void wrenchPaintsAndClearsPanelDecalsOnSlopes() {
        BlockPos a = spot(15, -75);
        Item lunecast = ItemInit.LUNECAST.get();
        // Two columns of two slopes (each column runs up the slope: one up, one north), side by side along +x.
        BlockPos[] cells = { a, a.func_177982_a(0, 1, -1), a.func_177974_f(), a.func_177982_a(1, 1, -1) };
        for (BlockPos p : cells) slope(p, lunecast);

        // The wrench on the bottom-left slope paints all four as one 2x2.
        click(a, Direction.SOUTH, new ItemStack(ItemInit.WRENCH.get()));
        assertEquals(List.of(PanelCell.BOTTOM_LEFT, PanelCell.TOP_LEFT, PanelCell.BOTTOM_RIGHT, PanelCell.TOP_RIGHT),
                List.of(cells).stream().map(p -> frame(world, p).getDecalCell()).toList());

        // Clicking a painted cell, here the top-right, clears the whole group.
        click(cells[3], Direction.SOUTH, new ItemStack(ItemInit.WRENCH.get()));
        for (BlockPos p : cells) assertEquals(PanelCell.NONE, frame(world, p).getDecalCell(), "a painted cell clicked clears all");

        // A lone column gets a 1x2 decal.
        world.func_175655_b(cells[2], false);
        // Clicking the top of the left column paints only that column as a 1x2.
        click(cells[1], Direction.SOUTH, new ItemStack(ItemInit.WRENCH.get()));
        assertEquals(PanelCell.BOTTOM, frame(world, a).getDecalCell());
        assertEquals(PanelCell.TOP, frame(world, cells[1]).getDecalCell());

        // Three blocks west, a column whose camo is carbonite rather than lunecast.
        BlockPos plain = a.func_177982_a(-3, 0, 0);
        slope(plain, ModBlocks.CARBONITE.get().func_199767_j());
        slope(plain.func_177982_a(0, 1, -1), ModBlocks.CARBONITE.get().func_199767_j());
        click(plain, Direction.SOUTH, new ItemStack(ItemInit.WRENCH.get()));
        assertEquals(PanelCell.NONE, frame(world, plain).getDecalCell(), "carbonite is no panel");
    }

    /** A new 2x2 that takes one half of an old 2x2 also clears the old one's other half, two columns away. */
    @Test
    void a2x2TakingHalfAnOld2x2ClearsItsOtherHalf() {
        BlockPos a = spot(15, -60);
        // Three columns side by side along +x, each a bottom slope with a top slope one up and one
        // north.
        BlockPos[] bottoms = { a, a.func_177974_f(), a.func_177982_a(2, 0, 0) };
        for (BlockPos p : bottoms) {
            slope(p, ItemInit.LUNECAST.get());
            slope(p.func_177982_a(0, 1, -1), ItemInit.LUNECAST.get());
        }
        // The first wrench pairs the middle and right columns into a 2x2.
        click(bottoms[1], Direction.SOUTH, new ItemStack(ItemInit.WRENCH.get()));
        // The second, on the left column, pairs left and middle; the old pair's right column must
        // then be cleared, bottom and top.
        click(a, Direction.SOUTH, new ItemStack(ItemInit.WRENCH.get()));
        assertEquals(List.of(PanelCell.BOTTOM_LEFT, PanelCell.BOTTOM_RIGHT, PanelCell.NONE),
                List.of(bottoms).stream().map(p -> frame(world, p).getDecalCell()).toList());
        assertEquals(PanelCell.NONE, frame(world, bottoms[2].func_177982_a(0, 1, -1)).getDecalCell());
    }

    /** A slab pair (slab behind, lower) or a panel pair (slope panel above) is one 1x2 column; both halves need the panel camo. */
    @ParameterizedTest
    @CsvSource({ "slab, 0, 0, 1, TOP, BOTTOM", "panel, 0, 1, 0, BOTTOM, TOP" })
    void wrenchPaintsAPairAsOneColumn(String kind, int px, int py, int pz, PanelCell elevatedCell, PanelCell partnerCell) {
        BlockPos at = spot(30, -75);
        BlockPos partner = at.func_177982_a(px, py, pz);
        // The item name is built from the kind, giving framed_elevated_slope_slab or
        // framed_elevated_slope_panel.
        click(at.func_177977_b(), Direction.UP, new ItemStack(item("apertureprops", "framed_elevated_slope_" + kind)));
        click(at, Direction.SOUTH, new ItemStack(ItemInit.LUNECAST.get()));
        click(at, Direction.SOUTH, new ItemStack(ItemInit.WRENCH.get()));
        // Only the elevated half has lunecast so far, so the wrench must paint nothing.
        assertEquals(PanelCell.NONE, frame(world, at).getDecalCell(), "the partner half has no camo yet");

        click(partner, Direction.SOUTH, new ItemStack(ItemInit.LUNECAST.get()));
        click(partner, Direction.SOUTH, new ItemStack(ItemInit.WRENCH.get()));
        // With both halves camoed, the slab pair paints the elevated half TOP, and the panel pair
        // paints it BOTTOM.
        assertEquals(elevatedCell, frame(world, at).getDecalCell());
        assertEquals(partnerCell, frame(world, partner).getDecalCell());
    }

    @Test
    void frameSendsAndSavesCamoAndDecal() {
        BlockPos at = spot(45, -75);
        slope(at, ItemInit.LUNECAST.get());
        slope(at.func_177982_a(0, 1, -1), ItemInit.LUNECAST.get());
        click(at, Direction.SOUTH, new ItemStack(ItemInit.WRENCH.get()));
        host.tick(1);
        // One tick sends the painted cell to the client's tile.
        assertEquals(PanelCell.BOTTOM, frame(host.clientWorld, at).getDecalCell(), "the client got the decal");
        // func_189515_b writes the server tile's data into a new tag.
        CompoundNBT tag = frame(world, at).func_189515_b(new CompoundNBT());

        // A fresh tile read from that tag must get back the camo block, camo item, ownership and
        // decal.
        FramedTileEntity loaded = new FramedTileEntity();
        loaded.func_230337_a_(world.func_180495_p(at), tag);
        assertSame(BlockInit.LUNECAST.get(), loaded.getCamoState().func_177230_c());
        assertSame(ItemInit.LUNECAST.get(), loaded.getCamoStack().func_77973_b());
        assertTrue(loaded.ownsCamo());
        assertEquals(PanelCell.BOTTOM, loaded.getDecalCell());

        // MIDDLE is not a cell the tile knows, so reading it must fall back to NONE.
        tag.func_74778_a("DecalCell", "MIDDLE");
        loaded.func_230337_a_(world.func_180495_p(at), tag);
        assertEquals(PanelCell.NONE, loaded.getDecalCell(), "an unknown cell reads as no decal");
    }

    // ---- slanted portals on slopes ----

    private static Item camoItem(String name) {
        // Any name other than lunecast maps to carbonite's item.
        return name.equals("lunecast") ? ItemInit.LUNECAST.get() : ModBlocks.CARBONITE.get().func_199767_j();
    }

    /**
     * SlopePortals.placeFor* on each kind of slope: the portal's tilt, its support, and portalable camo (lunecast, in
     * the start's portalmod:portalable tag) needed on both halves.
     */
    @ParameterizedTest
    @CsvSource({
            "slope, lunecast,  lunecast,  true,  0, 0.7071, 0.7071",
            "slab,  lunecast,  lunecast,  true,  0, 0.8944, 0.4472",
            "panel, lunecast,  lunecast,  true,  0, 0.4472, 0.8944",
            "slab,  carbonite, lunecast,  false, 0, 0, 0",
            "panel, lunecast,  carbonite, false, 0, 0, 0" })
    void slantedPortalSitsOnASlopeAndClosesWhenItsSupportBreaks(String kind, String camoA, String camoB, boolean placed,
            double nx, double ny, double nz) {
        BlockPos a = spot(60, -75);
        BlockPos b;
        // A plain slope pair is two slopes, the second one up and one north; slab and panel pairs
        // come from the elevated item.
        if (kind.equals("slope")) {
            b = a.func_177982_a(0, 1, -1);
            slope(a, camoItem(camoA));
            slope(b, camoItem(camoB));
        } else {
            // The slab partner lies south of a, the panel partner above it.
            b = kind.equals("slab") ? a.func_177968_d() : a.func_177984_a();
            click(a.func_177977_b(), Direction.UP, new ItemStack(item("apertureprops", "framed_elevated_slope_" + kind)));
            click(a, Direction.SOUTH, new ItemStack(camoItem(camoA)));
            click(b, Direction.SOUTH, new ItemStack(camoItem(camoB)));
        }
        // A lunecast slope three blocks east that the portal does not rest on, used to show that
        // breaking it leaves the portal open.
        BlockPos other = a.func_177982_a(3, 0, 0);
        slope(other, camoItem("lunecast"));

        BlockState state = world.func_180495_p(a);
        // The hit point is the centre of block a.
        Vec3 hit = new Vec3(a).add(0.5);
        // A fresh random gun id for each case.
        UUID gun = UUID.randomUUID();
        // The SlopePortals method chosen depends on the kind of slope.
        PortalEntity portal = kind.equals("slope") ? SlopePortals.placeForSlope(world, PortalEnd.PRIMARY, "blue", gun, a, state, hit)
                : kind.equals("slab") ? SlopePortals.placeForSlopeSlab(world, PortalEnd.PRIMARY, "blue", gun, a, state, hit)
                : SlopePortals.placeForSlopePanel(world, PortalEnd.PRIMARY, "blue", gun, a, state, hit);
        // When either half lacks portalable camo no portal is made, and the case ends here.
        if (!placed) {
            assertNull(portal);
            return;
        }
        assertNotNull(portal);
        ISlantedPortal slant = (ISlantedPortal) portal;
        assertTrue(slant.apertureprops$isSlanted());
        Vec3 n = slant.apertureprops$getSlantNormal();
        // The expected normals are unit vectors: a plain slope gives (0, 1, 1)/sqrt 2, about
        // 0.7071 each; a slab gives (0, 2, 1)/sqrt 5, that is 0.8944 and 0.4472; a panel swaps the
        // last two.
        assertEquals(nx, n.x, 1e-4);
        assertEquals(ny, n.y, 1e-4);
        assertEquals(nz, n.z, 1e-4);
        // The portal must rest on both halves.
        assertTrue(SlopePortals.restsOn(portal, a) && SlopePortals.restsOn(portal, b));

        // Breaking the unrelated slope first, then the partner half.
        host.breakBlock(other);
        assertTrue(portal.func_70089_S(), "a framed block it does not rest on leaves it open");
        host.breakBlock(b);
        assertFalse(portal.func_70089_S(), "breaking its support closes the portal");
    }

    /** The operator, 1 above and 3 south of the point, shoots the portal gun at it; returns the portal that opens there. */
    private static PortalEntity shoot(Vec3 to, boolean sneak) {
        // Yaw 180 looks north. The pitch is atan(drop / 3) with feet at to.y + 1: standing eyes at
        // 1.62 give a drop of 2.62 to to.y, about 41 degrees; sneaking eyes at 1.27 give 2.27,
        // about 37 degrees.
        host.placeOperator(to.x, to.y + 1, to.z + 3, 180F, (float) Math.toDegrees(Math.atan((sneak ? 2.27 : 2.62) / 3)));
        // Sneaking also picks which end the gun opens.
        host.setSneaking(sneak);
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.PORTALGUN.get()));
        host.useItem(Hand.MAIN_HAND);
        // Two ticks let the shot land and the portal appear.
        host.tick(2);
        // Portals within 1 of the target point; if none is found, null.
        List<PortalEntity> at = world.func_217357_a(PortalEntity.class, new AxisAlignedBB(to.to3d(), to.to3d()).func_186662_g(1));
        return at.isEmpty() ? null : at.get(0);
    }

    /** The portal's slant normal, on the server and on its client copy, is (0, ny, nz). */
    private static void assertTilt(PortalEntity portal, double ny, double nz) {
        // The client copy is found by the server portal's entity id, and both must carry the same
        // normal.
        for (Object copy : new Object[] {portal, host.clientWorld.func_73045_a(portal.func_145782_y())}) {
            Vec3 n = ((ISlantedPortal) copy).apertureprops$getSlantNormal();
            assertEquals(0, n.x, 1e-4);
            assertEquals(ny, n.y, 1e-4);
            assertEquals(nz, n.z, 1e-4);
        }
    }

    /**
     * The portal gun shot at a framed slope (pair) with lunecast camo opens a slanted portal, sneaking the secondary
     * end; none without camo. Walls: lunecast takes an ordinary portal, blackplate none.
     */
    @Test
    void portalGunShotsOntoFramedSlopesAreSlanted() {
        // The lunecast slope pair is at a, a bare pair two blocks west, and a slab pair two blocks
        // east.
        BlockPos a = spot(90, -75), bare = a.func_177982_a(-2, 0, 0), slab = a.func_177982_a(2, 0, 0);
        for (BlockPos p : List.of(a, bare))
            for (BlockPos q : List.of(p, p.func_177982_a(0, 1, -1)))
                slope(q, p == a ? ItemInit.LUNECAST.get() : Items.field_190931_a);
        click(slab.func_177977_b(), Direction.UP, new ItemStack(item("apertureprops", "framed_elevated_slope_slab")));
        click(slab, Direction.SOUTH, new ItemStack(ItemInit.LUNECAST.get()));
        // Both halves of the slab pair take lunecast, its partner being south of the slab.
        click(slab.func_177968_d(), Direction.SOUTH, new ItemStack(ItemInit.LUNECAST.get()));
        // Two walls three high: lunecast four west of a, blackplate four east.
        for (int y = 0; y < 3; y++) {
            world.func_180501_a(a.func_177982_a(-4, y, 0), BlockInit.LUNECAST.get().func_176223_P(), 3);
            world.func_180501_a(a.func_177982_a(4, y, 0), BlockInit.BLACKPLATE.get().func_176223_P(), 3);
        }

        assertTilt(shoot(new Vec3(a).add(0.5), false), 0.7071, 0.7071);
        // Sneaking gives the secondary end; on the slab it takes the slab's tilt.
        PortalEntity secondary = shoot(new Vec3(slab).add(0.5), true);
        assertEquals(PortalEnd.SECONDARY, secondary.getEnd());
        assertTilt(secondary, 0.8944, 0.4472);
        assertNull(shoot(new Vec3(bare).add(0.5), false), "no camo, no portal");
        // a + (-3.5, 1.5, 1) is the centre of the south face of the lunecast wall's middle block,
        // which opens a portal that is not slanted.
        assertFalse(((ISlantedPortal) shoot(new Vec3(a).add(-3.5, 1.5, 1), false)).apertureprops$isSlanted());
        // The same point on the blackplate wall, four east, opens none.
        assertNull(shoot(new Vec3(a).add(4.5, 1.5, 1), false), "blackplate is not portalable");
    }
}
