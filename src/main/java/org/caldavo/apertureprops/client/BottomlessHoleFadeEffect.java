package org.caldavo.apertureprops.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Full-screen black overlay. A fade out goes from clear to black, a fade in from black to clear,
 * each over the given ticks; after a fade out the screen stays black until a fade in.
 */
@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public final class BottomlessHoleFadeEffect {
    private static float alpha;
    private static float previousAlpha;
    private static float target;
    private static float stepPerTick;

    private BottomlessHoleFadeEffect() {}

    public static void startFadeOut(int ticks) {
        start(0.0F, 1.0F, ticks);
    }

    public static void startFadeIn(int ticks) {
        start(1.0F, 0.0F, ticks);
    }

    private static void start(float from, float to, int ticks) {
        // Zero or fewer ticks jump straight to the end.
        alpha = ticks <= 0 ? to : from;
        previousAlpha = alpha;
        target = to;
        stepPerTick = ticks <= 0 ? 1.0F : 1.0F / ticks;
    }

    /** The overlay's opacity between the last two ticks. */
    private static float getAlpha(float partialTicks) {
        return MathHelper.func_219799_g(partialTicks, previousAlpha, alpha);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        previousAlpha = alpha;
        alpha = alpha < target ? Math.min(target, alpha + stepPerTick) : Math.max(target, alpha - stepPerTick);
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        float shown = getAlpha(event.getPartialTicks());
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || shown <= 0.0F) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        int color = (int) (shown * 255.0F) << 24;
        AbstractGui.func_238467_a_(event.getMatrixStack(), 0, 0,
                mc.func_228018_at_().func_198107_o(), mc.func_228018_at_().func_198087_p(), color);
    }
}
