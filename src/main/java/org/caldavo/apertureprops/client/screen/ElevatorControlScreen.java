/*
 * Client screen for an elevator platform entity, with a Settings tab for travel speed and a Skins
 * tab handled by an ElevatorSkinPanel. The screen implements ElevatorSkinPanelHost so the panel
 * can add widgets, read sizes and the title, prune its entry widgets and close the screen through
 * it. setTab keeps the panel's visibility and the speed widgets' flags in step with the current
 * tab. Clicks, drags and scrolls reach the panel only on the Skins tab, while releases and moves
 * always do. The speed goes to the server only from the Apply button.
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
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.caldavo.apertureprops.client.screen.skin.ElevatorSkinPanel;
import org.caldavo.apertureprops.client.screen.skin.ElevatorSkinPanelHost;
import org.caldavo.apertureprops.client.screen.skin.GenericSkinEntryWidget;
import org.caldavo.apertureprops.client.skin.ElevatorSkinRepository;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetElevatorSpeedC2SPacket;

/**
 * Elevator GUI: Settings (speed) and Skins tabs.
 */
public class ElevatorControlScreen extends Screen implements ElevatorSkinPanelHost {

	private enum Tab { SETTINGS, SKINS }

	private final int elevatorEntityId;
	private final ElevatorSkinPanel skinPanel;

	private Tab tab = Tab.SETTINGS;

	private Button tabSettingsButton;
	private Button tabSkinsButton;

	private ElevatorSpeedSliderWidget speedSlider;
	private Button applySpeedButton;
	/**
	 * Edited by the slider and kept within 0.25–5.0 by both the constructor and the slider's
	 * setter lambda.
	 */
	private double pendingSpeedScale;

	private int tabRowY;
	private int settingsRowY;

	private static final int TAB_HEIGHT = 24;

	public ElevatorControlScreen(int elevatorEntityId, double travelSpeedScale, String skinId, int tintRgb) {
		super(new StringTextComponent("Elevator"));
		this.elevatorEntityId = elevatorEntityId;
		this.pendingSpeedScale = MathHelper.func_151237_a(travelSpeedScale, 0.25D, 5.0D);
		this.skinPanel = new ElevatorSkinPanel(elevatorEntityId, skinId, tintRgb);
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
		// Drops every GenericSkinEntryWidget from field_230705_e_ and leaves all other listeners
		// in place.
		this.field_230705_e_.removeIf(w -> w instanceof GenericSkinEntryWidget);
	}

	@Override
	public String skinHostTitleString() {
		return this.func_231171_q_().getString();
	}

	@Override
	public void skinPanelRenderBackground(MatrixStack matrixStack) {
		this.func_230446_a_(matrixStack);
	}

	@Override
	public List<IGuiEventListener> skinPanelListChildren() {
		// Returns a copy, so the panel's iteration is not affected by later changes to
		// field_230705_e_, and the panel cannot change that list through it.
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

	public static void open(int elevatorEntityId, double travelSpeedScale) {
		Minecraft mc = Minecraft.func_71410_x();
		// Opens nothing when there is no client world or when the id does not resolve to an
		// ElevatorPlatformEntity.
		if (mc.field_71441_e == null) return;
		Entity e = mc.field_71441_e.func_73045_a(elevatorEntityId);
		if (!(e instanceof ElevatorPlatformEntity)) return;
		ElevatorPlatformEntity elevator = (ElevatorPlatformEntity) e;
		// Starts the skin refresh before the screen is built; the screen gets the entity's skin id
		// and tint as they stand now.
		ElevatorSkinRepository.get().refreshFromNetworkAsync(mc);
		mc.func_147108_a(new ElevatorControlScreen(elevatorEntityId, travelSpeedScale, elevator.getSkinId(), elevator.getTintRgb()));
	}

	@Override
	protected void func_231160_c_() {
		super.func_231160_c_();
		int cx = this.field_230708_k_ / 2;

		// 172 is the height of the skin panel below the tab row
		tabRowY = (this.field_230709_l_ - TAB_HEIGHT - 172) / 2;
		int panelTop = tabRowY + TAB_HEIGHT;
		// The panel receives panelTop − (field_230709_l_ − 172)/2; at 240 that is 46 − 34 = 12.
		this.skinPanel.setLayoutOffsetY(panelTop - (this.field_230709_l_ - 172) / 2);

		this.tabSettingsButton = this.func_230480_a_(new Button(cx - 100, tabRowY, 98, 20,
				new TranslationTextComponent("gui.apertureprops.elevator.tab.settings"), b -> setTab(Tab.SETTINGS)));
		this.tabSkinsButton = this.func_230480_a_(new Button(cx + 2, tabRowY, 98, 20,
				new TranslationTextComponent("gui.apertureprops.elevator.tab.skins"), b -> setTab(Tab.SKINS)));

		settingsRowY = panelTop + 10;
		// The setter clamps to 0.25–5.0 again, so the pending speed stays in range whatever value
		// the slider reports.
		this.speedSlider = new ElevatorSpeedSliderWidget(cx - 100, settingsRowY, 200, 20, () -> this.pendingSpeedScale, v -> this.pendingSpeedScale = MathHelper.func_151237_a(v, 0.25D, 5.0D));
		this.func_230480_a_(this.speedSlider);

		// Sends the pending speed on every click; leaving the screen sends nothing.
		this.applySpeedButton = this.func_230480_a_(new Button(cx - 35, settingsRowY + 28, 100, 20,
				new TranslationTextComponent("gui.apertureprops.elevator.apply_speed"),
				b -> ModNetwork.CHANNEL.sendToServer(new SetElevatorSpeedC2SPacket(elevatorEntityId, this.pendingSpeedScale))));

		// Must come after the speed widgets are created, because setTab calls
		// updateSettingsWidgets, which writes to speedSlider and applySpeedButton. Every run of
		// this method ends on the Settings tab.
		this.skinPanel.attach(this);
		setTab(Tab.SETTINGS);
	}

	private void setTab(Tab t) {
		this.tab = t;
		this.skinPanel.setTabVisible(t == Tab.SKINS);
		updateSettingsWidgets();
	}

	private void updateSettingsWidgets() {
		boolean settings = this.tab == Tab.SETTINGS;
		// Both flags of both settings widgets follow one test, so they are true only on the
		// Settings tab.
		this.speedSlider.field_230694_p_ = settings;
		this.speedSlider.field_230693_o_ = settings;
		this.applySpeedButton.field_230694_p_ = settings;
		this.applySpeedButton.field_230693_o_ = settings;
	}

	@Override
	public void func_231023_e_() {
		super.func_231023_e_();
		// The panel ticks on either tab.
		this.skinPanel.tick();
	}

	@Override
	public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
		// Background first, then the current tab's own content, then super draws the registered
		// widgets on top.
		this.func_230446_a_(matrixStack);

		if (this.tab == Tab.SKINS) {
			this.skinPanel.render(matrixStack, mouseX, mouseY, partialTicks, false);
		} else {
			int cx = this.field_230708_k_ / 2;
			this.field_230712_o_.func_238421_b_(matrixStack, I18n.func_135052_a("gui.apertureprops.elevator.travel_speed"), cx - 100, settingsRowY - 14, 0x404040);
		}

		super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
	}

	@Override
	public boolean func_231044_a_(double mouseX, double mouseY, int button) {
		// On the Skins tab the panel sees the click first, and a true result consumes it;
		// otherwise the screen's widgets get it.
		if (this.tab == Tab.SKINS && this.skinPanel.mouseClicked(mouseX, mouseY, button)) return true;
		return super.func_231044_a_(mouseX, mouseY, button);
	}

	@Override
	public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (this.tab == Tab.SKINS && this.skinPanel.mouseDragged(mouseX, mouseY, button, dragX, dragY)) return true;
		return super.func_231045_a_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean func_231048_c_(double mouseX, double mouseY, int button) {
		// Forwarded on both tabs, so the panel sees every release, including one that arrives
		// after the tab has changed.
		this.skinPanel.mouseReleased(mouseX, mouseY, button);
		return super.func_231048_c_(mouseX, mouseY, button);
	}

	@Override
	public void func_212927_b(double mouseX, double mouseY) {
		this.skinPanel.mouseMoved(mouseX, mouseY);
		super.func_212927_b(mouseX, mouseY);
	}

	@Override
	public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
		if (this.tab == Tab.SKINS && this.skinPanel.mouseScrolled(mouseX, mouseY, delta)) return true;
		return super.func_231043_a_(mouseX, mouseY, delta);
	}
}
