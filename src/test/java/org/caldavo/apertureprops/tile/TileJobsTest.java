package org.caldavo.apertureprops.tile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.portalmod.common.sorted.antline.indicator.AntlineIndicatorBlock;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.core.init.BlockInit;
import net.portalmod.core.init.ItemInit;

import org.caldavo.apertureprops.block.CableBoxBlock;
import org.caldavo.apertureprops.block.CableBoxType;
import org.caldavo.apertureprops.block.CrusherBlock;
import org.caldavo.apertureprops.block.FlipPanelBlock;
import org.caldavo.apertureprops.block.HeavyDutyDoorBlock;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.entity.RedirectionCubeEntity;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetElevatorSpeedC2SPacket;
import org.caldavo.apertureprops.network.SetForceBlockSettingsC2SPacket;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.registry.ModSounds;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** The tile entities' jobs, set up as a player would, in the band x -100..100, z 100..129. */
class TileJobsTest {
    private static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Launcher.boot(Path.of("target", "run"));
    }

    @BeforeEach
    void placePlayer() {
        // Whatever ran before: standing, empty-handed, over the band's middle (so the client watches all of it).
        host.placeOperator(0.5, 90, 115.5, 0F, 0F); // looking south
    }

    // ---- helpers ----

    private static BlockState at(BlockPos pos) {
        return host.world.func_180495_p(pos);
    }

    private static void set(BlockPos pos, BlockState state) {
        host.world.func_180501_a(pos, state, 3);
    }

    private static void stone(BlockPos pos) {
        set(pos, Blocks.field_150348_b.func_176223_P());
    }

    private static void look(Direction dir) {
        float yaw = dir == Direction.WEST ? 90F : dir == Direction.NORTH ? 180F : dir == Direction.EAST ? -90F : 0F;
        float pitch = dir == Direction.DOWN ? 90F : dir == Direction.UP ? -90F : 0F;
        host.player.field_70177_z = yaw;
        host.player.field_70125_A = pitch;
        host.clientPlayer.field_70177_z = yaw;
        host.clientPlayer.field_70125_A = pitch;
    }

    /** Clicks the face of the block at against holding the block's item; returns where it went. */
    private static BlockPos placeOn(Supplier<? extends Block> block, BlockPos against, Direction face) {
        if (at(against).func_196958_f()) {
            stone(against);
        }
        host.hold(Hand.MAIN_HAND, new ItemStack(block.get()));
        host.rightClickBlock(against, face, Hand.MAIN_HAND);
        BlockPos pos = against.func_177972_a(face);
        assertSame(block.get(), at(pos).func_177230_c(), "placed");
        return pos;
    }

    private static void use(ItemStack stack, BlockPos pos, Direction face) {
        host.hold(Hand.MAIN_HAND, stack);
        host.rightClickBlock(pos, face, Hand.MAIN_HAND);
    }

    /** A NOT gate (on with no input) beside target, standing on stone, its output into target. */
    private static BlockPos powerSource(BlockPos target, Direction fromSide) {
        BlockPos pos = target.func_177972_a(fromSide);
        look(fromSide);
        placeOn(ModBlocks.NOT_GATE::get, pos.func_177977_b(), Direction.UP);
        look(Direction.SOUTH);
        return pos;
    }

    private static RedirectionCubeEntity cube(double x, double y, double z) {
        RedirectionCubeEntity cube = ModEntities.REDIRECTION_CUBE.get().func_200721_a(host.world);
        cube.func_70107_b(x, y, z);
        host.world.func_217376_c(cube);
        return cube;
    }

    private static boolean played(SoundEvent sound, BlockPos near) {
        return host.world.playedSounds.stream().anyMatch(s -> s.sound() == sound
                && Math.abs(s.x() - near.func_177958_n()) < 4 && Math.abs(s.z() - near.func_177952_p()) < 4);
    }

    // ---- heavy-duty door ----

    /** A player walking up opens all four cells; the wider keep-open zone holds it open until they leave it. */
    @Test
    void heavyDutyDoorOpensForApproachingPlayerWithHysteresis() {
        BlockPos d = placeOn(ModBlocks.HEAVY_DUTY_DOOR::get, new BlockPos(-90, 69, 110), Direction.UP); // facing NORTH, right EAST
        BlockPos[] cells = {d, d.func_177974_f(), d.func_177984_a(), d.func_177984_a().func_177974_f()};
        double x = d.func_177958_n() + 1.0, y = d.func_177956_o(), z = d.func_177952_p();
        host.moveOperator(x, y, z - 2.15); // only in the keep-open margin
        host.tick(3);
        assertFalse(at(d).func_177229_b(HeavyDutyDoorBlock.OPEN), "the margin does not open it");
        host.moveOperator(x, y, z - 1.0);
        host.tick(2);
        for (BlockPos c : cells) {
            assertTrue(at(c).func_177229_b(HeavyDutyDoorBlock.OPEN), c.toString());
        }
        assertTrue(played(ModSounds.HEAVY_DUTY_DOOR_OPEN.get(), d));
        host.moveOperator(x, y, z - 2.15);
        host.tick(3);
        assertTrue(at(d).func_177229_b(HeavyDutyDoorBlock.OPEN), "the margin keeps it open");
        host.moveOperator(x, y, z - 3.0);
        host.tick(2);
        for (BlockPos c : cells) {
            assertFalse(at(c).func_177229_b(HeavyDutyDoorBlock.OPEN), c.toString());
        }
        assertTrue(played(ModSounds.HEAVY_DUTY_DOOR_CLOSE.get(), d));
    }

    // ---- cable network ----

    private static BlockPos box(int x, int y, int z) {
        return placeOn(ModBlocks.CABLE_BOX::get, new BlockPos(x, y, z + 1), Direction.NORTH);
    }

    private static void link(BlockPos a, BlockPos b) {
        use(new ItemStack(ItemInit.WRENCH.get()), a, Direction.NORTH);
        use(new ItemStack(ItemInit.WRENCH.get()), b, Direction.NORTH);
    }

    private static int output(BlockPos box) {
        return host.world.func_175651_c(box, Direction.NORTH);
    }

    /** Redstone into one end of a wrench-linked chain reaches the far end, two links away, and leaves with it. */
    @Test
    void linkedCableBoxesCarryPowerAlongTheChain() {
        BlockPos a = box(-60, 70, 104), b = box(-56, 70, 104), c = box(-52, 70, 104);
        link(a, b);
        link(b, c);
        assertEquals(List.of(b), ((CableTileEntity) host.world.func_175625_s(a)).getConnections());
        assertEquals(2, ((CableTileEntity) host.world.func_175625_s(b)).getConnections().size());

        BlockPos gate = powerSource(a, Direction.WEST);
        host.tick(2);
        assertEquals(CableBoxType.EMITTER, at(a).func_177229_b(CableBoxBlock.TYPE));
        assertEquals(CableBoxType.RECEIVER, at(b).func_177229_b(CableBoxBlock.TYPE));
        assertEquals(15, output(c));
        assertEquals(0, output(a), "an emitter gives nothing out");

        host.breakBlock(gate);
        host.tick(2);
        assertEquals(0, output(c));
        assertEquals(CableBoxType.NONE, at(a).func_177229_b(CableBoxBlock.TYPE));
        assertEquals(CableBoxType.NONE, at(c).func_177229_b(CableBoxBlock.TYPE));
    }

    // ---- cable button ----

    /** A pressed button box feeds its network for one second, then releases with a sound. */
    @Test
    void cableButtonPowersTheNetworkForItsDurationThenReleases() {
        BlockPos button = box(-40, 70, 104), receiver = box(-36, 70, 104);
        link(button, receiver);
        set(button, at(button).func_206870_a(CableBoxBlock.TYPE, CableBoxType.BUTTON));
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        host.moveOperator(button.func_177958_n() + 0.5, button.func_177956_o(), button.func_177952_p() + 0.5);
        host.rightClickBlock(button, Direction.NORTH, Hand.MAIN_HAND);
        assertTrue(at(button).func_177229_b(CableBoxBlock.ACTIVATED));
        host.tick(2);
        assertEquals(15, output(receiver));
        host.tick(19);
        assertFalse(at(button).func_177229_b(CableBoxBlock.ACTIVATED));
        assertEquals(0, output(receiver));
        assertTrue(played(ModSounds.BUTTON_RELEASE.get(), button));
    }

    // ---- cable sag ----

    /** String on a box deepens its cable's sag and adds a segment, and the client copy draws the same. */
    @Test
    void stringOnACableBoxChangesTheDrawnSagOnTheClient() {
        BlockPos b = box(-30, 70, 104);
        host.tick(2);
        CableTileEntity client = (CableTileEntity) host.clientWorld.func_175625_s(b);
        float sag = client.getSagFactor();
        int seg = client.getSegFactor();
        use(new ItemStack(Items.field_151007_F), b, Direction.NORTH);
        host.tick(2);
        client = (CableTileEntity) host.clientWorld.func_175625_s(b);
        assertEquals(sag + 0.2F, client.getSagFactor(), 1e-5);
        assertEquals(seg + 1, client.getSegFactor());
    }

    // ---- crusher ----

    /** A powered crusher hanging from a ceiling extends, kills a cube below it, waits and retracts. */
    @Test
    void poweredCrusherExtendsKillsWhatIsBelowAndRetracts() {
        BlockPos ceiling = new BlockPos(-20, 80, 115);
        BlockPos origin = placeOn(ModBlocks.CRUSHER::get, ceiling, Direction.DOWN);
        CrusherTileEntity crusher = (CrusherTileEntity) host.world.func_175625_s(origin);
        stone(new BlockPos(-20, 72, 115));
        RedirectionCubeEntity victim = cube(-19.5, 73, 115.5);
        host.tick(5);
        assertTrue(victim.func_70089_S(), "nothing happens unpowered");

        powerSource(origin, Direction.WEST);
        host.tick(6);
        assertTrue(at(origin).func_177229_b(CrusherBlock.POWERED));
        host.tick(40);
        assertFalse(victim.func_70089_S(), "crushed");
        host.tick(120);
        assertFalse(crusher.isCycleActive(), "back home after one cycle, while still powered");
        assertEquals(0.0, crusher.getCrusherRenderMovementBlocks(1F), 1e-9);
    }

    // ---- laser path resync ----

    private static double beamEnd(BlockPos emitter) {
        List<Vector3d> path = ((LaserEmitterTileEntity) host.clientWorld.func_175625_s(emitter)).getRenderPathPoints();
        return path.isEmpty() ? Double.NaN : path.get(path.size() - 1).field_72450_a;
    }

    /** A beam that changed while the player was away is resent when their client watches its chunk again. */
    @Test
    void laserPathIsResentWhenThePlayerComesBack() {
        BlockPos emitter = placeOn(ModBlocks.LASER_EMITTER::get, new BlockPos(-81, 80, 128), Direction.EAST);
        stone(new BlockPos(-70, 80, 128));
        host.tick(2);
        assertEquals(-70.0, beamEnd(emitter), 1e-6);
        host.moveOperator(-80.5, 80, -300);
        stone(new BlockPos(-75, 80, 128));
        host.tick(2);
        assertEquals(-70.0, beamEnd(emitter), 1e-6, "not told while away");
        host.moveOperator(-80.5, 80, 120.5);
        host.tick(2);
        assertEquals(-75.0, beamEnd(emitter), 1e-6);
        host.breakBlock(emitter);
    }

    // ---- flip panel ----

    /** An active antline indicator beside one panel flips the whole touching group within one poll. */
    @Test
    void flipPanelGroupFollowsAnAdjacentAntline() {
        look(Direction.DOWN);
        BlockPos p1 = placeOn(ModBlocks.FLIP_PANEL::get, new BlockPos(20, 69, 110), Direction.UP);
        BlockPos p2 = placeOn(ModBlocks.FLIP_PANEL::get, new BlockPos(21, 69, 110), Direction.UP);
        look(Direction.SOUTH);
        BlockPos indicator = p1.func_177976_e();
        set(indicator, BlockInit.ANTLINE_INDICATOR.get().func_176223_P().func_206870_a(AntlineIndicatorBlock.REVERSED, true)); // on
        host.tick(6);
        assertTrue(at(p1).func_177229_b(FlipPanelBlock.POWERED));
        assertTrue(at(p2).func_177229_b(FlipPanelBlock.POWERED));
        set(indicator, Blocks.field_150350_a.func_176223_P());
        host.tick(6);
        assertFalse(at(p1).func_177229_b(FlipPanelBlock.POWERED));
        assertFalse(at(p2).func_177229_b(FlipPanelBlock.POWERED));
    }

    // ---- force block ----

    /** Settings sent from the screen's packet aim the block; a cube dropped into it is flung along the aim. */
    @Test
    void forceBlockLaunchesACubeAlongItsAim() {
        BlockPos f = placeOn(ModBlocks.FORCE_BLOCK::get, new BlockPos(40, 69, 110), Direction.UP);
        host.moveOperator(f.func_177958_n() - 3.5, f.func_177956_o(), f.func_177952_p() + 0.5);
        ModNetwork.CHANNEL.sendToServer(new SetForceBlockSettingsC2SPacket(f, 0.0, 0.0, 20.0, false, 5.0, false));
        host.tick(1);
        ForceBlockTileEntity tile = (ForceBlockTileEntity) host.world.func_175625_s(f);
        assertEquals(20.0, tile.getSpeed(), 1e-9);
        assertEquals(0.0, tile.getPitch(), 1e-9);

        RedirectionCubeEntity c = cube(f.func_177958_n() + 0.5, f.func_177956_o(), f.func_177952_p() + 0.5);
        host.tick(1);
        assertEquals(1.0, c.func_213322_ci().field_72450_a, 0.1, "20 blocks/s east");
        host.tick(4);
        assertTrue(c.func_226277_ct_() > f.func_177958_n() + 2.5, "flung east: " + c.func_226277_ct_());
        c.func_70106_y();
    }

    // ---- elevator ----

    /** The stop the car stands at (its box reaches 0.125 below the stop). */
    private static double deck(ElevatorPlatformEntity car) {
        return car.func_174813_aQ().field_72338_b + 0.125;
    }

    /** A controller on stone at (x, 65, z) and a shaft ring at y 72 around its column (stops 66 and 73); returns its car. */
    private static ElevatorPlatformEntity elevator(int x, int z) {
        BlockPos controller = placeOn(ModBlocks.ELEVATOR::get, new BlockPos(x, 64, z), Direction.UP);
        BlockPos centre = controller.func_177981_b(7);
        stone(centre);
        placeOn(ModBlocks.ELEVATOR_SHAFT::get, centre, Direction.EAST);
        set(centre, Blocks.field_150350_a.func_176223_P());
        host.tick(3);
        List<ElevatorPlatformEntity> cars = host.world.func_217357_a(ElevatorPlatformEntity.class,
                new AxisAlignedBB(controller).func_186662_g(3));
        assertEquals(1, cars.size(), "one car");
        assertEquals(66.0, deck(cars.get(0)), 0.01);
        return cars.get(0);
    }

    private static ElevatorTileEntity controller(int x, int z) {
        return (ElevatorTileEntity) host.world.func_175625_s(new BlockPos(x, 65, z));
    }

    /** The controller keeps a car at its floor; a cube stepping on rides it to the ring's stop. */
    @Test
    void elevatorCarCarriesARiderToTheOtherStop() {
        ElevatorPlatformEntity car = elevator(70, 115);
        BlockPos controller = new BlockPos(70, 65, 115);
        assertEquals(List.of(66, 73), controller(70, 115).getDisplayStops());

        RedirectionCubeEntity rider = cube(70.5, 67.5, 115.5);
        host.tick(260);
        assertEquals(73.0, deck(car), 0.01, "arrived at the upper stop");
        assertTrue(rider.func_226278_cu_() > 72.5, "carried: " + rider.func_226278_cu_());
        assertTrue(played(ModSounds.ELEVATOR_LIFT.get(), controller));

        host.world.func_175656_a(controller, Blocks.field_150350_a.func_176223_P());
        host.tick(2);
        assertFalse(car.func_70089_S(), "removing the controller removes its car");
        rider.func_70106_y();
    }

    // ---- carrying the local player ----

    /** The operator stepping on rides up: the client moves its own player with the car and the server hears of it. */
    @Test
    void elevatorCarriesThePlayerOnBothSides() {
        ElevatorPlatformEntity car = elevator(85, 105);
        host.moveOperator(85.5, 66.0, 105.5);
        host.player.field_71135_a.field_147365_f = 40; // ticks floating, as the server counts them
        host.tick(260);
        assertEquals(73.0, deck(car), 0.01);
        assertEquals(73.0, host.clientPlayer.func_226278_cu_(), 0.2, "client player");
        assertEquals(host.clientPlayer.func_226278_cu_(), host.player.func_226278_cu_(), 1e-6, "server player follows");
        assertEquals(0, host.player.field_71135_a.field_147365_f, "not counted as floating");
    }

    // ---- call panel ----

    /** A powered call panel beside the shaft brings the empty car to the stop above it; one at no stop is ignored. */
    @Test
    void poweredCallPanelSummonsTheCarToItsStop() {
        ElevatorPlatformEntity car = elevator(90, 125);
        BlockPos stray = placeOn(ModBlocks.ELEVATOR_CALL::get, new BlockPos(93, 67, 125), Direction.UP); // calls 69: no stop
        powerSource(stray, Direction.EAST);
        host.tick(100);
        assertEquals(66.0, deck(car), 0.01);
        BlockPos panel = placeOn(ModBlocks.ELEVATOR_CALL::get, new BlockPos(93, 71, 125), Direction.UP); // calls 73
        powerSource(panel, Direction.EAST);
        host.tick(260);
        assertEquals(73.0, deck(car), 0.01);
    }

    /** A call during a trip waits for it: the car keeps going at speed, then answers the call. */
    @Test
    void callDuringATripKeepsTheCarsSpeed() {
        ElevatorPlatformEntity car = elevator(30, 125);
        RedirectionCubeEntity rider = cube(30.5, 67.5, 125.5);
        for (int t = 0; t < 200 && deck(car) < 69; t++) host.tick(1);
        BlockPos panel = placeOn(ModBlocks.ELEVATOR_CALL::get, new BlockPos(33, 64, 125), Direction.UP); // calls 66
        powerSource(panel, Direction.EAST);
        double from = deck(car);
        host.tick(10);
        assertTrue(deck(car) - from > 0.3, "moved " + (deck(car) - from));
        host.tick(400);
        assertEquals(66.0, deck(car), 0.01, "back at the calling stop");
        rider.func_70106_y();
    }

    // ---- redstone lock ----

    /** A powered controller holds the car with a rider aboard; when the power goes the rider counts as stepping on. */
    @Test
    void poweredControllerHoldsTheCarUntilReleased() {
        ElevatorPlatformEntity car = elevator(50, 125);
        BlockPos gate = powerSource(new BlockPos(50, 65, 125), Direction.NORTH);
        RedirectionCubeEntity rider = cube(50.5, 67.5, 125.5);
        host.tick(150);
        assertEquals(66.0, deck(car), 0.01, "held while locked");
        host.breakBlock(gate);
        host.tick(260);
        assertEquals(73.0, deck(car), 0.01, "departs once released");
        rider.func_70106_y();
    }

    // ---- wrench on the controller ----

    /** Each wrench click eases the car half a block to the next offset; a click during the glide is ignored. */
    @Test
    void wrenchOnControllerSlidesTheCarToTheNextOffset() {
        ElevatorPlatformEntity car = elevator(10, 105);
        BlockPos controller = new BlockPos(10, 65, 105);
        assertEquals(10.5, car.func_226277_ct_(), 1e-6);
        use(new ItemStack(ItemInit.WRENCH.get()), controller, Direction.UP);
        host.tick(6);
        double mid = car.func_226277_ct_();
        assertTrue(mid > 10.5 && mid < 11.0, "gliding: " + mid);
        use(new ItemStack(ItemInit.WRENCH.get()), controller, Direction.UP);
        host.tick(8);
        assertEquals(11.0, car.func_226277_ct_(), 1e-6);
        assertEquals(105.5, car.func_226281_cx_(), 1e-6);
        use(new ItemStack(ItemInit.WRENCH.get()), controller, Direction.UP);
        host.tick(14);
        assertEquals(10.5, car.func_226277_ct_(), 1e-6);
        assertEquals(106.0, car.func_226281_cx_(), 1e-6);
    }

    // ---- stop placement ----

    /** Sneak-wrench starts placement; a wrench click adds a stop at the previewed height, a sneaking one removes it. */
    @Test
    void stopPlacementAddsAndRemovesAManualStop() {
        ElevatorPlatformEntity car = elevator(-5, 125);
        BlockPos controller = new BlockPos(-5, 65, 125);
        BlockPos wall = new BlockPos(-7, 69, 125);
        stone(wall);
        host.moveOperator(-8.5, 68, 125.5);
        look(Direction.EAST);
        host.setSneaking(true);
        use(new ItemStack(ItemInit.WRENCH.get()), controller, Direction.UP);
        host.setSneaking(false);
        host.tick(2);
        host.rightClickBlock(wall, Direction.WEST, Hand.MAIN_HAND);
        host.tick(20);
        assertEquals(List.of(69, 73), controller(-5, 125).getDisplayStops(), "the floor stop lies outside the new bounds");
        assertEquals(69.0, deck(car), 0.01, "the car settles at the new lowest stop");

        host.setSneaking(true);
        host.rightClickBlock(wall, Direction.WEST, Hand.MAIN_HAND);
        host.tick(10);
        assertEquals(List.of(66, 73), controller(-5, 125).getDisplayStops());
    }

    // ---- portal gun stand ----

    /** A powered stand holding a gun fires one portal per 80-tick turn onto the portalable wall it faces. */
    @Test
    void poweredGunStandFiresAPortalEachTurn() {
        int cx = -50, cz = 118, y = 71;
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (Math.abs(dx) != 3 && Math.abs(dz) != 3) {
                    continue;
                }
                Direction inward = Math.abs(dx) == 3 ? (dx > 0 ? Direction.WEST : Direction.EAST) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
                for (int dy = 0; dy < 4; dy++) { // powered flip panels take portals on their facing side
                    set(new BlockPos(cx + dx, y + dy, cz + dz), ModBlocks.FLIP_PANEL.get().func_176223_P().func_206870_a(FlipPanelBlock.FACING, inward));
                }
            }
        }
        powerSource(new BlockPos(cx + 3, y, cz), Direction.EAST);
        assertTrue(at(new BlockPos(cx - 3, y + 2, cz)).func_177229_b(FlipPanelBlock.POWERED), "the whole ring is powered");

        BlockPos stand = placeOn(ModBlocks.PORTAL_GUN_STAND::get, new BlockPos(cx, y - 1, cz), Direction.UP);
        use(new ItemStack(ItemInit.PORTALGUN.get()), stand, Direction.NORTH);
        assertTrue(host.player.func_184614_ca().func_190926_b(), "the stand took the gun");
        BlockPos gate = powerSource(stand, Direction.WEST);
        AxisAlignedBB ring = new AxisAlignedBB(cx - 4, y - 1, cz - 4, cx + 5, y + 5, cz + 5);
        host.tick(79);
        assertTrue(host.world.func_217357_a(PortalEntity.class, ring).isEmpty(), "nothing before the first turn ends");
        host.tick(2);
        List<PortalEntity> portals = host.world.func_217357_a(PortalEntity.class, ring);
        assertEquals(1, portals.size());
        PortalEntity first = portals.get(0);
        assertEquals(PortalEnd.PRIMARY, first.getEnd());
        assertEquals("blue", first.getHue());
        host.tick(80);
        portals = host.world.func_217357_a(PortalEntity.class, ring);
        assertEquals(1, portals.size(), "the next shot replaces the stand's primary portal");
        assertTrue(portals.get(0).getDirection() != first.getDirection(), "fired after a quarter turn");
        host.breakBlock(gate); // stops firing
    }

    // ---- elevator speed ----

    /** The speed sent from the skin screen (clamped to 5x) makes the same trip several times faster. */
    @Test
    void speedPacketShortensTheTrip() {
        ElevatorPlatformEntity normal = elevator(-30, 125), fast = elevator(-70, 125);
        host.moveOperator(-70.5, 68, 122.5);
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        ModNetwork.CHANNEL.sendToServer(new SetElevatorSpeedC2SPacket(fast.func_145782_y(), 99.0));
        host.tick(1);
        assertEquals(5.0, controller(-70, 125).getTravelSpeedScale(), 1e-9);
        RedirectionCubeEntity a = cube(-29.5, 67.5, 125.5), b = cube(-69.5, 67.5, 125.5);
        int tFast = -1, tNormal = -1;
        for (int t = 1; t <= 300 && tNormal < 0; t++) {
            host.tick(1);
            if (tFast < 0 && Math.abs(deck(fast) - 73) < 1e-6) tFast = t;
            if (tNormal < 0 && Math.abs(deck(normal) - 73) < 1e-6) tNormal = t;
        }
        assertTrue(tFast > 0 && tNormal > 3 * tFast, "fast " + tFast + " ticks, normal " + tNormal);
        a.func_70106_y();
        b.func_70106_y();
    }
}
