/*
 * Drives three mod features through one booted game host: the wrench toggling a lunecast wall
 * group's secondary texture, the /slantedportal place command, and framed slopes as tilted portal
 * surfaces that targeting finds. Each test sets up blocks or entities in the shared world, moves
 * and equips the operator, acts through the host as a player would, then runs ticks before
 * checking, so server-side changes have been processed and passed on. Lunecast results are read in
 * three places at once: the server's data, the client cache and a copy reloaded from NBT. Slant
 * and slope results are compared with what SlantMath and SlopePortals compute from the same
 * inputs.
 */
package org.caldavo.apertureprops.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.panel.PanelBlock;
import net.portalmod.common.sorted.panel.PanelState;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.core.init.BlockInit;
import net.portalmod.core.init.ItemInit;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.client.LunecastSecondaryClientCache;
import org.caldavo.apertureprops.slant.ISlantedPortal;
import org.caldavo.apertureprops.slant.SlantMath;
import org.caldavo.apertureprops.slant.SlopePortals;
import org.caldavo.apertureprops.slant.SlopeTargeting;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** Util and slant services, through the game where a player reaches them, else through their callers' inputs. */
class UtilJobsTest {
    /**
     * Booted once for the whole class and shared by every test, so blocks and entities a test
     * leaves behind are still there for the next one.
     */
    private static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Launcher.boot(Path.of("target", "run"));
    }

    /** Whatever ran before: standing, empty-handed, looking south, over the band (the client watches all of it). */
    @BeforeEach
    void start() {
        host.placeOperator(-59.5, 90, -27.5, 0F, 0F);
    }

    /** Back to the spawn, empty-handed: other classes' tests rely on the operator standing there. */
    // ---- Lunecast secondary texture (wrench → saved data → client cache)

    @Test
    void wrenchTogglesLunecastWallGroupOnServerClientAndInSave() {
        // A 2x2 lunecast wall group (right column toward +X), top row at y 66.
        BlockPos tl = new BlockPos(-80, 66, -30);
        BlockPos tr = tl.func_177974_f(), bl = tl.func_177977_b(), br = tr.func_177977_b();
        // The cells and their corner states share one index order, top-left, top-right,
        // bottom-left, bottom-right, which is also the order of the flags given to
        // assertSecondary.
        PanelState[] states = {PanelState.TOP_LEFT, PanelState.TOP_RIGHT, PanelState.BOTTOM_LEFT, PanelState.BOTTOM_RIGHT};
        BlockPos[] cells = {tl, tr, bl, br};
        for (int i = 0; i < 4; i++)
            host.world.func_175656_a(cells[i], BlockInit.LUNECAST.get().func_176223_P()
                    .func_206870_a(PanelBlock.STATE, states[i]).func_206870_a(PanelBlock.AXIS, Direction.Axis.X));
        host.moveOperator(-79, 65, -27);
        host.tick(1);
        // Fetched once before any click; the later checks read this same instance after the ticks.
        LunecastSecondaryData data = LunecastSecondaryData.get(host.world);
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));

        host.rightClickBlock(tl, Direction.SOUTH, Hand.MAIN_HAND);
        host.tick(2);
        // A plain click on the top-left cell flips the whole group, so all four flags become true.
        assertSecondary(data, cells, true, true, true, true);
        // Sneaking changes only the clicked column (right), back to primary.
        host.setSneaking(true);
        host.rightClickBlock(tr, Direction.SOUTH, Hand.MAIN_HAND);
        host.setSneaking(false);
        host.tick(2);
        // Only indices 1 and 3, the right column, went back to false.
        assertSecondary(data, cells, true, false, true, false);
    }

    /** On the server, on the client and in the saved data. */
    private static void assertSecondary(LunecastSecondaryData data, BlockPos[] cells, boolean... expected) {
        // A second instance built from the NBT the live data writes out, so the third check covers
        // the state as saved and read back.
        LunecastSecondaryData saved = new LunecastSecondaryData();
        saved.func_76184_a(data.func_189551_b(new CompoundNBT()));
        // expected needs at least cells.length values, or indexing it throws.
        for (int i = 0; i < cells.length; i++) {
            assertEquals(expected[i], data.isSecondary(cells[i]), "server " + cells[i]);
            assertEquals(expected[i], LunecastSecondaryClientCache.isSecondary(cells[i]), "client " + cells[i]);
            assertEquals(expected[i], saved.isSecondary(cells[i]), "saved " + cells[i]);
        }
    }

    // ---- slanted portals

    private static List<PortalEntity> portalsOf(UUID gun) {
        List<PortalEntity> found = new ArrayList<>();
        // gun.equals on the left means a portal whose getGunUUID is null is skipped rather than
        // throwing; func_70089_S must also pass.
        for (Entity e : host.world.func_217416_b())
            if (e instanceof PortalEntity && e.func_70089_S() && gun.equals(((PortalEntity) e).getGunUUID()))
                found.add((PortalEntity) e);
        return found;
    }

    @Test
    void slantedPortalPlaceCommandSpawnsTiltedPortalAndRejectsUnknownEnd() {
        // A fresh random gun UUID keeps portals from other tests or earlier runs out of portalsOf.
        UUID gun = UUID.randomUUID();
        // This form puts 'sideways' before the six vector numbers, where the accepted one below
        // has 'primary' after them; the command's output text goes into the failure message.
        String out = host.runCommand("/slantedportal place 20.5 70.5 -30.5 sideways 0 0.6 0.8 0 0.8 -0.6 " + gun + " blue");
        assertTrue(portalsOf(gun).isEmpty(), "unknown end: nothing spawned (" + out + ")");

        // Normal (0,0.6,0.8) and up (0,0.8,-0.6) are unit length (0.36+0.64=1) and perpendicular
        // (0.48-0.48=0).
        host.runCommand("/slantedportal place 20.5 70.5 -30.5 0 0.6 0.8 0 0.8 -0.6 primary " + gun + " blue");
        host.tick(2);
        List<PortalEntity> portals = portalsOf(gun);
        assertEquals(1, portals.size());
        PortalEntity portal = portals.get(0);
        Vec3 n = ((ISlantedPortal) portal).apertureprops$getSlantNormal();
        assertEquals(0.6, n.y, 1e-9);
        assertEquals(0.8, n.z, 1e-9);
        // The expected box comes from SlantMath.bounds on the same center and vectors, so the test
        // checks that the entity takes those bounds rather than checking the numbers themselves.
        AxisAlignedBB expected = SlantMath.bounds(new Vec3(20.5, 70.5, -30.5), new Vec3(0, 0.6, 0.8), new Vec3(0, 0.8, -0.6));
        AxisAlignedBB box = portal.func_174813_aQ();
        assertEquals(expected.field_72338_b, box.field_72338_b, 1e-6);
        assertEquals(expected.field_72337_e, box.field_72337_e, 1e-6);
        assertEquals(expected.field_72339_c, box.field_72339_c, 1e-6);
        assertEquals(expected.field_72334_f, box.field_72334_f, 1e-6);
        assertTrue(box.field_72337_e - box.field_72338_b > 1.5 && box.field_72337_e - box.field_72338_b < 2.0, "tilted: shorter than 2");
        portal.func_70106_y();
        host.tick(1);
    }

    // ---- slope surfaces (portal targeting on framed slopes)

    @Test
    void framedSlopeGivesATiltedSurfaceThatTargetingFindsOnItsPlane() {
        Item slope = ForgeRegistries.ITEMS.getValue(new ResourceLocation("apertureprops", "framed_slope"));
        BlockPos floor = new BlockPos(-60, 63, -25), ceiling = new BlockPos(-57, 66, -25);
        host.world.func_175656_a(floor, Blocks.field_150348_b.func_176223_P());
        host.world.func_175656_a(ceiling, Blocks.field_150348_b.func_176223_P());
        host.moveOperator(-58, 64, -22);
        host.tick(1);
        // Server and client player both get yaw 180 before the two placements and are set back to
        // 0 after them, so the slopes are placed with that facing and the operator is left facing
        // as start() set it.
        host.player.field_70177_z = 180F; // facing north
        host.clientPlayer.field_70177_z = 180F;
        host.hold(Hand.MAIN_HAND, new ItemStack(slope));
        host.rightClickBlock(floor, Direction.UP, Hand.MAIN_HAND);
        host.rightClickBlock(ceiling, Direction.DOWN, Hand.MAIN_HAND);
        host.player.field_70177_z = 0F;
        host.clientPlayer.field_70177_z = 0F;
        host.tick(2);

        // (slope block, expected normal): a floor slope faces up and back (south), a ceiling slope down and back.
        Object[][] table = {{floor.func_177984_a(), new Vec3(0, 1, 1)}, {ceiling.func_177977_b(), new Vec3(0, -1, 1)}};
        for (Object[] row : table) {
            BlockPos pos = (BlockPos) row[0];
            // Normalising turns (0,1,1) into about (0,0.707,0.707), the unit normal the surface
            // must match within 1e-9.
            Vec3 want = ((Vec3) row[1]).normalize();
            SlopePortals.Surface surface = SlopePortals.surfaceOrientation(host.world, pos);
            assertNotNull(surface, "slope at " + pos);
            assertEquals(0, surface.normal.clone().sub(want).magnitude(), 1e-9, "normal at " + pos);
            assertEquals(0, surface.normal.dot(surface.right), 1e-9);
            assertEquals(0, surface.normal.dot(surface.up), 1e-9);

            // Moving 0.3 along right keeps the point on the face plane, since right is
            // perpendicular to the normal; the same point moved 0.3 along the normal must find
            // nothing.
            Vec3 onPlane = surface.center.clone().add(surface.right.clone().mul(0.3));
            SlopePortals.Surface found = SlopeTargeting.findSurfaceAt(host.world, onPlane);
            assertNotNull(found, "point on the face finds it");
            assertEquals(0, found.normal.clone().sub(want).magnitude(), 1e-9);
            assertNull(SlopeTargeting.findSurfaceAt(host.world, onPlane.clone().add(want.clone().mul(0.3))), "off the plane");
        }
        assertNull(SlopePortals.surfaceOrientation(host.world, floor), "stone is no slope");
    }
}
