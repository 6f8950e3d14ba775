/*
 * Shows an ElevatorSkinPanel as a full screen. The panel handles layout, drawing and input, while
 * this class implements ElevatorSkinPanelHost by exposing its size, title, widget lists, focus and
 * close calls. open finds the elevator entity in the client world, starts an asynchronous skin
 * refresh, and then shows the screen with the entity's current skin id and tint. Clicks, drags and
 * scrolls go to the panel first, and the screen's default handling runs only when the panel does
 * not consume them. Release and move events always reach both.
 */
package org.caldavo.apertureprops.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.Entity;
import net.minecraft.util.text.StringTextComponent;

import org.caldavo.apertureprops.client.screen.skin.ElevatorSkinPanel;
import org.caldavo.apertureprops.client.screen.skin.ElevatorSkinPanelHost;
import org.caldavo.apertureprops.client.screen.skin.GenericSkinEntryWidget;
import org.caldavo.apertureprops.client.skin.ElevatorSkinRepository;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;

public class ElevatorSkinSelectorScreen extends Screen implements ElevatorSkinPanelHost {
    private final ElevatorSkinPanel panel;

    public ElevatorSkinSelectorScreen(int elevatorEntityId, String currentSkinId, int currentTintRgb) {
        super(new StringTextComponent("Elevator"));
        this.panel = new ElevatorSkinPanel(elevatorEntityId, currentSkinId, currentTintRgb);
        this.panel.setCloseScreenOnApply(true);
    }

    @Override
    public void skinPanelAddWidget(Widget widget) {
        this.func_230481_d_(widget);
    }

    @Override
    public void skinPanelAddButton(Button button) {
        this.func_230480_a_(button);
    }

    @Override
    public int skinHostWidth() {
        return this.field_230708_k_;
    }

    @Override
    public int skinHostHeight() {
        return this.field_230709_l_;
    }

    @Override
    public void skinPanelRemoveEntryWidgets() {
        // Removes only GenericSkinEntryWidget children, so the panel can rebuild its entry list
        // without dropping other widgets.
        this.field_230705_e_.removeIf(child -> child instanceof GenericSkinEntryWidget);
    }

    @Override
    public String skinHostTitleString() {
        return this.func_231171_q_().getString();
    }

    @Override
    public void skinPanelRenderBackground(MatrixStack poseStack) {
        this.func_230446_a_(poseStack);
    }

    @Override
    public List<IGuiEventListener> skinPanelListChildren() {
        // Returns a copy, so the caller changing it and the screen removing children never affect
        // each other.
        return new ArrayList<>(this.field_230705_e_);
    }

    @Override
    public void skinPanelSetFocused(IGuiEventListener listener) {
        this.func_231035_a_(listener);
    }

    @Override
    public void skinPanelCloseScreen() {
        this.func_231175_as__();
    }

    public static void open(int elevatorEntityId) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Nothing opens without a client world, or when the id does not resolve to an
        // ElevatorPlatformEntity.
        if (minecraft.field_71441_e == null) {
            return;
        }
        Entity entity = minecraft.field_71441_e.func_73045_a(elevatorEntityId);
        if (!(entity instanceof ElevatorPlatformEntity)) {
            return;
        }
        ElevatorPlatformEntity elevator = (ElevatorPlatformEntity) entity;
        // The refresh starts before the screen opens and runs asynchronously, so the screen may
        // first show whatever the repository already holds.
        ElevatorSkinRepository.get().refreshFromNetworkAsync(minecraft);
        minecraft.func_147108_a(new ElevatorSkinSelectorScreen(elevatorEntityId, elevator.getSkinId(), elevator.getTintRgb()));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        // The panel is attached after super's setup and receives this screen as its host, through
        // which it reads the size and adds its widgets.
        this.panel.attach(this);
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        this.panel.tick();
    }

    @Override
    public void func_230430_a_(MatrixStack poseStack, int mouseX, int mouseY, float partialTick) {
        // The panel draws first, and super then draws the registered widgets on top.
        this.panel.render(poseStack, mouseX, mouseY, partialTick, true);
        super.func_230430_a_(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (this.panel.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.panel.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.func_231045_a_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        // Release goes to both without a short-circuit, so neither side misses the end of a press.
        this.panel.mouseReleased(mouseX, mouseY, button);
        // Super's result is returned whatever the panel did with the release.
        return super.func_231048_c_(mouseX, mouseY, button);
    }

    @Override
    public void func_212927_b(double mouseX, double mouseY) {
        // Movement goes to the panel and to super alike; there is no result to check.
        this.panel.mouseMoved(mouseX, mouseY);
        super.func_212927_b(mouseX, mouseY);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        if (this.panel.mouseScrolled(mouseX, mouseY, delta)) {
            return true;
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }
}
