/*
 * Runs the elevator skin features end to end against a skin service started from a temporary
 * directory. Each test writes PNG files and a catalog JSON into that directory, starts the server,
 * boots a game host and ticks it while downloads run on their own thread. The two skin-root system
 * properties are restored afterwards. The first test opens the control screen with a wrench
 * interaction on a placed platform, checks the listed entries, the cached files and textures, then
 * picks a colour and applies a skin. The second corrupts the cached catalog and checks that
 * bootstrap still fetches from the network.
 */
package org.caldavo.apertureprops.client.skin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.portalmod.common.sorted.portalgun.skins.ColorPickerWidget;
import net.portalmod.core.init.ItemInit;

import org.caldavo.apertureprops.client.screen.ElevatorControlScreen;
import org.caldavo.apertureprops.client.screen.skin.GenericSkinEntryWidget;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;
import standin.skins.SkinServer;

/**
 * The elevator skin panel against the stand-in skin service: it lists the catalog, downloads and checks the skins, and
 * applying one sets the platform's skin and tint on both sides.
 */
class ElevatorRemoteSkinTest {

    /**
     * Covers the full path from catalog to applied skin. The catalog has two skins, and the screen
     * must show them after a built-in default entry, which is why three entries are awaited and
     * why index 1 is glass.
     */
    @Test
    void panelListsCatalogAndAppliesRemoteSkinWithTint() throws Exception {
        Path service = Files.createTempDirectory("skin-service");
        byte[] glass = png(0xFF3080C0);
        Files.createDirectories(service.resolve("elevator"));
        Files.write(service.resolve("elevator/glass.png"), glass);
        Files.write(service.resolve("elevator/glass_mask.png"), png(0xFFFFFFFF));
        Files.write(service.resolve("elevator/rust.png"), png(0xFF804020));
        // glass: tintable, right checksum; rust: a checksum the file does not have, so it must not be taken.
        Files.write(service.resolve("elevator.json"), ("[{\"skin_id\":\"Glass\",\"name\":\"Glass\",\"description\":\"Blue panes\","
                + "\"tintable\":true,\"checksum\":\"" + SkinChecksum.md5Hex(glass).toUpperCase() + "\"},"
                + "{\"skin_id\":\"rust\",\"name\":\"Rust\",\"tintable\":false,\"checksum\":\"00000000000000000000000000000000\"}]")
                .getBytes(StandardCharsets.UTF_8));

        // The old values are saved here because the server redirects the skin roots, and the
        // finally block puts them back for later tests.
        String apiRoot = System.getProperty(SkinServer.API_ROOT_PROPERTY), cdnRoot = System.getProperty(SkinServer.CDN_ROOT_PROPERTY);
        try (SkinServer server = SkinServer.start(service, 0).useAsSkinRoots()) {
            Host host = Launcher.boot(Files.createTempDirectory("apertureprops-game"));
            var spawn = host.world.func_241135_u_(); // the operator there, standing and empty-handed, whatever ran before
            host.placeOperator(spawn.func_177958_n() + 0.5, spawn.func_177956_o(), spawn.func_177952_p() + 0.5, 0F, 0F);
            ElevatorPlatformEntity platform = new ElevatorPlatformEntity(host.world);
            platform.func_70107_b(host.player.func_226277_ct_() + 2, host.player.func_226278_cu_(), host.player.func_226281_cx_());
            host.world.func_217376_c(platform);
            // The wrench is placed in the main hand before the interaction event, because the
            // event is posted for that hand.
            host.player.func_184611_a(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
            // Two ticks let the spawned platform reach the client world, so it can be looked up by
            // the same entity id below.
            host.tick(2);
            ElevatorPlatformEntity clientPlatform = (ElevatorPlatformEntity) host.clientWorld.func_73045_a(platform.func_145782_y());
            assertNotNull(clientPlatform);

            // Wrench click on the platform (server side) opens the control screen, which refreshes the catalog.
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(host.player, Hand.MAIN_HAND, platform));
            // The refresh runs off the game thread, so the host is ticked until the default entry
            // and both catalog entries are present.
            tickUntil(host, () -> entries(host).size() == 3);
            Screen screen = host.minecraft.currentScreen;
            assertTrue(screen instanceof ElevatorControlScreen);
            List<String> ids = new ArrayList<>();
            entries(host).forEach(e -> ids.add(e.getOption().getId() + "=" + e.getOption().getName()));
            // The catalog's skin_id "Glass" is listed as "glass", so ids are matched in lower case
            // while names keep their case.
            assertEquals(List.of("default=Default", "glass=Glass", "rust=Rust"), ids);

            // Downloaded into the cache: glass (checksum matches) and its mask; rust refused.
            Path textures = host.minecraft.field_71412_D.toPath().resolve("apertureprops/cache/skins/elevator/textures");
            assertEquals(SkinChecksum.md5Hex(glass), SkinChecksum.md5Hex(textures.resolve("glass.png")));
            // The mask is not named in the catalog but must still be in the cache next to its
            // skin.
            assertTrue(Files.size(textures.resolve("glass_mask.png")) > 0);
            assertFalse(Files.exists(textures.resolve("rust.png")));
            ElevatorSkinRepository repo = ElevatorSkinRepository.get();
            assertEquals(ElevatorSkinRepository.textureResourceLocation("glass"), repo.textureForSkin("glass"));
            DynamicTexture texture = (DynamicTexture) host.minecraft.func_110434_K().func_229267_b_(repo.textureForSkin("glass"));
            // The expected pixel is the written colour with its first and third colour bytes
            // swapped, so this holds only if the image stores pixels in that byte order.
            assertEquals(0xFFC08030, texture.func_195414_e().func_195709_a(4, 4));
            // Rust was refused, so its texture falls back to the bundled default rather than a
            // cache location.
            assertEquals("apertureprops:textures/entity/elevator/default.png", repo.textureForSkin("rust").toString());

            // Skins tab, pick glass, pick a colour, apply.
            click(screen, button(screen, "Skins"));
            click(screen, entries(host).get(1));
            ColorPickerWidget picker = (ColorPickerWidget) screen.children().stream()
                    .filter(c -> c instanceof ColorPickerWidget).findFirst().orElseThrow();
            assertTrue(picker.field_230693_o_);
            // The first press-release pair lands near the right edge of the picker, on the hue
            // bar. The second lands inside the saturation/value square, so both parts of the
            // colour change.
            screen.func_231044_a_(picker.field_230690_l_ + picker.func_230998_h_() - 2, picker.field_230691_m_ + 20, 0); // hue bar
            screen.func_231048_c_(0, 0, 0);
            screen.func_231044_a_(picker.field_230690_l_ + 30, picker.field_230691_m_ + 10, 0); // saturation/value square
            screen.func_231048_c_(0, 0, 0);
            int tint = picker.getTint().getRGBValue() & 0xFFFFFF;
            // The picked tint must differ from the platform's current one, or the tint checks
            // after applying would pass even if nothing was sent.
            assertTrue(tint != (platform.getTintRgb() & 0xFFFFFF));
            click(screen, button(screen, "options.portalmod.skins.apply"));
            // Applying closes the screen, and three ticks give the change time to reach the server
            // platform and come back to the client copy.
            assertNull(host.minecraft.currentScreen);
            host.tick(3);

            assertEquals("glass", platform.getSkinId());
            assertEquals(tint, platform.getTintRgb() & 0xFFFFFF);
            assertEquals("glass", clientPlatform.getSkinId());
            assertEquals(tint, clientPlatform.getTintRgb() & 0xFFFFFF);
            // The platform is removed and one tick run so it does not stay in the world after this
            // test.
            platform.func_70106_y();
            host.tick(1);
        } finally {
            System.setProperty(SkinServer.API_ROOT_PROPERTY, apiRoot);
            System.setProperty(SkinServer.CDN_ROOT_PROPERTY, cdnRoot);
        }
    }

    /**
     * Checks that a truncated cached catalog does not stop the network refresh. The skin moss
     * exists only on the service, so it can appear only through a fetch.
     */
    @Test
    void malformedCachedCatalogStillStartsTheNetworkRefresh() throws Exception {
        Path service = Files.createTempDirectory("skin-service");
        Files.createDirectories(service.resolve("elevator"));
        Files.write(service.resolve("elevator/moss.png"), png(0xFF40A040));
        Files.write(service.resolve("elevator.json"), "[{\"skin_id\":\"moss\",\"name\":\"Moss\",\"tintable\":false}]"
                .getBytes(StandardCharsets.UTF_8));

        String apiRoot = System.getProperty(SkinServer.API_ROOT_PROPERTY), cdnRoot = System.getProperty(SkinServer.CDN_ROOT_PROPERTY);
        try (SkinServer server = SkinServer.start(service, 0).useAsSkinRoots()) {
            Host host = Launcher.boot(Files.createTempDirectory("apertureprops-game"));
            for (Thread t : Thread.getAllStackTraces().keySet()) // a refresh still running would swallow this one
                if (t.getName().equals("apertureprops-elevator-skins"))
                    t.join(20_000);
            Path cached = host.minecraft.field_71412_D.toPath().resolve("apertureprops/cache/skins/elevator/skin_catalog.json");
            Files.createDirectories(cached.getParent());
            Files.write(cached, "[{\"skin_id\": \"cut".getBytes(StandardCharsets.UTF_8)); // a write cut short
            ElevatorSkinRepository repo = ElevatorSkinRepository.get();
            repo.bootstrap(host.minecraft); // as client setup calls it
            // This waits for the refresh to finish and fails through tickUntil's timeout if the
            // bad cache aborted it.
            tickUntil(host, () -> repo.getDefinition("moss") != null);
        } finally {
            System.setProperty(SkinServer.API_ROOT_PROPERTY, apiRoot);
            System.setProperty(SkinServer.CDN_ROOT_PROPERTY, cdnRoot);
        }
    }

    /**
     * Builds an 8×8 image filled with one ARGB colour and returns it encoded as PNG bytes.
     */
    private static byte[] png(int argb) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Collects the skin entry widgets of the open screen in children order, which the index-based
     * picks rely on. With no screen open, the list is empty.
     */
    private static List<GenericSkinEntryWidget> entries(Host host) {
        List<GenericSkinEntryWidget> found = new ArrayList<>();
        if (host.minecraft.currentScreen != null) {
            for (IGuiEventListener child : host.minecraft.currentScreen.children()) {
                if (child instanceof GenericSkinEntryWidget entry) {
                    found.add(entry);
                }
            }
        }
        return found;
    }

    /**
     * Widgets are matched on their rendered message text, so the apply button is found only while
     * its message renders as that key string. A missing match raises an AssertionError naming the
     * key.
     */
    private static Widget button(Screen screen, String key) {
        return (Widget) screen.children().stream()
                .filter(c -> c instanceof Widget w && w.getMessage().getString().equals(key))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + key));
    }

    /**
     * Presses two pixels inside the widget's top-left corner and asserts the screen handled the
     * press, then releases at the same point to complete the click.
     */
    private static void click(Screen screen, Widget widget) {
        double x = widget.field_230690_l_ + 2;
        double y = widget.field_230691_m_ + 2;
        assertTrue(screen.func_231044_a_(x, y, 0), "click on " + widget.getMessage().getString());
        screen.func_231048_c_(x, y, 0);
    }

    /** Game ticks (with short pauses, the downloads run on their own thread) until the condition holds; 10 s at most. */
    private static void tickUntil(Host host, BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked before every tick, so a condition that never holds fails with
        // "timed out" after about ten seconds. The 20 ms sleep gives the download thread time
        // between ticks.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            host.tick(1);
            Thread.sleep(20);
        }
    }
}
