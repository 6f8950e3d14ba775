/*
 * Boots the game once with the mod's mixins applied through a custom system class loader, then
 * checks two of their effects through normal play rather than by calling mixin code directly. One
 * test runs the /slantedportal command and follows its slanted portals into saved entity data and
 * into the client's copy of each entity; the other drops a cube onto an elevator platform and
 * checks where it stops. Each test first puts the operator back on the world's spawn cell, so
 * neither depends on where an earlier test left them.
 */
package org.caldavo.apertureprops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;
import net.portalmod.common.sorted.portal.PortalEntity;

import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.entity.RedirectionCubeEntity;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.slant.ISlantedPortal;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;
import standin.MixinClassLoader;

/** The mod's mixins (apertureprops.mixins.json) applied by the stand-in start, seen through the mod's own flow. */
class MixinsAppliedTest {
    private static Host host;

    @BeforeAll
    static void boot() throws Exception {
        // Checked before booting, so a run without the class loader fails at once with the JVM
        // flag it needs instead of failing later on a missing slant.
        assertTrue(MixinClassLoader.isActive(), "needs -Djava.system.class.loader=standin.MixinClassLoader");
        host = Launcher.boot(Path.of("target", "run"));
    }

    @BeforeEach
    void start() {
        var spawn = host.world.func_241135_u_(); // the operator there, standing and empty-handed, whatever ran before
        // Half a block is added to the first and third coordinates so the operator stands in the
        // middle of the spawn cell rather than on its corner.
        host.placeOperator(spawn.func_177958_n() + 0.5, spawn.func_177956_o(), spawn.func_177952_p() + 0.5, 0F, 0F);
    }

    /**
     * Both tests in this file compare counts or members of this list, so it keeps only portal
     * entities that also pass the second check.
     */
    private static List<PortalEntity> portals(World world) {
        List<PortalEntity> found = new ArrayList<>();
        for (Entity e : world.func_217416_b())
            if (e instanceof PortalEntity && e.func_70089_S())
                found.add((PortalEntity) e);
        return found;
    }

    @Test
    void slantedPortalDemoSavesSyncsAndClears() {
        host.runCommand("/slantedportal clear");
        host.tick(2);
        // A baseline rather than zero, so portals left by other tests or an earlier run don't
        // break the final equality.
        int before = portals(host.world).size();
        host.runCommand("/slantedportal demo 30");
        host.tick(3);

        List<PortalEntity> spawned = portals(host.world);
        // Other portals may already exist, so only the slanted ones are kept; the demo is expected
        // to add exactly two of them.
        spawned.removeIf(p -> !((ISlantedPortal) p).apertureprops$isSlanted());
        assertEquals(2, spawned.size());
        for (PortalEntity portal : spawned) {
            // The slant must be written under its own "SlantedPortals" tag when the entity is
            // saved, with "ny" holding the normal's y part.
            CompoundNBT saved = portal.func_189511_e(new CompoundNBT());
            assertTrue(saved.func_74764_b("SlantedPortals"));
            double ny = saved.func_74775_l("SlantedPortals").func_74769_h("ny");
            // The client entity with the same id must also be slanted, and its normal's y must
            // match the saved value within 1e-6, which shows the slant reached the client.
            Entity copy = host.clientWorld.func_73045_a(portal.func_145782_y());
            assertTrue(copy instanceof ISlantedPortal && ((ISlantedPortal) copy).apertureprops$isSlanted(), "client copy slanted");
            assertEquals(ny, ((ISlantedPortal) copy).apertureprops$getSlantNormal().y, 1e-6);
        }

        host.runCommand("/slantedportal clear");
        host.tick(2);
        // After clear and two ticks the count falls back to the baseline, so clear removes exactly
        // the slanted portals it made.
        assertEquals(before, portals(host.world).size());
    }

    @Test
    void cubeFallingOntoElevatorPlatformStopsOnItsFloor() {
        ElevatorPlatformEntity platform = new ElevatorPlatformEntity(host.world);
        // The cube starts 1.5 above the platform's position, so after 40 ticks it has had time to
        // fall and settle on the platform's floor.
        platform.func_70107_b(40.5, 120.0, 40.5);
        host.world.func_217376_c(platform);
        RedirectionCubeEntity cube = ModEntities.REDIRECTION_CUBE.get().func_200721_a(host.world);
        cube.func_70107_b(40.5, 121.5, 40.5);
        host.world.func_217376_c(cube);

        host.tick(40);

        // The first box of the platform's collision shell is taken as its floor; the cube's height
        // must equal that box's top within 1e-6 and the cube must count as on the ground.
        double floorTop = platform.getCollisionShellBoxes().get(0).field_72337_e;
        assertEquals(floorTop, cube.func_226278_cu_(), 1e-6);
        assertTrue(cube.func_233570_aj_());
    }
}
