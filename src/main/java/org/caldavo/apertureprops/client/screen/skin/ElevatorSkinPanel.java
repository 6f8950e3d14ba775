/*
 * A skin picker for one elevator platform entity, drawn inside a host screen and driven through
 * ElevatorSkinPanelHost callbacks. attach must run first: it fixes the layout from the host size,
 * builds the entry widgets, the Apply button and the colour picker, and registers them with the
 * host. The host then forwards tick, render and mouse events. A single scrollOffset fraction
 * drives list drawing, click hit-testing and the scrollbar thumb. The selected skin id and tint
 * feed a rotatable preview entity, and Apply sends both to the server in a
 * SetElevatorSkinC2SPacket.
 */
package org.caldavo.apertureprops.client.screen.skin;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import io.sentry.Sentry;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.text.TranslationTextComponent;
import net.portalmod.common.sorted.portalgun.skins.ColorPickerWidget;
import net.portalmod.core.math.Vec3;
import net.portalmod.core.util.Colour;

import org.caldavo.apertureprops.client.skin.ElevatorSkinRepository;
import org.caldavo.apertureprops.client.skin.SkinCatalogEntry;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetElevatorSkinC2SPacket;

/**
 * Implements SkinListHost so that each GenericSkinEntryWidget reports clicks back through
 * onSkinEntrySelected.
 */
public final class ElevatorSkinPanel implements SkinListHost {
    public static final ResourceLocation TEXTURE = new ResourceLocation("portalmod", "textures/gui/skinselector.png");

    /**
     * Panel size in GUI pixels; getX and getY centre a box of this size in the host.
     */
    public static final int WIDTH = 328;
    public static final int HEIGHT = 172;
    private static final int SKIN_LIST_X = 8;
    private static final int SKIN_LIST_Y = 18;
    private static final int SKIN_LIST_WIDTH = 189;
    private static final int SKIN_LIST_HEIGHT = 142;
    /**
     * With a 142px list, rows of 30px show about 4.7 entries at once.
     */
    private static final int SKIN_ENTRY_HEIGHT = 30;
    private static final int SCROLLBAR_THUMB_WIDTH = 7;
    /**
     * Pixels scrolled per unit of wheel amount; mouseScrolled turns this into a fraction of the
     * scrollable range.
     */
    private static final int SCROLL_AMOUNT = 15;

    /**
     * Preview box position relative to the panel origin; it is 100x100 and is used for
     * hit-testing, scissoring and centring the model.
     */
    private static final int PREVIEW_X = 211;
    private static final int PREVIEW_Y = 11;
    private static final int PREVIEW_WIDTH = 100;
    private static final int PREVIEW_HEIGHT = 100;

    private final int elevatorEntityId;
    private final List<GenericSkinEntryWidget> skinEntryList = new ArrayList<>();
    private final List<Widget> managedWidgets = new ArrayList<>();

    private Rectangle listRegion;
    private Rectangle scrollbarRegion;
    /**
     * Fraction from 0 to 1 of getScrollableRange; multiplying by that range gives the pixel shift
     * of the list.
     */
    private float scrollOffset;
    private boolean draggingScrollbar;
    /**
     * Distance from the thumb top to the cursor when grabbed, so the thumb does not jump to the
     * cursor while dragging.
     */
    private float draggingScrollbarRelativeY;

    private Button infoButton;
    private Button applyButton;

    /**
     * May hold an id that is not in the catalog; rebuildSkinList then falls back to the first
     * entry.
     */
    private String selectedSkinId;

    private ElevatorSkinPanelHost host;
    /**
     * Added to the vertically centred Y, so it shifts every panel element together.
     */
    private int layoutOffsetY;
    private boolean closeScreenOnApply = true;
    private boolean tabVisible = true;

    private ElevatorPlatformEntity previewEntity;
    private boolean draggingPreview;
    private float previewRotX;
    private float previewRotY;
    private double lastMouseX;
    private double lastMouseY;

    private int tintRgb;
    private ColorPickerWidget colorPickerWidget;

    public ElevatorSkinPanel(int elevatorEntityId, String currentSkinId, int currentTintRgb) {
        this.elevatorEntityId = elevatorEntityId;
        this.selectedSkinId = currentSkinId;
        // Keeps only the low 24 bits, e.g. 0xFF336699 becomes 0x336699.
        this.tintRgb = currentTintRgb & 0xFFFFFF;
        this.previewRotX = 0.0f;
        this.previewRotY = 0.0f;
    }

    public void setLayoutOffsetY(int layoutOffsetY) {
        this.layoutOffsetY = layoutOffsetY;
    }

    public void setCloseScreenOnApply(boolean closeScreenOnApply) {
        this.closeScreenOnApply = closeScreenOnApply;
    }

    /**
     * Both flags of every managed widget follow tabVisible. The picker is also in managedWidgets,
     * so the later line overrides its flag to require a tintable skin as well. Entry widgets are
     * not managed and are not toggled here.
     */
    public void setTabVisible(boolean tabVisible) {
        this.tabVisible = tabVisible;
        for (Widget w : this.managedWidgets) {
            w.field_230694_p_ = tabVisible;
            w.field_230693_o_ = tabVisible;
        }
        if (this.colorPickerWidget != null) {
            this.colorPickerWidget.field_230693_o_ = tabVisible && this.isTintableSelected();
        }
    }

    public boolean isTabVisible() {
        return this.tabVisible;
    }

    /**
     * Recomputes absolute positions from the current host size, so call it again after the host
     * resizes. listRegion must exist before rebuildSkinList places entries. Example: a 400x300
     * host gives a panel at (36,64), a list at (44,82,189,142) and a scrollbar at x=234, y=83,
     * height 140.
     */
    public void attach(ElevatorSkinPanelHost host) {
        this.host = host;
        this.scrollOffset = 0.0f;
        this.listRegion = new Rectangle(this.getX() + SKIN_LIST_X, this.getY() + SKIN_LIST_Y, SKIN_LIST_WIDTH, SKIN_LIST_HEIGHT);
        this.scrollbarRegion = new Rectangle(this.listRegion.x + this.listRegion.width + 1, this.listRegion.y + 1, 7, this.listRegion.height - 2);
        this.rebuildSkinList();
        this.initInfoButton();
        this.initApplyButton();
        this.colorPickerWidget = new ColorPickerWidget(this.getX() + 218, this.getY() + 113, 75, 57);
        this.applyTintToColorPicker(this.tintRgb);
        this.addManaged(this.colorPickerWidget);
        // Passing the current state as the previous state sets only the picker flag, so no show or
        // hide animation starts on attach.
        this.updateColorPickerVisibility(this.isTintableSelected());
    }

    /**
     * Registers the widget with the host and remembers it so setTabVisible can toggle it later.
     */
    private void addManaged(Widget w) {
        this.host.skinPanelAddWidget(w);
        this.managedWidgets.add(w);
    }

    private void addManagedButton(Button b) {
        this.host.skinPanelAddButton(b);
        this.managedWidgets.add(b);
    }

    /**
     * Integer division: with a 401-wide host, (401-328)/2 gives 36.
     */
    public int getX() {
        return (this.host.skinHostWidth() - WIDTH) / 2;
    }

    public int getY() {
        return (this.host.skinHostHeight() - HEIGHT) / 2 + this.layoutOffsetY;
    }

    /**
     * The repository raises a pending flag; consuming it here rebuilds the list once per change.
     */
    public void tick() {
        ElevatorSkinRepository repo = ElevatorSkinRepository.get();
        if (repo.consumeUiRefreshPending()) {
            this.rebuildSkinList();
        }
    }

    /**
     * Drawing order is: optional host background, the 328x172 panel image from a 512x512 texture,
     * the title at (8,6), the list, the scrollbar, the preview (which also draws the colour
     * picker), then the buttons. Nothing is drawn while the tab is hidden.
     */
    public void render(MatrixStack stack, int mouseX, int mouseY, float partialTicks, boolean drawBackground) {
        if (!this.tabVisible) {
            return;
        }
        if (drawBackground) {
            this.host.skinPanelRenderBackground(stack);
        }
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        // Resets the colour so an earlier tint does not colour the panel image.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        AbstractGui.func_238464_a_(stack, this.getX(), this.getY(), 0, 0.0f, 0.0f, WIDTH, HEIGHT, 512, 512);
        Minecraft.func_71410_x().field_71466_p.func_238421_b_(stack, this.host.skinHostTitleString(), (float)(this.getX() + 8), (float)(this.getY() + 6), 0x404040);
        this.renderSkinList(stack, mouseX, mouseY, partialTicks);
        this.renderScrollbar(stack);
        this.renderPreview(stack, mouseX, mouseY, partialTicks);
        if (this.infoButton != null) {
            this.infoButton.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        }
        this.applyButton.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    /**
     * Checks targets in priority order: a preview drag, a scrollbar grab, the host's children, the
     * picker, the info button, then Apply. A scrollbar grab does not return, so the same click
     * still reaches the later targets.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.tabVisible) {
            return false;
        }
        if (button == 0 && this.isInsidePreview(mouseX, mouseY)) {
            this.draggingPreview = true;
            this.lastMouseX = mouseX;
            this.lastMouseY = mouseY;
            return true;
        }
        if (this.getScrollbarThumbRegion().contains(mouseX, mouseY)) {
            this.draggingScrollbar = true;
            this.draggingScrollbarRelativeY = (float)mouseY - (float)this.getScrollbarThumbRegion().y;
        }
        boolean onList = this.listRegion.contains(mouseX, mouseY);
        double listMouseY = mouseY;
        if (onList) {
            // Turns the cursor into unscrolled list coordinates, the same shift renderSkinList
            // uses. With 10 entries the range is 300-142=158, so an offset of 0.5 adds 79.
            listMouseY += (double)(this.scrollOffset * (float)this.getScrollableRange());
        }
        for (IGuiEventListener child : this.host.skinPanelListChildren()) {
            // Entry widgets are only tested when the cursor is on the list, and other children
            // only when it is off the list. Entries scrolled above or below the visible area
            // therefore cannot catch clicks outside it.
            if (onList != (child instanceof GenericSkinEntryWidget) || !child.func_231044_a_(mouseX, listMouseY, button)) continue;
            this.host.skinPanelSetFocused(child);
            return true;
        }
        if (this.colorPickerWidget != null && this.colorPickerWidget.func_231044_a_(mouseX, mouseY, button)) {
            return true;
        }
        if (this.infoButton != null && this.infoButton.func_231044_a_(mouseX, mouseY, button)) {
            return true;
        }
        return this.applyButton.func_231044_a_(mouseX, mouseY, button);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (!this.tabVisible) {
            return false;
        }
        // Each pixel of drag turns the model by 0.7 degrees: 10px right adds 7 to yaw, and 10px
        // down subtracts 7 from pitch. Scrollbar dragging is handled in mouseMoved instead.
        if (this.draggingPreview && button == 0) {
            double dx = mouseX - this.lastMouseX;
            double dy = mouseY - this.lastMouseY;
            this.previewRotY = MathHelper.func_76142_g(this.previewRotY + (float)dx * 0.7f);
            this.previewRotX = MathHelper.func_76142_g(this.previewRotX - (float)dy * 0.7f);
            this.lastMouseX = mouseX;
            this.lastMouseY = mouseY;
            return true;
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Runs even while hidden, so no drag stays active across a tab switch. It always returns
        // false, so the host keeps handling the release.
        if (button == 0) {
            this.draggingPreview = false;
        }
        this.draggingScrollbar = false;
        if (this.colorPickerWidget != null) {
            this.colorPickerWidget.mouseReleasedAnywhere(button);
        }
        return false;
    }

    public void mouseMoved(double mouseX, double mouseY) {
        if (!this.tabVisible) {
            return;
        }
        if (this.draggingScrollbar) {
            // The thumb top is placed at the cursor minus the grab offset, as a fraction of the
            // thumb's track. With 10 entries the thumb is 62 tall and the track 78, so a thumb top
            // 39px below the scrollbar top gives 0.5.
            this.scrollOffset = (float)(mouseY - (double)this.scrollbarRegion.y - (double)this.draggingScrollbarRelativeY) / (float)this.getScrollbarThumbRange();
            this.scrollOffset = MathHelper.func_76131_a(this.scrollOffset, 0.0f, 1.0f);
        }
        if (this.colorPickerWidget != null) {
            this.colorPickerWidget.func_212927_b(mouseX, mouseY);
        }
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (!this.tabVisible) {
            return false;
        }
        // Scrolls only when the entries are taller than the list area.
        if (this.listRegion.contains(mouseX, mouseY) && this.getListHeight() > this.listRegion.height) {
            // A positive amount (wheel up) lowers the offset. With a range of 158, one unit moves
            // 15/158, about 0.095.
            this.scrollOffset -= (float)amount * (float)SCROLL_AMOUNT / (float)this.getScrollableRange();
            this.scrollOffset = MathHelper.func_76131_a(this.scrollOffset, 0.0f, 1.0f);
            return true;
        }
        return false;
    }

    @Override
    public void onSkinEntrySelected(GenericSkinEntryWidget entry) {
        // Tintability is read before the id changes, so updateColorPickerVisibility can detect a
        // transition and animate.
        boolean wasTintable = this.isTintableSelected();
        this.selectEntry(entry);
        this.updateColorPickerVisibility(wasTintable);
    }

    /**
     * Selection is exclusive. This method does not touch the picker; onSkinEntrySelected wraps it
     * with the picker update.
     */
    public void selectEntry(GenericSkinEntryWidget entry) {
        this.skinEntryList.forEach(item -> item.setSelected(false));
        entry.setSelected(true);
        this.selectedSkinId = entry.getOption().getId();
    }

    /**
     * Does nothing before attach. It discards the old entry widgets, then stacks new ones 30px
     * apart from the list top. The previous id is reselected if it is still present, otherwise the
     * first entry. Because buildOptions always adds "default" first, the list is never empty after
     * a rebuild.
     */
    public final void rebuildSkinList() {
        if (this.host == null) {
            return;
        }
        this.host.skinPanelRemoveEntryWidgets();
        this.skinEntryList.clear();

        List<SkinSelectionOption> options = this.buildOptions();
        for (int i = 0; i < options.size(); ++i) {
            GenericSkinEntryWidget widget = new GenericSkinEntryWidget(
                    this.listRegion.x,
                    this.listRegion.y + SKIN_ENTRY_HEIGHT * i,
                    this.listRegion.width,
                    SKIN_ENTRY_HEIGHT,
                    this,
                    options.get(i));
            this.skinEntryList.add(widget);
            this.host.skinPanelAddWidget(widget);
        }

        if (!this.skinEntryList.isEmpty()) {
            for (GenericSkinEntryWidget entry : this.skinEntryList) {
                if (!entry.getOption().getId().equals(this.selectedSkinId)) continue;
                this.selectEntry(entry);
                return;
            }
            this.selectEntry(this.skinEntryList.get(0));
        }
    }

    /**
     * "default" comes first with an empty description, then catalog entries in repository order.
     * Null entries or entries with a null skin_id are skipped, a blank name falls back to
     * formatSkinName, a null description becomes empty, and duplicate ids are kept.
     */
    private List<SkinSelectionOption> buildOptions() {
        List<SkinSelectionOption> options = new ArrayList<>();
        options.add(new SkinSelectionOption("default", "Default", ""));

        for (SkinCatalogEntry entry : ElevatorSkinRepository.get().getOrderedCatalogEntries()) {
            if (entry == null || entry.skin_id == null) continue;
            String name = entry.name == null || entry.name.trim().isEmpty() ? formatSkinName(entry.skin_id) : entry.name;
            String description = entry.description == null ? "" : entry.description;
            options.add(new SkinSelectionOption(entry.skin_id, name, description));
        }

        return options;
    }

    private void initInfoButton() {
        // infoButton stays null, so render and mouseClicked skip it through their null checks.
        this.infoButton = null;
    }

    private void initApplyButton() {
        int height = 20;
        // The 70x20 button sits just under the panel with its right edge at the preview's left
        // edge plus one: x = getX()+142, y = getY()+173.
        int x = this.getX() + PREVIEW_X - 70 + 1;
        int y = this.getY() + HEIGHT + 1;
        this.applyButton = new Button(x, y, 70, height,
                new TranslationTextComponent("options.portalmod.skins.apply"),
                button -> {
                    // When the skin is not tintable, the last stored tint is sent unchanged.
                    if (ElevatorSkinPanel.this.isTintableSelected() && ElevatorSkinPanel.this.colorPickerWidget != null) {
                        ElevatorSkinPanel.this.tintRgb = ElevatorSkinPanel.this.colorPickerWidget.getTint().getRGBValue();
                    }
                    ModNetwork.CHANNEL.sendToServer(new SetElevatorSkinC2SPacket(this.elevatorEntityId, ElevatorSkinPanel.this.selectedSkinId, ElevatorSkinPanel.this.tintRgb));
                    if (ElevatorSkinPanel.this.closeScreenOnApply) {
                        ElevatorSkinPanel.this.host.skinPanelCloseScreen();
                    }
                });
        this.addManagedButton(this.applyButton);
    }

    private void renderSkinList(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        matrixStack.func_227860_a_();
        // The list is moved up by the scroll in pixels and clipped to listRegion. The mouse Y is
        // moved down by the same amount so hover states match what is drawn. The push and pop pair
        // keeps the shift local.
        matrixStack.func_227861_a_(0.0, -this.scrollOffset * (float)this.getScrollableRange(), 0.0);
        this.setupScissorTest(this.listRegion);
        int listMouseY = mouseY + (int)(this.scrollOffset * (float)this.getScrollableRange());
        this.skinEntryList.forEach(entry -> entry.func_230430_a_(matrixStack, mouseX, listMouseY, partialTicks));
        RenderSystem.disableScissor();
        matrixStack.func_227865_b_();
    }

    private void renderScrollbar(MatrixStack matrixStack) {
        // No thumb is drawn when every entry fits in the list area.
        if (this.getListHeight() <= this.listRegion.height) {
            return;
        }
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        int yOffset = 0;
        int vOffset = 0;
        // The thumb comes from texture column u=336: a 4px top cap from v=0, repeated 6px middles
        // from v=4, and a 4px bottom cap from v=10. A 62px thumb has its top cap at 0, nine
        // middles at 4 to 52, and its bottom cap at 58.
        this.blitScrollbarThumbPart(matrixStack, yOffset, vOffset, 4);
        yOffset += 4;
        vOffset += 4;
        while (yOffset < this.getScrollbarThumbHeight() - 4) {
            this.blitScrollbarThumbPart(matrixStack, yOffset, vOffset, 6);
            yOffset += 6;
        }
        vOffset += 6;
        this.blitScrollbarThumbPart(matrixStack, yOffset, vOffset, 4);
    }

    private void blitScrollbarThumbPart(MatrixStack matrixStack, int yOffset, int vOffset, int height) {
        Rectangle thumbRegion = this.getScrollbarThumbRegion();
        AbstractGui.func_238464_a_(matrixStack, thumbRegion.x, thumbRegion.y + yOffset, 0, 336.0f, (float)vOffset, SCROLLBAR_THUMB_WIDTH, height, 512, 512);
    }

    private void setupScissorTest(Rectangle rect) {
        // Converts GUI coordinates to framebuffer pixels, with Y measured from the bottom. With a
        // GUI scale of 2 and a host height of 300, the list (y 82, height 142) gets a scissor Y of
        // 2*(300-224)=152.
        float guiScale = (float)Minecraft.func_71410_x().func_228018_at_().func_198100_s();
        RenderSystem.enableScissor((int)(guiScale * (float)rect.x), (int)(guiScale * (float)(this.host.skinHostHeight() - (rect.y + rect.height))), (int)(guiScale * (float)rect.width), (int)(guiScale * (float)rect.height));
    }

    private int getListHeight() {
        return this.skinEntryList.size() * SKIN_ENTRY_HEIGHT;
    }

    private int getScrollableRange() {
        // At least 1, so the divisions in mouseScrolled and mouseMoved are never by zero when the
        // list fits.
        return Math.max(1, this.getListHeight() - this.listRegion.height);
    }

    private int getScrollbarThumbHeight() {
        // The thumb is proportional to the visible share of the list. It is then rounded down to 8
        // plus a multiple of 6: 142/300*140 gives 66, and (66-8)/6*6+8 gives 62.
        int scrollbarHeight = (int)((float)this.listRegion.height / (float)this.getListHeight() * (float)this.scrollbarRegion.height);
        // Two 4px caps plus a whole number of 6px middle segments
        return (scrollbarHeight - 8) / 6 * 6 + 8;
    }

    private int getScrollbarThumbRange() {
        // At least 1, so mouseMoved never divides by zero.
        return Math.max(1, this.scrollbarRegion.height - this.getScrollbarThumbHeight());
    }

    private Rectangle getScrollbarThumbRegion() {
        return new Rectangle(this.scrollbarRegion.x, this.scrollbarRegion.y + (int)(this.scrollOffset * (float)this.getScrollbarThumbRange()), SCROLLBAR_THUMB_WIDTH, this.getScrollbarThumbHeight());
    }

    private void renderPreview(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        // Needs a client world to build the entity. The entity is created once with free rotation
        // and then reused.
        if (Minecraft.func_71410_x().field_71441_e == null) {
            return;
        }
        if (this.previewEntity == null) {
            this.previewEntity = new ElevatorPlatformEntity(Minecraft.func_71410_x().field_71441_e);
            this.previewEntity.setFreeRotationPreview(true);
        }
        // While the skin is tintable, the live picker colour is copied every frame, so the preview
        // shows a tint that has not been applied yet.
        if (this.isTintableSelected() && this.colorPickerWidget != null) {
            this.tintRgb = this.colorPickerWidget.getTint().getRGBValue();
        }
        this.previewEntity.setSkinId(this.selectedSkinId);
        this.previewEntity.setTintRgb(this.tintRgb);
        int panelX = this.getX();
        int panelY = this.getY();
        this.setupPreviewScissor(panelX, panelY);
        int scale = this.computePreviewScale();
        int screenX = panelX + PREVIEW_X + 50;
        // Centred in the 100x100 box and pushed down by half the model's box height, so a model
        // drawn upward from its origin sits centred vertically.
        int screenY = panelY + PREVIEW_Y + 50 + this.computePreviewVerticalHalfHeightPx(scale);
        ElevatorSkinPanel.renderFreelyRotatedEntity(screenX, screenY, scale, this.previewRotY, this.previewRotX, this.previewEntity);
        RenderSystem.disableScissor();
        // Drawn after the preview scissor is cleared, because the picker sets up its own clip
        // area.
        this.renderColorPicker(stack, mouseX, mouseY, partialTicks);
    }

    /**
     * Positions the model at the screen point with a large Z offset, flips Z, scales it, and then
     * applies a 180-degree base turn followed by pitch and yaw. The renderer gets the conjugate of
     * that rotation as its camera orientation. One of its flags is set to false for the draw and
     * back to true after, and the buffer is flushed before the matrix is popped.
     */
    private static void renderFreelyRotatedEntity(int x, int y, int scale, float yaw, float pitch, LivingEntity entity) {
        RenderSystem.pushMatrix();
        RenderSystem.translatef((float)x, (float)y, 1050.0f);
        RenderSystem.scalef(1.0f, 1.0f, -1.0f);
        MatrixStack matrixStack = new MatrixStack();
        matrixStack.func_227861_a_(0.0, 0.0, 1000.0);
        matrixStack.func_227862_a_((float)scale, (float)scale, (float)scale);
        Quaternion rotation = Vector3f.field_229183_f_.func_229187_a_(180.0f);
        Quaternion pitchQuat = Vector3f.field_229179_b_.func_229187_a_(pitch);
        Quaternion yawQuat = Vector3f.field_229181_d_.func_229187_a_(yaw);
        rotation.func_195890_a(pitchQuat);
        rotation.func_195890_a(yawQuat);
        matrixStack.func_227863_a_(rotation);
        EntityRendererManager dispatcher = Minecraft.func_71410_x().func_175598_ae();
        Quaternion cameraOrientation = rotation.func_227068_g_();
        cameraOrientation.func_195892_e();
        dispatcher.func_229089_a_(cameraOrientation);
        dispatcher.func_178633_a(false);
        IRenderTypeBuffer.Impl buffer = Minecraft.func_71410_x().func_228019_au_().func_228487_b_();
        RenderSystem.runAsFancy(() -> dispatcher.func_229084_a_(entity, 0.0, 0.0, 0.0, 0.0f, 1.0f, matrixStack, buffer, 0xF000F0));
        buffer.func_228461_a_();
        dispatcher.func_178633_a(true);
        RenderSystem.popMatrix();
    }

    private boolean isInsidePreview(double mouseX, double mouseY) {
        int panelX = this.getX();
        int panelY = this.getY();
        // Half-open box, so the pixel at PREVIEW_X+100 is outside.
        return mouseX >= (double)(panelX + PREVIEW_X) && mouseX < (double)(panelX + PREVIEW_X + PREVIEW_WIDTH) && mouseY >= (double)(panelY + PREVIEW_Y) && mouseY < (double)(panelY + PREVIEW_Y + PREVIEW_HEIGHT);
    }

    private void setupPreviewScissor(int panelX, int panelY) {
        int x = panelX + PREVIEW_X;
        int y = panelY + PREVIEW_Y;
        int w = PREVIEW_WIDTH;
        int h = PREVIEW_HEIGHT;
        float guiScale = (float)Minecraft.func_71410_x().func_228018_at_().func_198100_s();
        RenderSystem.enableScissor((int)(guiScale * (float)x), (int)(guiScale * (float)(this.host.skinHostHeight() - (y + h))), (int)(guiScale * (float)w), (int)(guiScale * (float)h));
    }

    /**
     * Returns 33 when there is no preview entity. Otherwise the box is enlarged by 1.85, fitted
     * into 82px (100 minus 18 padding), multiplied by 0.72, and divided by a slack that grows with
     * |pitch|/60 and |yaw|/180. The result is clamped to 18..42. A 1x1x1 box facing forward gives
     * floor(44.32*0.72)=31; at pitch 60 the slack is 1.4, which gives 22.
     */
    private int computePreviewScale() {
        if (this.previewEntity == null) {
            return 33;
        }
        AxisAlignedBB box = this.previewEntity.func_184177_bl();
        double width = Math.max(Math.max(box.field_72336_d - box.field_72340_a, box.field_72334_f - box.field_72339_c), 0.01);
        double height = Math.max(box.field_72337_e - box.field_72338_b, 0.01);
        double modelScreenOvershoot = 1.85;
        width *= modelScreenOvershoot;
        height *= modelScreenOvershoot;
        int pad = 18;
        double fitH = (double)(PREVIEW_HEIGHT - pad) / height;
        double fitW = (double)(PREVIEW_WIDTH - pad) / width;
        float yawWrapped = Math.abs(MathHelper.func_76142_g(this.previewRotY));
        double rotationSlack = 1.0 + 0.4 * ((double)Math.abs(this.previewRotX) / 60.0) + 0.12 * ((double)yawWrapped / 180.0);
        double sizeMultiplier = 1.5;
        int scale = (int)Math.floor(Math.min(fitH, fitW) * 0.48 * sizeMultiplier / rotationSlack);
        return MathHelper.func_76125_a(scale, 18, 42);
    }

    private int computePreviewVerticalHalfHeightPx(int scale) {
        if (this.previewEntity == null) {
            return 0;
        }
        AxisAlignedBB box = this.previewEntity.func_184177_bl();
        double height = Math.max(box.field_72337_e - box.field_72338_b, 0.01);
        // Half the box height in screen pixels: a height of 1 at scale 31 gives round(15.5)=16.
        return (int)Math.round(height * (double)scale / 2.0);
    }

    private boolean isTintableSelected() {
        // Decided by the repository for the current id, so it changes as soon as selectedSkinId
        // changes.
        return ElevatorSkinRepository.get().isSkinTintable(this.selectedSkinId);
    }

    /**
     * The picker is only enabled while the tab is visible. An animation starts only when
     * tintability actually changed from the state passed in.
     */
    private void updateColorPickerVisibility(boolean wasTintable) {
        boolean visible = this.isTintableSelected();
        if (this.colorPickerWidget != null) {
            this.colorPickerWidget.field_230693_o_ = this.tabVisible && visible;
            if (visible && !wasTintable) {
                this.colorPickerWidget.startShowAnimation();
            } else if (!visible && wasTintable) {
                this.colorPickerWidget.startHideAnimation();
            }
        }
    }

    // The picker has no public setter for its cursors, so they are set through reflection
    private void applyTintToColorPicker(int rgb) {
        if (this.colorPickerWidget == null) return;
        try {
            // The HSV x is divided by 360 to place the hue cursor, y is used directly as the SV
            // cursor X, and z is mapped from 0.1..0.9 to an inverted cursor Y. For example, z=0.5
            // gives 1-0.4/0.8=0.5, and z=1.0 gives -0.125, which clamps to 0.
            Vec3 hsv = new Colour(rgb).getHSV();

            float hueCursorY = (float)(hsv.x / 360.0);
            float svCursorX = (float)hsv.y;
            float svCursorY = 1.0f - (float)((hsv.z - 0.10000000149011612) / 0.7999999523162842);

            Field huePickerCursorY = ColorPickerWidget.class.getDeclaredField("huePickerCursorY");
            Field svPickerCursorX = ColorPickerWidget.class.getDeclaredField("svPickerCursorX");
            Field svPickerCursorY = ColorPickerWidget.class.getDeclaredField("svPickerCursorY");

            huePickerCursorY.setAccessible(true);
            svPickerCursorX.setAccessible(true);
            svPickerCursorY.setAccessible(true);

            huePickerCursorY.setFloat(this.colorPickerWidget, clamp01(hueCursorY));
            svPickerCursorX.setFloat(this.colorPickerWidget, clamp01(svCursorX));
            svPickerCursorY.setFloat(this.colorPickerWidget, clamp01(svCursorY));

            // After the cursor fields are written, the SV update runs before the hue update.
            Method updateSV = ColorPickerWidget.class.getDeclaredMethod("updateSVPickerCursor");
            Method updateHue = ColorPickerWidget.class.getDeclaredMethod("updateHuePickerCursor");
            updateSV.setAccessible(true);
            updateHue.setAccessible(true);

            updateSV.invoke(this.colorPickerWidget);
            updateHue.invoke(this.colorPickerWidget);
        } catch (ReflectiveOperationException e) {
            Sentry.captureException(e);
        }
    }

    private static float clamp01(float v) {
        if (v < 0.0f) return 0.0f;
        if (v > 1.0f) return 1.0f;
        return v;
    }

    private void renderColorPicker(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        if (this.colorPickerWidget == null) {
            return;
        }
        // Keeps drawing after the skin stops being tintable while a hide animation is still
        // running.
        if (!this.isTintableSelected() && !this.colorPickerWidget.isAnimating()) {
            return;
        }
        int panelX = this.getX();
        int panelY = this.getY();
        // The clip area (97x61 at 214,111) is slightly larger than the picker itself (75x57 at
        // 218,113).
        this.setupScissor(panelX + 214, panelY + 111, 97, 61);
        this.colorPickerWidget.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        RenderSystem.disableScissor();
    }

    /**
     * Same GUI-to-framebuffer conversion as setupScissorTest, for an arbitrary rectangle.
     */
    private void setupScissor(int x, int y, int w, int h) {
        float guiScale = (float)Minecraft.func_71410_x().func_228018_at_().func_198100_s();
        RenderSystem.enableScissor((int)(guiScale * (float)x), (int)(guiScale * (float)(this.host.skinHostHeight() - (y + h))), (int)(guiScale * (float)w), (int)(guiScale * (float)h));
    }

    /**
     * Only the first character is upper-cased: "glass" becomes "Glass". A null or empty id gives
     * "Unknown".
     */
    private static String formatSkinName(String skinId) {
        if (skinId == null || skinId.isEmpty()) {
            return "Unknown";
        }
        return Character.toUpperCase(skinId.charAt(0)) + skinId.substring(1);
    }
}
