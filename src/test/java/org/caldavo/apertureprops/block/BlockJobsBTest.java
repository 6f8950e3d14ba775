/*
 * Drives the mod's blocks as a player would, through a world booted once and shared by every test:
 * each test places blocks by simulated right clicks, ticks the world, and then checks block-state
 * properties, redstone signals, block light, played sounds, chat messages and dropped items. The
 * static host holds the world, the server player and the client player; reset runs before each
 * test and puts the operator back in the same spot with editing allowed. Since blocks persist
 * between tests, each test builds at its own coordinates in the band, so no test's blocks touch
 * another's. The place and source helpers are the usual building steps; tests that move the
 * operator or change edit or sneak state undo it themselves, some in finally blocks.
 */
package org.caldavo.apertureprops.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.SlabBlock;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.state.properties.SlabType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.LightType;
import net.portalmod.core.init.BlockInit;
import net.portalmod.core.init.ItemInit;
import net.portalmod.core.init.SoundInit;

import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.block.AdvancedFrameBlock.FrameState;
import org.caldavo.apertureprops.tile.CableTileEntity;
import org.caldavo.apertureprops.tile.DecalTileEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** The jobs of block/ I–Z: each placed and used as a player would, in the band x -100..100, z 60..89. */
class BlockJobsBTest {
    /**
     * Booted once in boot and reused by every test, so the world keeps every block placed by
     * earlier tests.
     */
    private static Host host;

    @BeforeAll
    static void boot() throws Exception {
        // Boots from the target/run folder relative to the working directory; a failure here fails
        // all tests in the class.
        host = Launcher.boot(Path.of("target", "run"));
    }

    /** Other classes share the operator: each test starts standing, empty-handed and allowed to edit. */
    @BeforeEach
    void reset() {
        // Set on the server player and the client player together, because clickAt runs each use
        // on both sides and the plywood test changes this flag per row.
        host.player.field_71075_bZ.field_75099_e = host.clientPlayer.field_71075_bZ.field_75099_e = true;
        host.placeOperator(0.5, 100, 75.5, 0F, 0F); // high over the band's middle (so the client watches all of it)
    }

    // ---- helpers ----

    private static BlockState at(BlockPos pos) {
        // Reads the current state from the server world, so what tests check is the server's
        // result after the click or tick.
        return host.world.func_180495_p(pos);
    }

    private static void stone(BlockPos pos) {
        // Replaces whatever is at pos with the default state and flag 3; tests use these blocks as
        // supports and break them later to see attached blocks fall.
        host.world.func_180501_a(pos, Blocks.field_150348_b.func_176223_P(), 3);
    }

    /** Turns both sides of the operator to look along dir. */
    private static void look(Direction dir) {
        // Yaw per horizontal direction; SOUTH, UP and DOWN all fall to 0, so a vertical look also
        // faces south horizontally.
        float yaw = switch (dir) {
            case WEST -> 90F;
            case NORTH -> 180F;
            case EAST -> -90F;
            default -> 0F;
        };
        // Pitch 90 looks straight down and -90 straight up; horizontal directions look level.
        float pitch = dir == Direction.DOWN ? 90F : dir == Direction.UP ? -90F : 0F;
        // Both sides get the same angles so a placement that depends on the look turns out the
        // same on client and server.
        host.player.field_70177_z = host.clientPlayer.field_70177_z = yaw;
        host.player.field_70125_A = host.clientPlayer.field_70125_A = pitch;
    }

    private static void moveTo(double x, double y, double z) {
        // Moves the server player and the client player to the same point; tests that call this
        // save the old position first and restore it in a finally block.
        host.player.func_70107_b(x, y, z);
        host.clientPlayer.func_70107_b(x, y, z);
    }

    /** Places the block at pos by clicking the top of a stone below it, looking along lookDir. */
    private static void place(Supplier<Block> block, BlockPos pos, Direction lookDir) {
        // A support is added only when the position below is air; an existing block below, such as
        // the lower piece of a wall stack, is clicked as it stands.
        if (at(pos.func_177977_b()).func_196958_f()) {
            stone(pos.func_177977_b());
        }
        look(lookDir);
        // A fresh stack on each call, so the held count never runs out; whatever was in the main
        // hand is replaced.
        host.hold(Hand.MAIN_HAND, new ItemStack(block.get()));
        // Clicking the top face of the block below puts the new block at pos; the look direction
        // set just before decides its facing.
        host.rightClickBlock(pos.func_177977_b(), Direction.UP, Hand.MAIN_HAND);
        // Fails at once if the click was refused or placed the block elsewhere, so later checks
        // never read a wrong block.
        assertSame(block.get(), at(pos).func_177230_c(), "placed");
    }

    /** A NOT gate (powered, no inputs) at pos with its output pointing at dir. */
    private static void source(BlockPos pos, Direction output) {
        // Gates face away from the look, so looking opposite to output gives FACING equal to
        // output; for example source(g.north, SOUTH) looks north and the gate points south into g.
        place(ModBlocks.NOT_GATE::get, pos, output.func_176734_d());
        assertEquals(output, at(pos).func_177229_b(NotGateBlock.FACING));
    }

    private static ActionResultType wrench(BlockPos pos, Direction face) {
        // Takes the main hand only; the off hand is left as it is, which the safety window tests
        // rely on.
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        return host.rightClickBlock(pos, face, Hand.MAIN_HAND);
    }

    /** A right click at an exact hit point, on the client and then on the server (as the game sends it). */
    private static ActionResultType clickAt(BlockPos pos, Direction face, double x, double y, double z) {
        // The hit vector is an absolute world point, so callers add fractions to the block's
        // coordinates to pick an edge or quadrant.
        BlockRayTraceResult hit = new BlockRayTraceResult(new Vector3d(x, y, z), face, pos, false);
        // Client first, then server, in the order the game uses; only the server's result is
        // returned.
        PlayerInteractionManager.useItemOn(host.clientPlayer, Hand.MAIN_HAND, hit);
        return PlayerInteractionManager.useItemOn(host.player, Hand.MAIN_HAND, hit);
    }

    private static DecalTileEntity decal(BlockPos pos) {
        // Throws a ClassCastException if the block entity at pos is of another type; a null result
        // makes the next call on it fail.
        return (DecalTileEntity) host.world.func_175625_s(pos);
    }

    private static boolean powered(BlockPos pos) {
        // Also used on NOT gates, such as the reader in the lever test, so every gate this reads
        // must carry the LogicGateBlock POWERED property.
        return at(pos).func_177229_b(LogicGateBlock.POWERED);
    }

    // ---- gates ----

    /** Each gate, output up, fed by n NOT gates pointing into it: its POWERED and the signal above it. */
    @Test
    void gatesComputeTheirOutputFromPoweredSides() {
        // Each row is the gate, how many powered inputs feed it, and the expected output: for
        // example XOR with 3 inputs is on and with 2 is off, while NOT is on only with none.
        Object[][] rows = {
                {ModBlocks.AND_GATE, 1, false}, {ModBlocks.AND_GATE, 2, true},
                {ModBlocks.OR_GATE, 1, true}, {ModBlocks.OR_GATE, 0, false},
                {ModBlocks.XOR_GATE, 2, false}, {ModBlocks.XOR_GATE, 3, true},
                {ModBlocks.NOT_GATE, 0, true}, {ModBlocks.NOT_GATE, 1, false},
        };
        // Inputs are taken from these sides in order, so a row with n inputs uses the first n;
        // WEST is never fed.
        Direction[] sides = {Direction.NORTH, Direction.EAST, Direction.SOUTH};
        for (int i = 0; i < rows.length; i++) {
            @SuppressWarnings("unchecked")
            Supplier<Block> gate = (Supplier<Block>) rows[i][0];
            int inputs = (Integer) rows[i][1];
            boolean expected = (Boolean) rows[i][2];
            // Six blocks apart along x, from -94 for the first row to -52 for the eighth, so
            // sources of one gate never reach a neighbouring gate.
            BlockPos g = new BlockPos(-94 + 6 * i, 64, 62);
            // Looking down makes the gate face up, so its output goes upward and its sides are
            // free for inputs.
            place(gate, g, Direction.DOWN);
            assertEquals(Direction.UP, at(g).func_177229_b(LogicGateBlock.FACING), "output faces the player");
            for (int s = 0; s < inputs; s++) {
                // Each source sits on side s and points back into the gate, for example a NOT gate
                // north of g facing south.
                source(g.func_177972_a(sides[s]), sides[s].func_176734_d());
            }
            // Two ticks let the sources and then the gate update before anything is read.
            host.tick(2);
            String row = gate.get().getRegistryName() + " with " + inputs;
            assertEquals(expected, powered(g), row);
            assertEquals(expected ? 15 : 0, host.world.func_175651_c(g, Direction.DOWN), row + ": signal to the block above");
            // Even with an input gate on the east, the gate itself sends nothing east.
            assertEquals(0, host.world.func_175651_c(g, Direction.EAST), row + ": nothing sideways");
        }
    }

    @Test
    void sneakPlacedGateFacesAwayAndWrenchCyclesItsInputCount() {
        BlockPos g = new BlockPos(-40, 64, 62);
        // Sneaking flips the placement facing: looking north now gives FACING NORTH, where a
        // normal place would point south.
        host.setSneaking(true);
        place(ModBlocks.AND_GATE::get, g, Direction.NORTH);
        host.setSneaking(false);
        assertEquals(Direction.NORTH, at(g).func_177229_b(LogicGateBlock.FACING));
        // Inputs come from west and south, both sides other than the north output, and both
        // sources point into the gate.
        source(g.func_177972_a(Direction.WEST), Direction.EAST);
        source(g.func_177972_a(Direction.SOUTH), Direction.NORTH);
        host.tick(2);
        assertTrue(powered(g));

        // One plain wrench click raises INPUTS from 2 to 3, so the two powered sides no longer
        // satisfy AND.
        wrench(g, Direction.UP);
        host.tick(2);
        assertEquals(3, at(g).func_177229_b(LogicGateBlock.INPUTS));
        assertFalse(powered(g), "2 of 3 inputs");
        // The last message must go to the action bar and hold the translation key for the input
        // count.
        PlayerEntity.Message last = host.player.receivedMessages.get(host.player.receivedMessages.size() - 1);
        assertTrue(last.actionBar && last.text.toString().contains("message.apertureprops.logic_gate.inputs"), last.text.toString());

        // Sneaking wrenches count down within 2..5: 3 goes to 2 and then wraps to 5 on the second
        // click.
        host.setSneaking(true);
        wrench(g, Direction.UP);
        wrench(g, Direction.UP);
        host.tick(2);
        assertEquals(5, at(g).func_177229_b(LogicGateBlock.INPUTS), "reverse wraps 2 -> 5");
        host.setSneaking(false);
        // A plain click steps forward from 5 and wraps to 2, so both powered inputs make the AND
        // gate on again.
        wrench(g, Direction.UP);
        host.tick(2);
        assertEquals(2, at(g).func_177229_b(LogicGateBlock.INPUTS), "forward wraps 5 -> 2");
        assertTrue(powered(g));
    }

    // ---- triggers ----

    /** A NOT gate behind the trigger gives the edges: placed (rise), fed by another gate (fall), freed (rise). */
    @Test
    void onceTriggerLatchesAndToggleTriggerFlipsOnRisingEdges() {
        // Each row gives the trigger and its POWERED after the second rising edge: the once
        // trigger stays on, the toggle trigger flips back off.
        Object[][] rows = {{ModBlocks.ONCE_TRIGGER, true}, {ModBlocks.TOGGLE_TRIGGER, false}};
        for (int i = 0; i < rows.length; i++) {
            @SuppressWarnings("unchecked")
            Supplier<Block> trigger = (Supplier<Block>) rows[i][0];
            // x is -30 for the first row and -24 for the second, far enough apart that the two
            // input chains don't meet.
            BlockPos t = new BlockPos(-30 + 6 * i, 64, 62);
            // Looking south places the trigger facing north, so its input side is south of it.
            place(trigger, t, Direction.SOUTH);
            assertEquals(Direction.NORTH, at(t).func_177229_b(TriggerBlock.FACING));
            BlockPos input = t.func_177968_d();
            // A NOT gate with no input turns on as it is placed, which is the first rising edge.
            source(input, Direction.NORTH);
            host.tick(2);
            assertTrue(at(t).func_177229_b(TriggerBlock.POWERED), "rising edge from a gate behind");
            assertEquals(15, host.world.func_175651_c(t, Direction.WEST), "to a side");
            assertEquals(0, host.world.func_175651_c(t, Direction.NORTH), "not back into the input");

            // A second NOT gate behind the first points into it and turns it off, a falling edge
            // at the trigger.
            BlockPos blocker = input.func_177968_d();
            source(blocker, Direction.NORTH);
            host.tick(2);
            assertTrue(at(t).func_177229_b(TriggerBlock.POWERED), "a falling edge changes nothing");

            // Breaking the blocker frees the first gate to turn on again, giving the second rising
            // edge that the two triggers handle differently.
            host.breakBlock(blocker);
            host.tick(2);
            assertEquals(rows[i][1], at(t).func_177229_b(TriggerBlock.POWERED), trigger.get().getRegistryName() + " second rise");
        }
    }

    // ---- sliding door ----

    @Test
    void slidingDoorOpensForANearbyPlayerUnlessPowered() {
        // The door is checked at d and at d above, so it takes two blocks in height.
        BlockPos d = new BlockPos(0, 64, 70);
        place(ModBlocks.SLIDING_DOOR::get, d, Direction.SOUTH);
        assertEquals(Direction.NORTH, at(d).func_177229_b(SlidingDoorBlock.FACING));
        // The operator position is saved so the finally block can return it even when an assertion
        // fails.
        double x = host.player.func_226277_ct_(), y = host.player.func_226278_cu_(), z = host.player.func_226281_cx_();
        try {
            // Two blocks north of the door's centre, close enough to open it within six ticks.
            moveTo(0.5, 64, 68.5);
            host.tick(6);
            assertTrue(at(d).func_177229_b(SlidingDoorBlock.OPEN));
            assertTrue(at(d.func_177984_a()).func_177229_b(SlidingDoorBlock.OPEN));
            assertTrue(host.world.playedSounds.stream().anyMatch(s -> s.sound() == ModSounds.SLIDING_DOOR_OPEN.get()));

            // A NOT gate west of the door powers it; power shuts the door even with the player
            // still nearby.
            source(d.func_177976_e(), Direction.EAST);
            host.tick(6);
            assertTrue(at(d).func_177229_b(SlidingDoorBlock.POWERED));
            assertFalse(at(d).func_177229_b(SlidingDoorBlock.OPEN), "power locks it shut");
            assertFalse(at(d.func_177984_a()).func_177229_b(SlidingDoorBlock.OPEN));

            // With the power gone the door opens again because the player is still close.
            host.breakBlock(d.func_177976_e());
            host.tick(6);
            assertTrue(at(d).func_177229_b(SlidingDoorBlock.OPEN), "unlocked");
            // Three blocks east of the door is out of range, so it closes after six ticks.
            moveTo(3.5, 64, 68.5);
            host.tick(6);
            assertFalse(at(d).func_177229_b(SlidingDoorBlock.OPEN), "nobody in its way");
        } finally {
            moveTo(x, y, z);
            // One tick after moving back lets the door react before the next test.
            host.tick(1);
        }
    }

    // ---- safety window ----

    @Test
    void wrenchGrowsASafetyWindowWallAndBreakingAPaneDisbandsIt() {
        BlockPos wall = new BlockPos(20, 64, 71);
        // The window is placed on the north face of this block, so it stands at wall.north and
        // faces north.
        stone(wall);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.SAFETY_WINDOW.get()));
        host.rightClickBlock(wall, Direction.NORTH, Hand.MAIN_HAND);
        BlockPos p = wall.func_177978_c();
        assertEquals(Direction.NORTH, at(p).func_177229_b(SafetyWindowBlock.FACING));
        // 15 is the index of a single pane with no neighbours in its group.
        assertEquals(15, at(p).func_177229_b(SafetyWindowBlock.FRAME_INDEX));

        // The off hand holds window items while the main hand holds the wrench.
        host.hold(Hand.OFF_HAND, new ItemStack(ModBlocks.SAFETY_WINDOW.get()));
        // A plain wrench click grows the pane upward into a column of two: 11 at the bottom, 3 on
        // top.
        wrench(p, Direction.NORTH);
        BlockPos up = p.func_177984_a();
        assertEquals(11, at(p).func_177229_b(SafetyWindowBlock.FRAME_INDEX), "bottom of a column");
        assertEquals(3, at(up).func_177229_b(SafetyWindowBlock.FRAME_INDEX), "top of a column");

        host.setSneaking(true);
        // A sneaking click grows the column east, making a 2x2 grid.
        wrench(p, Direction.NORTH);
        host.setSneaking(false);
        BlockPos east = p.func_177974_f(), upEast = up.func_177974_f();
        // Read as top-left, top-right, bottom-left, bottom-right as seen from the north.
        int[] frames = {at(up).func_177229_b(SafetyWindowBlock.FRAME_INDEX), at(upEast).func_177229_b(SafetyWindowBlock.FRAME_INDEX),
                at(p).func_177229_b(SafetyWindowBlock.FRAME_INDEX), at(east).func_177229_b(SafetyWindowBlock.FRAME_INDEX)};
        assertEquals("[0, 2, 8, 10]", java.util.Arrays.toString(frames), "2x2 grid corners");

        // Breaking one pane splits the group, so each remaining pane is back to 15.
        host.breakBlock(upEast);
        for (BlockPos left : new BlockPos[]{p, up, east}) {
            assertEquals(15, at(left).func_177229_b(SafetyWindowBlock.FRAME_INDEX), "single pane again");
        }
        // The lower right pane is now its own master: it grows alone into the gap.
        wrench(east, Direction.NORTH);
        // The east pane grows upward into the broken pane's spot, forming a column of its own
        // while p stays alone.
        assertEquals(11, at(east).func_177229_b(SafetyWindowBlock.FRAME_INDEX));
        assertEquals(3, at(upEast).func_177229_b(SafetyWindowBlock.FRAME_INDEX));
        assertEquals(15, at(p).func_177229_b(SafetyWindowBlock.FRAME_INDEX));
    }

    @Test
    void wrenchGrowsASafetyWindowSetWithoutAPlacer() {
        BlockPos p = new BlockPos(30, 64, 76); // set as a command would: no stored master
        // FACING is set by hand since there is no click to decide it; the rest of the state is the
        // default.
        host.world.func_180501_a(p, ModBlocks.SAFETY_WINDOW.get().func_176223_P().func_206870_a(SafetyWindowBlock.FACING, Direction.NORTH), 3);
        host.hold(Hand.OFF_HAND, new ItemStack(ModBlocks.SAFETY_WINDOW.get()));
        wrench(p, Direction.NORTH);
        // Growth still happens, putting a new window above p.
        assertSame(ModBlocks.SAFETY_WINDOW.get(), at(p.func_177984_a()).func_177230_c());
    }

    // ---- neon light ----

    @Test
    void neonLightIsTwoBlocksLitUntilPoweredAndFlickersByWrench() {
        BlockPos n = new BlockPos(40, 64, 70);
        // Looking south places the second block one step south, along the look.
        place(ModBlocks.NEON::get, n, Direction.SOUTH);
        BlockPos other = n.func_177968_d();
        assertSame(ModBlocks.NEON.get(), at(other).func_177230_c(), "floor light extends along the look");
        // The second half gives block light 15 while it is active.
        assertEquals(15, host.world.func_226658_a_(LightType.BLOCK, other));

        BlockPos gate = other.func_177968_d();
        // The NOT gate points north into the south half; the checks that follow run with no tick
        // between, so the light reacts during the placement.
        source(gate, Direction.NORTH);
        assertFalse(at(n).func_177229_b(NeonLightBlock.ACTIVE), "a signal at either half turns it off");
        assertEquals(0, host.world.func_226658_a_(LightType.BLOCK, n));
        host.breakBlock(gate);
        // Breaking the gate turns both halves back on, again with no tick needed.
        assertTrue(at(n).func_177229_b(NeonLightBlock.ACTIVE));

        wrench(other, Direction.UP);
        // Compared with the registered sound object, not just any sound of that name.
        assertSame(SoundInit.WRENCH_USE.get(), host.world.playedSounds.get(host.world.playedSounds.size() - 1).sound(),
                "the registered wrench sound (sounds go to clients by registry id)");
        // Wrenching one half makes both halves flicker.
        assertTrue(at(n).func_177229_b(NeonLightBlock.FLICKERING));
        assertTrue(at(other).func_177229_b(NeonLightBlock.FLICKERING));
        // After six ticks the half is dark; after seven more, thirteen in all, it is lit again.
        host.tick(6);
        assertFalse(at(other).func_177229_b(NeonLightBlock.ACTIVE), "a short blink");
        host.tick(7);
        assertTrue(at(other).func_177229_b(NeonLightBlock.ACTIVE), "lit again");

        host.breakBlock(other);
        // Breaking either half removes the other, so n is air.
        assertTrue(at(n).func_196958_f(), "breaking one half removes the other");
    }

    // ---- mounted lever ----

    @Test
    void mountedLeverTogglesWithinReachAndPowersTheBlockBehindIt() {
        BlockPos l = new BlockPos(60, 64, 70);
        // Looking south gives FACING NORTH; the block south of the lever is the wall it is mounted
        // on.
        place(ModBlocks.MOUNTED_LEVER::get, l, Direction.SOUTH);
        assertEquals(Direction.NORTH, at(l).func_177229_b(MountedLeverBlock.FACING));
        BlockPos wall = l.func_177968_d();
        stone(wall);
        BlockPos reader = wall.func_177968_d();
        // A NOT gate south of the wall, placed looking north, faces south, so its input is the
        // wall; with no power it starts on.
        place(ModBlocks.NOT_GATE::get, reader, Direction.NORTH);
        assertTrue(powered(reader));

        double x = host.player.func_226277_ct_(), y = host.player.func_226278_cu_(), z = host.player.func_226281_cx_();
        try {
            // An empty hand, so the click uses the lever and doesn't place an item.
            host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
            // 2.5 blocks from the lever's centre along z, which the next check shows is out of
            // reach; 1 block at z 69.5 is within it.
            moveTo(60.5, 64, 67.5);
            host.rightClickBlock(l, Direction.NORTH, Hand.MAIN_HAND);
            assertFalse(at(l).func_177229_b(MountedLeverBlock.POWERED), "out of reach");
            moveTo(60.5, 64, 69.5);
            host.rightClickBlock(l, Direction.NORTH, Hand.MAIN_HAND);
            assertTrue(at(l).func_177229_b(MountedLeverBlock.POWERED));
            // The upper half takes the same POWERED as the lower half.
            assertTrue(at(l.func_177984_a()).func_177229_b(MountedLeverBlock.POWERED));
            assertEquals(15, host.world.func_175651_c(l, Direction.WEST), "weak power on every side");
            host.tick(2);
            // The stone wall passes the lever's strong power to the reader gate, which turns off
            // after two ticks.
            assertFalse(powered(reader), "the wall it is mounted on carries its strong power");
            assertTrue(host.world.playedSounds.stream().anyMatch(s -> s.sound() == ModSounds.LEVER_ON.get()));

            // Clicking the upper half toggles the same lever off, and the reader is on again after
            // two ticks.
            host.rightClickBlock(l.func_177984_a(), Direction.NORTH, Hand.MAIN_HAND);
            assertFalse(at(l).func_177229_b(MountedLeverBlock.POWERED));
            host.tick(2);
            assertTrue(powered(reader));
        } finally {
            moveTo(x, y, z);
        }
        // Broken after the position is restored; removing the upper half also removes the lower
        // half.
        host.breakBlock(l.func_177984_a());
        assertTrue(at(l).func_196958_f(), "both halves go");
    }

    /** A half removed without a player (a command, an explosion) takes the other half with it. */
    @Test
    void mountedLeverHalfRemovedByTheWorldTakesTheOtherHalf() {
        BlockPos l = new BlockPos(56, 64, 66);
        place(ModBlocks.MOUNTED_LEVER::get, l, Direction.SOUTH);
        // Set with flag 3 straight in the world, with no player involved.
        host.world.func_180501_a(l.func_177984_a(), Blocks.field_150350_a.func_176223_P(), 3);
        assertTrue(at(l).func_196958_f(), "no lone lower half is left");
    }

    // ---- cables: lever, spotlight ----

    @Test
    void wrenchLinkedLeverLightsASpotlightThroughItsCable() {
        // The spotlight goes on the bottom face of this block, so it hangs at y 66.
        BlockPos ceiling = new BlockPos(60, 67, 80);
        stone(ceiling);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.SPOTLIGHT.get()));
        host.rightClickBlock(ceiling, Direction.DOWN, Hand.MAIN_HAND);
        BlockPos spot = ceiling.func_177977_b();
        assertSame(ModBlocks.SPOTLIGHT.get(), at(spot).func_177230_c(), "hangs under the ceiling");
        BlockPos l = new BlockPos(63, 64, 80);
        place(ModBlocks.MOUNTED_LEVER::get, l, Direction.SOUTH);

        // Clears the operator's pending link start so the next two wrench clicks make a fresh
        // link, whatever earlier tests left.
        CableBoxBlock.clearLinkStart(host.player.func_110124_au());
        // The first click starts the link at the lever, the second ends it at the spotlight.
        wrench(l, Direction.NORTH);
        wrench(spot, Direction.NORTH);
        // The lever's cable block entity sits on its upper half, which is also the end the
        // spotlight lists.
        CableTileEntity leverCable = (CableTileEntity) host.world.func_175625_s(l.func_177984_a());
        CableTileEntity spotCable = (CableTileEntity) host.world.func_175625_s(spot);
        // Each end lists only the other, one connection each.
        assertEquals(java.util.List.of(spot), leverCable.getConnections());
        assertEquals(java.util.List.of(l.func_177984_a()), spotCable.getConnections());

        host.hold(Hand.MAIN_HAND, new ItemStack(Items.field_151007_F));
        // Read before the click, so the check compares one step of change, 0.2 per click, within
        // 1e-5.
        float sag = spotCable.getSagFactor();
        host.rightClickBlock(spot, Direction.NORTH, Hand.MAIN_HAND);
        assertEquals(sag + 0.2F, spotCable.getSagFactor(), 1e-5, "string cycles the sag");

        double x = host.player.func_226277_ct_(), y = host.player.func_226278_cu_(), z = host.player.func_226281_cx_();
        try {
            // Within reach of the lever, which is at z 80 to 81.
            moveTo(63.5, 64, 79.5);
            host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
            host.rightClickBlock(l, Direction.NORTH, Hand.MAIN_HAND);
            // The signal crosses the cable at once: the spotlight is powered and gives light 15
            // with no tick between.
            assertTrue(at(spot).func_177229_b(SpotLightBlock.POWERED));
            assertEquals(15, host.world.func_226658_a_(LightType.BLOCK, spot));
            host.rightClickBlock(l, Direction.NORTH, Hand.MAIN_HAND);
            assertFalse(at(spot).func_177229_b(SpotLightBlock.POWERED));
        } finally {
            moveTo(x, y, z);
        }

        host.breakBlock(ceiling);
        // The spotlight drops with its ceiling, and the lever's cable loses its only connection.
        assertTrue(at(spot).func_196958_f(), "falls without the ceiling");
        assertTrue(leverCable.getConnections().isEmpty(), "its cable is released");
    }

    // ---- laser emitter and catcher ----

    @Test
    void laserEmitterActivatesTheCatcherItHitsAndReleasesItWhenRemoved() {
        // Six blocks apart on x, so emitter and catcher face each other across three air blocks.
        BlockPos west = new BlockPos(-70, 65, 75), east = west.func_177982_a(6, 0, 0);
        stone(west);
        stone(east);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.LASER_EMITTER.get()));
        // Clicking the east face of the west block places the emitter at west.east, facing east.
        host.rightClickBlock(west, Direction.EAST, Hand.MAIN_HAND);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.LASER_CATCHER.get()));
        host.rightClickBlock(east, Direction.WEST, Hand.MAIN_HAND);
        BlockPos emitter = west.func_177974_f(), catcher = east.func_177976_e();
        assertEquals(Direction.EAST, at(emitter).func_177229_b(LaserEmitterBlock.FACING));
        assertEquals(Direction.WEST, at(catcher).func_177229_b(LaserCatcherBlock.FACING));

        // Three ticks for the beam to reach the catcher and again for it to be released.
        host.tick(3);
        assertTrue(at(catcher).func_177229_b(LaserCatcherBlock.ACTIVATED), "hit by the beam");
        host.breakBlock(emitter);
        host.tick(3);
        assertFalse(at(catcher).func_177229_b(LaserCatcherBlock.ACTIVATED), "released");
    }

    /** Antline indicators switch the emitter off from beside it only: one on its facing axis is ignored. */
    @Test
    void laserEmitterIgnoresAnIndicatorOnItsFacingAxis() {
        BlockPos emitter = new BlockPos(-85, 65, 75);
        place(ModBlocks.LASER_EMITTER::get, emitter, Direction.SOUTH);
        // Placed from above, so it faces up and its facing axis is vertical.
        assertEquals(Direction.UP, at(emitter).func_177229_b(LaserEmitterBlock.FACING));
        // The indicator's default state, set directly next to the emitter with flag 3.
        BlockState off = BlockInit.ANTLINE_INDICATOR.get().func_176223_P();
        host.world.func_180501_a(emitter.func_177984_a(), off, 3);
        host.tick(3);
        assertTrue(at(emitter).func_177229_b(LaserEmitterBlock.ACTIVATED), "in front: ignored");
        // The same state on the east side, off the facing axis, shuts the emitter down.
        host.world.func_180501_a(emitter.func_177974_f(), off, 3);
        host.tick(3);
        assertFalse(at(emitter).func_177229_b(LaserEmitterBlock.ACTIVATED), "beside: switches it off");
    }

    /** Rows: the clicked block, the clicked face, the relay's FACING (null: refused). A ceiling relay needs a solid bottom face above. */
    @Test
    void laserRelayMountsOnTheClickedFaceWhereItHasSupport() {
        // A bottom slab has a solid bottom face, while the top slab in the last row does not, so
        // only the third row may hang a relay below its support.
        BlockState bottomSlab = ModBlocks.BRIGHT_TILES_SLAB.get().func_176223_P();
        Object[][] rows = {
                {Blocks.field_150348_b.func_176223_P(), Direction.UP, Direction.UP},
                {Blocks.field_150348_b.func_176223_P(), Direction.NORTH, Direction.NORTH},
                {bottomSlab, Direction.DOWN, Direction.DOWN},
                {bottomSlab.func_206870_a(SlabBlock.field_196505_a, SlabType.TOP), Direction.DOWN, null},
        };
        for (int i = 0; i < rows.length; i++) {
            // Four blocks apart on x, at y 70 above the build area.
            BlockPos support = new BlockPos(70 + 4 * i, 70, 62);
            host.world.func_180501_a(support, (BlockState) rows[i][0], 3);
            Direction face = (Direction) rows[i][1];
            host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.LASER_RELAY.get()));
            host.rightClickBlock(support, face, Hand.MAIN_HAND);
            BlockState relay = at(support.func_177972_a(face));
            String row = rows[i][0] + " " + face;
            // An air target means the relay was refused and counts as null.
            assertEquals(rows[i][2], relay.func_196958_f() ? null : relay.func_177229_b(LaserRelayBlock.FACING), row);
            // Supports are broken only where a relay was placed, to check that it falls.
            if (rows[i][2] != null) {
                host.breakBlock(support);
                assertTrue(at(support.func_177972_a(face)).func_196958_f(), row + ": falls without support");
            }
        }
    }

    // ---- portal gun stand ----

    @Test
    void portalGunStandDocksReturnsAndDropsTheGun() {
        BlockPos s = new BlockPos(-60, 64, 85);
        place(ModBlocks.PORTAL_GUN_STAND::get, s, Direction.SOUTH);
        // The stand takes two blocks; the upper half has UPPER set.
        assertTrue(at(s.func_177984_a()).func_177229_b(PortalGunStandBlock.UPPER));

        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.PORTALGUN.get()));
        // Clicking the upper half with the gun docks it on the lower half.
        host.rightClickBlock(s.func_177984_a(), Direction.NORTH, Hand.MAIN_HAND);
        assertTrue(at(s).func_177229_b(PortalGunStandBlock.HAS_GUN), "docked from the upper half");
        assertTrue(host.player.func_184614_ca().func_190926_b(), "taken from the hand");

        // Wrench click; the last message must contain "secondary".
        wrench(s, Direction.NORTH);
        PlayerEntity.Message last = host.player.receivedMessages.get(host.player.receivedMessages.size() - 1);
        assertTrue(last.text.getString().contains("secondary"), last.text.getString());

        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        // Empty hand on the lower half takes the gun back into the hand.
        host.rightClickBlock(s, Direction.NORTH, Hand.MAIN_HAND);
        assertFalse(at(s).func_177229_b(PortalGunStandBlock.HAS_GUN));
        assertSame(ItemInit.PORTALGUN.get(), host.player.func_184614_ca().func_77973_b(), "back in the hand");

        // The hand now holds the gun again, so the same click docks it once more.
        host.rightClickBlock(s, Direction.NORTH, Hand.MAIN_HAND);
        assertTrue(at(s).func_177229_b(PortalGunStandBlock.HAS_GUN));
        host.breakBlock(s.func_177984_a());
        assertTrue(at(s).func_196958_f(), "both halves go");
        // The box around the stand, grown by 2 blocks each way, must contain a dropped gun item.
        AxisAlignedBB around = new AxisAlignedBB(s).func_186662_g(2);
        assertTrue(host.world.func_217357_a(ItemEntity.class, around).stream()
                .anyMatch(e -> e.func_92059_d().func_77973_b() == ItemInit.PORTALGUN.get()), "the docked gun drops");
    }

    // ---- plywood decals ----

    /** Rows: held item, clicked face, may edit, painted. Refused paints fall through to placing the item. */
    @Test
    void plywoodFacesArePaintedOnlyWithAllowedBlocksByEditors() {
        BlockPos p = new BlockPos(-20, 64, 80);
        place(ModBlocks.PLYWOOD::get, p, Direction.SOUTH);
        // Each row: held item, clicked face, edit allowed, painted; a refused paint places the
        // held block beside the plywood instead.
        Object[][] rows = {
                {ModBlocks.LARGE_CONCRETE_TILES.get(), Direction.NORTH, true, true},
                {ModBlocks.NOT_GATE.get(), Direction.SOUTH, true, false},
                {ModBlocks.PLYWOOD.get(), Direction.WEST, true, false},
                {ModBlocks.LARGE_CONCRETE_TILES.get(), Direction.EAST, false, false},
        };
        try {
            for (Object[] row : rows) {
                Block paint = (Block) row[0];
                Direction face = (Direction) row[1];
                // Set on both sides for this row and restored to true in the finally block.
                host.player.field_71075_bZ.field_75099_e = host.clientPlayer.field_71075_bZ.field_75099_e = (Boolean) row[2];
                host.hold(Hand.MAIN_HAND, new ItemStack(paint));
                host.rightClickBlock(p, face, Hand.MAIN_HAND);
                // The element index follows only from the clicked face, so each face gets its own
                // element.
                int element = DrywallBlock.elementForFace(face);
                String name = paint.getRegistryName() + " on " + face;
                assertEquals(row[3], decal(p).hasElement(element), name);
                if ((Boolean) row[3]) {
                    // The stored element is the painted block's default state itself.
                    assertSame(paint.func_176223_P(), decal(p).getElement(element));
                } else {
                    assertSame(paint, at(p.func_177972_a(face)).func_177230_c(), name + ": placed instead");
                }
            }
        } finally {
            // Restored even when a row fails, so later tests can still edit.
            host.player.field_71075_bZ.field_75099_e = host.clientPlayer.field_71075_bZ.field_75099_e = true;
        }

        // After this north-face click, element 1 has the top variant, as the next check reads it.
        wrench(p, Direction.NORTH);
        assertEquals(DecalTileEntity.VARIANT_TOP, decal(p).getFaceVariant(1));
        PlayerEntity.Message last = host.player.receivedMessages.get(host.player.receivedMessages.size() - 1);
        // The last message holds the translation key of the top variant.
        assertTrue(last.text.toString().contains("message.apertureprops.plywood.face_top"), last.text.toString());
    }

    @Test
    void plywoodTilesPaintAndWrenchTheQuadrantThatWasHit() {
        BlockPos t = new BlockPos(-26, 64, 80);
        place(ModBlocks.PLYWOOD_TILES::get, t, Direction.SOUTH);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.LARGE_CONCRETE_TILES.get()));
        // The hit lies on the north plane of t: 0.7 along x and 0.2 up, bottom-left as seen from
        // the north.
        clickAt(t, Direction.NORTH, t.func_177958_n() + 0.7, t.func_177956_o() + 0.2, t.func_177952_p());
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.BRIGHT_TILES.get()));
        // 0.2 along x and 0.8 up gives the top-right quadrant, element 4.
        clickAt(t, Direction.NORTH, t.func_177958_n() + 0.2, t.func_177956_o() + 0.8, t.func_177952_p());
        // Exactly these two keys, so each click painted only its own quadrant.
        assertEquals(java.util.Set.of(1, 4), decal(t).getElements().keySet(), "bottom-left and top-right of the north face");
        assertSame(ModBlocks.BRIGHT_TILES.get().func_176223_P(), decal(t).getElement(4));

        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        // Wrenching the same point changes only element 4; element 1 keeps the side variant.
        clickAt(t, Direction.NORTH, t.func_177958_n() + 0.2, t.func_177956_o() + 0.8, t.func_177952_p());
        assertEquals(DecalTileEntity.VARIANT_TOP, decal(t).getFaceVariant(4));
        assertEquals(DecalTileEntity.VARIANT_SIDE, decal(t).getFaceVariant(1));
    }

    @Test
    void sneakPlacedPlywoodJoinsIntoPanelsAndBreakingOneDissolvesThem() {
        BlockPos a = new BlockPos(-10, 64, 80);
        // Looking west places the plywood facing east.
        place(ModBlocks.PLYWOOD::get, a, Direction.WEST);
        host.setSneaking(true);
        // The main hand still holds plywood from place, so a sneaking click on the top puts a
        // second cell above, and the two join as a panel.
        host.rightClickBlock(a, Direction.UP, Hand.MAIN_HAND);
        BlockPos up = a.func_177984_a();
        assertEquals(FrameState.TOP, at(up).func_177229_b(PlywoodPanelBlock.STATE));
        assertEquals(FrameState.BOTTOM, at(a).func_177229_b(PlywoodPanelBlock.STATE));

        // Facing east, "right" is south: a cell added north of the top one is the top left of a 2x2.
        host.rightClickBlock(up, Direction.NORTH, Hand.MAIN_HAND);
        host.setSneaking(false);
        BlockPos upNorth = up.func_177978_c(), north = a.func_177978_c();
        assertEquals(Direction.EAST, at(upNorth).func_177229_b(PlywoodPanelBlock.FACING));
        assertEquals(FrameState.TOP_LEFT, at(upNorth).func_177229_b(PlywoodPanelBlock.STATE));
        assertEquals(FrameState.TOP_RIGHT, at(up).func_177229_b(PlywoodPanelBlock.STATE));
        assertEquals(FrameState.BOTTOM_RIGHT, at(a).func_177229_b(PlywoodPanelBlock.STATE));
        // The fourth cell at a.north is filled in, completing the 2x2 without a click there.
        assertEquals(FrameState.BOTTOM_LEFT, at(north).func_177229_b(PlywoodPanelBlock.STATE), "fourth cell filled");

        // A rotated panel paints and wrenches the same element for the clicked world face.
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.LARGE_CONCRETE_TILES.get()));
        host.rightClickBlock(up, Direction.EAST, Hand.MAIN_HAND);
        // The element comes from the panel's state as well as the face, as the panel cells are
        // rotated.
        int element = PlywoodPanelBlock.elementForWorldFace(at(up), Direction.EAST);
        assertTrue(decal(up).hasElement(element));
        wrench(up, Direction.EAST);
        assertEquals(DecalTileEntity.VARIANT_TOP, decal(up).getFaceVariant(element));

        // Breaking the top-left cell leaves the top-right and bottom-right as a two-cell column
        // and the bottom-left alone.
        host.breakBlock(upNorth);
        assertEquals(FrameState.SINGLE, at(north).func_177229_b(PlywoodPanelBlock.STATE));
        assertEquals(FrameState.TOP, at(up).func_177229_b(PlywoodPanelBlock.STATE));
        assertEquals(FrameState.BOTTOM, at(a).func_177229_b(PlywoodPanelBlock.STATE));
    }

    /** A side click stands the slab against the clicked block; a top click picks the nearest edge; its open face merges. */
    @Test
    void verticalSlabStandsAgainstTheClickAndMergesIntoADouble() {
        BlockPos wall = new BlockPos(-60, 64, 70);
        stone(wall);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.VERTICAL_PLYWOOD_SLAB.get()));
        // Clicking the east face of the wall stands the slab against it, facing back toward the
        // wall.
        host.rightClickBlock(wall, Direction.EAST, Hand.MAIN_HAND);
        BlockPos v = wall.func_177974_f();
        assertEquals(Direction.WEST, at(v).func_177229_b(VerticalSlabBlock.FACING));
        assertEquals(SlabType.BOTTOM, at(v).func_177229_b(VerticalSlabBlock.TYPE));
        // The held item is still the vertical slab, so a click on the open east face fills the
        // same block.
        host.rightClickBlock(v, Direction.EAST, Hand.MAIN_HAND);
        assertEquals(SlabType.DOUBLE, at(v).func_177229_b(VerticalSlabBlock.TYPE), "merged, nothing placed beyond");
        assertTrue(at(v.func_177974_f()).func_196958_f());

        // The hit is the centre on x and 0.1 from the north edge on the wall's top.
        clickAt(wall, Direction.UP, -59.5, 65, 70.1);
        assertEquals(Direction.NORTH, at(wall.func_177984_a()).func_177229_b(VerticalSlabBlock.FACING), "top click near the north edge");
    }

    // ---- railing placement ----

    @Test
    void railingGoesOnTheClickedEdgeAndMergesOnTopClicks() {
        BlockPos floor = new BlockPos(-40, 63, 80);
        stone(floor);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.RAILING.get()));
        // The hit is 0.1 from the north edge of the floor's top face.
        clickAt(floor, Direction.UP, -39.5, 64, 80.1);
        BlockPos r = floor.func_177984_a();
        assertTrue(at(r).func_177229_b(RailingBlock.NORTH), "top click near the north edge");
        // The hit is 0.9 along x on r's top face, near its east edge, so an east rail is added to
        // the same block.
        clickAt(r, Direction.UP, -39.1, 65, 80.5);
        assertTrue(at(r).func_177229_b(RailingBlock.EAST), "a second rail merged into the block");
        assertTrue(at(r).func_177229_b(RailingBlock.NORTH));
        assertFalse(at(r).func_177229_b(RailingBlock.SOUTH) || at(r).func_177229_b(RailingBlock.WEST));

        BlockPos wall = new BlockPos(-42, 64, 86);
        stone(wall);
        // Looking west, the click on the east face of the wall puts the railing at wall.east.
        look(Direction.WEST);
        host.rightClickBlock(wall, Direction.EAST, Hand.MAIN_HAND);
        BlockState side = at(wall.func_177974_f());
        assertTrue(side.func_177229_b(RailingBlock.EAST), "side click: the edge toward the player");
        assertFalse(side.func_177229_b(RailingBlock.NORTH) || side.func_177229_b(RailingBlock.SOUTH) || side.func_177229_b(RailingBlock.WEST));
    }

    /** A railing one step up beside or on a diagonal below another turns that one's rail into a stair. */
    @Test
    void railingStepRefreshesTheRailingItJoins() {
        // high is one step north and one up from low, diagonal in height.
        BlockPos low = new BlockPos(-96, 64, 88), high = low.func_177978_c().func_177984_a();
        place(ModBlocks.RAILING::get, low, Direction.SOUTH); // a top click at the centre: the east rail
        // place adds support under high, since the block below it is air.
        place(ModBlocks.RAILING::get, high, Direction.SOUTH);
        assertEquals(2, at(low).func_177229_b(RailingBlock.STAIR_MASK), "the lower rail ends the stair");

        // below is one east, one north and one down from corner, the diagonal below it.
        BlockPos corner = new BlockPos(-90, 65, 88), below = corner.func_177974_f().func_177978_c().func_177977_b();
        place(ModBlocks.RAILING::get, corner, Direction.SOUTH);
        stone(below.func_177977_b());
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.RAILING.get()));
        // The hit is 0.9 along z on the supporting block's top, near the south edge, so below gets
        // a south rail.
        clickAt(below.func_177977_b(), Direction.UP, below.func_177958_n() + 0.5, below.func_177956_o(), below.func_177952_p() + 0.9);
        assertTrue(at(below).func_177229_b(RailingBlock.SOUTH));
        assertEquals(2, at(corner).func_177229_b(RailingBlock.STAIR_MASK), "the upper rail descends to the diagonal one");
    }

    // ---- redstone on the stand and the skybox editor ----

    /** A NOT gate pointing at the given half sets POWERED on the block's lower half; removing it clears it. */
    @Test
    void redstoneAtEitherHalfSetsPowered() {
        // Each row: the block and how many blocks above its lower half the NOT gate feeds it.
        Object[][] rows = {{ModBlocks.SKYBOX_EDITOR, 0}, {ModBlocks.PORTAL_GUN_STAND, 0}, {ModBlocks.PORTAL_GUN_STAND, 1}};
        for (int i = 0; i < rows.length; i++) {
            @SuppressWarnings("unchecked")
            Supplier<Block> block = (Supplier<Block>) rows[i][0];
            // Six apart on x: 30, 36 and 42.
            BlockPos b = new BlockPos(30 + 6 * i, 64, 80);
            place(block, b, Direction.SOUTH);
            BlockPos fed = b.func_177981_b((Integer) rows[i][1]);
            // The gate sits west of the fed half and points east into it.
            BlockPos gate = fed.func_177976_e();
            source(gate, Direction.EAST);
            String row = block.get().getRegistryName() + " fed at +" + rows[i][1];
            // The property is named through SkyboxEditorBlock for every row, so the stand's lower
            // half must carry the same one; the check runs with no tick between.
            assertTrue(at(b).func_177229_b(SkyboxEditorBlock.POWERED), row);
            host.breakBlock(gate);
            assertFalse(at(b).func_177229_b(SkyboxEditorBlock.POWERED), row);
        }
    }

    // ---- portal placement helper ----

    @Test
    void portalPlacementHelperSnapsToTheClickAndFallsWithoutSupport() {
        // The helper goes on the north face of this block, at wall.north.
        BlockPos wall = new BlockPos(-50, 65, 81);
        stone(wall);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.PORTAL_PLACEMENT_HELPER.get()));
        // The hit is 0.1 along x, at half height, on the north plane: the low-x edge, centred
        // vertically.
        clickAt(wall, Direction.NORTH, -49.9, 65.5, 81);
        BlockPos h = wall.func_177978_c();
        assertEquals(Direction.NORTH, at(h).func_177229_b(PortalPlacementHelperBlock.FACING));
        assertEquals(0, at(h).func_177229_b(PortalPlacementHelperBlock.OFFSET_U), "near the low-x edge");
        assertEquals(1, at(h).func_177229_b(PortalPlacementHelperBlock.OFFSET_V), "centred in height");

        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.PORTAL_PLACEMENT_HELPER.get()));
        // No block is set at -52, 70, 81 in this class, so this click is against air.
        clickAt(new BlockPos(-52, 70, 81), Direction.NORTH, -51.5, 70.5, 81);
        assertTrue(at(new BlockPos(-52, 70, 80)).func_196958_f(), "no placement against air");
        host.breakBlock(wall);
        assertTrue(at(h).func_196958_f(), "falls without its support");
    }

    // ---- laser element wrench ----

    @Test
    void wrenchTogglesTheGlassAndSneakWrenchTheBackingPlate() {
        BlockPos wall = new BlockPos(80, 64, 71);
        stone(wall);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.LASER_CATCHER.get()));
        host.rightClickBlock(wall, Direction.NORTH, Hand.MAIN_HAND);
        BlockPos c = wall.func_177978_c();
        assertEquals(Direction.NORTH, at(c).func_177229_b(LaserCatcherBlock.FACING));
        // The starting values are read so the checks hold whatever the defaults are.
        boolean back = at(c).func_177229_b(LaserElementBlock.BACK), glass = at(c).func_177229_b(LaserElementBlock.GLASS);

        // A plain wrench flips GLASS only.
        wrench(c, Direction.NORTH);
        assertEquals(back, at(c).func_177229_b(LaserElementBlock.BACK));
        assertEquals(!glass, at(c).func_177229_b(LaserElementBlock.GLASS));
        host.setSneaking(true);
        // A sneaking wrench flips BACK only; GLASS keeps its flipped value.
        wrench(c, Direction.NORTH);
        assertEquals(!back, at(c).func_177229_b(LaserElementBlock.BACK));
        assertEquals(!glass, at(c).func_177229_b(LaserElementBlock.GLASS));

        // Sneaking is turned off here, as reset does not touch it.
        host.setSneaking(false);
        host.breakBlock(wall);
        assertTrue(at(c).func_196958_f(), "falls without its support");
    }

    // ---- tiles and walls ----

    @Test
    void tilesAlternateByCoordinateParityAndSneakPlacedWallsStack() {
        BlockPos a = new BlockPos(-3, 64, 84);
        // Two tiles side by side on x, so their coordinate sums differ by one.
        place(ModBlocks.LARGE_CONCRETE_TILES::get, a, Direction.SOUTH);
        place(ModBlocks.LARGE_CONCRETE_TILES::get, a.func_177974_f(), Direction.SOUTH);
        // -3 + 64 + 84 = 145, odd; the tile one east sums to 146, even.
        assertTrue(at(a).func_177229_b(TileBlock.ALTERNATE), "(-3+64+84) is odd, also for negative x");
        assertFalse(at(a.func_177974_f()).func_177229_b(TileBlock.ALTERNATE));

        // A lone piece is a full MIDDLE; stacked on, it stays so, the new end is TOP and a former end is re-evaluated.
        BlockPos w = new BlockPos(5, 65, 84);
        host.setSneaking(true);
        for (int i = 0; i < 3; i++) {
            // Only the first piece gets a support below; each later one is placed on the top of
            // the piece before it.
            place(ModBlocks.CONCRETE_WALL::get, w.func_177981_b(i), Direction.SOUTH);
        }
        assertEquals("[middle, middle, top]", halves(w, 3));
        // Removes the support under the stack so a piece can be added below it.
        host.breakBlock(w.func_177977_b());
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.CONCRETE_WALL.get()));
        // Still sneaking: clicking w's bottom face places a new bottom piece at w.down.
        host.rightClickBlock(w, Direction.DOWN, Hand.MAIN_HAND);
        assertEquals("[bottom, middle, middle, top]", halves(w.func_177977_b(), 4));
        host.setSneaking(false);
        // Placed unsneaked on top of the stack's top piece.
        place(ModBlocks.CONCRETE_WALL::get, w.func_177981_b(3), Direction.SOUTH);
        assertEquals("[bottom, middle, middle, top, middle]", halves(w.func_177977_b(), 5), "unsneaked: always middle, nothing re-evaluated");
    }

    /**
     * Lists the HALF of n blocks going up from from, by their serialized names, as a string the
     * tests compare.
     */
    private static String halves(BlockPos from, int n) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(at(from.func_177981_b(i)).func_177229_b(WallBlock.HALF).func_176610_l());
        }
        return out.toString();
    }
}
