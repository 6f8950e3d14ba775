// Stand-in for the portal mod's net.portalmod.common.sorted.portalgun.skins.ColorPickerWidget: a hue bar plus a
// saturation/value square; the mod sets its private cursors by reflection (field and method names kept).
package net.portalmod.common.sorted.portalgun.skins;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.StringTextComponent;
import net.portalmod.core.config.PortalModConfigManager;
import net.portalmod.core.math.Vec3;
import net.portalmod.core.util.Colour;

/**
 * Left of the widget: the saturation (x) / value (y, 0.9 at the top to 0.1 at the bottom) square; the
 * rightmost {@link #HUE_BAR_WIDTH} pixels: the hue bar (0 at the top to 360 at the bottom). Cursors are
 * fractions 0..1. The starting colour is the SKIN_TINT config value.
 */
public class ColorPickerWidget extends Widget {
    private static final int HUE_BAR_WIDTH = 8;
    private static final int ANIMATION_TICKS = 5;

    private float huePickerCursorY;
    private float svPickerCursorX;
    private float svPickerCursorY;
    private int hueCursorPixel;
    private int svCursorPixelX;
    private int svCursorPixelY;
    private boolean draggingSV;
    private boolean draggingHue;
    private long animationStart = -1;

    public ColorPickerWidget(int x, int y, int width, int height) {
        super(x, y, width, height, StringTextComponent.field_240750_d_);
        Vec3 hsv = new Colour(PortalModConfigManager.SKIN_TINT.get()).getHSV();
        huePickerCursorY = (float) (hsv.x / 360.0);
        svPickerCursorX = (float) hsv.y;
        svPickerCursorY = clamp(1.0f - (float) ((hsv.z - 0.1) / 0.8));
        updateSVPickerCursor();
        updateHuePickerCursor();
    }

    private static float clamp(float v) {
        return Math.max(0, Math.min(1, v));
    }

    private int svWidth() {
        return Math.max(1, field_230688_j_ - HUE_BAR_WIDTH - 2);
    }

    private void updateSVPickerCursor() {
        svCursorPixelX = field_230690_l_ + Math.round(svPickerCursorX * svWidth());
        svCursorPixelY = field_230691_m_ + Math.round(svPickerCursorY * field_230689_k_);
    }

    private void updateHuePickerCursor() {
        hueCursorPixel = field_230691_m_ + Math.round(huePickerCursorY * field_230689_k_);
    }

    /** The picked colour, fully opaque. */
    public Colour getTint() {
        return Colour.fromHSV(huePickerCursorY * 360.0, svPickerCursorX, 0.9 - svPickerCursorY * 0.8);
    }

    private void pick(double mouseX, double mouseY) {
        float fy = clamp((float) ((mouseY - field_230691_m_) / field_230689_k_));
        if (draggingHue) {
            huePickerCursorY = fy;
            updateHuePickerCursor();
        } else if (draggingSV) {
            svPickerCursorX = clamp((float) ((mouseX - field_230690_l_) / svWidth()));
            svPickerCursorY = fy;
            updateSVPickerCursor();
        }
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (!field_230693_o_ || button != 0 || mouseY < field_230691_m_ || mouseY >= field_230691_m_ + field_230689_k_
                || mouseX < field_230690_l_ || mouseX >= field_230690_l_ + field_230688_j_)
            return false;
        draggingHue = mouseX >= field_230690_l_ + field_230688_j_ - HUE_BAR_WIDTH;
        draggingSV = mouseX < field_230690_l_ + svWidth();
        pick(mouseX, mouseY);
        return draggingHue || draggingSV;
    }

    @Override
    public void func_212927_b(double mouseX, double mouseY) {
        pick(mouseX, mouseY);
    }

    /** Ends a drag even when the mouse is released outside the widget. */
    public void mouseReleasedAnywhere(int button) {
        if (button == 0) {
            draggingHue = false;
            draggingSV = false;
        }
    }

    public void startShowAnimation() {
        animationStart = System.currentTimeMillis();
    }

    public void startHideAnimation() {
        animationStart = System.currentTimeMillis();
    }

    public boolean isAnimating() {
        return animationStart >= 0 && System.currentTimeMillis() - animationStart < ANIMATION_TICKS * 50L;
    }

    /** Drawing is a no-op in the stand-in. */
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
    }
}
