/*
 * Turns an emitter tile's cached laser path into camera-facing textured strips, and spawns flash
 * and impact particles along the way. The public overloads fill in defaults and all reach the full
 * renderSegmentRange. That method walks consecutive point pairs and skips portal bridges and
 * near-zero segments. It stretches or trims segment ends at portal breaks, draws a head piece over
 * the first half block of path, then draws body slices whose texture scrolls with game time and
 * which fade out near the end when the path stopped at maximum range. drawBeamBetween draws the
 * same head-and-body beam between two arbitrary points, and every quad is emitted twice in crossed
 * planes.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.List;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

import org.caldavo.apertureprops.client.util.LaserParticleHandler;
import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;
import org.caldavo.apertureprops.util.LaserCatcherHelper;
import org.caldavo.apertureprops.util.SchrodingerCubeLaserHelper;

/**
 * 激光链路的核心渲染实现。
 *
 * <p>这里负责把一整条已经确定好的路径拆成多个四边形段渲染出来，包括：
 * <ul>
 *     <li>起始段的过渡头部。</li>
 *     <li>体部贴图的平滑流动。</li>
 *     <li>路径在最大射程处结束时的末端淡出。</li>
 * </ul>
 */
final class LaserBeamRenderer {

    /**
     * Path length, in blocks, over which the body narrows and loses alpha before a max-range end;
     * it also sets the scale of fadeFactor.
     */
    private static final float FADE_LENGTH = 5.0F;
    private static final int BEAM_TEXTURE_WIDTH = 16;
    private static final int START_TEXTURE_HEIGHT = 9;
    private static final int BODY_TEXTURE_HEIGHT = 7;
    private static final int BODY_CONTENT_ROW_MIN = 1;
    private static final int BODY_CONTENT_ROW_MAX = 5;
    /**
     * Length of path covered by one texture repeat; the head piece spans exactly this length from
     * the path origin.
     */
    private static final float BEAM_TILE_LENGTH = 0.5F;
    /**
     * Distance each segment touching a portal break is stretched past its endpoint, applied the
     * same way in the prefix sum and in the drawing loop.
     */
    private static final float PORTAL_SURFACE_OVERSHOOT = 0.20F;
    private static final float LEGACY_BEAM_HALF_THICKNESS = 0.08F;
    private static final float BEAM_PIXEL_SIZE = 0.05333333F;
    /**
     * Half widths of the head and body strips; each quad spans twice this across its right axis.
     */
    private static final float START_HALF_THICKNESS = 0.24F;
    private static final float BODY_HALF_THICKNESS = 0.13333333F;
    /**
     * BODY_V_MIN is 1/7 and BODY_V_MAX is 6/7, so body quads sample only the band of the texture
     * between those V values, while the head uses the full 0 to 1.
     */
    private static final float BODY_V_MIN = (float) BODY_CONTENT_ROW_MIN / BODY_TEXTURE_HEIGHT;
    private static final float BODY_V_MAX = 0.85714287F;
    /**
     * Equals 2, converting blocks of path into texture U so that one tile length (0.5 blocks) maps
     * to 1.0 u.
     */
    private static final float BEAM_U_SCALE = 1.0F / BEAM_TILE_LENGTH;
    /**
     * Maximum length of one body slice outside the fade zone; drawSubdividedBody splits a body
     * into ceil(length / 1.0) equal slices.
     */
    private static final float BEAM_SUB_SLICE_LENGTH = 1.0F;
    /**
     * Fade-zone bodies use 6 slices per block so alpha and width change in small steps instead of
     * across one long quad.
     */
    private static final int FADE_SLICES_PER_BLOCK = 6;

    private LaserBeamRenderer() {
        // 工具类，不允许实例化。
    }

    /**
     * 渲染整条激光路径。
     *
     * <p>入口只负责提供共享的 tile、相机位置和渲染通道；真正的路径拆分、偏移、淡出和贴图滚动
     * 都放在这个类内部完成。
     */
    static void render(LaserEmitterTileEntity tile,
                       float partialTicks,
                       MatrixStack matrixStack,
                       IRenderTypeBuffer buffer,
                       Vector3d camPos,
                       LaserBeamRenderPass pass,
                       boolean fabulous) {
        // Whole-path rendering with an explicit fabulous flag defaults to the POST_TRANSLUCENT
        // phase, unlike the renderSegmentRange overloads, which default to PRE_TRANSLUCENT.
        render(tile, partialTicks, matrixStack, buffer, camPos, pass, fabulous, LaserBeamRenderPhase.POST_TRANSLUCENT);
    }

    /**
     * Renders every segment from 0 to size - 2 in tile-relative coordinates; with fewer than two
     * points that range is empty and the full method returns at once.
     */
    static void render(LaserEmitterTileEntity tile,
                       float partialTicks,
                       MatrixStack matrixStack,
                       IRenderTypeBuffer buffer,
                       Vector3d camPos,
                       LaserBeamRenderPass pass,
                       boolean fabulous,
                       LaserBeamRenderPhase phase) {
        List<Vector3d> points = tile.getRenderPathPoints(partialTicks);
        renderSegmentRange(tile, partialTicks, matrixStack, buffer, camPos, 0, points.size() - 2,
                pass, false, fabulous, phase);
    }

    static void render(LaserEmitterTileEntity tile,
                       float partialTicks,
                       MatrixStack matrixStack,
                       IRenderTypeBuffer buffer,
                       Vector3d camPos,
                       LaserBeamRenderPass pass) {
        // Shortest entry: non-fabulous, and through the overload above, POST_TRANSLUCENT.
        render(tile, partialTicks, matrixStack, buffer, camPos, pass, false);
    }

    /**
     * 渲染已缓存路径中从指定段开始直到路径末尾的部分。
     */
    static void renderSegmentRange(LaserEmitterTileEntity tile,
                                   float partialTicks,
                                   MatrixStack matrixStack,
                                   IRenderTypeBuffer buffer,
                                   Vector3d camPos,
                                   int firstSegmentIndex,
                                   LaserBeamRenderPass pass) {
        List<Vector3d> points = tile.getRenderPathPoints(partialTicks);
        // Segment i joins points i and i + 1, so size - 2 is the last valid segment index.
        renderSegmentRange(tile, partialTicks, matrixStack, buffer, camPos, firstSegmentIndex, points.size() - 2, pass);
    }

    /**
     * 渲染指定范围内的路径段，使用相对坐标和非 fabulous 渲染类型。
     */
    static void renderSegmentRange(LaserEmitterTileEntity tile,
                                   float partialTicks,
                                   MatrixStack matrixStack,
                                   IRenderTypeBuffer buffer,
                                   Vector3d camPos,
                                   int firstSegmentIndex,
                                   int lastSegmentIndexInclusive,
                                   LaserBeamRenderPass pass) {
        // Uses tile-relative translation: each segment is placed relative to the tile's block
        // position rather than at absolute world coordinates.
        renderSegmentRange(tile, partialTicks, matrixStack, buffer, camPos, firstSegmentIndex, lastSegmentIndexInclusive,
                pass, false, false);
    }

    /**
     * 渲染一段缓存路径中的连续片段。
     */
    static void renderSegmentRange(LaserEmitterTileEntity tile,
                                   float partialTicks,
                                   MatrixStack matrixStack,
                                   IRenderTypeBuffer buffer,
                                   Vector3d camPos,
                                   int firstSegmentIndex,
                                   int lastSegmentIndexInclusive,
                                   LaserBeamRenderPass pass,
                                   boolean worldAbsoluteCoords) {
        renderSegmentRange(tile, partialTicks, matrixStack, buffer, camPos, firstSegmentIndex,
                lastSegmentIndexInclusive, pass, worldAbsoluteCoords, false);
    }

    static void renderSegmentRange(LaserEmitterTileEntity tile,
                                   float partialTicks,
                                   MatrixStack matrixStack,
                                   IRenderTypeBuffer buffer,
                                   Vector3d camPos,
                                   int firstSegmentIndex,
                                   int lastSegmentIndexInclusive,
                                   LaserBeamRenderPass pass,
                                   boolean worldAbsoluteCoords,
                                   boolean fabulous) {
        // Phase defaults to PRE_TRANSLUCENT here; callers needing another phase must use the full
        // overload.
        renderSegmentRange(tile, partialTicks, matrixStack, buffer, camPos, firstSegmentIndex,
                lastSegmentIndexInclusive, pass, worldAbsoluteCoords, fabulous,
                LaserBeamRenderPhase.PRE_TRANSLUCENT);
    }

    /**
     * Shared worker for every overload. distanceFromOrigin accumulates path length across segments
     * so head placement and body U values stay continuous, and each drawn segment does exactly one
     * matrix push and one pop.
     */
    static void renderSegmentRange(LaserEmitterTileEntity tile,
                                   float partialTicks,
                                   MatrixStack matrixStack,
                                   IRenderTypeBuffer buffer,
                                   Vector3d camPos,
                                   int firstSegmentIndex,
                                   int lastSegmentIndexInclusive,
                                   LaserBeamRenderPass pass,
                                   boolean worldAbsoluteCoords,
                                   boolean fabulous,
                                   LaserBeamRenderPhase phase) {
        List<Vector3d> points = tile.getRenderPathPoints(partialTicks);
        // Nothing is drawn when there is no segment at all or the first index lies past the last
        // segment.
        if (points.size() < 2 || firstSegmentIndex >= points.size() - 1) {
            return;
        }

        // The caller's upper bound is clamped to the real last segment, so passing a large value
        // means up to the end.
        int lastSegment = Math.min(lastSegmentIndexInclusive, points.size() - 2);
        if (firstSegmentIndex > lastSegment) {
            return;
        }
        // Stays false throughout, so every segment followed by a portal break is skipped as a
        // bridge rather than drawn.
        boolean includePortalBridges = false;
        // Particles are spawned only from non-portal passes outside WORLD_LAST, so multi-pass
        // rendering does not spawn the same effects twice.
        boolean spawnEffects = pass != LaserBeamRenderPass.PORTAL
                && phase != LaserBeamRenderPhase.WORLD_LAST;
        boolean portalView = pass == LaserBeamRenderPass.PORTAL;

        // 直接使用最大亮度。
        int lightmapValue = 0xF000F0;
        // When true, the tail fades out and no impact particles appear at the final point.
        boolean fadeAtEnd = tile.isPathEndedAtMaxRange();
        float distanceFromOrigin = 0.0F;

        // Path length before the first rendered segment is summed so the head and body texture
        // stay continuous when a path is drawn in several ranges. It adds what the loop below adds
        // per segment: nothing for portal bridge jumps and near-zero segments, else the length
        // with its portal overshoots.
        for (int i = 0; i < firstSegmentIndex && i < points.size() - 1; i++) {
            double length = points.get(i).func_72438_d(points.get(i + 1));
            if (!tile.isPortalBreakAfter(i) && length >= 1.0E-6) {
                if (i > 0 && tile.isPortalBreakAfter(i - 1)) {
                    length += PORTAL_SURFACE_OVERSHOOT;
                }
                if (tile.isPortalBreakAfter(i + 1)) {
                    length += PORTAL_SURFACE_OVERSHOOT;
                }
                // Mirrors the drawing loop's skip of segments under 0.0001 so the prefix total
                // matches what rendering would have accumulated.
                if ((float) length >= 0.0001F) {
                    distanceFromOrigin += (float) length;
                }
            }
        }

        // Each iteration translates to the segment's adjusted start, draws head and body in local
        // space along dir, then adds the drawn length to distanceFromOrigin.
        for (int i = firstSegmentIndex; i <= lastSegment; i++) {
            Vector3d start = points.get(i);
            Vector3d end = points.get(i + 1);
            boolean skippedBridge = !includePortalBridges && tile.isPortalBreakAfter(i);
            boolean cubeSourceStart = tile.isCubeSource(start);
            // The helper decides from skippedBridge and whether the start is a cube source; this
            // runs before the bridge skip, so a skipped bridge can still flash.
            if (spawnEffects && SchrodingerCubeLaserHelper.shouldSpawnInputFlashOnSkippedBridge(skippedBridge, cubeSourceStart)) {
                LaserParticleHandler.spawnSchrodingerCubeFlash(tile.func_145831_w(), start);
            }
            if (skippedBridge) {
                continue;
            }

            // Compared against the whole path, not against lastSegment, so a range that stops
            // early never trims or spawns end effects.
            boolean isLastSegment = i == points.size() - 2;
            Vector3d segmentDelta = end.func_178788_d(start);
            double segLen = segmentDelta.func_72433_c();
            // Near-zero segments are skipped before normalising, avoiding a division by almost
            // zero when computing dir.
            if (segLen < 1.0E-6) {
                continue;
            }

            Vector3d dir = segmentDelta.func_186678_a(1.0D / segLen);
            if (spawnEffects && cubeSourceStart) {
                LaserParticleHandler.spawnCubeFlash(tile.func_145831_w(), start);
            }
            // Impact particles appear only on the path's final segment, when the path hit
            // something before max range, and that end block is not a laser catcher.
            if (spawnEffects && isLastSegment && !fadeAtEnd && !endsAtLaserCatcher(tile, end)) {
                LaserParticleHandler.spawnImpactParticles(tile.func_145831_w(), end, dir);
            }
            Vector3d adjustedStart = start;
            // A segment that follows a portal break starts PORTAL_SURFACE_OVERSHOOT back along
            // dir. For example, a 3-block segment with a break both before and after it is drawn
            // 3.4 blocks long.
            if (i > 0 && tile.isPortalBreakAfter(i - 1)) {
                adjustedStart = start.func_178788_d(dir.func_186678_a(PORTAL_SURFACE_OVERSHOOT));
            }
            // A blocking end is pulled back 0.005 blocks, which keeps the beam tip just short of
            // the surface it hits.
            Vector3d adjustedEnd = isLastSegment && !fadeAtEnd ? end.func_178788_d(dir.func_186678_a(0.005D)) : end;
            if (tile.isPortalBreakAfter(i)) {
                adjustedEnd = end.func_178788_d(dir.func_186678_a(0.005D));
            }
            // Checked last, so a following portal break overrides the trims above and pushes the
            // end past the portal surface.
            if (tile.isPortalBreakAfter(i + 1)) {
                adjustedEnd = end.func_178787_e(dir.func_186678_a(PORTAL_SURFACE_OVERSHOOT));
            }

            // The strip is oriented using the direction from the adjusted start to the camera;
            // when the camera sits on the start point, dir itself is used.
            Vector3d toCamera = camPos.func_178788_d(adjustedStart);
            if (toCamera.func_189985_c() < 1.0E-8D) {
                toCamera = dir;
            } else {
                toCamera = toCamera.func_72432_b();
            }

            // right is built from dir and toCamera. When that degenerates below 1.0E-8 (dir
            // parallel to the camera direction), world up is tried, then world X, so a usable axis
            // is found for any dir.
            Vector3d right = dir.func_72431_c(toCamera);
            if (right.func_189985_c() < 1.0E-8D) {
                right = dir.func_72431_c(new Vector3d(0.0D, 1.0D, 0.0D));
                if (right.func_189985_c() < 1.0E-8D) {
                    right = dir.func_72431_c(new Vector3d(1.0D, 0.0D, 0.0D));
                }
            }
            right = right.func_72432_b();

            matrixStack.func_227860_a_();
            // Absolute mode translates by world coordinates; otherwise the tile's block position
            // is subtracted, which suits a matrix already positioned at the tile.
            if (worldAbsoluteCoords) {
                matrixStack.func_227861_a_(adjustedStart.field_72450_a, adjustedStart.field_72448_b, adjustedStart.field_72449_c);
            } else {
                matrixStack.func_227861_a_(
                        adjustedStart.field_72450_a - tile.func_174877_v().func_177958_n(),
                        adjustedStart.field_72448_b - tile.func_174877_v().func_177956_o(),
                        adjustedStart.field_72449_c - tile.func_174877_v().func_177952_p());
            }

            // Measured after the portal and end adjustments, so it can differ from segLen by the
            // overshoots or the 0.005 trim.
            float segmentLength = (float) adjustedStart.func_72438_d(adjustedEnd);
            // The stack is popped before continuing so push and pop stay paired for skipped
            // segments.
            if (segmentLength < 0.0001F) {
                matrixStack.func_227865_b_();
                continue;
            }

            // Scroll is 0.4 u per tick, which is 0.2 blocks per tick at BEAM_U_SCALE 2. It is
            // subtracted so the texture moves toward the path end. The tick count wraps every
            // 5 ticks (2.0 u, a whole number of tiles) to keep float precision.
            float gameTime = (tile.func_145831_w().func_82737_E() % 5L + partialTicks) * 0.4F;
            // Taken after the translation, so quad vertices are given as offsets along dir from
            // the adjusted start.
            Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
            float segmentCursor = 0.0F;

            // The head covers path distance 0 to 0.5 and may be split across segments or ranges.
            // With 0.3 already drawn, startLength is 0.2 and U runs 0.6 to 1.0; from 0 on a
            // 2-block segment, U runs 0 to 1 over the first 0.5 blocks.
            if (distanceFromOrigin < BEAM_TILE_LENGTH) {
                float startLength = Math.min(BEAM_TILE_LENGTH - distanceFromOrigin, segmentLength);
                float uMin = distanceFromOrigin / BEAM_TILE_LENGTH;
                float uMax = (distanceFromOrigin + startLength) / BEAM_TILE_LENGTH;
                if (shouldDrawSlice(pass, phase, tile, camPos, adjustedStart, dir, segmentCursor, startLength)) {
                    drawCrossLaserQuad(buffer.getBuffer(LaserRenderTypes.beamStartType(fabulous, portalView, phase)), matrix, right, dir,
                            segmentCursor, startLength, uMin, uMax, 0.0F, 1.0F,
                            START_HALF_THICKNESS, lightmapValue, 1.0F, 1.0F);
                }
                // The body then begins where the head stopped; if the head filled the whole
                // segment, bodyLength is zero and no body is drawn.
                segmentCursor += startLength;
            }

            float bodyLength = segmentLength - segmentCursor;
            if (bodyLength > 0.0001F) {
                // Subtracting the head length makes body U start at zero right where the head
                // ends, before scrolling is applied.
                float bodyPathStart = distanceFromOrigin + segmentCursor - BEAM_TILE_LENGTH;
                // distanceFromEnd(points, i + 1) is the raw path length after this segment's end
                // point. The slow sliced path runs only when the segment's end lies within
                // FADE_LENGTH of the path end.
                if (fadeAtEnd && distanceFromEnd(points, i + 1) < FADE_LENGTH) {
                    // For a 1.5-block body this gives ceil(9.0) = 9 slices of about 0.167 blocks
                    // each.
                    int slices = Math.max(1, (int) Math.ceil(bodyLength * FADE_SLICES_PER_BLOCK));
                    for (int slice = 0; slice < slices; slice++) {
                        float t0 = slice / (float) slices;
                        float t1 = (slice + 1) / (float) slices;
                        float sliceStartOffset = segmentCursor + bodyLength * t0;
                        float sliceLength = bodyLength * (t1 - t0);
                        // Distance from slice start to path end is the length after the segment's
                        // end plus what remains of this segment. With 1.0 after the end,
                        // segmentLength 2 and slice offset 0.5, that is 2.5, giving fade 0.5.
                        float sliceDistStart = distanceFromEnd(points, i + 1) + (segmentLength - sliceStartOffset);
                        float sliceDistEnd = distanceFromEnd(points, i + 1) + (segmentLength - sliceStartOffset - sliceLength);
                        float sliceFadeStart = fadeFactor(sliceDistStart);
                        float sliceFadeEnd = fadeFactor(sliceDistEnd);
                        // Slices that are almost invisible at both ends are dropped entirely.
                        if (sliceFadeStart <= 0.001F && sliceFadeEnd <= 0.001F) {
                            continue;
                        }
                        if (!shouldDrawSlice(pass, phase, tile, camPos, adjustedStart, dir, sliceStartOffset, sliceLength)) {
                            continue;
                        }
                        float sliceBodyPathStart = bodyPathStart + bodyLength * t0;
                        float uMin = sliceBodyPathStart * BEAM_U_SCALE - gameTime;
                        float uMax = (sliceBodyPathStart + sliceLength) * BEAM_U_SCALE - gameTime;
                        // Per-slice fades set alpha and width at each end, so the strip tapers
                        // toward the path end.
                        drawCrossLaserQuad(buffer.getBuffer(LaserRenderTypes.beamType(fabulous, portalView, phase)), matrix, right, dir,
                                sliceStartOffset, sliceLength, uMin, uMax, BODY_V_MIN, BODY_V_MAX,
                                BODY_HALF_THICKNESS, lightmapValue, sliceFadeStart, sliceFadeEnd);
                    }
                } else {
                // Outside the fade zone the body is drawn at full alpha in slices of at most one
                // block.
                drawSubdividedBody(pass, phase, tile, camPos, adjustedStart, buffer, fabulous, portalView, matrix,
                        right, dir, segmentCursor, bodyLength, bodyPathStart, gameTime, lightmapValue);
                }
            }

            // The adjusted length is added so the next segment's head check and U values continue
            // from here.
            distanceFromOrigin += segmentLength;
            matrixStack.func_227865_b_();
        }
    }

    /**
     * 渲染一条任意两点间的激光段。
     *
     * <p>它不是从缓存路径中挑一段渲染，而是用调用方直接给出的起点和终点，
     * 平移到起点后独立画出一条标准激光体。
     */
    static void drawBeamBetween(LaserEmitterTileEntity tile,
                                float partialTicks,
                                MatrixStack matrixStack,
                                IRenderTypeBuffer buffer,
                                Vector3d camPos,
                                Vector3d start,
                                Vector3d end,
                                float distanceFromOrigin,
                                boolean worldAbsoluteCoords) {
        // Defaults portalView to false.
        drawBeamBetween(tile, partialTicks, matrixStack, buffer, camPos, start, end, distanceFromOrigin,
                worldAbsoluteCoords, false);
    }

    static void drawBeamBetween(LaserEmitterTileEntity tile,
                                float partialTicks,
                                MatrixStack matrixStack,
                                IRenderTypeBuffer buffer,
                                Vector3d camPos,
                                Vector3d start,
                                Vector3d end,
                                float distanceFromOrigin,
                                boolean worldAbsoluteCoords,
                                boolean portalView) {
        // Delegates unchanged; the stub draws one straight beam in the same style as a path
        // segment.
        drawPortalStub(tile, partialTicks, matrixStack, buffer, camPos, start, end, distanceFromOrigin,
                worldAbsoluteCoords, portalView);
    }

    /**
     * 按普通光束的贴图和姿态绘制一条两点间光束。
     */
    private static void drawPortalStub(LaserEmitterTileEntity tile,
                                       float partialTicks,
                                       MatrixStack matrixStack,
                                       IRenderTypeBuffer buffer,
                                       Vector3d camPos,
                                       Vector3d start,
                                       Vector3d end,
                                       float distanceFromOrigin,
                                       boolean worldAbsoluteCoords,
                                       boolean portalView) {
        // Unlike path segments, this gets no portal overshoot, end trim, particles or fade. The
        // head is drawn without a visibility check, and the body is passed the PORTAL pass, so
        // shouldDrawSlice accepts every slice.
        Vector3d dir = end.func_178788_d(start);
        float segmentLength = (float) dir.func_72433_c();
        if (segmentLength < 0.0001F) {
            return;
        }
        dir = dir.func_72432_b();

        Vector3d toCamera = camPos.func_178788_d(start);
        if (toCamera.func_189985_c() < 1.0E-8D) {
            toCamera = dir;
        } else {
            toCamera = toCamera.func_72432_b();
        }
        Vector3d right = dir.func_72431_c(toCamera);
        if (right.func_189985_c() < 1.0E-8D) {
            right = dir.func_72431_c(new Vector3d(0.0D, 1.0D, 0.0D));
            if (right.func_189985_c() < 1.0E-8D) {
                right = dir.func_72431_c(new Vector3d(1.0D, 0.0D, 0.0D));
            }
        }
        right = right.func_72432_b();

        matrixStack.func_227860_a_();
        if (worldAbsoluteCoords) {
            matrixStack.func_227861_a_(start.field_72450_a, start.field_72448_b, start.field_72449_c);
        } else {
            matrixStack.func_227861_a_(
                    start.field_72450_a - tile.func_174877_v().func_177958_n(),
                    start.field_72448_b - tile.func_174877_v().func_177956_o(),
                    start.field_72449_c - tile.func_174877_v().func_177952_p());
        }

        float gameTime = (tile.func_145831_w().func_82737_E() % 5L + partialTicks) * 0.4F;
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        int lightmapValue = 0xF000F0;
        float segmentCursor = 0.0F;

        // distanceFromOrigin comes from the caller, letting the stub continue head and texture
        // placement from an earlier point on the path.
        if (distanceFromOrigin < BEAM_TILE_LENGTH) {
            float startLength = Math.min(BEAM_TILE_LENGTH - distanceFromOrigin, segmentLength);
            float uMin = distanceFromOrigin / BEAM_TILE_LENGTH;
            float uMax = (distanceFromOrigin + startLength) / BEAM_TILE_LENGTH;
            // Uses the two-argument start type, so this head has no phase argument and is never
            // fabulous.
            drawCrossLaserQuad(buffer.getBuffer(LaserRenderTypes.beamStartType(false, portalView)), matrix, right, dir,
                    segmentCursor, startLength, uMin, uMax, 0.0F, 1.0F,
                    START_HALF_THICKNESS, lightmapValue, 1.0F, 1.0F);
            segmentCursor += startLength;
        }

        float bodyLength = segmentLength - segmentCursor;
        if (bodyLength > 0.0001F) {
            float bodyPathStart = distanceFromOrigin + segmentCursor - BEAM_TILE_LENGTH;
            drawSubdividedBody(LaserBeamRenderPass.PORTAL, LaserBeamRenderPhase.PRE_TRANSLUCENT, tile, camPos, start, buffer, false, portalView, matrix, right, dir,
                    segmentCursor, bodyLength, bodyPathStart, gameTime, lightmapValue);
        }

        matrixStack.func_227865_b_();
    }

    /**
     * 把较长的体部拆成多段绘制，让贴图流动更顺滑。
     */
    private static void drawSubdividedBody(LaserBeamRenderPass pass,
                                           LaserBeamRenderPhase phase,
                                           LaserEmitterTileEntity tile,
                                           Vector3d camPos,
                                           Vector3d segmentStartWorld,
                                           IRenderTypeBuffer buffer,
                                           boolean fabulous,
                                           boolean portalView,
                                           Matrix4f matrix,
                                           Vector3d right,
                                           Vector3d dir,
                                           float startOffset,
                                           float bodyLength,
                                           float bodyPathStart,
                                           float gameTime,
                                           int lightmapValue) {
        // A 2.3-block body becomes ceil(2.3) = 3 slices of about 0.767 blocks. A body of 1.0 or
        // less stays a single slice.
        int slices = Math.max(1, (int) Math.ceil(bodyLength / BEAM_SUB_SLICE_LENGTH));
        for (int slice = 0; slice < slices; slice++) {
            float t0 = slice / (float) slices;
            float t1 = (slice + 1) / (float) slices;
            float sliceStartOffset = startOffset + bodyLength * t0;
            float sliceLength = bodyLength * (t1 - t0);
            if (!shouldDrawSlice(pass, phase, tile, camPos, segmentStartWorld, dir, sliceStartOffset, sliceLength)) {
                continue;
            }
            float sliceBodyPathStart = bodyPathStart + bodyLength * t0;
            // With bodyPathStart 0.5 and gameTime 0.8, a slice from 0.5 to 1.5 gets U from 0.2 to
            // 2.2; the rising gameTime shifts both ends down so the texture moves toward the path
            // end.
            float uMin = sliceBodyPathStart * BEAM_U_SCALE - gameTime;
            float uMax = (sliceBodyPathStart + sliceLength) * BEAM_U_SCALE - gameTime;
            drawCrossLaserQuad(buffer.getBuffer(LaserRenderTypes.beamType(fabulous, portalView, phase)), matrix, right, dir,
                    sliceStartOffset, sliceLength, uMin, uMax, BODY_V_MIN, BODY_V_MAX,
                    BODY_HALF_THICKNESS, lightmapValue, 1.0F, 1.0F);
        }
    }

    /**
     * Every pass other than WORLD draws all slices. For WORLD, the slice's endpoints are rebuilt
     * from segmentStartWorld along dir, and LaserBeamSliceVisibility picks which phase should draw
     * them.
     */
    private static boolean shouldDrawSlice(LaserBeamRenderPass pass,
                                           LaserBeamRenderPhase phase,
                                           LaserEmitterTileEntity tile,
                                           Vector3d camPos,
                                           Vector3d segmentStartWorld,
                                           Vector3d dir,
                                           float sliceStartOffset,
                                           float sliceLength) {
        if (pass != LaserBeamRenderPass.WORLD) {
            return true;
        }

        Vector3d sliceStart = segmentStartWorld.func_178787_e(dir.func_186678_a(sliceStartOffset));
        Vector3d sliceEnd = segmentStartWorld.func_178787_e(dir.func_186678_a(sliceStartOffset + sliceLength));
        boolean slicePre = LaserBeamSliceVisibility.usePreTranslucentPass(
                tile.func_145831_w(), camPos, sliceStart, sliceEnd);
        return LaserBeamSliceVisibility.shouldDrawInPhase(
                phase, slicePre, tile.func_145831_w(), sliceStart, sliceEnd);
    }

    /**
     * Sums segment lengths from pointIndex to the last point using raw points without overshoots;
     * pointIndex at the last point gives 0. Each call walks the rest of the list, and the fade
     * loop calls it again for every slice.
     */
    private static float distanceFromEnd(List<Vector3d> points, int pointIndex) {
        float dist = 0.0F;
        for (int j = pointIndex; j < points.size() - 1; j++) {
            dist += (float) points.get(j).func_72438_d(points.get(j + 1));
        }
        return dist;
    }

    /**
     * Smoothstep from 0 at the path end to 1 at FADE_LENGTH. At distance 2.5, t = 0.5 gives 0.5;
     * at distance 1, t = 0.2 gives 0.104.
     */
    private static float fadeFactor(float distanceFromEnd) {
        if (distanceFromEnd >= FADE_LENGTH) {
            return 1.0F;
        }
        if (distanceFromEnd <= 0.0F) {
            return 0.0F;
        }
        float t = distanceFromEnd / FADE_LENGTH;
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * With no world loaded this returns false, so the end counts as a normal impact; otherwise it
     * checks the block state at the block containing the end point.
     */
    private static boolean endsAtLaserCatcher(LaserEmitterTileEntity tile, Vector3d end) {
        if (tile.func_145831_w() == null) {
            return false;
        }
        return LaserCatcherHelper.isLaserCatcher(tile.func_145831_w().func_180495_p(new BlockPos(end)));
    }

    /**
     * 把一条“面朝相机”的平面光束，额外补一套正交平面，形成近似圆柱体的十字条带效果。
     */
    private static void drawCrossLaserQuad(IVertexBuilder builder, Matrix4f matrix, Vector3d right, Vector3d dir,
                                           float startOffset, float length, float uMin, float uMax,
                                           float vMin, float vMax, float halfThickness, int lightmap,
                                           float startFade, float endFade) {
        // Draws the camera-facing strip first, then a second strip at right angles to it around
        // dir, so the beam keeps some width when seen from angles the first strip misses.
        drawLaserQuad(builder, matrix, right, dir, startOffset, length, uMin, uMax, vMin, vMax,
                halfThickness, lightmap, startFade, endFade);

        // The second strip is skipped when its axis degenerates below 1.0E-8.
        Vector3d crossRight = dir.func_72431_c(right);
        if (crossRight.func_189985_c() < 1.0E-8D) {
            return;
        }
        drawLaserQuad(builder, matrix, crossRight.func_72432_b(), dir, startOffset, length, uMin, uMax, vMin, vMax,
                halfThickness, lightmap, startFade, endFade);
    }

    /**
     * 输出一条标准激光矩形条带，并允许单独调节起点和终点的淡出透明度。
     */
    private static void drawLaserQuad(IVertexBuilder builder, Matrix4f matrix, Vector3d right, Vector3d dir,
                                      float startOffset, float length, float uMin, float uMax,
                                      float vMin, float vMax, float halfThickness, int lightmap,
                                      float startFade, float endFade) {
        // Fade multiplies the half width as well as alpha, so a fading end narrows toward a point
        // while it turns transparent.
        float startOx = (float) (right.field_72450_a * halfThickness * startFade);
        float startOy = (float) (right.field_72448_b * halfThickness * startFade);
        float startOz = (float) (right.field_72449_c * halfThickness * startFade);
        float endOx = (float) (right.field_72450_a * halfThickness * endFade);
        float endOy = (float) (right.field_72448_b * halfThickness * endFade);
        float endOz = (float) (right.field_72449_c * halfThickness * endFade);

        float dx = (float) (dir.field_72450_a * startOffset);
        float dy = (float) (dir.field_72448_b * startOffset);
        float dz = (float) (dir.field_72449_c * startOffset);
        float segDx = (float) (dir.field_72450_a * length);
        float segDy = (float) (dir.field_72448_b * length);
        float segDz = (float) (dir.field_72449_c * length);

        // Fade maps linearly to 0 to 255 alpha with truncation; a fade of 0.5 gives 127.
        int startAlpha = (int) (255.0F * startFade);
        int endAlpha = (int) (255.0F * endFade);

        // Vertices go start-left, end-left, end-right, start-right. U runs along the beam from
        // uMin to uMax, and V runs across it from vMin to vMax.
        builder.func_227888_a_(matrix, dx - startOx, dy - startOy, dz - startOz)
                .func_225586_a_(255, 255, 255, startAlpha)
                .func_225583_a_(uMin, vMin)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(lightmap)
                .func_225584_a_(0.0F, 1.0F, 0.0F)
                .func_181675_d();

        builder.func_227888_a_(matrix, dx + segDx - endOx, dy + segDy - endOy, dz + segDz - endOz)
                .func_225586_a_(255, 255, 255, endAlpha)
                .func_225583_a_(uMax, vMin)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(lightmap)
                .func_225584_a_(0.0F, 1.0F, 0.0F)
                .func_181675_d();

        builder.func_227888_a_(matrix, dx + segDx + endOx, dy + segDy + endOy, dz + segDz + endOz)
                .func_225586_a_(255, 255, 255, endAlpha)
                .func_225583_a_(uMax, vMax)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(lightmap)
                .func_225584_a_(0.0F, 1.0F, 0.0F)
                .func_181675_d();

        builder.func_227888_a_(matrix, dx + startOx, dy + startOy, dz + startOz)
                .func_225586_a_(255, 255, 255, startAlpha)
                .func_225583_a_(uMin, vMax)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(lightmap)
                .func_225584_a_(0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }
}
