// Stand-in for Forge's net.minecraftforge.client.event.RenderGameOverlayEvent: posted on the Forge bus around
// drawing the in-game overlay.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraftforge.eventbus.api.Event;

public class RenderGameOverlayEvent extends Event {
    public enum ElementType {
        /** The whole overlay. */
        ALL
    }

    private final MatrixStack mStack;
    private final float partialTicks;
    private final ElementType type;

    public RenderGameOverlayEvent(MatrixStack mStack, float partialTicks, ElementType type) {
        this.mStack = mStack;
        this.partialTicks = partialTicks;
        this.type = type;
    }

    public MatrixStack getMatrixStack() {
        return mStack;
    }

    public float getPartialTicks() {
        return partialTicks;
    }

    public ElementType getType() {
        return type;
    }

    /** Posted after an overlay element has been drawn. */
    public static class Post extends RenderGameOverlayEvent {
        public Post(MatrixStack mStack, float partialTicks, ElementType type) {
            super(mStack, partialTicks, type);
        }
    }
}
