/*
 * Boots a host into a JUnit temporary directory, then looks up apertureprops ids in the Forge
 * registries and checks the classes and cross-links found there.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.block.Block;
import net.minecraft.item.BlockItem;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.caldavo.apertureprops.block.AntlineNotGateBlock;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Booting through the launcher fills the registries with the mod's blocks, items, tile entity types and entity types. */
class LauncherBootTest {

    private static ResourceLocation id(String path) {
        return new ResourceLocation("apertureprops", path);
    }

    @Test
    void bootRegistersTheModsContent(@TempDir Path gameDir) throws Exception {
        // Each run gets a fresh empty game directory from @TempDir.
        Host host = Launcher.boot(gameDir);

        Block notGate = ForgeRegistries.BLOCKS.getValue(id("antline_not_gate"));
        assertInstanceOf(AntlineNotGateBlock.class, notGate);
        // The item under the same id must hand back the very block object registered, checked with
        // assertSame rather than equality.
        assertSame(notGate, ((BlockItem) ForgeRegistries.ITEMS.getValue(id("antline_not_gate"))).func_179223_d());
        assertNotNull(ForgeRegistries.BLOCKS.getValue(id("framed_slope")));
        assertNotNull(ForgeRegistries.ITEMS.getValue(id("framed_slope")));

        Block testingWindow = ForgeRegistries.BLOCKS.getValue(id("testing_window"));
        // The safety_window tile entity type must answer true through func_223045_a when given the
        // testing_window block.
        assertTrue(ForgeRegistries.TILE_ENTITIES.getValue(id("safety_window")).func_223045_a(testingWindow));

        // The entity type makes its entity in the started world (its attributes were created at boot).
        assertInstanceOf(ElevatorPlatformEntity.class, ForgeRegistries.ENTITIES.getValue(id("elevator_platform")).func_200721_a(host.world));
    }
}
