package org.caldavo.apertureprops.tile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.portalmod.common.sorted.antline.indicator.AntlineIndicatorBlock;
import net.portalmod.core.init.BlockInit;

import org.caldavo.apertureprops.block.HeavyDutyDoorBlock;
import org.caldavo.apertureprops.block.LaserCatcherBlock;
import org.caldavo.apertureprops.block.LaserEmitterBlock;
import org.caldavo.apertureprops.block.LaserRelayBlock;
import org.caldavo.apertureprops.entity.RedirectionCubeEntity;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetForceBlockSettingsC2SPacket;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModEntities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** The rules under the tile entities' jobs: antline precedence, shaft stops, beam switching, launch gates (band x -100..100, z 100..129). */
class TileRulesTest {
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

    private static BlockState at(BlockPos pos) {
        return host.world.func_180495_p(pos);
    }

    private static void set(BlockPos pos, BlockState state) {
        host.world.func_180501_a(pos, state, 3);
    }

    private static void look(Direction dir) {
        float yaw = dir == Direction.WEST ? 90F : dir == Direction.NORTH ? 180F : dir == Direction.EAST ? -90F : 0F;
        host.player.field_70177_z = yaw;
        host.clientPlayer.field_70177_z = yaw;
    }

    private static BlockPos placeOn(Supplier<? extends Block> block, BlockPos against, Direction face) {
        if (at(against).func_196958_f()) {
            set(against, Blocks.field_150348_b.func_176223_P());
        }
        host.hold(Hand.MAIN_HAND, new ItemStack(block.get()));
        host.rightClickBlock(against, face, Hand.MAIN_HAND);
        return against.func_177972_a(face);
    }

    /** A portal mod antline indicator: logically on when reversed (no activator beside it keeps "activated" false). */
    private static BlockState indicator(boolean on) {
        return BlockInit.ANTLINE_INDICATOR.get().func_176223_P().func_206870_a(AntlineIndicatorBlock.REVERSED, on);
    }

    // ---- heavy-duty door: antline indicators around it take precedence over players and the lock ----

    @Test
    void heavyDutyDoorFollowsItsAntlinesBeforeAnyPlayer() {
        // indicators beside the door (null: none), player in front, powered lock -> open
        Object[][] rows = {
                {new Boolean[] {true}, false, false, true},
                {new Boolean[] {true}, true, true, true},
                {new Boolean[] {false}, true, false, false},
                {new Boolean[] {true, false}, true, false, false}, // mixed closes, whoever stands there
                {null, true, false, true},
                {null, true, true, false},
        };
        for (int i = 0; i < rows.length; i++) {
            Boolean[] indicators = (Boolean[]) rows[i][0];
            boolean player = (Boolean) rows[i][1], lock = (Boolean) rows[i][2], open = (Boolean) rows[i][3];
            BlockPos d = placeOn(ModBlocks.HEAVY_DUTY_DOOR::get, new BlockPos(-95 + 8 * i, 69, 101), Direction.UP); // facing NORTH
            if (lock) {
                BlockPos gate = d.func_177976_e();
                look(Direction.WEST);
                placeOn(ModBlocks.NOT_GATE::get, gate.func_177977_b(), Direction.UP);
                look(Direction.SOUTH);
            }
            for (int k = 0; indicators != null && k < indicators.length; k++) {
                set(d.func_177982_a(k == 0 ? -1 : 2, 1, 0), indicator(indicators[k]));
            }
            host.moveOperator(d.func_177958_n() + 1.0, d.func_177956_o(), player ? d.func_177952_p() - 1.0 : d.func_177952_p() - 6.0);
            host.tick(3);
            assertEquals(open, at(d).func_177229_b(HeavyDutyDoorBlock.OPEN), "row " + i);
            assertEquals(open, at(d.func_177984_a().func_177974_f()).func_177229_b(HeavyDutyDoorBlock.OPEN), "row " + i + " upper right");
        }
    }

    // ---- elevator: a shaft ring near the controller gives the stop above its side pieces ----

    @Test
    void shaftRingBesideTheControllerAddsItsStop() {
        BlockPos controller = placeOn(ModBlocks.ELEVATOR::get, new BlockPos(30, 64, 101), Direction.UP);
        BlockPos centre = new BlockPos(33, 72, 101);
        set(centre, Blocks.field_150348_b.func_176223_P());
        placeOn(ModBlocks.ELEVATOR_SHAFT::get, centre, Direction.EAST);
        set(centre, Blocks.field_150350_a.func_176223_P());
        ElevatorTileEntity tile = (ElevatorTileEntity) host.world.func_175625_s(controller);
        assertEquals(List.of(66, 73), tile.getDisplayStops());
    }

    /** The first shaft block found (the ring's north-east corner here) gives the ring's own centre, so a ring beside it adds nothing. */
    @Test
    void ringBesideTheShaftRingAddsNoStop() {
        BlockPos controller = placeOn(ModBlocks.ELEVATOR::get, new BlockPos(55, 64, 112), Direction.UP);
        for (BlockPos centre : new BlockPos[]{controller.func_177981_b(7), new BlockPos(56, 69, 109)}) {
            placeOn(ModBlocks.ELEVATOR_SHAFT::get, centre, Direction.WEST);
            set(centre, Blocks.field_150350_a.func_176223_P());
        }
        assertEquals(List.of(66, 73), ((ElevatorTileEntity) host.world.func_175625_s(controller)).getDisplayStops());
    }

    // ---- laser: indicators switch the emitter, relays pass the beam on, blocks stop it ----

    @Test
    void laserEmitterObeysIndicatorsAndRelaysPassTheBeam() {
        BlockPos emitter = placeOn(ModBlocks.LASER_EMITTER::get, new BlockPos(0, 75, 128), Direction.EAST);
        BlockPos relay = placeOn(ModBlocks.LASER_RELAY::get, new BlockPos(4, 74, 128), Direction.UP);
        BlockPos catcher = placeOn(ModBlocks.LASER_CATCHER::get, new BlockPos(9, 75, 128), Direction.WEST);
        // indicator above the emitter (null: none), stone between emitter and relay -> emitter on, beam reaches both
        Object[][] rows = {{null, false, true, true}, {false, false, false, false}, {true, false, true, true}, {true, true, true, false}};
        for (Object[] row : rows) {
            set(emitter.func_177984_a(), row[0] == null ? Blocks.field_150350_a.func_176223_P() : indicator((Boolean) row[0]));
            if ((Boolean) row[1]) {
                set(emitter.func_177974_f(), Blocks.field_150348_b.func_176223_P());
            }
            host.tick(2);
            String name = "indicator " + row[0] + ", blocked " + row[1];
            assertEquals(row[2], at(emitter).func_177229_b(LaserEmitterBlock.ACTIVATED), name);
            assertEquals(row[3], at(relay).func_177229_b(LaserRelayBlock.ACTIVATED), name);
            assertEquals(row[3], at(catcher).func_177229_b(LaserCatcherBlock.ACTIVATED), name);
        }
        host.breakBlock(emitter); // its beam and sound stop here
        host.tick(2);
    }

    /** A relay passes the beam on within the same 64-block leg: 40 blocks to the relay leave too little for 35 more. */
    @Test
    void relayDoesNotRenewTheBeamsRange() {
        BlockPos emitter = placeOn(ModBlocks.LASER_EMITTER::get, new BlockPos(-90, 75, 124), Direction.EAST);
        BlockPos relay = placeOn(ModBlocks.LASER_RELAY::get, new BlockPos(-49, 74, 124), Direction.UP);
        BlockPos catcher = placeOn(ModBlocks.LASER_CATCHER::get, new BlockPos(-13, 75, 124), Direction.WEST);
        host.tick(2);
        assertTrue(at(relay).func_177229_b(LaserRelayBlock.ACTIVATED), "the relay is in range");
        assertEquals(false, at(catcher).func_177229_b(LaserCatcherBlock.ACTIVATED), "the catcher is not");
        host.breakBlock(emitter);
        host.tick(2);
    }

    // ---- force block: the settings packet's checks and the launch gates ----

    @Test
    void forceBlockSettingsAndLaunchGates() {
        BlockPos f = placeOn(ModBlocks.FORCE_BLOCK::get, new BlockPos(60, 69, 101), Direction.UP);
        ForceBlockTileEntity tile = (ForceBlockTileEntity) host.world.func_175625_s(f);
        double speed = tile.getSpeed();
        host.moveOperator(f.func_177958_n() + 9.5, f.func_177956_o(), f.func_177952_p() + 0.5); // beyond 8 blocks
        ModNetwork.CHANNEL.sendToServer(new SetForceBlockSettingsC2SPacket(f, 0.0, 90.0, 30.0, false, 5.0, false));
        host.tick(1);
        assertEquals(speed, tile.getSpeed(), 1e-9, "too far");
        host.moveOperator(f.func_177958_n() + 3.5, f.func_177956_o(), f.func_177952_p() + 0.5);
        ModNetwork.CHANNEL.sendToServer(new SetForceBlockSettingsC2SPacket(f, 0.0, 90.0, Double.NaN, false, 5.0, false));
        host.tick(1);
        assertEquals(speed, tile.getSpeed(), 1e-9, "not finite");

        // Straight up at 10 blocks/s, only for what already moves at 5 blocks/s or more.
        ModNetwork.CHANNEL.sendToServer(new SetForceBlockSettingsC2SPacket(f, 0.0, 90.0, 10.0, true, 5.0, false));
        host.tick(1);
        RedirectionCubeEntity resting = cube(f.func_177958_n() + 0.5, f.func_177956_o(), f.func_177952_p() + 0.5);
        host.tick(1);
        assertTrue(resting.func_213322_ci().field_72448_b <= 0, "a resting cube is not launched");
        resting.func_70106_y();
        RedirectionCubeEntity falling = cube(f.func_177958_n() + 0.5, f.func_177956_o() + 0.9, f.func_177952_p() + 0.5);
        falling.func_213293_j(0, -0.4, 0);
        falling.field_70143_R = 6F;
        host.tick(1);
        assertTrue(falling.func_213322_ci().field_72448_b > 0.3, "launched up: " + falling.func_213322_ci());
        assertEquals(0F, falling.field_70143_R, "an upward launch clears the fall");
        falling.func_70106_y();
    }

    private static RedirectionCubeEntity cube(double x, double y, double z) {
        RedirectionCubeEntity cube = ModEntities.REDIRECTION_CUBE.get().func_200721_a(host.world);
        cube.func_70107_b(x, y, z);
        host.world.func_217376_c(cube);
        return cube;
    }
}
