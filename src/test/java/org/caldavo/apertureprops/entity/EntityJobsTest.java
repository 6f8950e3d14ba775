/*
 * Drives the mod's entities in one booted game that every test shares: a test lays its own blocks
 * with set, places an entity by right-clicking with its item, advances server ticks and then
 * checks position, power flag, opened screen, floating counter or dropped item. Power comes from
 * trigger, which puts a once-trigger block next to the target and switches it with the mod's
 * command, so no redstone wiring is laid. Before each test the operator is moved high above the
 * band so that the client world holds copies of what the tests read there. World state is never
 * reset between tests, so each test works at its own coordinates.
 */
package org.caldavo.apertureprops.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.Explosion;
import net.portalmod.core.init.BlockInit;
import net.portalmod.core.init.ItemInit;

import org.caldavo.apertureprops.block.HeavyRailBlock;
import org.caldavo.apertureprops.block.RailDirection;
import org.caldavo.apertureprops.client.screen.PistonPanelControlScreen;
import org.caldavo.apertureprops.client.screen.PortalPlacementHelperScreen;
import org.caldavo.apertureprops.client.screen.ScaffoldControlScreen;
import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.registry.ModItems;
import org.caldavo.apertureprops.slant.SlopePortals;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** The mod's entities at work (band x 20..100, z 140..169; the world is empty, so each test lays its own blocks). */
class EntityJobsTest {
    /**
     * Booted once and shared by every test; blocks and entities one test leaves behind are still
     * there for the next.
     */
    private static Host host;

    @BeforeAll
    static void boot() throws Exception {
        // Every test in the class runs in this one world, kept under target/run.
        host = Launcher.boot(Path.of("target", "run"));
    }

    /** Whatever ran before: standing, empty-handed, looking south, high over the band (the client watches all of it). */
    @BeforeEach
    void start() {
        // (60, 155) sits in the middle of the band: x 60 is halfway along 20..100 and z 155 is
        // about halfway along 140..169.
        watch(new BlockPos(60, 70, 155));
    }

    /**
     * Default states, used to lay supports and to pull them out from under an entity.
     */
    private static final BlockState STONE = Blocks.field_150348_b.func_176223_P(), AIR = Blocks.field_150350_a.func_176223_P();

    private static void hold(IItemProvider item) {
        // Replaces whatever the main hand held with a fresh stack of one.
        host.hold(Hand.MAIN_HAND, new ItemStack(item));
    }

    private static void click(BlockPos pos, Direction face) {
        host.rightClickBlock(pos, face, Hand.MAIN_HAND);
    }

    /**
     * The finally block clears sneaking even when the click throws, so the next test does not
     * start crouched.
     */
    private static void sneakClick(BlockPos pos, Direction face) {
        host.setSneaking(true);
        try {
            click(pos, face);
        } finally {
            host.setSneaking(false);
        }
    }

    private static void set(BlockPos pos, BlockState state) {
        // Flag 3 gives a neighbour update and sends the change to clients, so redstone reacts and
        // the client world sees the block.
        host.world.func_180501_a(pos, state, 3);
    }

    private static void stone(BlockPos pos) {
        set(pos, STONE);
    }

    private static <T extends Entity> List<T> near(Class<T> type, BlockPos pos, double r) {
        // The search box is the block's cell grown by r on every side; for r = 1 at (30, 70, 145)
        // it covers x 29..32, y 69..72, z 144..147.
        List<T> found = host.world.func_217357_a(type, new AxisAlignedBB(pos).func_186662_g(r));
        // An entity that has been removed can still be listed for a moment, so dead ones are
        // dropped and callers count only live entities.
        found.removeIf(e -> !e.func_70089_S());
        return found;
    }

    private static boolean dropped(Item item, BlockPos pos) {
        // Looks within 3 blocks for any item entity whose stack holds that item; the stack size is
        // not checked.
        return near(ItemEntity.class, pos, 3).stream().anyMatch(e -> e.func_92059_d().func_77973_b() == item);
    }

    /** A once-trigger at pos, switched by the mod's own command: a redstone source that stays on. */
    private static void trigger(BlockPos pos, boolean on) {
        // The trigger block is placed only when it is not already there, so switching an existing
        // trigger off reuses the same block.
        if (host.world.func_180495_p(pos).func_177230_c() != ModBlocks.ONCE_TRIGGER.get())
            set(pos, ModBlocks.ONCE_TRIGGER.get().func_176223_P());
        // For example activating (33, 69, 145) runs "/ap trigger activate 33 69 145".
        host.runCommand("/ap trigger " + (on ? "activate " : "reset ") + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p());
    }

    /** Puts the operator high above pos, so that the client watches (and copies) what is there. */
    private static void watch(BlockPos pos) {
        // The height is fixed at 110 whatever pos.y is, and yaw 0 faces south.
        host.placeOperator(pos.func_177958_n() + 0.5, 110, pos.func_177952_p() + 0.5, 0F, 0F);
        // One tick lets the move reach the client before the test reads anything.
        host.tick(1);
    }

    private static void openScreenWithWrench(Entity target) {
        // Any screen left open is closed first, so the caller's screen check sees only what this
        // interaction opened.
        host.minecraft.func_147108_a(null);
        hold(ItemInit.WRENCH.get());
        host.interact(target, Hand.MAIN_HAND);
        host.tick(1);
    }

    /** Lays a heavy rail from x 30 to 33 at y 70 on row z, watched, and sets a platform on its west end. */
    private static HeavyDutyPlatformEntity platformOnRail(int z) {
        // One state for all four rail blocks: facing north, running horizontally, so the rail is a
        // straight line along x.
        BlockState rail = ModBlocks.HEAVY_RAIL.get().func_176223_P()
                .func_206870_a(HeavyRailBlock.FACING, Direction.NORTH).func_206870_a(HeavyRailBlock.DIRECTION, RailDirection.HORIZONTAL);
        for (int x = 30; x <= 33; x++) set(new BlockPos(x, 70, z), rail);
        watch(new BlockPos(30, 70, z));
        hold(ModItems.HEAVY_DUTY_PANEL.get());
        // Clicking the north face of the west rail block with the panel item places the platform
        // there.
        click(new BlockPos(30, 70, z), Direction.NORTH);
        // get(0) throws when no platform appeared within 1 block of the clicked rail.
        return near(HeavyDutyPlatformEntity.class, new BlockPos(30, 70, z), 1).get(0);
    }

    /** Sets a piston panel on a stone support. */
    private static PistonPanelEntity pistonPanelOn(BlockPos support) {
        stone(support);
        hold(ModItems.PISTON_PANEL.get());
        click(support, Direction.UP);
        // The panel stands on top of the support, so it is searched for around the block above.
        return near(PistonPanelEntity.class, support.func_177984_a(), 1).get(0);
    }

    @Test
    void heavyDutyPlatformOpensItsScreenShuttlesAlongItsPoweredRailAndDropsWithoutIt() {
        HeavyDutyPlatformEntity platform = platformOnRail(145);
        host.tick(5);
        // 30.5 is the centre of the west rail block (x 30..31), where the platform was placed.
        assertEquals(30.5, platform.func_226277_ct_(), 1e-9); // unpowered: stays
        assertFalse(platform.isPowered());
        openScreenWithWrench(platform);
        assertInstanceOf(ScaffoldControlScreen.class, host.minecraft.currentScreen);

        // The line runs x 30..33, so the trigger sits under its east end block.
        BlockPos power = new BlockPos(33, 69, 145); // under the far end of the line
        trigger(power, true);
        double min = 99, max = 0;
        boolean reversed = false;
        // Sixty ticks of power, tracking the lowest and highest x the platform reaches.
        for (int i = 0; i < 60; i++) {
            host.tick(1);
            double x = platform.func_226277_ct_();
            // Counts as a turn only after the platform has passed x 33 and then falls back more
            // than 0.2 below its furthest point.
            reversed |= max > 33 && x < max - 0.2;
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        assertTrue(platform.isPowered());
        // max between 33 and 34 means it reached the last rail block (x 33..34) without leaving
        // it; min at or above 30 means it never ran off the west end.
        assertTrue(max > 33 && max < 34 && min >= 30, "stays on the rail: " + min + ".." + max);
        assertTrue(reversed, "turns back at the rail end");
        // The client copy follows the synced power flag.
        HeavyDutyPlatformEntity copy = (HeavyDutyPlatformEntity) host.clientWorld.func_73045_a(platform.func_145782_y());
        assertTrue(copy.isPowered());

        trigger(power, false);
        host.tick(1);
        // One tick after power goes off lets the platform stop; its x must then hold for five more
        // ticks.
        double stopped = platform.func_226277_ct_();
        host.tick(5);
        assertEquals(stopped, platform.func_226277_ct_(), 1e-9);

        set(platform.getCurrentRailPos(), AIR);
        host.tick(2);
        assertFalse(platform.func_70089_S());
        // The drop is searched for around the block the platform last stood in.
        assertTrue(dropped(ModItems.HEAVY_DUTY_PANEL.get(), platform.func_233580_cy_()));
    }

    @Test
    void pistonPanelOpensItsScreenLiftsWhatStandsOnItWhilePoweredAndDropsWithoutSupport() {
        BlockPos support = new BlockPos(40, 64, 145);
        PistonPanelEntity panel = pistonPanelOn(support);
        // Deck top before any extension, which is where a resting cube settles.
        double deckTop = panel.getDeckBox().field_72337_e;
        openScreenWithWrench(panel);
        assertInstanceOf(PistonPanelControlScreen.class, host.minecraft.currentScreen);

        RedirectionCubeEntity cube = ModEntities.REDIRECTION_CUBE.get().func_200721_a(host.world);
        AxisAlignedBB deck = panel.getDeckBox();
        // The cube starts over the middle of the deck, half a block above it, and ten ticks let it
        // fall and settle.
        cube.func_70107_b((deck.field_72340_a + deck.field_72336_d) / 2, deckTop + 0.5, (deck.field_72339_c + deck.field_72334_f) / 2);
        host.world.func_217376_c(cube);
        host.tick(10);
        assertEquals(deckTop, cube.func_226278_cu_(), 1e-3); // resting on the deck

        BlockPos power = new BlockPos(39, 65, 145); // west of a footprint cell
        trigger(power, true);
        // Twenty ticks are one second, so at 1 block/s the panel should be extended by about 1,
        // within 0.06.
        host.tick(20); // default 1 block/s
        assertEquals(1.0, panel.getExtension(), 0.06);
        // The deck rises by exactly the extension, so its top is the resting top plus
        // getExtension().
        assertEquals(deckTop + panel.getExtension(), panel.getDeckBox().field_72337_e, 1e-6);
        assertEquals(panel.getDeckBox().field_72337_e, cube.func_226278_cu_(), 0.06);

        trigger(power, false);
        // Thirty ticks leave room beyond the twenty that extending took, so retraction can finish.
        host.tick(30);
        assertEquals(0.0, panel.getExtension(), 1e-9);

        set(support, AIR);
        host.tick(2);
        assertFalse(panel.func_70089_S());
        assertTrue(dropped(ModItems.PISTON_PANEL.get(), support));
    }

    @Test
    void pistonPanelIsDestroyedByAnExplosion() {
        BlockPos support = new BlockPos(50, 64, 160);
        PistonPanelEntity panel = pistonPanelOn(support);
        // The blast is set off 1.5 above the panel with power 2; Mode NONE leaves blocks in place,
        // so the support survives and only the panel is hit.
        host.world.func_217385_a(null, panel.func_226277_ct_(), panel.func_226278_cu_() + 1.5, panel.func_226281_cx_(), 2.0F, Explosion.Mode.NONE);
        assertFalse(panel.func_70089_S());
    }

    /** A moving platform or piston panel under the operator resets the server's floating counter, so the player is not kicked for flying. */
    @Test
    void carriedOperatorIsNotCountedAsFloating() {
        // Same rail layout as the platform test, at z 166, powered from under the line's east end.
        rideWhilePowered(platformOnRail(166).getDeckBox(), new BlockPos(33, 69, 166));
        // field_147365_f is the counter that rideWhilePowered set to 40; the ride must bring it
        // back to 0.
        assertEquals(0, host.player.field_71135_a.field_147365_f, "heavy-duty platform");
        // The piston panel is checked the same way, powered from the block west of its support's
        // upper neighbour.
        rideWhilePowered(pistonPanelOn(new BlockPos(40, 64, 166)).getDeckBox(), new BlockPos(39, 65, 166));
        assertEquals(0, host.player.field_71135_a.field_147365_f, "piston panel");
    }

    /** Stands the operator on the deck, 40 ticks afloat by the server's count, and powers the block at power for two ticks. */
    private static void rideWhilePowered(AxisAlignedBB deck, BlockPos power) {
        Vector3d centre = deck.func_189972_c();
        host.placeOperator(centre.field_72450_a, deck.field_72337_e, centre.field_72449_c, 0F, 0F);
        // Setting the counter to 40 before powering means only the moving deck can have brought it
        // back to 0.
        host.player.field_71135_a.field_147365_f = 40;
        trigger(power, true);
        host.tick(2);
    }

    @Test
    void portalPlacementHelperOnASlopeIsAnEntityThatLeavesWithTheSlope() {
        BlockPos slope = new BlockPos(60, 70, 145);
        set(slope, FramedContent.blockFramedSlope.get().func_176223_P());
        hold(ModBlocks.PORTAL_PLACEMENT_HELPER.get());
        sneakClick(slope, Direction.UP);
        // Sneak-clicking the slope's top with the helper must leave the cell above empty.
        assertTrue(host.world.func_180495_p(slope.func_177984_a()).func_196958_f(), "no block placed on a slope");
        List<PortalPlacementHelperEntity> helpers = near(PortalPlacementHelperEntity.class, slope, 1);
        assertEquals(1, helpers.size());
        PortalPlacementHelperEntity helper = helpers.get(0);
        // The entity records the slope block it sits on.
        assertEquals(slope, helper.getAnchorBlockPos());

        openScreenWithWrench(helper);
        assertInstanceOf(PortalPlacementHelperScreen.class, host.minecraft.currentScreen);
        host.minecraft.func_147108_a(null);

        host.tick(5);
        assertTrue(helper.func_70089_S());
        set(slope, AIR);
        host.tick(2);
        assertFalse(helper.func_70089_S());
        // func_199767_j gives the helper block's item, which is what must drop.
        assertTrue(dropped(ModBlocks.PORTAL_PLACEMENT_HELPER.get().func_199767_j(), slope));

        // On a flat block the item places its block as usual.
        BlockPos floor = new BlockPos(60, 64, 150);
        stone(floor);
        hold(ModBlocks.PORTAL_PLACEMENT_HELPER.get());
        click(floor, Direction.UP);
        assertSame(ModBlocks.PORTAL_PLACEMENT_HELPER.get(), host.world.func_180495_p(floor.func_177984_a()).func_177230_c());
    }

    @Test
    void portalPlacementHelperOnASlopeTargetsTheClickedPoint() {
        BlockPos slope = new BlockPos(65, 70, 160);
        set(slope, FramedContent.blockFramedSlope.get().func_176223_P());
        hold(ModBlocks.PORTAL_PLACEMENT_HELPER.get());
        sneakClick(slope, Direction.UP);
        PortalPlacementHelperEntity helper = near(PortalPlacementHelperEntity.class, slope, 1).get(0);
        // The block centre raised by 0.5 is the middle of the top face, where the host's click
        // lands.
        Vector3d clicked = Vector3d.func_237489_a_(slope).func_72441_c(0, 0.5, 0); // the host clicks the face centre
        // The expected target is worked out independently from the slope's orientation; the
        // entity's target must lie within 1e-6 of it.
        Vector3d expected = SlopePortals.projectOntoFace(SlopePortals.surfaceOrientation(host.world, slope), clicked).to3d();
        assertEquals(0.0, helper.getTargetSurface().func_72438_d(expected), 1e-6);
    }

    @Test
    void schrodingerPairsLiveAndDieTogether() {
        // A dropper loaded with Schrödinger cubes and powered drops one cube, which brings its partner 0.8 above.
        BlockPos dropper = new BlockPos(70, 80, 145);
        // A 3x3 stone floor five blocks under the dropper catches the dropped cube.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                stone(dropper.func_177982_a(dx, -5, dz));
        set(dropper, BlockInit.CUBE_DROPPER.get().func_176223_P());
        hold(ModItems.SCHRODINGER_CUBE.get());
        click(dropper, Direction.NORTH);
        // The trigger sits east of the dropper.
        trigger(dropper.func_177974_f(), true);
        host.tick(2);
        // Both cubes are searched for within 2 of the block under the dropper.
        List<SchrodingerCubeEntity> pair = near(SchrodingerCubeEntity.class, dropper.func_177977_b(), 2);
        assertEquals(2, pair.size());
        SchrodingerCubeEntity a = pair.get(0), b = pair.get(1);
        assertSame(b, a.getLinkedCube());
        assertSame(a, b.getLinkedCube());
        // The two heights differ by 0.8, within 0.05.
        assertEquals(0.8, Math.abs(a.func_226278_cu_() - b.func_226278_cu_()), 0.05);
        // Removing one removes its partner.
        a.func_70106_y();
        host.tick(1);
        assertFalse(b.func_70089_S());

        // A pair from the item outlives the 100-tick grace; a cube without a partner does not.
        BlockPos floor = new BlockPos(75, 64, 150);
        // A 3x3 stone floor for placing a pair with the item.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                stone(floor.func_177982_a(dx, 0, dz));
        hold(ModItems.SCHRODINGER_CUBE.get());
        click(floor, Direction.UP);
        List<SchrodingerCubeEntity> pair2 = near(SchrodingerCubeEntity.class, floor.func_177984_a(), 1.5);
        assertEquals(2, pair2.size());
        // A lone cube made directly, with no partner.
        SchrodingerCubeEntity lone = ModEntities.SCHRODINGER_CUBE.get().func_200721_a(host.world);
        lone.func_70107_b(80.5, 100, 150.5);
        // Without gravity it stays at y 100 and cannot fall or be hurt before the grace runs out.
        lone.func_189654_d(true);
        host.world.func_217376_c(lone);
        // After 90 ticks it is still inside the 100-tick grace; after 105 in all it must be gone.
        host.tick(90);
        assertTrue(lone.func_70089_S());
        host.tick(15);
        assertFalse(lone.func_70089_S());
        // The item-placed pair has lived the same 105 ticks and both cubes must still be alive.
        assertTrue(pair2.get(0).func_70089_S() && pair2.get(1).func_70089_S());
    }
}
