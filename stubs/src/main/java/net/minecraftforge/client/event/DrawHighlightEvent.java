// Stand-in for Forge's net.minecraftforge.client.event.DrawHighlightEvent: posted on the Forge bus when the outline of
// the looked-at target is drawn; cancelling it skips the vanilla outline. The stand-in draws nothing, so nothing posts it.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class DrawHighlightEvent extends Event {
    private final ActiveRenderInfo info;
    private final RayTraceResult target;
    private final MatrixStack matrix;
    private final IRenderTypeBuffer buffers;

    public DrawHighlightEvent(ActiveRenderInfo info, RayTraceResult target, MatrixStack matrix, IRenderTypeBuffer buffers) {
        this.info = info;
        this.target = target;
        this.matrix = matrix;
        this.buffers = buffers;
    }

    /** The camera; outlines are drawn relative to its position. */
    public ActiveRenderInfo getInfo() {
        return info;
    }

    public RayTraceResult getTarget() {
        return target;
    }

    public MatrixStack getMatrix() {
        return matrix;
    }

    public IRenderTypeBuffer getBuffers() {
        return buffers;
    }

    /** The outline of a looked-at block. */
    @Cancelable
    public static class HighlightBlock extends DrawHighlightEvent {
        public HighlightBlock(ActiveRenderInfo info, BlockRayTraceResult target, MatrixStack matrix, IRenderTypeBuffer buffers) {
            super(info, target, matrix, buffers);
        }

        @Override
        public BlockRayTraceResult getTarget() {
            return (BlockRayTraceResult) super.getTarget();
        }
    }
}
