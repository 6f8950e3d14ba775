/*
 * Drives the mod's core features through one booted game host. Each test lays blocks or holds
 * items at its own coordinates in an empty world, then acts as the operator player with clicks,
 * commands, item use and network packets. After letting ticks pass, it asserts on block states,
 * entities, tile entities, chat messages and captured particles, sounds and explosions. The host
 * and an explosion list are static and shared by all tests. start() puts the operator back before
 * each test. Tests that change gamerules, config or system properties restore them in finally
 * blocks, so later tests begin from the same settings.
 */
package org.caldavo.apertureprops;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import io.sentry.Sentry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.data.DataGenerator;
import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.Explosion;
import net.minecraft.world.GameRules;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.GatherDataEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.core.init.BlockInit;
import net.portalmod.core.init.EntityInit;
import net.portalmod.core.init.ItemInit;
import net.portalmod.common.sorted.autoportal.AutoPortalTileEntity;
import net.portalmod.common.sorted.cubedropper.CubeDropperTileEntity;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.turret.TurretEntity;

import org.caldavo.apertureprops.block.*;
import org.caldavo.apertureprops.client.BottomlessHoleFadeEffect;
import org.caldavo.apertureprops.client.skin.SkinApiUrls;
import org.caldavo.apertureprops.config.ModConfigs;
import org.caldavo.apertureprops.damage.CrusherDamageSource;
import org.caldavo.apertureprops.damage.LaserDamageSource;
import org.caldavo.apertureprops.elevator.ElevatorStopPlacementClient;
import org.caldavo.apertureprops.entity.*;
import org.caldavo.apertureprops.mixin.ExplosionAccessor;
import org.caldavo.apertureprops.network.*;
import org.caldavo.apertureprops.registry.*;
import org.caldavo.apertureprops.tile.*;
import org.caldavo.apertureprops.util.LaserTurretHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.Launcher;
import standin.sentry.SentryReceiver;

/** Jobs of the core area: commands, items, Forge-bus handlers, damage, config, gamerules, datagen, telemetry (band x -100..100, z 140..169). */
class CoreJobsTest {
    /**
     * Booted once for the whole class. Tests stay apart by working at different coordinates, not
     * by getting a fresh world.
     */
    private static Host host;
    /**
     * Filled by the listener registered in boot() with every detonation from any test. The lemon
     * test clears it right before its throw so that its count covers only that throw.
     */
    private static final List<Explosion> EXPLOSIONS = new ArrayList<>();

    @BeforeAll
    static void boot() throws Exception {
        host = Launcher.boot(Path.of("target", "run"));
        // Registered after the boot, so it records only detonations that happen while tests run.
        MinecraftForge.EVENT_BUS.addListener(ExplosionEvent.Detonate.class, e -> EXPLOSIONS.add(e.getExplosion()));
    }


    /** The world is empty: lays a stone block at (x, 64, z) and returns the cell above it. */
    private static BlockPos above(int x, int z) {
        // The height is fixed at 64, so every helper position in the band sits on the same floor
        // level unless a test offsets it.
        BlockPos floor = new BlockPos(x, 64, z);
        set(floor, STONE);
        return floor.func_177984_a();
    }

    /**
     * These fields come after above() in the source, but static initialisation finishes before any
     * test can call it.
     */
    private static final BlockState STONE = Blocks.field_150348_b.func_176223_P(), AIR = Blocks.field_150350_a.func_176223_P();

    private static void hold(IItemProvider item) {
        // Replaces whatever the main hand held with a new stack of one.
        host.hold(Hand.MAIN_HAND, new ItemStack(item));
    }

    private static void click(BlockPos pos, Direction face) {
        host.rightClickBlock(pos, face, Hand.MAIN_HAND);
    }

    private static void sneakClick(BlockPos pos, Direction face) {
        host.setSneaking(true);
        // The finally resets sneaking even when the click throws, so a failing test cannot leave
        // later clicks sneaking.
        try {
            click(pos, face);
        } finally {
            host.setSneaking(false);
        }
    }

    private static void set(BlockPos pos, BlockState state) {
        host.world.func_180501_a(pos, state, 3);
    }

    private static BlockState state(BlockPos pos) {
        return host.world.func_180495_p(pos);
    }

    private static <T extends Entity> List<T> near(Class<T> type, BlockPos pos, double r) {
        // The search box is the cell grown by r on every side. With r of 0 it is just the cell,
        // which can still catch an entity that overlaps it from a neighbour.
        List<T> found = host.world.func_217357_a(type, new AxisAlignedBB(pos).func_186662_g(r));
        // Keeps only live entities, so one already removed by the code under test is not counted.
        found.removeIf(e -> !e.func_70089_S());
        return found;
    }

    /** Whatever ran before: standing, empty-handed, looking south, high over the band (the client watches all of it). */
    @BeforeEach
    void start() {
        // (0.5, 100, 155.5) is near the middle of the band's z range, which keeps the whole band
        // in the client's view. The tick after it lets the placement take effect.
        host.placeOperator(0.5, 100, 155.5, 0F, 0F);
        host.tick(1);
    }

    private static void movePlayer(BlockPos pos, float yaw, float pitch) {
        host.player.func_213317_d(Vector3d.field_186680_a);
        // Yaw and pitch are written on both the server and the client player, so client-side
        // aiming (such as the elevator stop preview) sees the same look direction as the server.
        host.player.field_70177_z = host.clientPlayer.field_70177_z = yaw;
        host.player.field_70125_A = host.clientPlayer.field_70125_A = pitch;
        // Centres the player on the cell in x and z, with the feet at the cell's y.
        host.moveOperator(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        host.tick(1);
    }

    private static void setRule(GameRules.RuleKey<GameRules.BooleanValue> key, boolean value) {
        // Writes the rule through the server world. Callers put it back to false in a finally
        // block.
        host.world.func_82736_K().func_223585_a(key).func_223570_a(value, host.server);
    }

    private static float fadeAlpha() throws Exception {
        // The fade value is private and static, so it is read by reflection; getFloat(null) works
        // only because the field is static.
        Field f = BottomlessHoleFadeEffect.class.getDeclaredField("alpha");
        f.setAccessible(true);
        return f.getFloat(null);
    }


    @Test
    void apTriggerActivatesAndResetsTriggers() {
        BlockPos a = above(-95, 142);
        BlockPos b = a.func_177982_a(2, 0, 0);
        set(a, ModBlocks.ONCE_TRIGGER.get().func_176223_P());
        set(b, ModBlocks.TOGGLE_TRIGGER.get().func_176223_P());
        // Builds the "x y z" argument that the trigger command takes as a position.
        String at = a.func_177958_n() + " " + a.func_177956_o() + " " + a.func_177952_p();

        assertTrue(host.runCommand("/ap trigger activate " + at).contains("Successfully activated"));
        assertTrue(state(a).func_177229_b(TriggerBlock.POWERED) && state(a).func_177229_b(TriggerBlock.INPUT_POWERED));
        // A second activation of the same trigger is reported, not treated as an error.
        assertTrue(host.runCommand("/ap trigger activate " + at).contains("already activated"));
        // Around a with distance 3: only a needs resetting (b was never activated).
        assertTrue(host.runCommand("/ap trigger reset " + at + " 3").contains("Successfully reset 1 Triggers"));
        assertFalse(state(a).func_177229_b(TriggerBlock.POWERED) || state(a).func_177229_b(TriggerBlock.INPUT_POWERED));
        // With distance 3, both a and b (two blocks apart) are in range and neither is active
        // after the reset, so the command activates 2.
        assertTrue(host.runCommand("/ap trigger activate " + at + " 3").contains("Successfully activated 2 Triggers"));
        assertTrue(state(b).func_177229_b(TriggerBlock.POWERED));
        // Five blocks above a there is no trigger, so the command answers with an error, not a
        // count of zero.
        String none = host.runCommand("/ap trigger activate " + a.func_177958_n() + " " + (a.func_177956_o() + 5) + " " + a.func_177952_p());
        assertTrue(none.startsWith("Error: No Triggers found at"), none);
    }

    @Test
    void fadeCommandFadesTheClientScreenOverTheGivenSeconds() throws Exception {
        // A successful fade command sends back no text.
        assertEquals("", host.runCommand("/fade out 1"));
        host.tick(10);
        assertEquals(0.5F, fadeAlpha(), 1e-4);   // 1 s = 20 ticks, half way
        host.tick(15);
        assertEquals(1.0F, fadeAlpha(), 1e-4);   // stays black
        host.runCommand("/fade in 0.25");
        host.tick(2);
        // 0.25 s is 5 ticks. After 2 of them, alpha drops from 1 by 2/5 to 0.6.
        assertEquals(0.6F, fadeAlpha(), 1e-4);   // 5 ticks from black
        host.tick(5);
        // Seven ticks into a 5-tick fade-in, alpha has stopped at 0 rather than going below it.
        assertEquals(0.0F, fadeAlpha(), 1e-4);
        assertTrue(host.runCommand("/fade in 0.01").startsWith("Error"));  // below 0.05 s
    }


    @Test
    void redirectionCubeSpawnsOnTheFaceOrLoadsADropper() {
        BlockPos floor = above(-90, 142).func_177977_b();
        // Only the server player's yaw is set here, and that is the yaw the spawned cube must
        // copy.
        host.player.field_70177_z = 90.0F;
        hold(ModItems.REDIRECTION_CUBE.get());
        click(floor, Direction.UP);
        List<RedirectionCubeEntity> cubes = near(RedirectionCubeEntity.class, floor.func_177984_a(), 0.5);
        assertEquals(1, cubes.size());
        RedirectionCubeEntity cube = cubes.get(0);
        // The cube is placed 1.05 above the clicked block's y, just clear of its top face.
        assertEquals(floor.func_177956_o() + 1.05, cube.func_226278_cu_(), 1e-6);
        assertEquals(90.0F, cube.field_70177_z, 1e-4);
        assertEquals(-1.0, cube.getRedirectDirection().field_72450_a, 1e-6); // yaw 90 → towards -x

        BlockPos dropper = above(-90, 146).func_177981_b(2);
        set(dropper, BlockInit.CUBE_DROPPER.get().func_176223_P());
        // The same held item used on a cube dropper loads the dropper with the cube's entity type.
        // The next assert checks that no cube spawns in front of it.
        click(dropper, Direction.NORTH);
        CubeDropperTileEntity tile = (CubeDropperTileEntity) host.world.func_175625_s(dropper);
        assertSame(ModEntities.REDIRECTION_CUBE.get(), tile.getEntityType());
        assertTrue(near(RedirectionCubeEntity.class, dropper.func_177978_c(), 0.6).isEmpty());
    }

    @Test
    void schrodingerCubeSpawnsALinkedPairInTheFirstFreeNeighbour() {
        BlockPos floor = above(-85, 142).func_177977_b();
        BlockPos first = floor.func_177984_a();
        host.player.field_70177_z = 0.0F; // facing south: tried west, east, south, north, up, down
        set(first.func_177976_e(), STONE);
        hold(ModItems.SCHRODINGER_CUBE.get());
        click(floor, Direction.UP);

        List<SchrodingerCubeEntity> atFirst = near(SchrodingerCubeEntity.class, first, 0.0);
        // The partner sits only one block east and can overlap the search cell, so the list is
        // narrowed to the cube centred on the clicked column.
        atFirst.removeIf(c -> Math.abs(c.func_226277_ct_() - (first.func_177958_n() + 0.5)) > 1e-6);
        assertEquals(1, atFirst.size());
        SchrodingerCubeEntity one = atFirst.get(0);
        SchrodingerCubeEntity two = one.getLinkedCube();
        assertNotNull(two);
        // The link runs both ways: each cube points at the other.
        assertSame(one, two.getLinkedCube());
        assertEquals(first.func_177974_f().func_177958_n() + 0.5, two.func_226277_ct_(), 1e-6); // west blocked → east
        assertEquals(first.func_177952_p() + 0.5, two.func_226281_cx_(), 1e-6);
    }

    @Test
    void heavyDutyPanelGoesOnARailOnceWithTheConfiguredSpeed(@TempDir Path dir) throws Exception {
        Path toml = dir.resolve("apertureprops-common.toml");
        // The scaffold speed 0.3 and the piston speed 2.0 are in range. The piston range 20 is
        // not, and the next assert expects it to fall back.
        Files.writeString(toml, "[unstationary_scaffold]\ndefault_speed = 0.3\n[piston_panel]\ndefault_range = 20\ndefault_speed = 2.0\n");
        ModConfigs.COMMON_SPEC.load(toml);
        try {
            assertEquals(8, ModConfigs.COMMON.PISTON_DEFAULT_RANGE.get()); // out of range → default
            BlockPos rail = above(-80, 142).func_177981_b(3);
            set(rail, ModBlocks.HEAVY_RAIL.get().func_176223_P()
                    .func_206870_a(HeavyRailBlock.DIRECTION, RailDirection.HORIZONTAL));
            hold(ModItems.HEAVY_DUTY_PANEL.get());
            click(rail, Direction.NORTH);
            // A second click on the same rail must not add a second platform; the assert after it
            // expects exactly one.
            click(rail, Direction.NORTH);
            List<HeavyDutyPlatformEntity> platforms = near(HeavyDutyPlatformEntity.class, rail, 2);
            assertEquals(1, platforms.size());
            // The platform's speed comes from the config just loaded (0.3), not from a value in
            // the item.
            assertEquals(0.3, platforms.get(0).getMoveSpeed(), 1e-6);
            assertEquals(rail, platforms.get(0).getCurrentRailPos());
            // Not a rail: passed on, nothing spawned.
            click(rail.func_177977_b().func_177977_b().func_177977_b(), Direction.UP);
            assertEquals(1, near(HeavyDutyPlatformEntity.class, rail, 4).size());

            BlockPos wall = above(-76, 142);
            set(wall, STONE);
            hold(ModItems.PISTON_PANEL.get());
            click(wall, Direction.UP);
            List<PistonPanelEntity> panels = near(PistonPanelEntity.class, wall.func_177984_a(), 2);
            assertEquals(1, panels.size());
            assertEquals(2.0, panels.get(0).getTravelSpeed(), 1e-6);
            // The rejected range of 20 shows up as the panel's end height of 8.
            assertEquals(8, panels.get(0).getEndHeight());
        } finally {
            // Runs whether or not an assert fails, replacing the values loaded above before other
            // tests run.
            ModConfigs.COMMON_SPEC.load(dir.resolve("defaults.toml"));
        }
    }

    @Test
    void pistonPanelIsRefusedWhereItsFootprintIsTakenOrBlocked() {
        BlockPos wall = above(-70, 142);
        set(wall, STONE);
        hold(ModItems.PISTON_PANEL.get());
        click(wall, Direction.UP);
        click(wall, Direction.UP); // same footprint: taken
        assertEquals(1, near(PistonPanelEntity.class, wall, 3).size());

        BlockPos wall2 = above(-70, 148);
        set(wall2, STONE);
        // Puts stone into one of the cells the panel would cover, so the placement must fail on
        // that single cell.
        BlockPos corner = PistonPanelEntity.footprintCells(wall2.func_177984_a(), Direction.UP)[3];
        set(corner, STONE);
        click(wall2, Direction.UP); // one footprint cell not replaceable
        assertTrue(near(PistonPanelEntity.class, wall2, 3).isEmpty());
        set(corner, AIR);
        // The same click on the same wall now succeeds, which shows the stone in the corner cell
        // was the only reason for the refusal.
        click(wall2, Direction.UP);
        assertEquals(1, near(PistonPanelEntity.class, wall2, 3).size());
    }

    @Test
    void combustibleLemonSplatsOrExplodesPerGamerule() {
        // Two runs at different x, one with the explode rule off and one with it on, so the second
        // run's target is not the first run's leftover block.
        for (boolean explode : new boolean[]{false, true}) {
            CombustibleLemonEntity lemon;
            BlockPos target = above(explode ? -60 : -64, 150).func_177977_b();
            set(target, Blocks.field_150359_w.func_176223_P());
            // Stands four blocks above the target with pitch 90, looking straight down, so the
            // throw falls onto the target.
            movePlayer(target.func_177981_b(4), 0.0F, 90.0F);
            setRule(ModGamerules.LEMONS_EXPLODE, explode);
            // Clears the captured particles, sounds and explosions right before the throw, so the
            // asserts see only this throw's effects.
            host.world.addedParticles.clear();
            host.world.playedSounds.clear();
            EXPLOSIONS.clear();
            try {
                hold(ModItems.COMBUSTIBLE_LEMON.get());
                host.useItem(Hand.MAIN_HAND);
                // The lemon is looked up right after the throw, before any tick. get(0) throws if
                // nothing was spawned.
                lemon = near(CombustibleLemonEntity.class, target, 5).get(0);
                host.tick(20);
            } finally {
                setRule(ModGamerules.LEMONS_EXPLODE, false);
            }
            assertFalse(lemon.func_70089_S(), "used up by its first hit");
            boolean splat = host.world.addedParticles.stream().anyMatch(p -> p.particle() == ModParticles.LEMON_SPLAT.get());
            // The burst counts only if it is emitted as one call with a count of 36.
            boolean burst = host.world.addedParticles.stream().anyMatch(p -> p.particle() == ModParticles.LEMON_SPLAT_BURST.get() && p.count() == 36);
            boolean squish = host.world.playedSounds.stream().anyMatch(s -> s.sound() == ModSounds.COMBUSTIBLE_LEMON_SQUISH.get());
            // With explode false, all three of splat, burst and squish must be present; with
            // explode true, at least one must be missing.
            assertEquals(!explode, splat && burst && squish, "explode=" + explode);
            assertEquals(explode ? 1 : 0, EXPLOSIONS.size());
            if (explode) {
                // The radius is read through the mixin accessor, and the test expects 4.0.
                assertEquals(4.0F, ((ExplosionAccessor) EXPLOSIONS.get(0)).apertureprops$getRadius());
                assertEquals(target.func_177956_o() + 2.0, EXPLOSIONS.get(0).getPosition().field_72448_b, 1.0); // at the lemon, just above the hit
            }
        }
    }

    /** A laser sets a standing turret burning; 20 ticks later it explodes: removed with lasersKillTurrets, tipped over without. */
    @Test
    void laserBurnsATurretThenExplodesIt() {
        for (boolean kill : new boolean[]{true, false}) {
            // Kill true works at z 160 and kill false at z 165, so the second run does not meet
            // the first run's emitter or turret.
            BlockPos wall = above(-60, kill ? 160 : 165).func_177977_b();
            // The wall stone is at y 64 and this floor at y 63, three blocks east. The turret then
            // stands at y 64, level with the emitter on the wall's east face and in its beam.
            BlockPos floor = wall.func_177982_a(3, -1, 0);
            set(floor, STONE);
            hold(ModBlocks.LASER_EMITTER.get());
            click(wall, Direction.EAST);
            TurretEntity turret = EntityInit.TURRET.get().func_200721_a(host.world);
            // Places the turret on top of the floor block, centred in x and z.
            turret.func_70107_b(floor.func_177958_n() + 0.5, floor.func_177956_o() + 1, floor.func_177952_p() + 0.5);
            host.world.func_217376_c(turret);
            setRule(ModGamerules.LASERS_KILL_TURRETS, kill);
            host.world.playedSounds.clear();
            try {
                // Three ticks let the beam reach the turret and record its burn start tick in the
                // persistent data.
                host.tick(3);
                assertTrue(turret.getPersistentData().func_74764_b(LaserTurretHelper.LASER_BURN_START_TICK), "burning");
                assertTrue(turret.getState().isStanding());
                // 25 more ticks take the turret past the 20-tick burn that comes before the
                // explosion.
                host.tick(25);
                assertTrue(host.world.playedSounds.stream().anyMatch(x -> x.sound() == SoundEvents.field_187539_bB), "exploded");
                assertEquals(kill, !turret.func_70089_S(), "kill=" + kill);
                assertEquals(kill, turret.getState().isStanding(), "tipped over when kept");
            } finally {
                setRule(ModGamerules.LASERS_KILL_TURRETS, false);
                // Removes the emitter and the turret even if an assert fails, so neither beam nor
                // turret is left for the next run.
                host.breakBlock(wall.func_177974_f());
                turret.func_70106_y();
            }
        }
    }

    /** A turret behind the cube that ends the beam is not hit. */
    @Test
    void laserSparesATurretBehindTheCubeThatStopsIt() {
        BlockPos wall = above(-40, 160).func_177977_b();
        hold(ModBlocks.LASER_EMITTER.get());
        click(wall, Direction.EAST);
        set(wall.func_177982_a(3, -1, 0), STONE);
        set(wall.func_177982_a(6, -1, 0), STONE);
        SchrodingerCubeEntity cube = ModEntities.SCHRODINGER_CUBE.get().func_200721_a(host.world);
        cube.func_70107_b(wall.func_177958_n() + 3.5, 64, 160.5);
        host.world.func_217376_c(cube);
        TurretEntity turret = EntityInit.TURRET.get().func_200721_a(host.world);
        turret.func_70107_b(wall.func_177958_n() + 6.5, 64, 160.5);
        host.world.func_217376_c(turret);
        try {
            host.tick(3);
            assertFalse(turret.getPersistentData().func_74764_b(LaserTurretHelper.LASER_BURN_START_TICK), "burning");
        } finally {
            host.breakBlock(wall.func_177974_f());
            cube.func_70106_y();
            turret.func_70106_y();
        }
    }

    @Test
    void autoportalLinkedAtAGunStandOpensAndClosesWithItsFrame() {
        BlockPos floor = above(-20, 142).func_177977_b();
        hold(ModBlocks.PORTAL_GUN_STAND.get());
        // The stand is placed on the floor, and the portal gun is then clicked onto it. HAS_GUN
        // confirms the gun went in.
        click(floor, Direction.UP);
        BlockPos stand = floor.func_177984_a();
        hold(ItemInit.PORTALGUN.get());
        click(stand, Direction.NORTH);
        assertTrue(state(stand).func_177229_b(PortalGunStandBlock.HAS_GUN));
        hold(ItemInit.AUTOPORTAL.get());
        // Using the autoportal on the stand that holds the gun starts a link that the later
        // sneak-click completes.
        click(stand, Direction.NORTH); // starts the link

        // At y 70 the panels float in empty air; only their north faces matter to the portal.
        BlockPos wall = new BlockPos(-20, 70, 148);
        // A wall of flip panels facing north, powered by an activated trigger: they take portals on the north face.
        BlockState panel = ModBlocks.FLIP_PANEL.get().func_176223_P().func_206870_a(FlipPanelBlock.FACING, Direction.NORTH);
        // Builds a 2 by 2 wall of north-facing flip panels at x -21..-20 and y 70..71.
        for (int dx = -1; dx <= 0; dx++)
            for (int dy = 0; dy <= 1; dy++)
                set(wall.func_177982_a(dx, dy, 0), panel);
        BlockPos trigger = wall.func_177974_f();
        set(trigger, ModBlocks.ONCE_TRIGGER.get().func_176223_P());
        host.runCommand("/ap trigger activate " + trigger.func_177958_n() + " " + trigger.func_177956_o() + " " + trigger.func_177952_p());
        // One tick lets the trigger's power reach the panels. The check reads the upper west
        // corner, the one farthest from the trigger on the east side.
        host.tick(1);
        assertTrue(state(wall.func_177982_a(-1, 1, 0)).func_177229_b(FlipPanelBlock.POWERED));
        // Sneak-using the autoportal on the wall finishes the link and places the frame on the
        // north side.
        sneakClick(wall, Direction.NORTH);
        BlockPos frame = wall.func_177978_c();
        AutoPortalTileEntity tile = (AutoPortalTileEntity) host.world.func_175625_s(frame);
        assertNotNull(tile);
        host.tick(3);
        // After three ticks the frame must have opened a portal and remembered the gun's UUID.
        UUID gun = tile.lastOpenedUUID;
        assertNotNull(gun);
        PortalEntity portal = null;
        // The portal is found among all loaded entities by matching the gun UUID and staying
        // alive.
        for (Entity e : host.world.func_217416_b())
            if (e instanceof PortalEntity p && e.func_70089_S() && gun.equals(p.getGunUUID())) portal = p;
        assertNotNull(portal);
        assertTrue(portal.func_70092_e(frame.func_177958_n(), frame.func_177956_o() + 1, frame.func_177952_p() + 0.5) < 2.0);

        // Breaking the block above the frame must close the portal within two ticks.
        host.breakBlock(frame.func_177984_a());
        host.tick(2);
        assertFalse(portal.func_70089_S());

    }


    @Test
    void clientSettingPacketsApplyOnlyWithinEightBlocksAndWithFiniteValues() {
        BlockPos rail = new BlockPos(0, 70, 160);
        set(rail, ModBlocks.HEAVY_RAIL.get().func_176223_P().func_206870_a(HeavyRailBlock.DIRECTION, RailDirection.HORIZONTAL));
        hold(ModItems.HEAVY_DUTY_PANEL.get());
        click(rail, Direction.NORTH);
        HeavyDutyPlatformEntity platform = near(HeavyDutyPlatformEntity.class, rail, 2).get(0);
        BlockPos wall = above(3, 160);
        hold(ModItems.PISTON_PANEL.get());
        click(wall.func_177977_b(), Direction.UP);
        PistonPanelEntity panel = near(PistonPanelEntity.class, wall, 2).get(0);
        BlockPos helperPos = above(6, 160);
        hold(ModBlocks.PORTAL_PLACEMENT_HELPER.get());
        click(helperPos.func_177977_b(), Direction.UP);
        PortalPlacementHelperTileEntity helper = (PortalPlacementHelperTileEntity) host.world.func_175625_s(helperPos);
        BlockPos stand = above(0, 163);
        hold(ModBlocks.PORTAL_GUN_STAND.get());
        click(stand.func_177977_b(), Direction.UP);
        hold(ItemInit.PORTALGUN.get());
        double width = helper.getWidth();
        // The packets follow the order of the values in seen, so index i pairs each packet with
        // the value it should change.
        List<Object> packets = List.of(new SetHeavyDutySpeedC2SPacket(platform.func_145782_y(), 0.5),
                new SetPistonPanelRangeC2SPacket(panel.func_145782_y(), 1, 3, 4.0),
                new SetPortalHelperSizeC2SPacket(helperPos, width + 1, 3), new PortalGunStandInteractC2SPacket(stand));
        // Reads the four observed values fresh on each call, so before and after compare real
        // world state.
        Supplier<List<Object>> seen = () -> List.of(platform.getMoveSpeed(), panel.getTravelSpeed(), helper.getWidth(),
                state(stand).func_177229_b(PortalGunStandBlock.HAS_GUN));
        List<Object> before = seen.get();

        // At (14, 66, 169), the nearest target is the helper at about sqrt(8² + 9²) ≈ 12 blocks,
        // with the others farther away, so the server must ignore all four packets.
        movePlayer(new BlockPos(14, 66, 169), 0, 0); // more than 8 blocks from all four
        packets.forEach(ModNetwork.CHANNEL::sendToServer);
        host.tick(2);
        assertEquals(before, seen.get());
        // (3, 67, 162) is within eight blocks of all four targets, so the next packets are turned
        // away only because of their NaN or infinite values.
        movePlayer(new BlockPos(3, 67, 162), 0, 0);
        ModNetwork.CHANNEL.sendToServer(new SetHeavyDutySpeedC2SPacket(platform.func_145782_y(), Double.NaN));
        ModNetwork.CHANNEL.sendToServer(new SetPistonPanelRangeC2SPacket(panel.func_145782_y(), 1, 3, Double.POSITIVE_INFINITY));
        ModNetwork.CHANNEL.sendToServer(new SetPortalHelperSizeC2SPacket(helperPos, Double.NaN, 3));
        host.tick(2);
        // Each non-finite value must leave the earlier state unchanged.
        assertEquals(before, seen.get());
        packets.forEach(ModNetwork.CHANNEL::sendToServer);
        host.tick(2);
        List<Object> after = seen.get();
        for (int i = 0; i < before.size(); i++)
            assertNotEquals(before.get(i), after.get(i), packets.get(i).getClass().getSimpleName());

        ModNetwork.CHANNEL.sendToServer(new SetHeavyDutySpeedC2SPacket(platform.func_145782_y(), 5.0));
        ModNetwork.CHANNEL.sendToServer(new SetPistonPanelRangeC2SPacket(panel.func_145782_y(), 1, 30, 4.0));
        host.tick(2);
        // A requested speed of 5.0 is held to 0.75.
        assertEquals(0.75, platform.getMoveSpeed(), 1e-6); // clamped
        // A second range argument of 30 still leaves the end height at 8.
        assertEquals(8, panel.getEndHeight());
    }

    @Test
    void wrenchCyclesLogicGateInputsBothWays() {
        BlockPos gate = above(-50, 142);
        set(gate, ModBlocks.AND_GATE.get().func_176223_P());
        hold(ItemInit.WRENCH.get());
        // One wrench click on the AND gate is expected to give 3 inputs.
        click(gate, Direction.UP);
        assertEquals(3, state(gate).func_177229_b(LogicGateBlock.INPUTS));
        host.setSneaking(true);
        try {
            click(gate, Direction.UP);
            click(gate, Direction.UP);
        } finally {
            host.setSneaking(false);
        }
        assertEquals(5, state(gate).func_177229_b(LogicGateBlock.INPUTS)); // 3 → 2 → wraps to 5
        // Any other item leaves the gate alone.
        hold(ModItems.HEAVY_DUTY_PANEL.get());
        click(gate, Direction.UP);
        assertEquals(5, state(gate).func_177229_b(LogicGateBlock.INPUTS));
    }

    @Test
    void wrenchOnAnElevatorCyclesItsPlatformOffsetOrPlacesAStopWhereThePlayerLooks() {
        BlockPos floor = new BlockPos(40, 64, 165);
        set(floor, STONE);
        hold(ModBlocks.ELEVATOR.get());
        click(floor, Direction.UP);
        BlockPos controllerPos = floor.func_177984_a();
        BlockPos centre = controllerPos.func_177981_b(7); // a shaft ring gives the column its stops
        set(centre, STONE);
        hold(ModBlocks.ELEVATOR_SHAFT.get());
        // The shaft block is placed against a temporary stone seven blocks above the controller.
        // The stone is removed afterwards, leaving the shaft ring in the air.
        click(centre, Direction.EAST);
        set(centre, AIR);
        // Three ticks let the controller pick up the stops that the shaft ring gives the column.
        host.tick(3);
        ElevatorTileEntity controller = (ElevatorTileEntity) host.world.func_175625_s(controllerPos);

        hold(ItemInit.WRENCH.get());
        click(controllerPos, Direction.NORTH);
        // 20 ticks pass before the offset is read, and the client copy is checked too, so the
        // value has to be synced as well as set on the server.
        host.tick(20);
        assertEquals(0.5, controller.getPlatformOffsetX(), 1e-9);
        assertEquals(0.0, controller.getPlatformOffsetZ(), 1e-9);
        assertEquals(0.5, ((ElevatorTileEntity) host.clientWorld.func_175625_s(controllerPos)).getPlatformOffsetX(), 1e-9, "client copy");
        assertEquals("Platform offset: 0.5, 0.0", lastMessage(), "where the glide goes");

        // A sneak-click with the wrench switches the controller to stop placement and tells the
        // player how to add and remove stops.
        sneakClick(controllerPos, Direction.NORTH);
        assertEquals("Aim at a floor and use the wrench to add a stop (sneak+wrench to remove)", lastMessage());
        // Looking west at a stone at eye height (y 69): the preview sits in front of it.
        set(new BlockPos(42, 69, 165), STONE);
        // Standing at (44, 68, 165) facing west (yaw 90), with eyes in the y 69 cell, looking at
        // the stone at x 42.
        movePlayer(new BlockPos(44, 68, 165), 90.0F, 0.0F);
        host.tick(1);
        assertTrue(ElevatorStopPlacementClient.isPlacing());
        // Placement mode alone must not add the stop; the use that follows adds it.
        assertFalse(controller.getDisplayStops().contains(69));
        host.useItem(Hand.MAIN_HAND);
        host.tick(2);
        assertEquals("Added stop at y=69", lastMessage());
        assertTrue(controller.getDisplayStops().contains(69));
        host.setSneaking(true);
        try {
            // The same use while sneaking removes the stop at y 69.
            host.useItem(Hand.MAIN_HAND);
            host.tick(2);
        } finally {
            host.setSneaking(false);
        }
        assertFalse(controller.getDisplayStops().contains(69));
    }

    private static String lastMessage() {
        List<PlayerEntity.Message> got = host.player.receivedMessages;
        // Returns the newest chat message. It throws if the player has received none.
        return got.get(got.size() - 1).text.getString();
    }

    @Test
    void wrenchLinksCableBoxesUpToTwelveBlocksApart() {
        // b is 5 blocks from a along x and far is 13 blocks from a along z, one past the 12-block
        // limit.
        BlockPos a = new BlockPos(-35, 70, 145), b = a.func_177982_a(5, 0, 0), far = a.func_177982_a(0, 0, 13);
        for (BlockPos p : List.of(a, b, far)) set(p, ModBlocks.CABLE_BOX.get().func_176223_P());
        hold(ItemInit.WRENCH.get());
        click(a, Direction.UP);
        // The first click picks the start box and the second completes the link. Both ends then
        // list each other.
        click(b, Direction.UP);
        assertEquals(List.of(b), cable(a).getConnections());
        assertEquals(List.of(a), cable(b).getConnections());
        click(a, Direction.UP);
        click(far, Direction.UP); // 13 blocks: refused, start cleared
        assertEquals(List.of(b), cable(a).getConnections());
        assertTrue(cable(far).getConnections().isEmpty());
        click(b, Direction.UP);
        click(a, Direction.UP); // already linked
        // Linking an existing pair again does not add a second entry.
        assertEquals(1, cable(a).getConnections().size());
    }

    private static CableTileEntity cable(BlockPos pos) {
        // Throws ClassCastException if the block has no cable tile entity.
        return (CableTileEntity) host.world.func_175625_s(pos);
    }

    @Test
    void bottomlessHoleSlowsThenSilentlyReturnsThePlayerToSpawn() throws Exception {
        BlockPos hole = new BlockPos(-40, 65, 150);
        // A 3 by 3 by 4 block of stone at y 61..64 under the hole position gives the hole
        // something to sit in.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int dy = 1; dy <= 4; dy++)
                    set(hole.func_177982_a(dx, -dy, dz), STONE);
        hold(ModBlocks.BOTTOMLESS_HOLE.get());
        click(hole.func_177977_b(), Direction.UP);
        assertSame(ModBlocks.BOTTOMLESS_HOLE.get(), state(hole).func_177230_c());
        // Two blocks below the hole itself, the column is expected to hold the hole's air block.
        BlockPos middle = hole.func_177979_c(2);
        assertSame(ModBlocks.BOTTOMLESS_HOLE_AIR.get(), state(middle).func_177230_c());
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);

        // The base movement speed is saved before entering the hole, so the last check can tell it
        // was restored.
        double speed = host.player.func_110148_a(Attributes.field_233821_d_).func_111125_b();
        BlockPos spawn = host.world.func_241135_u_();
        movePlayer(middle, 0.0F, 0.0F);
        host.tick(5);
        // Five ticks in the hole drop the base speed to 0.006 and start the screen fade.
        assertEquals(0.006, host.player.func_110148_a(Attributes.field_233821_d_).func_111125_b(), 1e-9);
        assertTrue(fadeAlpha() > 0.0F);
        host.tick(40);
        // 40 ticks later the player has been moved to the centre of the world spawn block in x and
        // z.
        assertEquals(spawn.func_177958_n() + 0.5, host.player.func_226277_ct_(), 1e-6);
        assertEquals(spawn.func_177952_p() + 0.5, host.player.func_226281_cx_(), 1e-6);
        host.tick(12);
        // After 12 more ticks the speed is back and the fading flag is gone from the player's
        // persistent data.
        assertEquals(speed, host.player.func_110148_a(Attributes.field_233821_d_).func_111125_b(), 1e-9);
        assertFalse(host.player.getPersistentData().func_74764_b("apertureprops_bottomless_hole_fading"));
    }

    @Test
    void laserDamageFlagsTheEntityAndPicksTheLaserDeathMessage() {
        RedirectionCubeEntity hurt = ModEntities.REDIRECTION_CUBE.get().func_200721_a(host.world);
        hurt.func_70107_b(-30.5, 120, 150.5);
        hurt.func_70097_a(LaserDamageSource.INSTANCE, 2.0F);
        // Laser damage sets a flag in the entity's persistent data, which is then used to choose
        // the death message.
        assertTrue(hurt.getPersistentData().func_74767_n("apertureprops:died_from_laser"));
        assertTrue(hurt.func_110142_aN().getDeathMessage().toString().contains("death.attack.apertureprops_laser"));
        assertFalse(hurt.getPersistentData().func_74764_b("apertureprops:died_from_laser")); // read once

        RedirectionCubeEntity other = ModEntities.REDIRECTION_CUBE.get().func_200721_a(host.world);
        other.func_70097_a(LaserDamageSource.INSTANCE, 2.0F);
        other.func_70097_a(CrusherDamageSource.INSTANCE, 3.0F); // final source wins (more than the last hit)
        assertFalse("death.attack.apertureprops_laser".equals(other.func_110142_aN().getDeathMessage().getString()));
        // The crusher's death message ends with " was crushed" whatever name comes before it.
        assertTrue(CrusherDamageSource.INSTANCE.func_151519_b(other).getString().endsWith(" was crushed"));
    }

    @Test
    void missingStoneTileBlocksAreRemappedToCarbonite() {
        RegistryEvent.MissingMappings.Mapping<Block> tiles = new RegistryEvent.MissingMappings.Mapping<>(new ResourceLocation("oldmod", "stone_tiles"));
        RegistryEvent.MissingMappings.Mapping<Block> large = new RegistryEvent.MissingMappings.Mapping<>(new ResourceLocation("apertureprops", "large_stone_tiles"));
        RegistryEvent.MissingMappings.Mapping<Block> other = new RegistryEvent.MissingMappings.Mapping<>(new ResourceLocation("apertureprops", "stone_tiles_slab"));
        // Posting the event straight onto the Forge bus runs the mod's missing-mapping handler on
        // all three entries at once.
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.MissingMappings<>(ForgeRegistries.BLOCKS, List.of(tiles, large, other)));
        assertSame(ModBlocks.CARBONITE_TILES.get(), tiles.getTarget());
        assertSame(ModBlocks.LARGE_CARBONITE_TILES.get(), large.getTarget());
        // A missing name the handler does not know gets no target.
        assertNull(other.getTarget());
    }

    @Test
    void dataRunWritesTheEnglishLanguageFile(@TempDir Path out) throws Exception {
        DataGenerator generator = new DataGenerator(out, List.of());
        // The data event goes to the mod's own event bus with a generator that writes into the
        // temp directory.
        ModList.get().getModContainerById("apertureprops").orElseThrow().getEventBus().post(new GatherDataEvent(generator));
        generator.func_200392_c();
        String json = Files.readString(out.resolve("assets/apertureprops/lang/en_us.json"));
        assertTrue(json.contains("\"block.apertureprops.carbonite_tiles\""), json.substring(0, 200));
        assertTrue(json.contains("\"death.attack.apertureprops_laser\""));
        assertTrue(json.contains("\"item.apertureprops.combustible_lemon\""));
        assertTrue(json.contains("\"entity.apertureprops.schrodinger_cube\""));
    }

    @Test
    void uncaughtExceptionIsReportedOnlyWithAModFrame() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        String dsn = System.getProperty(SentryReceiver.DSN_PROPERTY);
        // The receiver takes Sentry events locally so the test can read back what was sent.
        try (SentryReceiver receiver = SentryReceiver.start(0)) {
            // Common setup once more as the start runs it: Sentry on, sending to the receiver.
            System.setProperty(SentryReceiver.DSN_PROPERTY, receiver.dsn());
            System.clearProperty("apertureprops.ci.smokeTest");
            // Posting common setup again with the receiver's DSN turns reporting on and points it
            // at the receiver.
            ModList.get().getModContainerById("apertureprops").orElseThrow().getEventBus().post(new FMLCommonSetupEvent());
            // Calling notify without holding the object's monitor throws
            // IllegalMonitorStateException from JDK code alone. That exception must not be
            // reported.
            Thread game = new Thread(new Object()::notify); // a JDK method run directly: no org.caldavo. frame
            game.start();
            game.join();
            // Passing null here gives a NullPointerException thrown from inside a mod class. That
            // exception must be reported.
            Thread mod = new Thread(() -> SkinApiUrls.skinTexturePng("elevator", null)); // through a mod class
            mod.start();
            mod.join();
            Sentry.flush(10_000);
            String sent = ""; // in the order captured: the first exception's event would come first
            // Reads events until one mentions the NullPointerException, or until a 10-second wait
            // returns null.
            for (String e; !sent.contains("NullPointerException") && (e = receiver.nextEvent(10_000)) != null; )
                sent += e + "\n";
            assertTrue(sent.contains("java.lang.NullPointerException"), sent);
            assertFalse(sent.contains("IllegalMonitorStateException"), "no mod frame, not sent: " + sent);
        } finally {
            // Closes Sentry and puts back the uncaught exception handler and the two system
            // properties, so later tests run as before.
            Sentry.close();
            Thread.setDefaultUncaughtExceptionHandler(before);
            System.setProperty("apertureprops.ci.smokeTest", "true");
            System.setProperty(SentryReceiver.DSN_PROPERTY, dsn);
        }
    }
}
