/*
 * Plays the mod's blocks through a booted game the way a player would: items are held and
 * right-clicked onto faces, blocks are broken, and redstone comes from the mod's own powered NOT
 * gates rather than from raw power values. Every test claims its own spot at height 70, chosen by
 * distinct x and z, so tests sharing one world don't disturb each other; spot clears the box,
 * floors it with stone and resets sneaking and the look angles before anything is placed. The
 * place helper fills the hand, clicks and empties the hand again, so the next click in the same
 * test starts empty-handed. Checks read block-state properties, emitted power, tile entity data
 * and the client's open screen.
 */
package org.caldavo.apertureprops.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.RotatedPillarBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.state.properties.AttachFace;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.antline.indicator.AntlineIndicatorBlock;
import net.portalmod.common.sorted.antline.indicator.AntlineTimerBlock;
import net.portalmod.core.init.BlockInit;
import net.portalmod.core.init.ItemInit;
import net.portalmod.core.init.SoundInit;

import org.caldavo.apertureprops.client.screen.CrusherControlScreen;
import org.caldavo.apertureprops.client.screen.ElevatorScreenConfigScreen;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.tile.CableTileEntity;
import org.caldavo.apertureprops.tile.CrusherTileEntity;
import org.caldavo.apertureprops.tile.DecalTileEntity;
import org.caldavo.apertureprops.tile.ElevatorScreenTileEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.Host;
import standin.Launcher;

/** Jobs of the A–H blocks, played as a player would: placing items, clicking, breaking, redstone from real gates. */
class BlockJobsATest {
    /**
     * Booted once for the whole class; every test shares this host and its world.
     */
    private static Host host;
    /**
     * The host's server world, kept here so the helpers can read and write blocks without going
     * through the host.
     */
    private static ServerWorld world;

    @BeforeAll
    static void boot() throws Exception {
        host = Launcher.boot(Path.of("target", "run"));
        world = host.world;
    }

    /** Whatever ran before: standing, empty-handed, looking south, high over the band (the client watches all of it). */
    @BeforeEach
    void start() {
        // Yaw and pitch of 0 make the operator look south, which is why placed gates and panels
        // end up facing north toward the player.
        host.placeOperator(0.5, 100, 29.5, 0F, 0F);
    }

    // ---- helpers ----

    /** Clears a 7x6x7 box around the spot (y 70) and lays stone under it; returns the spot. */
    private static BlockPos spot(int x, int z) {
        // For example, spot(-90, 24) clears x -93..-87, y 70..74 and z 21..27, and lays stone at y
        // 69 over the same x and z range.
        BlockPos at = new BlockPos(x, 70, z);
        fill(at.func_177982_a(-3, 0, -3), at.func_177982_a(3, 4, 3), Blocks.field_150350_a);
        fill(at.func_177982_a(-3, -1, -3), at.func_177982_a(3, -1, 3), Blocks.field_150348_b);
        // Sneaking and both angle fields of the server and the client player are reset to the same
        // zero values start passes, so a placement's facing never depends on a test that tilted or
        // crouched the operator.
        host.setSneaking(false);
        host.player.field_70177_z = 0.0F;
        host.player.field_70125_A = 0.0F;
        host.clientPlayer.field_70177_z = 0.0F;
        host.clientPlayer.field_70125_A = 0.0F;
        return at;
    }

    /**
     * All three bounds are inclusive; if a "from" coordinate is above its "to" coordinate that
     * loop runs zero times and nothing is set.
     */
    private static void fill(BlockPos from, BlockPos to, Block block) {
        for (int x = from.func_177958_n(); x <= to.func_177958_n(); x++)
            for (int y = from.func_177956_o(); y <= to.func_177956_o(); y++)
                for (int z = from.func_177952_p(); z <= to.func_177952_p(); z++)
                    world.func_180501_a(new BlockPos(x, y, z), block.func_176223_P(), 3);
    }

    /** Right click on a face of `on` holding the block's item (placing it in the next cell). */
    private static void place(Block block, BlockPos on, Direction face) {
        // The server and client player's hand is set through the host, so the click below places
        // exactly this block's item.
        host.hold(Hand.MAIN_HAND, new ItemStack(block));
        host.rightClickBlock(on, face, Hand.MAIN_HAND);
        // Emptied so a following click in the same test, or a later test, doesn't place or use
        // this item again.
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
    }

    /** A powered NOT gate (the mod's own redstone source, no inputs) at pos with its output toward `toward`. */
    private static void source(BlockPos pos, Direction toward) {
        // The gate is set straight into its powered state with its facing as the direction power
        // leaves, so a caller passes the direction that points from the source cell into the block
        // under test (WEST for a source standing east of it).
        world.func_180501_a(pos, ModBlocks.NOT_GATE.get().func_176223_P()
                .func_206870_a(NotGateBlock.FACING, toward).func_206870_a(NotGateBlock.POWERED, true), 3);
    }

    private static void moveTo(Vector3d v) {
        // Both server and client copies move together, so the client-side click and the
        // server-side handling of it happen from the same place.
        host.player.func_70107_b(v.field_72450_a, v.field_72448_b, v.field_72449_c);
        host.clientPlayer.func_70107_b(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    private static BlockState at(BlockPos pos) {
        // Reads the server world, where the placed blocks and their properties end up.
        return world.func_180495_p(pos);
    }

    // ---- redstone / antline gates ----

    @Test
    void andGateNeedsAllInputsAndWrenchRaisesTheCount() {
        // Each test uses its own spot; this one sits in the z 24 row at x -90.
        BlockPos p = spot(-90, 24);
        place(ModBlocks.AND_GATE.get(), p.func_177977_b(), Direction.UP);
        BlockState gate = at(p);
        assertSame(ModBlocks.AND_GATE.get(), gate.func_177230_c());
        Direction out = gate.func_177229_b(LogicGateBlock.FACING);
        // Output faces the player, so power leaves north and inputs come from the east and west
        // sides.
        assertEquals(Direction.NORTH, out, "output faces the player (looking south)");

        // One powered input of the default two leaves the gate off after two ticks.
        source(p.func_177974_f(), Direction.WEST);
        host.tick(2);
        assertFalse(at(p).func_177229_b(LogicGateBlock.POWERED), "1 of 2 inputs");
        source(p.func_177976_e(), Direction.EAST);
        host.tick(2);
        assertTrue(at(p).func_177229_b(LogicGateBlock.POWERED));
        // As the message says, the SOUTH query reads the power going out of the gate's north side;
        // the opposite query must read 0, so the gate only drives its output side.
        assertEquals(15, world.func_175651_c(p, Direction.SOUTH), "power out of the north side");
        assertEquals(0, world.func_175651_c(p, Direction.NORTH));

        // A wrench click on the top raises the input count from 2 to 3, so the same two sources
        // now make 2 of 3 and the output drops.
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        host.rightClickBlock(p, Direction.UP, Hand.MAIN_HAND);
        host.tick(2);
        assertEquals(3, at(p).func_177229_b(LogicGateBlock.INPUTS));
        assertFalse(at(p).func_177229_b(LogicGateBlock.POWERED), "2 of 3 inputs");
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
    }

    /** Antline gates on a floor, output EAST (centre click); inputs from sources north and south. */
    @ParameterizedTest
    @CsvSource({
            "antline_and_gate, -80, false, false, true",
            "antline_or_gate,  -70, false, true,  true",
            "antline_xor_gate, -60, false, true,  false",
            "antline_not_gate, -50, true,  false, false"})
    void antlineGateLogic(String name, int x, boolean none, boolean one, boolean two) {
        // Looked up by registry name so one method covers all four gates; each row gives the
        // expected powered state with no, one and two inputs, e.g. the XOR row expects off, on,
        // off.
        Block block = ForgeRegistries.BLOCKS.getValue(
                new ResourceLocation("apertureprops", name));
        BlockPos p = spot(x, 24);
        // Placed on the floor with the player looking south; as the method comment says, a centre
        // click gives an output facing EAST.
        place(block, p.func_177977_b(), Direction.UP);
        host.tick(3);
        assertSame(block, at(p).func_177230_c());
        assertEquals(none, at(p).func_177229_b(BlockStateProperties.field_208194_u), "no input");
        // The WEST query reads power leaving through the east side, so only a gate that is on with
        // no input (the NOT row) emits 15 here.
        assertEquals(none ? 15 : 0, world.func_175651_c(p, Direction.WEST), "output east");
        // First input from the north cell pointing SOUTH into the gate, the second from the south
        // cell pointing NORTH.
        source(p.func_177978_c(), Direction.SOUTH);
        host.tick(3);
        assertEquals(one, at(p).func_177229_b(BlockStateProperties.field_208194_u), "one input");
        source(p.func_177968_d(), Direction.NORTH);
        host.tick(3);
        assertEquals(two, at(p).func_177229_b(BlockStateProperties.field_208194_u), "two inputs");
        assertEquals(two ? 15 : 0, world.func_175651_c(p, Direction.WEST));
        // A gate that is on still emits nothing from its back side.
        assertEquals(0, world.func_175651_c(p, Direction.EAST), "nothing out of the back");
    }

    /** An antline gate's output (EAST) strongly powers the stone in front, so a gate beyond the stone follows it. */
    @ParameterizedTest
    @CsvSource({"antline_or_gate, -40, true", "antline_not_gate, -30, false"})
    void antlineGateOutputReachesAGateBeyondTheBlockItPowers(String name, int x, boolean beyondBefore) {
        // The z 34 row keeps these spots clear of the z 24 row. Layout from west to east: gate,
        // stone, then a NOT gate whose input is that stone.
        BlockPos p = spot(x, 34);
        place(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("apertureprops", name)), p.func_177977_b(), Direction.UP);
        world.func_180501_a(p.func_177974_f(), Blocks.field_150348_b.func_176223_P(), 3);
        BlockPos beyond = p.func_177967_a(Direction.EAST, 2);
        // Started powered, then left to settle for three ticks. With an OR gate and no input the
        // stone is unpowered, so the NOT gate beyond stays on; with a NOT gate the stone is
        // powered and the one beyond turns off.
        source(beyond, Direction.EAST);
        host.tick(3);
        assertEquals(beyondBefore, at(beyond).func_177229_b(NotGateBlock.POWERED), "before");
        // One input flips the gate, which flips the stone, which flips the gate beyond: OR goes on
        // and the far gate goes off, NOT goes off and the far gate comes back on.
        source(p.func_177978_c(), Direction.SOUTH);
        host.tick(3);
        assertEquals(!beyondBefore, at(beyond).func_177229_b(NotGateBlock.POWERED), "after the gate switched");
    }

    @Test
    void wrenchGivesAnAntlineAndGateAThirdInput() {
        BlockPos p = spot(30, 34);
        place(ModBlocks.ANTLINE_AND_GATE.get(), p.func_177977_b(), Direction.UP); // output EAST
        // Both default inputs are powered before the wrench click, so the gate should be on until
        // the count is raised.
        source(p.func_177978_c(), Direction.SOUTH);
        source(p.func_177968_d(), Direction.NORTH);
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        host.rightClickBlock(p, Direction.UP, Hand.MAIN_HAND);
        host.tick(3);
        assertEquals(3, at(p).func_177229_b(AntlineGateBlock.INPUTS));
        assertFalse(at(p).func_177229_b(AntlineGateBlock.POWERED), "2 of 3 inputs");
        // The third input comes from the west cell pointing EAST into the gate, making 3 of 3.
        source(p.func_177976_e(), Direction.EAST);
        host.tick(3);
        assertTrue(at(p).func_177229_b(AntlineGateBlock.POWERED));
    }

    /** What counts as an active input to an antline gate (OR, output EAST), beside it to the west. */
    @ParameterizedTest
    @CsvSource({
            "-50, indicator,          true",
            "-40, indicator_reversed, false",
            "-30, timer_running,      true",
            "-20, timer_done,         false",
            "-10, gate_toward,        true",
            "0,   gate_away,          false"})
    void antlineGateInputKinds(int x, String kind, boolean on) {
        // Each row puts one kind of block in the west neighbour and says whether the OR gate
        // counts it as an active input.
        BlockPos p = spot(x, 44);
        place(ModBlocks.ANTLINE_OR_GATE.get(), p.func_177977_b(), Direction.UP);
        // Shared base states: an activated indicator, a timer in its default state, and a powered
        // antline NOT gate.
        BlockState indicator = BlockInit.ANTLINE_INDICATOR.get().func_176223_P().func_206870_a(AntlineIndicatorBlock.ACTIVATED, true);
        BlockState timer = BlockInit.ANTLINE_TIMER.get().func_176223_P();
        BlockState not = ModBlocks.ANTLINE_NOT_GATE.get().func_176223_P().func_206870_a(AntlineNotGateBlock.POWERED, true);
        BlockState input;
        switch (kind) {
            case "indicator": input = indicator; break;
            case "indicator_reversed": input = indicator.func_206870_a(AntlineIndicatorBlock.REVERSED, true); break;
            // A timer counts while it is running (here at 3) and no longer once it reaches its MAX
            // value.
            case "timer_running": input = timer.func_206870_a(AntlineTimerBlock.TIMER, 3); break;
            case "timer_done": input = timer.func_206870_a(AntlineTimerBlock.TIMER, AntlineTimerBlock.MAX); break;
            // A powered NOT gate counts only when its output points EAST, into the OR gate; facing
            // NORTH it points past it.
            case "gate_toward": input = not.func_206870_a(AntlineNotGateBlock.FACING, Direction.EAST); break;
            default: input = not.func_206870_a(AntlineNotGateBlock.FACING, Direction.NORTH); break;
        }
        // Set directly rather than placed, so the input's state is exactly the one built above.
        world.func_180501_a(p.func_177976_e(), input, 3);
        host.tick(3);
        assertEquals(on, at(p).func_177229_b(AntlineGateBlock.POWERED));
    }

    @Test
    void antlineGateNeedsSupportAndFallsWhenItGoes() {
        BlockPos p = spot(-40, 24);
        place(ModBlocks.ANTLINE_OR_GATE.get(), p.func_177977_b(), Direction.UP);
        // A floor-mounted gate reports UP as its face.
        assertEquals(Direction.UP, at(p).func_177229_b(AntlineGateBlock.FACE));
        world.func_180501_a(p.func_177977_b(), Blocks.field_150350_a.func_176223_P(), 3);
        // Checked without a tick: the gate goes as soon as the block under it is removed.
        assertTrue(at(p).func_196958_f(), "support lost");
        place(ModBlocks.ANTLINE_OR_GATE.get(), p.func_177977_b(), Direction.UP); // clicking air: nothing to mount on
        // The clicked cell is now air, and the cell is still air after the click, so nothing was
        // placed on or at it.
        assertTrue(at(p.func_177977_b()).func_196958_f());
    }

    // ---- structural ----

    @Test
    void beamFollowsClickedFaceAndSneakingMakesAnEndOfTheNeighbour() {
        BlockPos p = spot(-30, 24);
        // The beam's axis follows the clicked face: clicking the top gives a Y beam, clicking the
        // east side gives an X beam in the next cell east.
        place(ModBlocks.SUPPORT_BEAM.get(), p.func_177977_b(), Direction.UP);
        assertEquals(Direction.Axis.Y, at(p).func_177229_b(RotatedPillarBlock.field_176298_M));
        assertFalse(at(p).func_177229_b(BeamBlock.END));
        place(ModBlocks.SUPPORT_BEAM.get(), p, Direction.EAST);
        assertEquals(Direction.Axis.X, at(p.func_177974_f()).func_177229_b(RotatedPillarBlock.field_176298_M));

        host.setSneaking(true);
        // Sneaking with the cold beam onto an existing beam doesn't add a cold beam; the new cell
        // takes the neighbour's type and is marked as an end piece.
        place(ModBlocks.COLD_SUPPORT_BEAM.get(), p, Direction.UP);
        host.setSneaking(false);
        BlockState end = at(p.func_177984_a());
        assertSame(ModBlocks.SUPPORT_BEAM.get(), end.func_177230_c(), "takes the neighbouring beam's type");
        assertTrue(end.func_177229_b(BeamBlock.END));
    }

    @Test
    void framesJoinIntoPairsAndSquaresAndFallApartWhenBroken() {
        BlockPos p = spot(-20, 24);
        // A stone wall to the south of the spot; the frame is placed on its north face while the
        // player looks south, so it hangs on the wall facing north.
        world.func_180501_a(p.func_177968_d(), Blocks.field_150348_b.func_176223_P(), 3);
        Block frame = ModBlocks.ADVANCED_FRAME.get();
        place(frame, p.func_177968_d(), Direction.NORTH); // on the wall, player looking south
        BlockState single = at(p);
        assertEquals(AttachFace.WALL, single.func_177229_b(AdvancedFrameBlock.FACE));
        assertEquals(Direction.NORTH, single.func_177229_b(AdvancedFrameBlock.FACING));
        assertEquals(AdvancedFrameBlock.FrameState.SINGLE, single.func_177229_b(AdvancedFrameBlock.STATE));

        host.setSneaking(true);
        // Sneaking and clicking the top of the frame grows it upward into a pair, the new piece
        // TOP and the old one BOTTOM.
        place(frame, p, Direction.UP);
        assertEquals(AdvancedFrameBlock.FrameState.TOP, at(p.func_177984_a()).func_177229_b(AdvancedFrameBlock.STATE));
        assertEquals(AdvancedFrameBlock.FrameState.BOTTOM, at(p).func_177229_b(AdvancedFrameBlock.STATE));

        // Facing north, local right is east: widen the pair to the east into a 2x2.
        place(frame, p, Direction.EAST);
        host.setSneaking(false);
        assertEquals(AdvancedFrameBlock.FrameState.BOTTOM_RIGHT, at(p.func_177974_f()).func_177229_b(AdvancedFrameBlock.STATE));
        assertEquals(AdvancedFrameBlock.FrameState.BOTTOM_LEFT, at(p).func_177229_b(AdvancedFrameBlock.STATE));
        assertEquals(AdvancedFrameBlock.FrameState.TOP_LEFT, at(p.func_177984_a()).func_177229_b(AdvancedFrameBlock.STATE));
        assertEquals(AdvancedFrameBlock.FrameState.TOP_RIGHT, at(p.func_177984_a().func_177974_f()).func_177229_b(AdvancedFrameBlock.STATE));

        // Breaking one piece of the 2x2 turns each of the other three back into a single frame.
        host.breakBlock(p.func_177974_f());
        assertTrue(at(p.func_177974_f()).func_196958_f());
        for (BlockPos rest : new BlockPos[]{p, p.func_177984_a(), p.func_177984_a().func_177974_f()}) {
            assertEquals(AdvancedFrameBlock.FrameState.SINGLE, at(rest).func_177229_b(AdvancedFrameBlock.STATE), rest.toString());
        }
    }

    @Test
    void ceilingFramePairHasItsEndRimsOnTheOuterEdges() {
        // Four above the spot is y 74, the top layer of the cleared box, now filled with stone as
        // a ceiling.
        BlockPos ceiling = spot(50, 34).func_177981_b(4);
        world.func_180501_a(ceiling, Blocks.field_150348_b.func_176223_P(), 3);
        host.player.field_70125_A = host.clientPlayer.field_70125_A = -90.0F; // looking up
        place(ModBlocks.ADVANCED_FRAME.get(), ceiling, Direction.DOWN);
        // The first frame hangs in the cell under the ceiling; the second, placed by
        // sneak-clicking that frame's south side, goes one cell south of it.
        BlockPos north = ceiling.func_177977_b(), south = north.func_177968_d();
        host.setSneaking(true);
        place(ModBlocks.ADVANCED_FRAME.get(), north, Direction.SOUTH);
        host.setSneaking(false);
        assertEquals(AttachFace.CEILING, at(south).func_177229_b(AdvancedFrameBlock.FACE));
        // In the cell's own coordinates, z 0.03 is near its north edge and z 0.97 near its south
        // edge, so rims show up only on the pair's two outer ends.
        assertTrue(rim(north, 0.03) && rim(south, 0.97), "rims on the pair's ends");
        assertFalse(rim(north, 0.97) || rim(south, 0.03), "none at the seam");
    }

    /** Whether the block's shape holds the point at the middle of x, just under the ceiling, at z. */
    private static boolean rim(BlockPos pos, double z) {
        // The point is given in the cell's 0..1 coordinates, so the same z values test the same
        // edge in any cell.
        return at(pos).func_196954_c(world, pos).func_197756_d().stream().anyMatch(b -> b.func_197744_e(0.5, 0.9, z));
    }

    // ---- bottomless hole ----

    @Test
    void bottomlessHoleHollowsThreeLayersAndGivesThemBack() {
        // Layout: hole is the stone floor cell at y 69, three filler layers below it (y 66..68)
        // and air at y 65.
        BlockPos p = spot(-10, 24);
        BlockPos hole = p.func_177977_b();
        fill(p.func_177982_a(-2, -4, -2), p.func_177982_a(2, -2, 2), Blocks.field_150339_S);
        fill(p.func_177982_a(-2, -5, -2), p.func_177982_a(2, -5, 2), Blocks.field_150350_a);
        world.func_180501_a(hole, Blocks.field_150350_a.func_176223_P(), 3);
        // Placing into the emptied cell fails while the three layers have no floor under them, so
        // the cell stays air.
        place(ModBlocks.BOTTOMLESS_HOLE.get(), hole.func_177977_b(), Direction.UP);
        assertTrue(at(hole).func_196958_f(), "3 layers but no floor under them");
        // Stone at y 65 gives the layers a floor; the second placement now succeeds.
        world.func_180501_a(hole.func_177979_c(4), Blocks.field_150348_b.func_176223_P(), 3);
        place(ModBlocks.BOTTOMLESS_HOLE.get(), hole.func_177977_b(), Direction.UP);
        assertSame(ModBlocks.BOTTOMLESS_HOLE.get(), at(hole).func_177230_c());
        BottomlessHoleAirBlock.HolePart[] parts = BottomlessHoleAirBlock.HolePart.values();
        // Each filled layer becomes a spacer, and the spacer dy below the hole carries the part at
        // index dy-1 of the part list, e.g. the top spacer (dy 1) holds the first part.
        for (int dy = 1; dy <= 3; dy++) {
            BlockState spacer = at(hole.func_177979_c(dy));
            assertSame(ModBlocks.BOTTOMLESS_HOLE_AIR.get(), spacer.func_177230_c(), "spacer " + dy);
            assertEquals(parts[dy - 1], spacer.func_177229_b(BottomlessHoleAirBlock.PART));
        }
        // Only hole-item holders collide: a cube dropped in falls through all three spacers to the floor.
        Entity cube = ModEntities.REDIRECTION_CUBE.get().func_200721_a(world);
        // Dropped from y 71, the cube should fall through all three spacers and come to rest at y
        // 66, three below the hole, on the new stone.
        cube.func_70107_b(hole.func_177958_n() + 0.5, 71.0, hole.func_177952_p() + 0.5);
        world.func_217376_c(cube);
        host.tick(60);
        assertEquals(hole.func_177956_o() - 3, cube.func_226278_cu_(), 1e-6);
        // Removed so it doesn't stay in the world for later tests.
        cube.func_70106_y();

        // Support lost beside the top spacer: the hole goes on its next tick and gives the layers back.
        world.func_180501_a(hole.func_177977_b().func_177974_f(), Blocks.field_150350_a.func_176223_P(), 3);
        host.tick(2);
        assertTrue(at(hole).func_196958_f());
        for (int dy = 1; dy <= 3; dy++) {
            // Each spacer becomes the filler block again, so the hole gives back exactly what it
            // hollowed out.
            assertSame(Blocks.field_150339_S, at(hole.func_177979_c(dy)).func_177230_c(), "restored " + dy);
        }
    }

    // ---- cable box ----

    @Test
    void cableBoxBecomesALeverThatPowersOnlyWhenInverted() {
        BlockPos p = spot(0, 24);
        BlockPos wall = p.func_177978_c();
        world.func_180501_a(wall, Blocks.field_150348_b.func_176223_P(), 3);
        // Clicking the wall's south face mounts the box on it facing SOUTH, as an unconverted box
        // with no output.
        place(ModBlocks.CABLE_BOX.get(), wall, Direction.SOUTH);
        assertEquals(Direction.SOUTH, at(p).func_177229_b(CableBoxBlock.FACING));
        assertEquals(CableBoxType.NONE, at(p).func_177229_b(CableBoxBlock.TYPE));
        assertEquals(0, world.func_175651_c(p, Direction.NORTH));

        // The first held item inverts the box; an inverted box with no network power emits 15,
        // read here through the NORTH query.
        host.hold(Hand.MAIN_HAND, new ItemStack(Items.field_221764_cr));
        host.rightClickBlock(p, Direction.SOUTH, Hand.MAIN_HAND);
        assertTrue(at(p).func_177229_b(CableBoxBlock.INVERTED));
        assertEquals(15, world.func_175651_c(p, Direction.NORTH), "inverted, no network power");
        // The second held item would convert the box, but an inverted box ignores it.
        host.hold(Hand.MAIN_HAND, new ItemStack(Items.field_221746_ci));
        host.rightClickBlock(p, Direction.SOUTH, Hand.MAIN_HAND);
        assertEquals(CableBoxType.NONE, at(p).func_177229_b(CableBoxBlock.TYPE), "inverted boxes don't convert");
        // The first item again clears the inversion, after which the second item turns the box
        // into a lever.
        host.hold(Hand.MAIN_HAND, new ItemStack(Items.field_221764_cr));
        host.rightClickBlock(p, Direction.SOUTH, Hand.MAIN_HAND);
        host.hold(Hand.MAIN_HAND, new ItemStack(Items.field_221746_ci));
        host.rightClickBlock(p, Direction.SOUTH, Hand.MAIN_HAND);
        assertEquals(CableBoxType.LEVER, at(p).func_177229_b(CableBoxBlock.TYPE));

        // The hand toggles a lever box only from close by.
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        Vector3d home = host.player.func_213303_ch();
        // Ten above the box, at y 80, the click is out of reach and the lever stays off.
        moveTo(new Vector3d(p.func_177958_n() + 0.5, 80, p.func_177952_p() + 0.5));
        host.rightClickBlock(p, Direction.SOUTH, Hand.MAIN_HAND);
        assertFalse(at(p).func_177229_b(CableBoxBlock.ACTIVATED), "too far");
        // One below the box's level, directly under it, is close enough for the click to switch
        // the lever on.
        moveTo(new Vector3d(p.func_177958_n() + 0.5, p.func_177956_o() - 1.0, p.func_177952_p() + 0.5));
        host.rightClickBlock(p, Direction.SOUTH, Hand.MAIN_HAND);
        // The operator goes back before the assertion so the rest of the test starts from the
        // usual place.
        moveTo(home);
        assertTrue(at(p).func_177229_b(CableBoxBlock.ACTIVATED));

        world.func_180501_a(wall, Blocks.field_150350_a.func_176223_P(), 3);
        // Checked without a tick: the box goes as soon as its wall is removed.
        assertTrue(at(p).func_196958_f(), "falls without its wall");
    }

    @Test
    void linkedCableBoxesCarryRedstoneUntilShorn() {
        BlockPos a = spot(10, 34);
        // The second box stands three cells east of the first; a stone row along their north side
        // gives both a wall.
        BlockPos b = a.func_177967_a(Direction.EAST, 3);
        fill(a.func_177978_c(), b.func_177978_c(), Blocks.field_150348_b);
        place(ModBlocks.CABLE_BOX.get(), a.func_177978_c(), Direction.SOUTH);
        place(ModBlocks.CABLE_BOX.get(), b.func_177978_c(), Direction.SOUTH);
        // Power enters the first box from the west; the second reads 0 while the two aren't
        // linked.
        source(a.func_177976_e(), Direction.EAST);
        host.tick(2);
        assertEquals(0, world.func_175651_c(b, Direction.EAST), "not linked yet");

        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        // With the wrench, the first box clicked becomes the emitter and the second the receiver.
        host.rightClickBlock(a, Direction.SOUTH, Hand.MAIN_HAND);
        host.rightClickBlock(b, Direction.SOUTH, Hand.MAIN_HAND);
        host.tick(2);
        assertEquals(CableBoxType.EMITTER, at(a).func_177229_b(CableBoxBlock.TYPE));
        assertEquals(CableBoxType.RECEIVER, at(b).func_177229_b(CableBoxBlock.TYPE));
        // The receiver's output, read through the EAST query, is 15, the power the network carries
        // from the emitter's source.
        assertEquals(15, world.func_175651_c(b, Direction.EAST), "the receiver outputs the network's power");

        // The cable data lives in the first box's tile; the later checks read it from there.
        CableTileEntity cable = (CableTileEntity) world.func_175625_s(a);
        float sag = cable.getSagFactor();
        host.hold(Hand.MAIN_HAND, new ItemStack(Items.field_151007_F));
        host.rightClickBlock(a, Direction.SOUTH, Hand.MAIN_HAND);
        assertTrue(cable.getSagFactor() != sag, "string changes the cable sag");

        // Shearing at the receiver cuts the link: its output goes back to 0 and the emitter's tile
        // has no connections left.
        ItemStack shears = new ItemStack(Items.field_151097_aZ);
        host.hold(Hand.MAIN_HAND, shears);
        host.rightClickBlock(b, Direction.SOUTH, Hand.MAIN_HAND);
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        host.tick(2);
        assertEquals(0, world.func_175651_c(b, Direction.EAST));
        assertTrue(cable.getConnections().isEmpty());
    }

    // ---- crusher ----

    @Test
    void crusherBaseIsPlacedPoweredAndBrokenAsOne() {
        BlockPos p = spot(10, 24);
        // From one click the whole 2x2 base is built; the cells below are listed in the same order
        // as their expected parts.
        place(ModBlocks.CRUSHER.get(), p.func_177977_b(), Direction.UP); // base lies flat: u EAST, v SOUTH
        BlockPos[] cells = {p, p.func_177974_f(), p.func_177968_d(), p.func_177974_f().func_177968_d()};
        CrusherPart[] parts = {CrusherPart.ORIGIN, CrusherPart.U, CrusherPart.V, CrusherPart.UV};
        for (int i = 0; i < 4; i++) {
            assertEquals(parts[i], at(cells[i]).func_177229_b(CrusherBlock.PART), cells[i].toString());
            assertFalse(at(cells[i]).func_177229_b(CrusherBlock.POWERED));
        }
        source(cells[3].func_177974_f(), Direction.WEST); // redstone at the far corner powers the whole base
        for (BlockPos c : cells) {
            assertTrue(at(c).func_177229_b(CrusherBlock.POWERED), c.toString());
        }
        // The origin cell's tile entity reports the powered state too.
        assertTrue(((CrusherTileEntity) world.func_175625_s(p)).isPowered());

        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        host.rightClickBlock(cells[3], Direction.UP, Hand.MAIN_HAND);
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        // The wrench click opens the control screen on the client, so a tick is needed before it
        // shows.
        host.tick(1);
        assertTrue(host.minecraft.currentScreen instanceof CrusherControlScreen, "wrench opens the controls");
        // The screen is cleared so later tests don't start with it open.
        host.minecraft.func_147108_a(null);

        // Breaking the far corner removes all four cells.
        host.breakBlock(cells[3]);
        for (BlockPos c : cells) {
            assertTrue(at(c).func_196958_f(), c.toString());
        }
        // Not enough room: the 2x2 is refused as a whole.
        world.func_180501_a(cells[2], Blocks.field_150348_b.func_176223_P(), 3);
        place(ModBlocks.CRUSHER.get(), p.func_177977_b(), Direction.UP);
        // The origin cell stays air, so none of the four cells was placed.
        assertTrue(at(p).func_196958_f());
    }

    // ---- heavy rail ----

    @Test
    void heavyRailGoesOnWallsOnlyAndExtendsAlongItsRun() {
        BlockPos p = spot(20, 24);
        BlockPos wall = p.func_177978_c();
        world.func_180501_a(wall, Blocks.field_150348_b.func_176223_P(), 3);
        // Clicking the floor's top is refused: the rail is placed only on a wall.
        place(ModBlocks.HEAVY_RAIL.get(), p.func_177977_b(), Direction.UP);
        assertTrue(at(p).func_196958_f(), "not on a floor");
        place(ModBlocks.HEAVY_RAIL.get(), wall, Direction.SOUTH);
        BlockState rail = at(p);
        assertEquals(Direction.SOUTH, rail.func_177229_b(HeavyRailBlock.FACING));
        // On the wall's south face the rail faces SOUTH and runs vertically.
        assertEquals(RailDirection.VERTICAL, rail.func_177229_b(HeavyRailBlock.DIRECTION));

        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.HEAVY_RAIL.get()));
        host.rightClickBlock(p, Direction.SOUTH, Hand.MAIN_HAND); // centre: upward half
        host.rightClickBlock(p, Direction.SOUTH, Hand.MAIN_HAND); // skips the rail above
        // Both new rails are identical in state to the first, and nothing was placed in front of
        // it.
        assertEquals(rail, at(p.func_177984_a()));
        assertEquals(rail, at(p.func_177981_b(2)));
        assertTrue(at(p.func_177968_d()).func_196958_f(), "no rail placed in front");
        // In creative mode the held stack keeps its single item after the two placements.
        assertEquals(1, host.player.func_184614_ca().func_190916_E(), "creative keeps the item");
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
    }

    // ---- heavy-duty door ----

    @Test
    void heavyDutyDoorOpensForAPlayerInItsDetectionBox() {
        BlockPos p = spot(30, 24);
        world.func_180501_a(p.func_177974_f(), Blocks.field_150348_b.func_176223_P(), 3);
        // With stone to the east the door has no room on its right, so it is built toward the
        // west; the placed cell becomes the lower right part and the cell west of it the lower
        // left part, used below as the master.
        place(ModBlocks.HEAVY_DUTY_DOOR.get(), p.func_177977_b(), Direction.UP); // facing north; no room east
        BlockPos master = p.func_177976_e();
        assertEquals(DoorPart.LOWER_RIGHT, at(p).func_177229_b(HeavyDutyDoorBlock.PART));
        assertEquals(DoorPart.LOWER_LEFT, at(master).func_177229_b(HeavyDutyDoorBlock.PART));
        assertEquals(DoorPart.UPPER_RIGHT, at(p.func_177984_a()).func_177229_b(HeavyDutyDoorBlock.PART));

        Vector3d home = host.player.func_213303_ch();
        // 1.6 south of the door's cell puts the player behind it; in its default single-way mode
        // the door opens only for players in front.
        moveTo(new Vector3d(p.func_177958_n(), 70, p.func_177952_p() + 1.6)); // behind the door
        host.tick(3);
        assertFalse(at(master).func_177229_b(HeavyDutyDoorBlock.OPEN), "single way: front only");
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        // A wrench click on the upper half switches it to double-way, and the last sound the world
        // recorded must be the mod's registered wrench sound.
        host.rightClickBlock(p.func_177984_a(), Direction.NORTH, Hand.MAIN_HAND);
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        assertEquals(HeavyDutyDoorBlock.DoorWay.DOUBLE, at(p.func_177984_a()).func_177229_b(HeavyDutyDoorBlock.WAY));
        assertSame(SoundInit.WRENCH_USE.get(), world.playedSounds.get(world.playedSounds.size() - 1).sound(), "the registered wrench sound");
        host.tick(3);
        assertTrue(at(master).func_177229_b(HeavyDutyDoorBlock.OPEN));
        assertTrue(at(p.func_177984_a()).func_177229_b(HeavyDutyDoorBlock.OPEN));
        // Back at the start, far above the spot, the player is outside the detection box and the
        // door closes again.
        moveTo(home);
        host.tick(3);
        assertFalse(at(master).func_177229_b(HeavyDutyDoorBlock.OPEN));

        // Breaking one upper cell removes the other three cells of the door.
        host.breakBlock(p.func_177984_a());
        for (BlockPos c : new BlockPos[]{p, master, master.func_177984_a()}) {
            assertTrue(at(c).func_196958_f(), c.toString());
        }
    }

    // ---- elevator ----

    @Test
    void elevatorScreenStandsTwoTallAndLightsUpFromEitherHalf() {
        BlockPos p = spot(40, 24);
        place(ModBlocks.ELEVATOR_SCREEN.get(), p.func_177977_b(), Direction.UP);
        // One placement puts down both halves, lower in the clicked cell and upper above it, and
        // the screen starts inactive.
        assertEquals(DoubleBlockHalf.LOWER, at(p).func_177229_b(ElevatorScreenBlock.HALF));
        assertEquals(DoubleBlockHalf.UPPER, at(p.func_177984_a()).func_177229_b(ElevatorScreenBlock.HALF));
        assertFalse(at(p).func_177229_b(ElevatorScreenBlock.ACTIVE));

        // The source is beside the upper half only, yet both halves report powered and active with
        // no tick between.
        source(p.func_177984_a().func_177974_f(), Direction.WEST);
        for (BlockPos half : new BlockPos[]{p, p.func_177984_a()}) {
            assertTrue(at(half).func_177229_b(ElevatorScreenBlock.POWERED), half.toString());
            assertTrue(at(half).func_177229_b(ElevatorScreenBlock.ACTIVE), half.toString());
        }
        // Gunpowder on either half soils the screen (kept by the lower half's tile), paper cleans it.
        ElevatorScreenTileEntity screen = (ElevatorScreenTileEntity) world.func_175625_s(p);
        // Soiled from the upper half and cleaned from the lower, while the dirt state is read from
        // the lower half's tile both times.
        host.hold(Hand.MAIN_HAND, new ItemStack(Items.GUNPOWDER));
        host.rightClickBlock(p.func_177984_a(), Direction.NORTH, Hand.MAIN_HAND);
        assertTrue(screen.isDirty());
        host.hold(Hand.MAIN_HAND, new ItemStack(Items.PAPER));
        host.rightClickBlock(p, Direction.NORTH, Hand.MAIN_HAND);
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        assertFalse(screen.isDirty());

        host.breakBlock(p.func_177984_a());
        // Breaking the upper half leaves the lower cell as air too.
        assertTrue(at(p).func_196958_f(), "halves break together");
    }

    /** Sneak + wrench flips the screen's redstone inversion (and back); a plain wrench click opens its config screen. */
    @Test
    void elevatorScreenWrenchInvertsWhenSneakingElseOpensConfig() {
        BlockPos p = spot(70, 24);
        place(ModBlocks.ELEVATOR_SCREEN.get(), p.func_177977_b(), Direction.UP);
        ElevatorScreenTileEntity screen = (ElevatorScreenTileEntity) world.func_175625_s(p);
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        host.setSneaking(true);
        // Clicking either half toggles the same tile's setting: on from the upper half, off again
        // from the lower.
        host.rightClickBlock(p.func_177984_a(), Direction.NORTH, Hand.MAIN_HAND);
        assertTrue(screen.isRedstoneInverted());
        host.rightClickBlock(p, Direction.NORTH, Hand.MAIN_HAND);
        assertFalse(screen.isRedstoneInverted());
        host.setSneaking(false);
        // Without sneaking the same wrench click opens the config screen after a tick and leaves
        // the inversion unchanged.
        host.rightClickBlock(p, Direction.NORTH, Hand.MAIN_HAND);
        host.tick(1);
        assertTrue(host.minecraft.currentScreen instanceof ElevatorScreenConfigScreen);
        assertFalse(screen.isRedstoneInverted());
        // The screen is cleared so later tests don't start with it open.
        host.minecraft.func_147108_a(null);
    }

    @Test
    void elevatorShaftBuildsItsRingAroundAColumnAndGoesAsOne() {
        BlockPos p = spot(50, 24);
        // One placement builds eight shaft pieces in a 3x3 ring with an empty centre.
        place(ModBlocks.ELEVATOR_SHAFT.get(), p.func_177977_b(), Direction.UP);
        BlockPos centre = null;
        int pieces = 0;
        // Within the 5x5 area around the spot, shaft cells are counted and any other cell with
        // eight shaft neighbours is taken as the ring's centre.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos c = p.func_177982_a(dx, 0, dz);
                if (at(c).func_177230_c() == ModBlocks.ELEVATOR_SHAFT.get()) pieces++;
                else if (ring(c) == 8) centre = c;
            }
        }
        assertEquals(8, pieces);
        assertTrue(centre != null && at(centre).func_196958_f(), "an open column inside the ring");
        assertTrue(centre.func_177951_i(p) <= 2, "the ring surrounds a neighbour of the placed piece");

        // Breaking the clicked piece removes the whole ring, so the centre afterwards has no shaft
        // neighbours.
        host.breakBlock(p);
        assertEquals(0, ring(centre));
        // A ring is refused when any of its cells is taken.
        world.func_180501_a(centre.func_177974_f(), Blocks.field_150348_b.func_176223_P(), 3);
        place(ModBlocks.ELEVATOR_SHAFT.get(), p.func_177977_b(), Direction.UP);
        assertTrue(at(p).func_196958_f());
    }

    @Test
    void wrenchedShaftRingLeavesAnotherRingInItsWayAlone() {
        BlockPos p = spot(60, 34);
        // Ring A is placed one cell west of the spot and ring B two cells east; ring B's centre is
        // one cell south of its clicked piece.
        BlockPos a = p.func_177976_e(), b = p.func_177967_a(Direction.EAST, 2);
        place(ModBlocks.ELEVATOR_SHAFT.get(), a.func_177977_b(), Direction.UP);
        place(ModBlocks.ELEVATOR_SHAFT.get(), b.func_177977_b(), Direction.UP);
        BlockState bWest = at(b.func_177976_e());
        assertEquals(8, ring(b.func_177968_d()));
        // Turning ring A to face west would move it one block east, onto ring B's west column.
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        // Clicking the west face of ring A with the wrench asks it to face west.
        host.rightClickBlock(a, Direction.WEST, Hand.MAIN_HAND);
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        // Ring B's west cell is unchanged and ring A still faces NORTH, so the blocked turn
        // changed neither ring.
        assertEquals(bWest, at(b.func_177976_e()));
        assertEquals(Direction.NORTH, at(a).func_177229_b(ElevatorShaftBlock.FACING), "ring A stays");
    }

    /**
     * Counts shaft blocks among the eight cells around the centre at the same height, skipping the
     * centre itself; 8 means a full ring and 0 means none.
     */
    private static int ring(BlockPos centre) {
        int n = 0;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if ((dx != 0 || dz != 0) && at(centre.func_177982_a(dx, 0, dz)).func_177230_c() == ModBlocks.ELEVATOR_SHAFT.get()) n++;
        return n;
    }

    // ---- clip brushes ----

    @Test
    void sneakPlacedClipBrushOctantsMergeIntoAFullBrush() {
        BlockPos p = spot(60, 24);
        // Stone above the spot gives a face to click from below, so the upper four octants can be
        // placed as well.
        world.func_180501_a(p.func_177984_a(), Blocks.field_150348_b.func_176223_P(), 3);
        host.hold(Hand.MAIN_HAND, new ItemStack(ModBlocks.CLIP_BRUSH_ALL.get()));
        host.setSneaking(true);
        int clicks = 0;
        // Eight clicks, one per octant: the low half through the floor's top face and the high
        // half through the ceiling's bottom face, with x and z at a quarter or three quarters
        // across the cell to pick the octant.
        for (double fy : new double[]{0.0, 1.0}) {
            for (double fx : new double[]{0.25, 0.75}) {
                for (double fz : new double[]{0.25, 0.75}) {
                    BlockPos on = fy == 0.0 ? p.func_177977_b() : p.func_177984_a();
                    Direction face = fy == 0.0 ? Direction.UP : Direction.DOWN;
                    // click aims at an exact point, which the host's centre clicks can't do.
                    click(on, face, new Vector3d(p.func_177958_n() + fx, p.func_177956_o() + fy, p.func_177952_p() + fz));
                    clicks++;
                    // After each of the first seven clicks the octant mask has one bit per click
                    // and the brush isn't full yet; the eighth click merges it into a full brush.
                    if (clicks < 8) {
                        assertFalse(at(p).func_177229_b(ClipBrushBlock.FULL));
                        assertEquals(clicks, Integer.bitCount(at(p).func_177229_b(ClipBrushBlock.OCTANTS)));
                    }
                }
            }
        }
        host.setSneaking(false);
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        assertTrue(at(p).func_177229_b(ClipBrushBlock.FULL));
    }

    /** Things dropped on a brush: those it filters rest on its top (y 71), the rest fall to the stone (y 70). */
    @ParameterizedTest
    @CsvSource({
            "clip_brush_all,    -90, 71.0, 70.0",
            "clip_brush_player, -80, 70.0, 70.0",
            "clip_brush_prop,   -70, 71.0, 70.0",
            "clip_brush_fizzle, -60, 70.0, 70.0"})
    void clipBrushesStopOnlyTheirKindOfEntity(String name, int x, double cubeY, double itemY) {
        // Each row gives where a dropped cube and a dropped item end up; y 71 means resting on the
        // brush, y 70 means it fell through to the stone. For example the prop brush stops the
        // cube but not the item.
        Block block = ForgeRegistries.BLOCKS.getValue(
                new ResourceLocation("apertureprops", name));
        BlockPos p = spot(x, 44);
        place(block, p.func_177977_b(), Direction.UP);
        assertSame(block, at(p).func_177230_c());
        Entity cube = ModEntities.REDIRECTION_CUBE.get().func_200721_a(world);
        // Both start at 72.5, over the middle of the brush, and get 40 ticks to fall and settle.
        cube.func_70107_b(p.func_177958_n() + 0.5, 72.5, p.func_177952_p() + 0.5);
        world.func_217376_c(cube);
        ItemEntity item = new ItemEntity(world,
                p.func_177958_n() + 0.5, 72.5, p.func_177952_p() + 0.5, new ItemStack(Items.field_151007_F));
        world.func_217376_c(item);
        host.tick(40);
        assertEquals(cubeY, cube.func_226278_cu_(), 1e-6, "cube");
        assertEquals(itemY, item.func_226278_cu_(), 1e-6, "item");
        // Both are removed so they don't stay in the world for later tests.
        cube.func_70106_y();
        item.func_70106_y();
    }

    @Test
    void forceBlockLaunchesWhatEntersIt() {
        BlockPos p = spot(-50, 34);
        place(ModBlocks.FORCE_BLOCK.get(), p.func_177977_b(), Direction.UP);
        Entity cube = ModEntities.REDIRECTION_CUBE.get().func_200721_a(world);
        // The cube starts inside the force block's cell at y 70; four ticks later it must be above
        // 71, out of the cell.
        cube.func_70107_b(p.func_177958_n() + 0.5, 70.0, p.func_177952_p() + 0.5);
        world.func_217376_c(cube);
        host.tick(4);
        assertTrue(cube.func_226278_cu_() > 71.0, "pushed up out of the cell (default pitch 90, 10 blocks/s): " + cube.func_226278_cu_());
        cube.func_70106_y();
    }

    /** The operator's right click at a given point of a face (client, then server), as the host does at face centres. */
    private static void click(BlockPos pos, Direction face, Vector3d hit) {
        // The hit point comes from the caller, so the same face can be clicked at any place on it.
        BlockRayTraceResult ray = new BlockRayTraceResult(hit, face, pos, false);
        // The client sees the click first, then the server, in the same order as the host's own
        // clicks.
        PlayerInteractionManager.useItemOn(host.clientPlayer, Hand.MAIN_HAND, ray);
        PlayerInteractionManager.useItemOn(host.player, Hand.MAIN_HAND, ray);
    }

    // ---- flip panel, catwalk, hanging light, drywall ----

    @Test
    void touchingFlipPanelsFlipTogetherFromOneSignal() {
        BlockPos p = spot(-90, 34);
        place(ModBlocks.FLIP_PANEL.get(), p.func_177977_b(), Direction.UP);
        // The middle panel is the arbored kind, placed on the first panel's east side, and a plain
        // panel follows east of it, so three panels touch in a row.
        place(ModBlocks.ARBORED_FLIP_PANEL.get(), p, Direction.EAST);
        place(ModBlocks.FLIP_PANEL.get(), p.func_177974_f(), Direction.EAST);
        BlockPos far = p.func_177967_a(Direction.EAST, 2);
        assertEquals(Direction.NORTH, at(p).func_177229_b(FlipPanelBlock.FACING), "faces the player");
        FlipPanelBlock panel = (FlipPanelBlock) ModBlocks.FLIP_PANEL.get();
        // Unpowered, the panel's back (SOUTH) takes portals.
        assertTrue(panel.isPortalableOnFace(at(p), Direction.SOUTH), "unpowered: the back takes portals");

        // One source east of the last panel powers all three with no tick between, since the
        // panels touch.
        source(far.func_177974_f(), Direction.WEST);
        for (BlockPos c : new BlockPos[]{p, p.func_177974_f(), far}) {
            assertTrue(at(c).func_177229_b(FlipPanelBlock.POWERED), c.toString());
        }
        // Powered, the panel flips: its front (NORTH) takes portals and its back no longer does.
        assertTrue(panel.isPortalableOnFace(at(p), Direction.NORTH));
        assertFalse(panel.isPortalableOnFace(at(p), Direction.SOUTH));
        world.func_180501_a(far.func_177974_f(), Blocks.field_150350_a.func_176223_P(), 3);
        // Removing the source unpowers the first panel at once, two cells away from where the
        // signal came in.
        assertFalse(at(p).func_177229_b(FlipPanelBlock.POWERED));
    }

    @Test
    void catwalksJoinFlatAndStairPiecesAndLetGoWhenBroken() {
        BlockPos p = spot(-80, 34);
        Block catwalk = ModBlocks.CATWALK.get();
        place(catwalk, p.func_177977_b(), Direction.UP);
        // A second catwalk placed on the first one's east side joins it with flat connections on
        // both sides; the north side stays unconnected.
        place(catwalk, p, Direction.EAST);
        assertEquals(CatWalkBlock.ConnectionType.FLAT, at(p).func_177229_b(CatWalkBlock.EAST));
        assertEquals(CatWalkBlock.ConnectionType.FLAT, at(p.func_177974_f()).func_177229_b(CatWalkBlock.WEST));
        assertEquals(CatWalkBlock.ConnectionType.NONE, at(p).func_177229_b(CatWalkBlock.NORTH));

        host.setSneaking(true);
        // Sneaking while placing on the floor north of the first catwalk makes a stairs piece
        // facing north, linked to the first one by a flat connection on its south side and a
        // stairs connection on the first one's north side.
        place(catwalk, p.func_177978_c().func_177977_b(), Direction.UP);
        host.setSneaking(false);
        BlockState stairs = at(p.func_177978_c());
        assertEquals(CatWalkBlock.CatWalkShape.STAIRS, stairs.func_177229_b(CatWalkBlock.SHAPE));
        assertEquals(Direction.NORTH, stairs.func_177229_b(CatWalkBlock.FACING));
        assertEquals(CatWalkBlock.ConnectionType.FLAT, stairs.func_177229_b(CatWalkBlock.SOUTH));
        assertEquals(CatWalkBlock.ConnectionType.STAIRS, at(p).func_177229_b(CatWalkBlock.NORTH));

        host.breakBlock(p.func_177974_f());
        // Breaking the east piece clears the first catwalk's east connection.
        assertEquals(CatWalkBlock.ConnectionType.NONE, at(p).func_177229_b(CatWalkBlock.EAST));
    }

    @Test
    void hangingLightsChainUnderACeilingAndPassPowerDown() {
        BlockPos p = spot(-70, 34);
        // Three above the spot is y 73, still air inside the cleared box, so the first placement
        // has nothing to hang from.
        BlockPos ceiling = p.func_177981_b(3);
        Block light = ModBlocks.HANGING_LIGHT.get();
        place(light, ceiling, Direction.DOWN);
        assertTrue(at(ceiling).func_196958_f(), "nothing to hang from");
        world.func_180501_a(ceiling, Blocks.field_150348_b.func_176223_P(), 3);
        place(light, ceiling, Direction.DOWN);
        // The second light is hung under the first, which makes the pair upper and lower halves of
        // one chain.
        place(light, p.func_177981_b(2), Direction.DOWN);
        BlockPos upper = p.func_177981_b(2), lower = p.func_177984_a();
        assertEquals(DoubleBlockHalf.UPPER, at(upper).func_177229_b(HangingLightBlock.HALF));
        assertEquals(DoubleBlockHalf.LOWER, at(lower).func_177229_b(HangingLightBlock.HALF));
        // Unpowered, the lower light gives no light.
        assertEquals(0, light.getLightValue(at(lower), world, lower));

        // Power comes in beside the upper light and passes down the chain; only the lower light
        // shines, at level 13.
        source(upper.func_177974_f(), Direction.WEST);
        assertTrue(at(upper).func_177229_b(HangingLightBlock.POWERED));
        assertTrue(at(lower).func_177229_b(HangingLightBlock.POWERED), "power runs down the chain");
        assertEquals(13, light.getLightValue(at(lower), world, lower));
        assertEquals(0, light.getLightValue(at(upper), world, upper));

        world.func_180501_a(ceiling, Blocks.field_150350_a.func_176223_P(), 3);
        // Removing the ceiling drops both lights without a tick.
        assertTrue(at(upper).func_196958_f());
        assertTrue(at(lower).func_196958_f());
    }

    /** A lever linked to the bottom light keeps switching the column after a light is hung under it. */
    @Test
    void leverLinkedHangingLightColumnFollowsTheLeverAfterItGrows() {
        // The ceiling is at y 74, so the first two lights hang at y 73 and at y 72, the cell named
        // upper; lower is the empty cell under it, where the third light goes later.
        BlockPos p = spot(40, 34), ceiling = p.func_177981_b(4), lever = p.func_177967_a(Direction.EAST, 2);
        BlockPos upper = p.func_177981_b(2), lower = p.func_177984_a();
        world.func_180501_a(ceiling, Blocks.field_150348_b.func_176223_P(), 3);
        place(ModBlocks.HANGING_LIGHT.get(), ceiling, Direction.DOWN);
        place(ModBlocks.HANGING_LIGHT.get(), ceiling.func_177977_b(), Direction.DOWN);
        place(ModBlocks.MOUNTED_LEVER.get(), lever.func_177977_b(), Direction.UP); // facing north
        // Cleared for this player's id so the wrench click on the lever starts a new link instead
        // of finishing one left over from earlier clicks.
        CableBoxBlock.clearLinkStart(host.player.func_110124_au());
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        host.rightClickBlock(lever, Direction.NORTH, Hand.MAIN_HAND);
        host.rightClickBlock(upper, Direction.NORTH, Hand.MAIN_HAND);
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        // Half a block north of the lever's cell, at floor height, puts the operator within reach
        // for the hand clicks that switch it.
        moveTo(new Vector3d(lever.func_177958_n() + 0.5, 70, lever.func_177952_p() - 0.5));
        host.rightClickBlock(lever, Direction.NORTH, Hand.MAIN_HAND); // on
        assertTrue(at(upper).func_177229_b(HangingLightBlock.POWERED));

        // A third light is hung under the light the lever was linked to, so that light is no
        // longer the bottom one.
        place(ModBlocks.HANGING_LIGHT.get(), upper, Direction.DOWN);
        host.rightClickBlock(lever, Direction.NORTH, Hand.MAIN_HAND); // off
        assertFalse(at(lower).func_177229_b(HangingLightBlock.POWERED));
        host.rightClickBlock(lever, Direction.NORTH, Hand.MAIN_HAND); // on
        // After the column grew, the linked light reports the upper half and the lever still
        // powers the new bottom light.
        assertEquals(DoubleBlockHalf.UPPER, at(upper).func_177229_b(HangingLightBlock.HALF));
        assertTrue(at(upper).func_177229_b(HangingLightBlock.POWERED));
        assertTrue(at(lower).func_177229_b(HangingLightBlock.POWERED), "lit down the column");
    }

    @Test
    void plywoodTakesAnAllowedBlockAsAFaceDecalInsteadOfPlacingIt() {
        BlockPos p = spot(-60, 34);
        place(ModBlocks.PLYWOOD.get(), p.func_177977_b(), Direction.UP);
        // A steel block clicked onto the plywood's north face is stored in the plywood's tile as
        // that face's decal element instead of being placed, so the cell north of it stays air.
        place(ModBlocks.STEEL_BLOCK.get(), p, Direction.NORTH);
        DecalTileEntity decal = (DecalTileEntity) world.func_175625_s(p);
        assertEquals(ModBlocks.STEEL_BLOCK.get().func_176223_P(), decal.getElement(DrywallBlock.elementForFace(Direction.NORTH)));
        assertTrue(at(p.func_177978_c()).func_196958_f(), "painted, not placed");

        // Plywood's own item isn't taken as a decal and goes into the cell above as usual.
        place(ModBlocks.PLYWOOD.get(), p, Direction.UP); // its own item is placed as usual
        assertSame(ModBlocks.PLYWOOD.get(), at(p.func_177984_a()).func_177230_c());
        // An AND gate is not a full model block, so it is placed in the east cell and the east
        // face gets no decal element.
        place(ModBlocks.AND_GATE.get(), p, Direction.EAST); // not a full model block: placed
        assertSame(ModBlocks.AND_GATE.get(), at(p.func_177974_f()).func_177230_c());
        assertFalse(decal.hasElement(DrywallBlock.elementForFace(Direction.EAST)));
    }
}
