package org.caldavo.apertureprops.client.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import net.minecraft.block.BlockState;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.client.renderer.texture.Texture;
import net.minecraft.item.ItemStack;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.portalmod.core.init.ItemInit;

import org.caldavo.apertureprops.block.ElevatorScreenBlock;
import org.caldavo.apertureprops.client.screen.ElevatorScreenConfigScreen;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.tile.ElevatorScreenTileEntity;
import org.caldavo.apertureprops.util.ElevatorScreenSettings;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/**
 * An elevator screen: its config screen's settings reach the tile, a bad source is refused, and the bundled default
 * clip (32x64, 10 fps, 20 frames; frame k is orange from the top down to row 3.2(k+1), dark blue below) is converted
 * once into the APV cache and shown frame by frame in step with world time.
 */
class ElevatorScreenVideoTest {

    @Test
    void configReachesTileAndDefaultClipPlaysInStepWithWorldTime() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> ElevatorScreenSettings.validateVideoSource("apertureprops:textures/a.png"));
        assertThrows(IllegalArgumentException.class, () -> ElevatorScreenSettings.validateVideoSource("http://example.com/videos/a.webm"));

        Host host = Launcher.boot(Files.createTempDirectory("apertureprops-game"));
        var spawn = host.world.func_241135_u_(); // the operator there, standing and empty-handed, whatever ran before
        host.placeOperator(spawn.func_177958_n() + 0.5, spawn.func_177956_o(), spawn.func_177952_p() + 0.5, 0F, 0F);
        Path gameDir = host.minecraft.field_71412_D.toPath();
        Path apv = gameDir.resolve("apertureprops/video-cache/apertureprops_videos/elevator_screen.v6.apv");
        Files.deleteIfExists(apv); // a game folder kept from an earlier run: convert again
        BlockPos pos = host.player.func_233580_cy_().func_177982_a(0, 0, 3);
        BlockState lower = ModBlocks.ELEVATOR_SCREEN.get().func_176223_P().func_206870_a(ElevatorScreenBlock.FACING, Direction.NORTH);
        host.world.func_180501_a(pos, lower, 3);
        host.world.func_180501_a(pos.func_177984_a(), lower.func_206870_a(ElevatorScreenBlock.HALF, DoubleBlockHalf.UPPER), 3);
        ElevatorScreenTileEntity tile = (ElevatorScreenTileEntity) host.world.func_175625_s(pos);
        host.player.func_184611_a(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        host.player.func_226284_e_(true);
        wrench(host, pos); // sneaking: inverts redstone, so the unpowered screen is on
        host.player.func_226284_e_(false);
        host.tick(2);
        ElevatorScreenTileEntity clientTile = (ElevatorScreenTileEntity) host.clientWorld.func_175625_s(pos);
        assertTrue(clientTile.isScreenOn());

        // The config screen: a texture path and a plain http URL are refused, then Stretch is applied with Done.
        Screen screen = openConfig(host, pos);
        TextFieldWidget field = (TextFieldWidget) screen.children().stream().filter(c -> c instanceof TextFieldWidget).findFirst().orElseThrow();
        for (String bad : new String[] {"apertureprops:textures/block/stone.png", "http://example.com/videos/a.webm"}) {
            field.func_146180_a(bad);
            click(screen, "Apply");
            host.tick(2);
            assertEquals(ElevatorScreenSettings.DEFAULT_VIDEO.toString(), tile.getSettings().getVideoSource());
        }
        field.func_146180_a(ElevatorScreenSettings.DEFAULT_VIDEO.toString());
        click(screen, "Mode: Tile");
        click(screen, "+ Width");
        click(screen, "Done");
        assertNull(host.minecraft.currentScreen);
        host.tick(2);
        assertEquals(ElevatorScreenSettings.ScaleMode.STRETCH_TO_GROUP, tile.getSettings().getScaleMode());
        assertEquals(2, tile.getSettings().getTileWidthModules());
        assertEquals(ElevatorScreenSettings.ScaleMode.STRETCH_TO_GROUP, clientTile.getResolvedSettings().getScaleMode());

        // Played in step with world time (the world stands still between ticks, so the frame must too).
        assertFrameFollowsWorldTime(host, clientTile);
        FileTime converted = Files.getLastModifiedTime(apv);
        host.tick(7);
        assertFrameFollowsWorldTime(host, clientTile);

        // Restart: the start time moves to now, a new playback reads the same cache file.
        click(openConfig(host, pos), "Restart");
        host.tick(2);
        assertEquals(tile.getSettings().getPlaybackStartGameTime(), clientTile.getResolvedSettings().getPlaybackStartGameTime());
        assertTrue(host.clientWorld.func_82737_E() - clientTile.getResolvedSettings().getPlaybackStartGameTime() < 4);
        assertFrameFollowsWorldTime(host, clientTile);
        assertEquals(converted, Files.getLastModifiedTime(apv));
        assertFalse(Files.exists(gameDir.resolve("apertureprops/natives")), "FFmpeg natives come from the class path");
        host.world.func_217377_a(pos, false);
        host.tick(1);
    }

    private static void wrench(Host host, BlockPos pos) {
        BlockState state = host.world.func_180495_p(pos);
        state.func_177230_c().func_225533_a_(state, host.world, pos, host.player, Hand.MAIN_HAND,
                new BlockRayTraceResult(Vector3d.func_237489_a_(pos), Direction.NORTH, pos, false));
    }

    private static Screen openConfig(Host host, BlockPos pos) {
        wrench(host, pos);
        host.tick(1);
        assertTrue(host.minecraft.currentScreen instanceof ElevatorScreenConfigScreen);
        return host.minecraft.currentScreen;
    }

    private static void click(Screen screen, String label) {
        Widget button = (Widget) screen.children().stream()
                .filter(c -> c instanceof Widget w && w.getMessage().getString().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + label));
        assertTrue(screen.func_231044_a_(button.field_230690_l_ + 2, button.field_230691_m_ + 2, 0), label);
    }

    /**
     * Draws client frames (the world's time standing still) until the screen shows video, then for half a second more:
     * every frame must show the clip's frame for the world time, floor((time - start) / 2) mod 20 at 20 ticks a second.
     */
    private static void assertFrameFollowsWorldTime(Host host, ElevatorScreenTileEntity clientTile) throws InterruptedException {
        long elapsed = host.clientWorld.func_82737_E() - clientTile.getResolvedSettings().getPlaybackStartGameTime();
        int expected = (int) ((elapsed / 2) % 20);
        long end = System.currentTimeMillis() + 30_000;
        long settleUntil = Long.MAX_VALUE;
        while (System.currentTimeMillis() < settleUntil) {
            assertTrue(System.currentTimeMillis() < end, "no video frame within 30 s");
            int shown = renderFrame(host);
            if (shown >= 0 && settleUntil == Long.MAX_VALUE) {
                settleUntil = System.currentTimeMillis() + 500;
            }
            if (shown >= 0 && System.currentTimeMillis() > settleUntil - 350) {
                assertEquals(expected, shown, "clip frame at world time " + host.clientWorld.func_82737_E());
            }
            Thread.sleep(20);
        }
    }

    /** Draws one client frame and reads the clip frame off the screen's texture (-1: no orange, so no video yet). */
    private static int renderFrame(Host host) {
        ActiveRenderInfo camera = new ActiveRenderInfo();
        camera.update(host.clientPlayer, 0.0F);
        host.minecraft.field_71438_f.renderLevel(new MatrixStack(), 0.0F, camera, host.clientWorld);
        ResourceLocation bound = host.minecraft.func_110434_K().getBoundTexture();
        Texture texture = bound == null ? null : host.minecraft.func_110434_K().func_229267_b_(bound);
        if (!(texture instanceof DynamicTexture) || !bound.func_110623_a().startsWith("elevator_screen/")) {
            return -1;
        }
        NativeImage image = ((DynamicTexture) texture).func_195414_e();
        int x = image.func_195702_a() / 2;
        int last = -1;
        for (int y = 0; y < image.func_195714_b(); y++) {
            int abgr = image.func_195709_a(x, y);
            if ((abgr & 0xFF) - ((abgr >> 16) & 0xFF) > 40) { // orange, not the blue background
                last = y;
            }
        }
        if (last < 0) {
            return -1;
        }
        double sourceEnd = (last + 1) * 64.0 / image.func_195714_b();
        return (int) Math.round(sourceEnd / 3.2) - 1;
    }
}
