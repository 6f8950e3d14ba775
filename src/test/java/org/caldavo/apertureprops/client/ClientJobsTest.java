/*
 * Drives a booted client and server pair through real player actions and checks what the client
 * shows, plays and sends back to the server. Helpers build a small stone pad at each test's own
 * coordinates, place blocks or entities by simulated right-clicks and open control screens with a
 * wrench. Each test then moves sliders, buttons and text fields by posting mouse and key events to
 * the open screen, and reads the result from the server tile or entity and, where it matters, the
 * client copy. All tests share one static host, so every change to the world, the held item or the
 * look direction carries over unless the per-test reset undoes it. The host must be booted once
 * before any test runs, and each test needs the operator back at the spawn.
 */
package org.caldavo.apertureprops.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.block.Blocks;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.LocatableSound;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.particles.ParticleType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.core.init.ItemInit;

import org.caldavo.apertureprops.block.CrusherBlock;
import org.caldavo.apertureprops.client.screen.CrusherControlScreen;
import org.caldavo.apertureprops.client.screen.ElevatorControlScreen;
import org.caldavo.apertureprops.client.screen.ElevatorScreenConfigScreen;
import org.caldavo.apertureprops.client.screen.ForceBlockControlScreen;
import org.caldavo.apertureprops.client.screen.PistonPanelControlScreen;
import org.caldavo.apertureprops.client.screen.PortalPlacementHelperScreen;
import org.caldavo.apertureprops.client.screen.ScaffoldControlScreen;
import org.caldavo.apertureprops.client.screen.SkyboxEditorScreen;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;
import org.caldavo.apertureprops.entity.PistonPanelEntity;
import org.caldavo.apertureprops.entity.RedirectionCubeEntity;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.registry.ModItems;
import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.tile.CrusherTileEntity;
import org.caldavo.apertureprops.tile.ElevatorScreenTileEntity;
import org.caldavo.apertureprops.tile.ElevatorTileEntity;
import org.caldavo.apertureprops.tile.ForceBlockTileEntity;
import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;
import org.caldavo.apertureprops.tile.PortalPlacementHelperTileEntity;
import org.caldavo.apertureprops.tile.SkyboxEditorTileEntity;
import org.caldavo.apertureprops.util.ElevatorScreenSettings;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** Client jobs: screens opened by a wrench/block click that send their settings back, effects, sounds, particles. */
class ClientJobsTest {
    /**
     * Shared by every test and helper; since it lives for the whole class, blocks and entities
     * placed by one test remain in the world for later ones, which is why each test builds at its
     * own x and z.
     */
    private static Host host;

    @BeforeAll
    static void boot() throws Exception {
        // Boots once from the target/run directory; a failure here fails every test in the class.
        host = Launcher.boot(Path.of("target", "run"));
    }

    /** Whatever ran before: at the spawn (its chunks watched), standing, empty-handed, looking south, no screen. */
    @BeforeEach
    void start() {
        // Runs before the operator is moved, so a screen left open by a failed test cannot swallow
        // the next test's clicks.
        host.minecraft.func_147108_a(null);
        BlockPos spawn = host.world.func_241135_u_();
        // Yaw 0 and pitch 0 face south and level, which the placement helpers rely on when they
        // click block faces.
        host.placeOperator(spawn.func_177958_n() + 0.5, spawn.func_177956_o(), spawn.func_177952_p() + 0.5, 0F, 0F);
    }

    /** Back to the spawn, empty-handed: other classes' tests rely on the operator standing there. */
    // ---- helpers

    /** Stone floor block at (x, 63, z) with the operator standing 3 blocks south of it; returns the floor. */
    private static BlockPos spot(int x, int z) {
        // The floor sits at y 63 so the operator stands at y 64 on top of it.
        BlockPos floor = new BlockPos(x, 63, z);
        // dx and dz run from -1 to 2, making a 4 by 4 pad whose east and south edges reach one
        // block past the floor, enough room for the neighbouring slab and the NOT gate used by
        // some tests.
        for (int dx = -1; dx <= 2; dx++)
            for (int dz = -1; dz <= 2; dz++)
                stone(floor.func_177982_a(dx, 0, dz));
        // Positive z is south, so z + 3.5 puts the operator's feet in the middle of the block
        // three south of the floor, close enough for every click the tests make.
        host.moveOperator(x + 0.5, 64, z + 3.5);
        // One tick lets the move take effect before the first click.
        host.tick(1);
        return floor;
    }

    private static void stone(BlockPos pos) {
        host.world.func_175656_a(pos, Blocks.field_150348_b.func_176223_P());
    }

    /**
     * Replaces whatever the main hand held, so after any call the operator holds this item until
     * the next hold.
     */
    private static void use(Item item, BlockPos pos, Direction face) {
        host.hold(Hand.MAIN_HAND, new ItemStack(item));
        host.rightClickBlock(pos, face, Hand.MAIN_HAND);
        // Two ticks give the server time to act on the click and the client time to receive the
        // result; the assertions that follow read both sides.
        host.tick(2);
    }

    /**
     * Clicks the top face of pos and returns whatever screen is open afterwards, which is null if
     * the click opened nothing.
     */
    private static Screen wrench(BlockPos pos) {
        use(ItemInit.WRENCH.get(), pos, Direction.UP);
        return host.minecraft.currentScreen;
    }

    /**
     * The entity counterpart of the block wrench: an interact instead of a block click, with the
     * same two-tick wait.
     */
    private static Screen wrench(Entity entity) {
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        host.interact(entity, Hand.MAIN_HAND);
        host.tick(2);
        return host.minecraft.currentScreen;
    }

    /**
     * Keeps the screen's child order, so the indices used by slide, press and the text-field
     * lookups count only widgets of the requested type in the order the screen added them.
     */
    private static <T extends Widget> List<T> widgets(Screen screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (IGuiEventListener c : screen.children())
            if (type.isInstance(c))
                found.add(type.cast(c));
        return found;
    }

    /** Clicks a slider at a fraction (0..1) of its track, or a button at its corner. */
    private static boolean click(Screen screen, Widget w, double fraction) {
        // Inset 4 px from each end: for a widget at x 100 and 150 px wide, fraction 0 clicks at
        // 104 and fraction 1 at 100 + 4 + 142 = 246, the two ends of the draggable span.
        double x = w.field_230690_l_ + 4 + fraction * (w.func_230998_h_() - 8);
        // Two pixels below the top edge always lands inside the widget, whatever its height.
        double y = w.field_230691_m_ + 2;
        // The press result is kept so callers can see whether the screen took the click, as a
        // disabled slider does not.
        boolean taken = screen.func_231044_a_(x, y, 0);
        // The release always follows the press, so a slider that starts dragging on press stops at
        // the same point.
        screen.func_231048_c_(x, y, 0);
        return taken;
    }

    /**
     * Index counts sliders only, skipping buttons and text fields.
     */
    private static boolean slide(Screen screen, int index, double fraction) {
        return click(screen, widgets(screen, AbstractSlider.class).get(index), fraction);
    }

    private static void press(Screen screen, int index) {
        click(screen, widgets(screen, Button.class).get(index), 0.5);
    }

    private static void press(Screen screen, String label) {
        // Throws NoSuchElementException when no button carries exactly that label, which fails the
        // test instead of clicking nothing.
        click(screen, widgets(screen, Button.class).stream()
                .filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow(), 0.5);
    }

    private static void esc(Screen screen) {
        // Key code 256 is GLFW's Escape key; the screens under test send their settings when
        // closed this way.
        screen.func_231046_a_(256, 0, 0);
        host.tick(2);
    }

    /**
     * Looks within three blocks of pos in every direction and fails unless exactly one entity of
     * the type is there, so a leftover from an earlier test at the same spot would be caught.
     */
    private static <T extends Entity> T entityNear(Class<T> type, BlockPos pos) {
        List<T> found = host.world.func_217357_a(type, new AxisAlignedBB(pos).func_186662_g(3));
        assertEquals(1, found.size(), type.getSimpleName());
        return found.get(0);
    }

    // ---- screens

    @Test
    void crusherScreenSendsSettingsOnceOnEscape() {
        // Each test's pad sits at different coordinates so placed blocks from earlier tests stay
        // out of the way.
        BlockPos floor = spot(-90, -40);
        use(ModBlocks.CRUSHER.get().func_199767_j(), floor, Direction.UP);
        BlockPos crusherPos = floor.func_177984_a();
        // The crusher spans several blocks and only its master position holds the tile, so the
        // clicked position is first resolved through getMasterPos.
        CrusherTileEntity crusher = (CrusherTileEntity) host.world.func_175625_s(
                CrusherBlock.getMasterPos(crusherPos, host.world.func_180495_p(crusherPos)));
        // Read before the screen opens so the test can prove the untouched retract slider sends
        // back its old value.
        double retract = crusher.getRetractBlocksPerTick();

        Screen screen = wrench(crusherPos);
        assertInstanceOf(CrusherControlScreen.class, screen);
        slide(screen, 0, 1.0); // extend → 4.0 b/t
        slide(screen, 2, 0.0); // range → 1
        // Escape alone applies both changes: the assertions below need no Apply button.
        esc(screen);

        assertNull(host.minecraft.currentScreen);
        assertEquals(4.0, crusher.getExtendBlocksPerTick(), 1e-9);
        assertEquals(retract, crusher.getRetractBlocksPerTick(), 1e-9);
        assertEquals(1, crusher.getExtensionRange());
    }

    /**
     * The pitch slider moves only the client copy until Apply, and the min-speed slider refuses
     * clicks until its gate button is on.
     */
    @Test
    void forceBlockScreenGatesMinSpeedAndPreviewsAim() {
        BlockPos floor = spot(-70, -40);
        use(ModBlocks.FORCE_BLOCK.get().func_199767_j(), floor, Direction.UP);
        BlockPos pos = floor.func_177984_a();
        ForceBlockTileEntity tile = (ForceBlockTileEntity) host.world.func_175625_s(pos);
        // Both copies are kept because the pitch preview must show on the client tile while the
        // server tile stays unchanged.
        ForceBlockTileEntity clientTile = (ForceBlockTileEntity) host.clientWorld.func_175625_s(pos);

        Screen screen = wrench(pos);
        assertInstanceOf(ForceBlockControlScreen.class, screen);
        // slide returns false when the screen does not take the click, which is how a disabled
        // slider shows here.
        assertFalse(slide(screen, 3, 1.0), "min speed slider is off until the gate is on");
        slide(screen, 1, 0.0); // pitch → -90, previewed on the client tile only
        assertEquals(-90.0, clientTile.getPitch(), 1e-9);
        assertTrue(tile.getPitch() != -90.0);
        press(screen, 0); // min-speed gate on
        slide(screen, 3, 1.0); // min speed → 120
        press(screen, 1); // air resistance toggle
        // Read after the toggle press but before Apply, so the expected value is the flip of
        // whatever the server held.
        boolean air = tile.isDisableAirResistance();
        press(screen, 2); // Apply
        host.tick(2);

        assertNull(host.minecraft.currentScreen);
        assertEquals(-90.0, tile.getPitch(), 1e-9);
        assertTrue(tile.isMinSpeedEnabled());
        assertEquals(120.0, tile.getMinSpeed(), 1e-9);
        assertEquals(!air, tile.isDisableAirResistance());
    }

    /**
     * Checks both the client-side registry of helpers used for drawing and the size round-trip
     * through the screen.
     */
    @Test
    void portalHelperScreenResetsAndAppliesSize() {
        BlockPos floor = spot(-50, -40);
        use(ModBlocks.PORTAL_PLACEMENT_HELPER.get().func_199767_j(), floor, Direction.UP);
        BlockPos pos = floor.func_177984_a();
        PortalPlacementHelperTileEntity tile = (PortalPlacementHelperTileEntity) host.world.func_175625_s(pos);
        assertTrue(PortalPlacementHelperClient.helpersIn(host.clientWorld).contains(host.clientWorld.func_175625_s(pos)),
                "the client tracks the helper for drawing");

        Screen screen = wrench(pos);
        assertInstanceOf(PortalPlacementHelperScreen.class, screen);
        slide(screen, 0, 1.0); // width → 6
        slide(screen, 1, 0.0); // height → 1
        esc(screen);
        assertEquals(6.0, tile.getWidth(), 1e-9);
        assertEquals(1.0, tile.getHeight(), 1e-9);

        screen = wrench(pos);
        // Reset alone does not send anything; the values reach the server only with the Apply
        // press that follows.
        press(screen, 0); // Reset: both → 3
        press(screen, 1); // Apply
        host.tick(2);
        assertNull(host.minecraft.currentScreen);
        assertEquals(3.0, tile.getWidth(), 1e-9);
        assertEquals(3.0, tile.getHeight(), 1e-9);

        host.breakBlock(pos);
        host.tick(2);
        // Breaking the block must also remove it from the client's helper list, matched by
        // position since the tile object is gone.
        assertTrue(PortalPlacementHelperClient.helpersIn(host.clientWorld).stream().noneMatch(h -> h.func_174877_v().equals(pos)));
    }

    /**
     * A text-entry screen that validates the whole form before sending: an unknown texture blocks
     * everything, including the width.
     */
    @Test
    void skyboxEditorRejectsUnknownTextureAndAppliesClampedSize() {
        BlockPos floor = spot(-30, -40);
        use(ModBlocks.SKYBOX_EDITOR.get().func_199767_j(), floor, Direction.UP);
        BlockPos pos = floor.func_177984_a();
        SkyboxEditorTileEntity tile = (SkyboxEditorTileEntity) host.world.func_175625_s(pos);

        // The editor opens on an empty-handed click, unlike the other blocks which need the
        // wrench.
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        host.rightClickBlock(pos, Direction.UP, Hand.MAIN_HAND);
        Screen screen = host.minecraft.currentScreen;
        assertInstanceOf(SkyboxEditorScreen.class, screen);
        List<TextFieldWidget> fields = widgets(screen, TextFieldWidget.class);
        fields.get(0).func_146180_a("500"); // width
        fields.get(3).func_146180_a("-7");  // offset x
        fields.get(6).func_146180_a("nosuchsky"); // texture
        press(screen, "Apply");
        host.tick(2);
        assertTrue(host.minecraft.currentScreen == screen, "invalid texture keeps the screen open");
        // A rejected Apply must not send even the valid fields: the width is still not the clamped
        // 128.
        assertTrue(tile.getWidth() != 128);

        // An empty texture is accepted, and the same 500 width is then clamped to 128 on the
        // server while the negative offset passes through as typed.
        fields.get(6).func_146180_a("");
        press(screen, "Apply");
        host.tick(2);
        assertNull(host.minecraft.currentScreen);
        assertEquals(128, tile.getWidth());
        assertEquals(-7, tile.getOffsetX());
        assertEquals(0xFFFFFF, tile.getColor());
    }

    /**
     * Picking a tintable texture from the dropdown reveals a colour field, whose hex text reaches
     * both the server and client copies.
     */
    @Test
    void skyboxEditorListsTintableAndSendsTheTypedColour() {
        BlockPos floor = spot(-30, -28);
        use(ModBlocks.SKYBOX_EDITOR.get().func_199767_j(), floor, Direction.UP);
        BlockPos pos = floor.func_177984_a();
        host.hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        host.rightClickBlock(pos, Direction.UP, Hand.MAIN_HAND);
        Screen screen = host.minecraft.currentScreen;
        List<TextFieldWidget> fields = widgets(screen, TextFieldWidget.class);
        // Field indices 6 and 7 follow the order the screen adds its text fields, the same order
        // the previous test relies on.
        TextFieldWidget texture = fields.get(6), colour = fields.get(7);
        assertFalse(colour.field_230694_p_);
        click(screen, texture, 0.5); // the empty field drops the whole list down; pick its first row
        // The row is clicked 3 px in from the field's left and 2 px below its bottom edge, which
        // lands on the first entry of the dropdown opened by the previous click.
        screen.func_231044_a_(texture.field_230690_l_ + 3, texture.field_230691_m_ + texture.func_238483_d_() + 2, 0);
        assertEquals("tintable", texture.func_146179_b());
        assertTrue(colour.field_230694_p_, "colour field shown");
        click(screen, colour, 0.5);
        // Six backspaces clear the colour field as long as it holds at most six characters, the
        // length of a hex colour such as FFFFFF.
        for (int i = 0; i < 6; i++)
            screen.func_231046_a_(259, 0, 0); // backspace
        // Characters go through the char-typed event rather than being set directly, so the
        // field's own input filtering applies; 12ab34 is read as 0x12AB34.
        for (char c : "12ab34".toCharArray())
            screen.func_231042_a_(c, 0);
        press(screen, "Apply");
        host.tick(2);
        assertNull(host.minecraft.currentScreen);
        // Both worlds are checked because the client copy is what gets drawn, so a server-only
        // update would pass the first pair and fail the second.
        for (World world : new World[] {host.world, host.clientWorld}) {
            SkyboxEditorTileEntity tile = (SkyboxEditorTileEntity) world.func_175625_s(pos);
            assertEquals("tintable", tile.getSkyboxName());
            assertEquals(0x12AB34, tile.getColor());
        }
    }

    /**
     * A video source the server refuses leaves the screen open and the stored source at its
     * default.
     */
    @Test
    void elevatorScreenConfigStaysOpenWhenDoneMeetsARefusedSource() {
        BlockPos floor = spot(-70, -28);
        use(ModBlocks.ELEVATOR_SCREEN.get().func_199767_j(), floor, Direction.UP);
        BlockPos pos = floor.func_177984_a();
        ElevatorScreenTileEntity tile = (ElevatorScreenTileEntity) host.world.func_175625_s(pos);
        Screen screen = wrench(pos);
        assertInstanceOf(ElevatorScreenConfigScreen.class, screen);
        widgets(screen, TextFieldWidget.class).get(0).func_146180_a("apertureprops:textures/block/stone.png");
        press(screen, "Done");
        host.tick(2);
        assertTrue(host.minecraft.currentScreen == screen, "a refused source keeps the screen open");
        // The default is compared through toString, so the stored source is kept as text.
        assertEquals(ElevatorScreenSettings.DEFAULT_VIDEO.toString(), tile.getSettings().getVideoSource());
    }

    /**
     * Covers an entity opened by the wrench in two forms: a piston panel closed with Escape and a
     * heavy-duty platform closed with Apply.
     */
    @Test
    void pistonPanelAndHeavyDutyScreensSetTheirEntities() {
        BlockPos floor = spot(-10, -40);
        use(ModItems.PISTON_PANEL.get(), floor, Direction.UP);
        PistonPanelEntity piston = entityNear(PistonPanelEntity.class, floor);
        Screen screen = wrench(piston);
        assertInstanceOf(PistonPanelControlScreen.class, screen);
        slide(screen, 0, 1.0); // start height → 8
        slide(screen, 1, 0.0); // end height → 0
        slide(screen, 2, 1.0); // speed → 8
        esc(screen);
        assertEquals(8.0, piston.getStartHeight(), 1e-9);
        assertEquals(0.0, piston.getEndHeight(), 1e-9);
        assertEquals(8.0, piston.getTravelSpeed(), 1e-9);

        // The wall block sits on top of a second pad's floor, giving a vertical face for the rail.
        BlockPos wall = spot(10, -40).func_177984_a();
        stone(wall);
        // The rail goes on the wall's south face, which the operator three blocks south is facing.
        use(ModBlocks.HEAVY_RAIL.get().func_199767_j(), wall, Direction.SOUTH);
        // The panel is clicked onto the south face of the block south of the wall, that is, onto
        // the rail just placed.
        use(ModItems.HEAVY_DUTY_PANEL.get(), wall.func_177968_d(), Direction.SOUTH);
        HeavyDutyPlatformEntity platform = entityNear(HeavyDutyPlatformEntity.class, wall);
        screen = wrench(platform);
        assertInstanceOf(ScaffoldControlScreen.class, screen);
        slide(screen, 0, 1.0); // speed → 0.75
        // Button index 1 is the Apply button of this screen, and Apply closes it, as the null
        // check shows.
        press(screen, 1); // Apply
        host.tick(2);
        assertNull(host.minecraft.currentScreen);
        assertEquals(0.75, platform.getMoveSpeed(), 1e-9);
    }

    // ---- tooltips

    @Test
    void lunecastItemTooltipHasItsLine() {
        // Tooltip lines are built for the client player with normal, not advanced, flags.
        List<ITextComponent> lines = new ItemStack(ItemInit.LUNECAST.get()).func_82840_a(host.clientPlayer, ITooltipFlag.TooltipFlags.NORMAL);
        assertEquals(1, lines.size());
        // The § codes are the game's in-text formatting marks and are part of the expected string.
        assertEquals("- Right click larger panels with §eWrench§7 for alternate 2x2 texture", lines.get(0).getString());
    }

    // ---- plywood decal face culling

    @Test
    void plywoodSlabsHideTheirSharedFaceOnlyWhenPaintedAlike() {
        BlockPos floor = spot(-90, -28);
        // Two slabs side by side: the second one east of the first, so they share the first slab's
        // east face.
        use(ModBlocks.PLYWOOD_SLAB.get().func_199767_j(), floor, Direction.UP);
        use(ModBlocks.PLYWOOD_SLAB.get().func_199767_j(), floor.func_177974_f(), Direction.UP);
        BlockPos a = floor.func_177984_a(), b = a.func_177974_f();
        // Unpainted slabs count as painted alike, so the shared face is hidden from the start.
        assertEquals(EnumSet.of(Direction.EAST), hidden(a));

        use(ItemInit.LUNECAST.get(), a, Direction.UP); // paint a's top
        assertTrue(hidden(a).isEmpty(), "painted differently");
        // Painting b with the same item makes both tops match again, and b now hides its west
        // face, the one it shares with a.
        use(ItemInit.LUNECAST.get(), b, Direction.UP);
        assertEquals(EnumSet.of(Direction.WEST), hidden(b));

        // Stairs never share a full face; stone is no plywood.
        use(ModBlocks.PLYWOOD_STAIRS.get().func_199767_j(), floor.func_177978_c(), Direction.UP);
        // Stairs placed to the north add no hidden face to a; east stays the only one.
        assertEquals(EnumSet.of(Direction.EAST), hidden(a));
    }

    /**
     * Asks the client-side culler, with the block state read from the client world, which faces of
     * pos it would skip drawing.
     */
    private static EnumSet<Direction> hidden(BlockPos pos) {
        return DecalFaceCuller.hiddenFaces(host.clientWorld, pos, host.clientWorld.func_180495_p(pos));
    }

    // ---- fade, laser sync and sounds, particles

    /** The overlay's alpha (0-255) drawn this frame, or -1 when nothing is drawn. */
    private static int overlayAlpha() {
        // Cleared first so that a null afterwards means the overlay drew nothing this frame, not a
        // value left from an earlier call.
        AbstractGui.lastFill = null;
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(new MatrixStack(), 0.0F, RenderGameOverlayEvent.ElementType.ALL));
        int[] fill = AbstractGui.lastFill;
        if (fill == null)
            return -1;
        // Index 2 holds the fill's right edge; it must equal the scaled window width for the fade
        // to cover the screen.
        assertEquals(host.minecraft.func_228018_at_().func_198107_o(), fill[2], "covers the whole width");
        // The colour is ARGB and the unsigned shift keeps the top byte in 0..255: 0x80000000 >>>
        // 24 is 128, where a signed shift would give -128.
        return fill[4] >>> 24;
    }

    /**
     * Times are checked in ticks only: the overlay must be gone after a short fade in, about
     * half-dark partway into a fade out, fully dark after it, and gone again after a fade in.
     */
    @Test
    void fadeCommandDarkensThenClearsTheScreen() {
        // Starts from a clear screen whatever an earlier test left behind.
        host.runCommand("/fade in 0.05");
        host.tick(3);
        assertEquals(-1, overlayAlpha());
        host.runCommand("/fade out 1");
        host.tick(11);
        int half = overlayAlpha();
        // The accepted band 91..159 surrounds the midpoint 128, so small timing drift does not
        // fail the test.
        assertTrue(half > 90 && half < 160, "half way: " + half);
        host.tick(12);
        assertEquals(255, overlayAlpha());
        host.tick(40);
        assertEquals(255, overlayAlpha(), "stays black until a fade in");
        host.runCommand("/fade in 0.5");
        host.tick(12);
        assertEquals(-1, overlayAlpha());
    }

    /**
     * Only sounds still playing count; only LocatableSound instances are kept, since those are the
     * ones read through getSound here.
     */
    private static List<SoundEvent> playing() {
        List<SoundEvent> found = new ArrayList<>();
        for (ISound sound : host.minecraft.func_147118_V().getPlayingSounds())
            if (sound instanceof LocatableSound)
                found.add(((LocatableSound) sound).getSound());
        return found;
    }

    /**
     * The emitter fires east across four blocks to a stone target; the client must get the beam
     * path and start and stop the matching sounds.
     */
    @Test
    void laserPathReachesClientAndDrivesItsSounds() {
        BlockPos wall = spot(30, -40).func_177984_a();
        stone(wall);
        BlockPos target = wall.func_177982_a(4, 0, 0);
        stone(target);
        // Counted before placing the emitter so playedSince can look only at sounds played from
        // this point on.
        int played = host.minecraft.func_147118_V().getPlayedSounds().size();
        use(ModBlocks.LASER_EMITTER.get().func_199767_j(), wall, Direction.EAST);
        BlockPos emitterPos = wall.func_177974_f();
        host.tick(5);

        LaserEmitterTileEntity client = (LaserEmitterTileEntity) host.clientWorld.func_175625_s(emitterPos);
        List<Vector3d> path = client.getRenderPathPoints();
        assertTrue(path.size() >= 2, "client has the beam path");
        // The last point's x equals the target's block x, which is the target's west face, the
        // side the beam arrives from.
        assertEquals(target.func_177958_n(), path.get(path.size() - 1).field_72450_a, 1e-6, "beam ends on the target's face");
        assertFalse(client.isPathEndedAtMaxRange());
        List<SoundEvent> now = playing();
        assertTrue(now.contains(ModSounds.LASER_EMITTER_LOOP.get()));
        assertTrue(now.contains(ModSounds.LASER_HIT_SURFACE.get()));
        assertTrue(playedSince(played).contains(ModSounds.LASER_EMITTER_ACTIVATE.get()));

        // Breaking the emitter must stop both looping sounds, not just leave them to run out.
        host.breakBlock(emitterPos);
        host.tick(3);
        now = playing();
        assertFalse(now.contains(ModSounds.LASER_EMITTER_LOOP.get()), "loop stops with the emitter");
        assertFalse(now.contains(ModSounds.LASER_HIT_SURFACE.get()));
    }

    @Test
    void poweredPistonPanelPlaysStartLoopThenStop() {
        BlockPos floor = spot(70, -40);
        use(ModItems.PISTON_PANEL.get(), floor, Direction.UP);
        PistonPanelEntity panel = entityNear(PistonPanelEntity.class, floor);
        int from = host.minecraft.func_147118_V().getPlayedSounds().size();
        // Yaw 90 faces west; the gate's facing follows the operator's look when placed, and the
        // look is set back to south right after so later clicks behave as before.
        look(90F, 0F);
        use(ModBlocks.NOT_GATE.get().func_199767_j(), floor.func_177982_a(-1, 0, 0), Direction.UP);
        look(0F, 0F);
        host.tick(3);
        assertTrue(panel.isPowered());
        assertTrue(playing().contains(ModSounds.HEAVY_DUTY_PANEL_LOOP.get()), "travel loop");
        assertTrue(playedSince(from).contains(ModSounds.HEAVY_DUTY_PANEL_START.get()));
        assertFalse(playedSince(from).contains(ModSounds.HEAVY_DUTY_PANEL_STOP.get()));

        // Ticks until the extension equals the end height exactly, capped at 600 ticks so a panel
        // that never arrives fails the assertion below instead of hanging.
        for (int i = 0; i < 600 && panel.getExtension() != panel.getEndHeight(); i++)
            host.tick(1);
        // Three more ticks give the stop sound time to play after the panel arrives.
        host.tick(3);
        assertEquals(panel.getEndHeight(), panel.getExtension(), 1e-9);
        assertFalse(playing().contains(ModSounds.HEAVY_DUTY_PANEL_LOOP.get()), "loop ends with the travel");
        // Exactly one start in the whole run: the loop must not restart the start sound.
        assertEquals(1, playedSince(from).stream().filter(e -> e == ModSounds.HEAVY_DUTY_PANEL_START.get()).count());
        assertTrue(playedSince(from).contains(ModSounds.HEAVY_DUTY_PANEL_STOP.get()));
    }

    /** A controller on the floor and a shaft ring 7 blocks above it (as the tile tests build one); returns its car. */
    private static ElevatorPlatformEntity elevator(int x, int z) {
        // The controller position is one above the floor; the elevator block is placed there by
        // clicking the floor's top.
        BlockPos controller = spot(x, z).func_177984_a();
        use(ModBlocks.ELEVATOR.get().func_199767_j(), controller.func_177977_b(), Direction.UP);
        BlockPos centre = controller.func_177981_b(7);
        // The stone gives the shaft something to be clicked against; it is replaced with another
        // state on the next line but one, once the ring has been placed.
        stone(centre);
        use(ModBlocks.ELEVATOR_SHAFT.get().func_199767_j(), centre, Direction.EAST);
        host.world.func_175656_a(centre, Blocks.field_150350_a.func_176223_P());
        host.tick(3);
        return entityNear(ElevatorPlatformEntity.class, controller);
    }

    @Test
    void elevatorRidePlaysTheTravelLoopUntilTheStop() {
        ElevatorPlatformEntity car = elevator(80, -46);
        // The car must stand still before the rider is added, so the test first checks that
        // nothing is heard.
        host.tick(40); // past the first dwell, so the rider is a new step-on
        RedirectionCubeEntity rider = ModEntities.REDIRECTION_CUBE.get().func_200721_a(host.world);
        // The rider is placed by its position directly rather than by a click, 1.625 above the
        // bottom of the car's bounding box.
        rider.func_70107_b(80.5, car.func_174813_aQ().field_72338_b + 1.625, -45.5); // 1.5 above the deck
        host.world.func_217376_c(rider);
        assertFalse(playing().contains(ModSounds.ELEVATOR_LOOP.get()), "still car is silent");
        double start = car.func_226278_cu_();
        boolean heard = false;
        // 260 ticks cover the ride and the stop; heard is OR-ed each tick, so a single tick with
        // the loop playing is enough.
        for (int t = 0; t < 260; t++) {
            host.tick(1);
            heard |= playing().contains(ModSounds.ELEVATOR_LOOP.get());
        }
        assertTrue(car.func_226278_cu_() > start + 6, "rode up");
        assertTrue(heard, "travel loop while moving");
        assertFalse(playing().contains(ModSounds.ELEVATOR_LOOP.get()), "loop stops at the stop");
        // The rider is removed so it does not stay in the shared world for later tests.
        rider.func_70106_y();
    }

    /**
     * Escape on the elevator screen sends no speed; only the Apply speed button does, and that
     * button keeps the screen open.
     */
    @Test
    void elevatorSettingsTabSendsTheSpeedOnlyOnApply() throws InterruptedException {
        // Opening the screen refreshes the skin catalog: aim it at a closed local port so it fails at once.
        String apiRoot = System.setProperty("apertureprops.skins.apiRoot", "http://127.0.0.1:9");
        // setProperty returned the previous value, kept so the finally block can put it back.
        try {
            ElevatorPlatformEntity car = elevator(95, -46);
            ElevatorTileEntity controller = (ElevatorTileEntity) host.world.func_175625_s(car.getControllerAnchor());
            double speed = controller.getTravelSpeedScale();
            Screen screen = wrench(car);
            assertInstanceOf(ElevatorControlScreen.class, screen);
            slide(screen, 0, 1.0); // 5x
            esc(screen);
            // Closing without Apply leaves the speed read before the screen opened.
            assertEquals(speed, controller.getTravelSpeedScale(), 1e-9, "closing sends nothing");

            screen = wrench(car);
            slide(screen, 0, 1.0);
            press(screen, "Apply speed");
            host.tick(2);
            assertEquals(5.0, controller.getTravelSpeedScale(), 1e-9);
            // The client copy must also have the new speed, read through the controller position
            // on the client world.
            assertEquals(5.0, ((ElevatorTileEntity) host.clientWorld.func_175625_s(controller.func_174877_v())).getTravelSpeedScale(), 1e-9, "client copy");
            assertTrue(host.minecraft.currentScreen == screen, "stays open");
            esc(screen);
        } finally {
            // Waits up to 20 seconds for any live thread with the skins thread's name to end, so a
            // fetch still running cannot see the restored property.
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().equals("apertureprops-elevator-skins"))
                    t.join(20_000);
            System.setProperty("apertureprops.skins.apiRoot", apiRoot);
        }
    }

    /**
     * Only the lowest of two stacked controllers draws the stop boxes; the upper one draws
     * nothing.
     */
    @Test
    void elevatorRendererDrawsEachStopsBoxOnTheLowestControllerOnly() {
        // The upper controller sits 16 blocks above the lowest, set directly into the world rather
        // than placed by a click.
        BlockPos lowest = elevator(60, -46).getControllerAnchor(), upper = lowest.func_177981_b(16);
        host.world.func_175656_a(upper, ModBlocks.ELEVATOR.get().func_176223_P());
        // The wrench stays in the main hand while the quads are counted.
        host.hold(Hand.MAIN_HAND, new ItemStack(ItemInit.WRENCH.get()));
        host.tick(2);
        int stops = ((ElevatorTileEntity) host.world.func_175625_s(lowest)).getDisplayStops().size();
        assertTrue(stops >= 2);
        // The quad total scales with the stop count: with 3 stops the lowest controller adds 3 ×
        // 64 = 192 quads.
        assertEquals(64 * stops, quads(lowest), "a 1.5 x 2.5 x 1.5 box is 64 quads (each cell face, outward and inward)");
        assertEquals(0, quads(upper));
    }

    /** The quads the client copy's renderer adds to the buffer. */
    private static int quads(BlockPos pos) {
        // A one-element array because the anonymous class cannot assign to a captured local
        // variable.
        int[] n = {0};
        IVertexBuilder counter = new IVertexBuilder() {
            // Only the quad-adding method is overridden, so the count grows once per quad and
            // every other call is ignored.
            @Override
            public void func_227889_a_(MatrixStack.Entry pose, BakedQuad quad, float r, float g, float b, int light, int overlay) {
                n[0]++;
            }
        };
        // The buffer callback returns the same counter for every render type, so quads from all
        // layers are summed.
        TileEntityRendererDispatcher.field_147556_a.func_228850_a_(host.clientWorld.func_175625_s(pos), 0F, new MatrixStack(), type -> counter);
        return n[0];
    }

    private static List<SoundEvent> playedSince(int from) {
        List<ISound> all = host.minecraft.func_147118_V().getPlayedSounds();
        List<SoundEvent> found = new ArrayList<>();
        for (ISound sound : all.subList(from, all.size()))
            if (sound instanceof LocatableSound)
                found.add(((LocatableSound) sound).getSound());
        return found;
    }

    /**
     * Every particle type in the apertureprops namespace must build through its factory, be of the
     * expected class and live within its tick range.
     */
    @Test
    void everyModParticleTypeHasItsParticleAndLifetime() {
        // type path prefix -> particle class, shortest and longest life in ticks
        Object[][] table = {
                {"emitter_flash", "EmitterFlashParticle", 4, 4}, {"schrodinger_flash", "EmitterFlashParticle", 4, 4},
                {"laser_spark", "LaserSparkParticle", 15, 24}, {"lemon_splat_burst", "LemonSplatBurstParticle", 20, 20},
                {"lemon_splat", "LemonSplatParticle", 80, 80}, {"clip_brush", "ClipBrushParticle", 80, 80},
                {"force_block", "ClipBrushParticle", 80, 80}, {"bottomless_hole", "BottomlessHoleParticle", 120, 120}};
        // Counts only this mod's types so the total can be checked against 27 at the end.
        int types = 0;
        for (ParticleType<?> type : ForgeRegistries.PARTICLE_TYPES.getValues()) {
            ResourceLocation id = type.getRegistryName();
            // Types from other namespaces are skipped before the table lookup, so they need no
            // table row.
            if (!id.func_110624_b().equals("apertureprops"))
                continue;
            types++;
            // Matching is by prefix and the first row wins, so lemon_splat_burst must come before
            // lemon_splat or a burst id would take the splat's class and lifetime.
            Object[] row = Arrays.stream(table).filter(r -> id.func_110623_a().startsWith((String) r[0])).findFirst().orElseThrow();
            // Spawned at a fixed point with zero speed; the cast assumes each mod particle type is
            // a BasicParticleType.
            Particle particle = host.minecraft.field_71452_i.addParticle((BasicParticleType) type, 30.5, 80, -30.5, 0, 0, 0);
            assertNotNull(particle, "factory for " + id);
            assertEquals(row[1], particle.getClass().getSimpleName(), id.toString());
            int age = -1; // a particle expires on the tick after it reaches its maximum age
            // The 500-tick cap stops the loop for a particle that never dies, and the range
            // assertion then fails.
            while (particle.isAlive() && age < 500) {
                particle.func_189213_a();
                age++;
            }
            // A fixed life has equal bounds, for example 4..4 for the flash; laser_spark varies
            // between 15 and 24.
            assertTrue(age >= (int) row[2] && age <= (int) row[3], id + " lived " + age);
        }
        // Each of the 27 counted types has passed the table checks above.
        assertEquals(27, types);
    }

    @Test
    void crusherModelPlaysTheCrushClipWhileTheArmWaitsExtended() {
        spot(50, -40);
        BlockPos ceiling = new BlockPos(50, 80, -40);
        stone(ceiling);
        // Pitch 90 looks straight down, so the crusher placed below the ceiling is aimed downward.
        look(0F, 90F);
        use(ModBlocks.CRUSHER.get().func_199767_j(), ceiling, Direction.DOWN);
        // The crusher is placed on the ceiling's bottom face, one block below it.
        BlockPos origin = ceiling.func_177977_b();
        // The client copy is used because the model is configured from the tile the renderer would
        // see.
        CrusherTileEntity tile = (CrusherTileEntity) host.clientWorld.func_175625_s(origin);
        // The scale 1/16 is the usual block pixel size, which is why the vertices are read as
        // model pixels.
        CrusherModel model = new CrusherModel("/assets/apertureprops/models/entity/crusher.bbmodel", 1.0F / 16, 0, 0, 0);
        List<float[]> rest = vertices(model, tile);
        // Taken before power arrives, as the rest pose to compare against.
        assertEquals(24, rest.size(), "one cube: 6 quads");

        // Power: a NOT gate (on with no input) beside the crusher, its output into it.
        stone(origin.func_177982_a(-1, -1, 0));
        // Facing west as in the piston test, so the gate's output points into the crusher.
        look(90F, 0F);
        // The gate lands on top of the stone just placed, at origin(-1, 0, 0), the block broken at
        // the end of the test.
        use(ModBlocks.NOT_GATE.get().func_199767_j(), origin.func_177982_a(-1, -1, 0), Direction.UP);
        look(0F, 0F);
        int ticks = 0;
        // Stops once the arm waits extended with progress above 0.2, so the plate has moved far
        // enough for the comparison; ticks counts up to 200 checks and is still below 200 only if
        // the condition was met.
        while (!(tile.isWaitingAtExtension() && tile.getCrushAnimationProgress(0.5F) > 0.2) && ticks++ < 200)
            host.tick(1);
        assertTrue(ticks < 200, "crusher reached its wait at full extension");

        // The crush clip slides the plate linearly by up to 2 px along z: every vertex moves by 2 × progress.
        double progress = tile.getCrushAnimationProgress(0.5F);
        // Taken at the same partial tick 0.5 as progress, so the expected offset matches the pose
        // drawn.
        List<float[]> crushed = vertices(model, tile);
        for (int i = 0; i < rest.size(); i++) {
            assertEquals(rest.get(i)[0], crushed.get(i)[0], 1e-4);
            assertEquals(rest.get(i)[1], crushed.get(i)[1], 1e-4);
            // Only the size of the z shift is checked, so the direction of the slide does not
            // matter: at progress 0.5 each vertex moves 1 px.
            assertEquals(2 * progress, Math.abs(crushed.get(i)[2] - rest.get(i)[2]), 1e-3, "vertex " + i);
        }
        // Removes the gate so the crusher is no longer powered for later tests.
        host.breakBlock(origin.func_177982_a(-1, 0, 0)); // the gate
    }

    /**
     * Both the server and client players are turned, since placement may read either one.
     */
    private static void look(float yaw, float pitch) {
        host.player.field_70177_z = yaw;
        host.player.field_70125_A = pitch;
        host.clientPlayer.field_70177_z = yaw;
        host.clientPlayer.field_70125_A = pitch;
    }

    /** The model's vertex positions (model pixels) for this tile, in drawing order. */
    private static List<float[]> vertices(CrusherModel model, CrusherTileEntity tile) {
        // The tile and partial tick are set first because the render call reads them from the
        // model.
        model.configureForTile(tile, 0.5F);
        List<float[]> out = new ArrayList<>();
        // The builder records only vertex positions; color, texture and light calls fall to the
        // interface's other methods.
        model.func_225598_a_(new MatrixStack(), new IVertexBuilder() {
            @Override
            public IVertexBuilder func_227888_a_(Matrix4f pose, float x, float y, float z) {
                out.add(new float[] {x, y, z});
                // Returns itself so the model can chain the remaining vertex calls onto the same
                // builder.
                return this;
            }
        }, 0xF000F0, 0, 1, 1, 1, 1);
        return out;
    }

    // ---- render logic (package-private in client.render, reached by reflection; drawing itself is a no-op here)

    /** LaserBeamSliceVisibility.usePreTranslucentPass (package-private, so reached by reflection). */
    private static boolean prePass(Vector3d camera, Vector3d start, Vector3d end) throws Exception {
        // The class and method are looked up by name each call, so a rename in that package breaks
        // this test at run time, not at compile time.
        Method method = Class.forName("org.caldavo.apertureprops.client.render.LaserBeamSliceVisibility")
                .getDeclaredMethod("usePreTranslucentPass", World.class, Vector3d.class, Vector3d.class, Vector3d.class);
        // Required because the method is package-private and this test lives in another package.
        method.setAccessible(true);
        // The null receiver is used because the method is invoked as a static one, and the client
        // world is passed so it reads the client's blocks.
        return (boolean) method.invoke(null, host.clientWorld, camera, start, end);
    }

    @Test
    void laserBeamSliceBehindGlassIsDrawnBeforeTranslucents() throws Exception {
        // A window between the camera and a slice puts the slice in the pre-translucent pass; stone in front hides it.
        host.world.func_175656_a(new BlockPos(90, 70, -30), ModBlocks.TESTING_WINDOW.get().func_176223_P());
        host.tick(2);
        // The slice runs along x at z -27.5, three blocks past the window at z -30 when seen from
        // a camera at z -35.5.
        Vector3d behindStart = new Vector3d(90.2, 70.5, -27.5), behindEnd = new Vector3d(90.8, 70.5, -27.5);
        assertTrue(prePass(new Vector3d(90.5, 70.5, -35.5), behindStart, behindEnd), "seen through the window");
        // Here the slice itself passes through the window's block, from x 89.5 to 91.5 at z -29.5.
        assertTrue(prePass(new Vector3d(85.5, 70.5, -35.5), new Vector3d(89.5, 70.5, -29.5), new Vector3d(91.5, 70.5, -29.5)),
                "slice through the window");
        // A slice at x 85 is seen from the same camera without crossing the window, so the normal
        // pass is used.
        assertFalse(prePass(new Vector3d(90.5, 70.5, -35.5), new Vector3d(85.2, 70.5, -27.5), new Vector3d(85.8, 70.5, -27.5)),
                "clear view");
        // Stone at z -33 lies between the camera and the window, so the slice behind the glass is
        // no longer seen through it.
        stone(new BlockPos(90, 70, -33));
        host.tick(2);
        assertFalse(prePass(new Vector3d(90.5, 70.5, -35.4), behindStart, behindEnd), "stone hides the window");
    }
}
