/*
 * Turns a loaded Blockbench model into Minecraft entity geometry and draws it each frame,
 * optionally posed by an animation clip. The constructor sorts each renderable element into a
 * cube, mesh or billboard record and precomputes its static entity-space vertices; spline elements
 * are tessellated once and stored as meshes. func_225597_a_ runs before rendering: it clears the
 * active clip and time and then lets configureAnimation choose a clip. renderToBuffer pushes the
 * matrix stack, applies offset and scale, and has every record emit quads through a selector that
 * maps a face's texture index to a vertex builder. With an active clip, vertices are recomputed
 * from their Blockbench-space copies through the group chain, using per-element cached bone
 * samples.
 */
package cc.elrilor.bbmodel4j.forge;

import cc.elrilor.bbmodel4j.BbAnimationClip;
import cc.elrilor.bbmodel4j.BbAnimationEvaluator;
import cc.elrilor.bbmodel4j.BbAnimationTiming;
import cc.elrilor.bbmodel4j.BbBoneSample;
import cc.elrilor.bbmodel4j.BbElement;
import cc.elrilor.bbmodel4j.BbFace;
import cc.elrilor.bbmodel4j.BbMeshFace;
import cc.elrilor.bbmodel4j.BbModel;
import cc.elrilor.bbmodel4j.BbModelLoader;
import cc.elrilor.bbmodel4j.BbSplineTessellator;
import cc.elrilor.bbmodel4j.BbVec2;
import cc.elrilor.bbmodel4j.BbVec3;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

/**
 * Forge EntityModel that renders Blockbench models (cubes, bounding boxes,
 * meshes, splines and billboards) into Minecraft's vertex format.
 *
 * Blockbench coordinates are converted into entity-local coordinates before
 * the vertices are emitted.
 */
public class BbEntityModel<T extends Entity> extends EntityModel<T> {

    /**
     * Used only in configureAnimation to turn the entity age, counted in ticks, into seconds for
     * the default animation.
     */
    private static final float TICKS_PER_SECOND = 20.0f;
    /**
     * Uniform scale applied to the pose after the offset translation, so model coordinates are
     * multiplied by it and the offsets are not.
     */
    private final float modelScale;
    /**
     * Each offset is applied as a translation by its negated value before scaling; the translation
     * is skipped when all three are zero.
     */
    private final float xOffsetPixels;
    private final float yOffsetPixels;
    private final float zOffsetPixels;

    /**
     * Kept for animation lookup by name and for the group and pivot queries that animated
     * rendering makes each frame.
     */
    private final BbModel bbModel;
    /**
     * Filled once by the constructor and drawn in this order: cubes, then meshes, then billboards.
     */
    private final List<CubeData> cubes = new ArrayList<>();
    private final List<MeshData> meshes = new ArrayList<>();
    private final List<BillboardData> billboards = new ArrayList<>();

    // Animation state
    @Nullable
    protected BbAnimationClip activeAnimationClip;
    /**
     * Both values are reset in func_225597_a_ and read by every element during rendering; a null
     * clip or a clip without animators makes each element draw its precomputed static vertices.
     */
    protected double activeAnimationTime;
    @Nullable
    private String defaultAnimationName;
    /**
     * Passed through to every emitted primitive; when true, the X and Y of the lighting normal are
     * negated while vertex positions stay the same.
     */
    private boolean correctNormalsForMissingEntityRootTransform;
    /**
     * Written by setRenderPartialTicks and returned by getRenderPartialTicks for subclasses.
     */
    protected float renderPartialTicks;

    // Loads the model from a classpath resource path
    public BbEntityModel(String modelResourcePath, float modelScale, float xOffsetPixels, float yOffsetPixels, float zOffsetPixels) {
        // loadModel throws IllegalStateException when the resource cannot be found, so
        // construction fails before any field is set.
        this(loadModel(modelResourcePath), modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels);
    }

    // Uses an already loaded BbModel
    public BbEntityModel(BbModel model, float modelScale, float xOffsetPixels, float yOffsetPixels, float zOffsetPixels) {
        this.modelScale = modelScale;
        this.xOffsetPixels = xOffsetPixels;
        this.yOffsetPixels = yOffsetPixels;
        this.zOffsetPixels = zOffsetPixels;
        this.bbModel = model;

        // Texture width and height are copied from the model; every pixel-space UV below is
        // divided by them to get the 0..1 range the vertex format uses.
        field_78090_t = model.getTextureWidth();
        field_78089_u = model.getTextureHeight();

        // Build render data for each renderable element
        int renderIndex = 0;
        // renderIndex grows only for elements that are actually stored, so depth bias steps follow
        // model order without gaps for skipped elements.
        for (BbElement element : model.getElements()) {
            if (!element.isRenderableGeometry()) {
                continue;
            }

            // An element with no uuid gets a chain holding only the empty id, which sampleBones
            // never samples.
            String uuid = element.getUuid() == null ? "" : element.getUuid();
            List<String> chain = uuid.isEmpty()
                ? Collections.singletonList("")
                : model.getHierarchyChainForElement(uuid);

            // Cubes and bounding boxes share the eight-corner box path; any other type not listed
            // here adds nothing.
            switch (element.getType()) {
                case CUBE:
                case BOUNDING_BOX:
                    cubes.add(new CubeData(element, chain, renderIndex++));
                    break;
                case MESH:
                    meshes.add(new MeshData(element.getMeshVertices(), element.getMeshFaces(), element, chain, renderIndex++));
                    break;
                case SPLINE:
                    // Tessellation runs once here with the texture size, and the result is then
                    // handled exactly like an authored mesh.
                    BbSplineTessellator.TessellatedMesh tessellated = BbSplineTessellator.tessellate(
                        element,
                        field_78090_t,
                        field_78089_u
                    );
                    // A spline that produces no vertices or no faces is dropped and does not use
                    // up a render index.
                    if (!tessellated.getVertices().isEmpty() && !tessellated.getFaces().isEmpty()) {
                        meshes.add(new MeshData(tessellated.getVertices(), tessellated.getFaces(), element, chain, renderIndex++));
                    }
                    break;
                case BILLBOARD:
                    billboards.add(new BillboardData(element, chain, renderIndex++));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mesh geometry keyed by vertex id; each face looks up its corners by id, so vertices shared
     * by faces are stored once.
     */
    private static final class MeshData extends AnimatedElementData {
        /**
         * Entity-space positions computed once for unanimated frames.
         */
        private final Map<String, float[]> staticEntityVertices;
        /**
         * Raw Blockbench-space vertex positions, kept so animated frames can start again from the
         * untransformed values.
         */
        private final Map<String, float[]> baseBbVertices;
        private final Map<String, BbMeshFace> faces;
        private final BbElement element;

        private MeshData(
                Map<String, BbVec3> meshVertices,
                Map<String, BbMeshFace> meshFaces,
                BbElement element,
                List<String> hierarchyChain,
                int renderIndex
        ) {
            super(hierarchyChain, renderIndex);
            this.element = element;
            this.faces = meshFaces;

            // The base copy is a new array, so later work on it does not reach back into the
            // BbVec3 values.
            this.baseBbVertices = new HashMap<String, float[]>();
            this.staticEntityVertices = new HashMap<String, float[]>();
            for (Map.Entry<String, BbVec3> entry : meshVertices.entrySet()) {
                float[] local = new float[] {
                    (float) entry.getValue().getX(),
                    (float) entry.getValue().getY(),
                    (float) entry.getValue().getZ()
                };
                this.baseBbVertices.put(entry.getKey(), new float[] { local[0], local[1], local[2] });
                // localVertexToEntitySpace adds the origin when the element uses local
                // coordinates, applies the element rotation and then flips into entity space.
                this.staticEntityVertices.put(entry.getKey(), TransformUtil.localVertexToEntitySpace(local, element));
            }
        }

        private void render(
                Matrix4f pose,
                Matrix3f normalMatrix,
                VertexBuilderSelector out,
                int light, int overlay,
                float red, float green, float blue, float alpha,
                int texWidth, int texHeight,
                @Nullable BbAnimationClip clip,
                double timeSeconds,
                BbModel model,
                boolean correctNormalsForMissingEntityRootTransform
        ) {
            // Any clip with at least one animator sends every vertex through transformVertex,
            // which rebuilds its position from baseBbVertices each frame.
            boolean animated = clip != null && !clip.getAnimators().isEmpty();

            for (BbMeshFace face : faces.values()) {
                List<String> vertexIds = face.getVertexIds();
                // Faces with fewer than three ids cannot form a triangle and are skipped.
                if (vertexIds.size() < 3) {
                    continue;
                }

                // Both arrays start zero-filled; a slot keeps zeros if its vertex id is not found.
                float[][] corners = new float[vertexIds.size()][3];
                float[][] uv = new float[vertexIds.size()][2];

                for (int i = 0; i < vertexIds.size(); i++) {
                    String vertexId = vertexIds.get(i);
                    // Animated corners are recomputed per face, but sampleBones caches bone
                    // samples per element, so the clip is sampled only once for a given clip and
                    // time.
                    if (animated) {
                        float[] bb = baseBbVertices.get(vertexId);
                        // A missing vertex id skips the UV step as well, so this corner keeps
                        // position (0,0,0) and UV (0,0).
                        if (bb == null) {
                            continue;
                        }
                        corners[i] = transformVertex(bb[0], bb[1], bb[2], element, clip, timeSeconds, model);
                    } else {
                        float[] entity = staticEntityVertices.get(vertexId);
                        if (entity == null) {
                            continue;
                        }
                        corners[i] = entity;
                    }

                    // Per-vertex UVs are in texture pixels; on a 64x32 texture, (32,16) becomes
                    // (0.5,0.5). Missing or short UV lists give (0,0).
                    List<Double> vertexUv = face.getUvByVertex().get(vertexId);
                    if (vertexUv != null && vertexUv.size() >= 2) {
                        uv[i] = new float[] {
                                vertexUv.get(0).floatValue() / texWidth,
                                vertexUv.get(1).floatValue() / texHeight
                        };
                    } else {
                        uv[i] = new float[] { 0f, 0f };
                    }
                }

                // A null builder means the selector has no render type for this texture, so the
                // face is not drawn.
                IVertexBuilder vertexBuilder = out.get(face.getTexture());
                if (vertexBuilder == null) {
                    continue;
                }

                // Three-vertex faces go through emitTriangle, which pads them to four vertices.
                if (vertexIds.size() == 3) {
                    RenderUtil.emitTriangle(vertexBuilder, pose, normalMatrix, corners, uv, light, overlay, red, green, blue, alpha, this.depthBias, correctNormalsForMissingEntityRootTransform);
                    continue;
                }

                // Faces with four or more ids are emitted as one quad built from their first four
                // corners in listed order.
                if (vertexIds.size() >= 4) {
                    int[] idx = new int[] { 0, 1, 2, 3 };
                    RenderUtil.emitQuad(vertexBuilder, pose, normalMatrix, corners, idx, uv, light, overlay, red, green, blue, alpha, this.depthBias, correctNormalsForMissingEntityRootTransform);
                }
            }
        }
    }

    /**
     * Flat textured rectangle in the plane z = position.z, drawn from the element's "front" face
     * only.
     */
    private static final class BillboardData extends AnimatedElementData {
        private final float[][] staticEntityVertices;
        private final float[][] baseBbCorners;
        private final BbFace frontFace;
        private final BbElement element;

        private BillboardData(
                BbElement element,
                List<String> hierarchyChain,
                int renderIndex
        ) {
            super(hierarchyChain, renderIndex);
            this.element = element;
            // A missing "front" face makes render return at once, so the element draws nothing.
            this.frontFace = element.getFaces().get("front");

            BbVec3 position = element.getPosition();
            BbVec2 size = element.getSize();
            BbVec2 offset = element.getOffset();

            // A missing size gives half extents of 1, that is a 2x2 square; size (4,2) at position
            // and offset zero gives corners x = -2..2 and y = -1..1.
            float halfW = size == null ? 1.0f : (float) size.getX() / 2.0f;
            float halfH = size == null ? 1.0f : (float) size.getY() / 2.0f;
            float ox = offset == null ? 0.0f : (float) offset.getX();
            float oy = offset == null ? 0.0f : (float) offset.getY();
            float px = position == null ? 0.0f : (float) position.getX();
            float py = position == null ? 0.0f : (float) position.getY();
            float pz = position == null ? 0.0f : (float) position.getZ();

            // Corner order is top-left, top-right, bottom-right, bottom-left in Blockbench space,
            // which pairs with the UV order (u1,v1), (u2,v1), (u2,v2), (u1,v2) used in render.
            float[][] corners = new float[][] {
                    { px + ox - halfW, py + oy + halfH, pz },
                    { px + ox + halfW, py + oy + halfH, pz },
                    { px + ox + halfW, py + oy - halfH, pz },
                    { px + ox - halfW, py + oy - halfH, pz }
            };

            BbVec3 rot = element.getRotationDegrees();
            BbVec3 origin = element.getOrigin();
            // The static element rotation is applied only when both origin and rotation exist and
            // at least one angle is non-zero.
            if (origin != null && rot != null && (rot.getX() != 0 || rot.getY() != 0 || rot.getZ() != 0)) {
                for (float[] vertex : corners) {
                    TransformUtil.rotateAround(vertex, origin, rot);
                }
            }

            // Base corners already include the element rotation, so animation is applied on top of
            // them without repeating it.
            this.baseBbCorners = corners;
            this.staticEntityVertices = new float[4][3];
            for (int i = 0; i < 4; i++) {
                TransformUtil.bbToEntitySpaceCopy(corners[i], staticEntityVertices[i]);
            }
        }

        private void render(
                Matrix4f pose,
                Matrix3f normalMatrix,
                VertexBuilderSelector out,
                int light, int overlay,
                float red, float green, float blue, float alpha,
                int texWidth, int texHeight,
                @Nullable BbAnimationClip clip,
                double timeSeconds,
                BbModel model,
                boolean correctNormalsForMissingEntityRootTransform
        ) {
            // The face UV list needs at least four values (u1, v1, u2, v2); anything shorter draws
            // nothing.
            if (this.frontFace == null || this.frontFace.getUv().size() < 4) {
                return;
            }

            float[][] corners;
            // Same animated test as meshes and cubes; computeAnimatedCorners returns new arrays,
            // so the static corners are never changed.
            if (clip != null && !clip.getAnimators().isEmpty()) {
                corners = computeAnimatedCorners(baseBbCorners, clip, timeSeconds, model);
            } else {
                corners = staticEntityVertices;
            }

            // Pixel UVs are divided by the texture size, so with a width of 64, u = 16 becomes
            // 0.25.
            float u1 = this.frontFace.getUv().get(0).floatValue() / texWidth;
            float v1 = this.frontFace.getUv().get(1).floatValue() / texHeight;
            float u2 = this.frontFace.getUv().get(2).floatValue() / texWidth;
            float v2 = this.frontFace.getUv().get(3).floatValue() / texHeight;
            float[][] uv = new float[][] { { u1, v1 }, { u2, v1 }, { u2, v2 }, { u1, v2 } };
            // Face rotation rotates the corner-to-UV mapping in 90 degree steps.
            TransformUtil.rotateUv(uv, this.frontFace.getRotation());

            IVertexBuilder vertexBuilder = out.get(this.frontFace.getTexture());
            if (vertexBuilder == null) {
                return;
            }

            // Billboards always emit one quad using corners 0 to 3 in stored order.
            RenderUtil.emitQuad(vertexBuilder, pose, normalMatrix, corners, new int[] { 0, 1, 2, 3 }, uv, light, overlay, red, green, blue, alpha, this.depthBias, correctNormalsForMissingEntityRootTransform);
        }
    }

    /**
     * Only stores the value.
     */
    public void setRenderPartialTicks(float partialTicks) {
        this.renderPartialTicks = partialTicks;
    }

    protected float getRenderPartialTicks() {
        return renderPartialTicks;
    }

    /**
     * Runs before each render: the reset makes a frame in which configureAnimation picks nothing
     * draw the static pose, not the clip from the previous frame.
     */
    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.activeAnimationClip = null;
        this.activeAnimationTime = 0;
        configureAnimation(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    /**
     * Configures animation playback before model rendering.
     */
    protected void configureAnimation(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The default animation uses the entity age as its clock, so every entity plays it from
        // its own age.
        if (defaultAnimationName != null) {
            playAnimationByName(defaultAnimationName, BbAnimationTiming.ticksToSeconds(ageInTicks, TICKS_PER_SECOND));
        }
    }

    /**
     * Sets a default animation name played every frame unless overridden.
     */
    public void setDefaultAnimationName(@Nullable String animationName) {
        // A null name turns the default animation off; a name the model does not know has the same
        // effect, because playAnimationByName ignores it.
        this.defaultAnimationName = animationName;
    }

    @Nullable
    public String getDefaultAnimationName() {
        return defaultAnimationName;
    }

    /**
     * Optional normal fix: flips the X and Y components of lighting normals.
     */
    public void setCorrectNormalsForMissingEntityRootTransform(boolean value) {
        // Only the stored flag changes; the negation happens in
        // correctNormalForMissingEntityRootTransform when vertices are emitted.
        this.correctNormalsForMissingEntityRootTransform = value;
    }

    public boolean isCorrectNormalsForMissingEntityRootTransform() {
        return correctNormalsForMissingEntityRootTransform;
    }

    /**
     * Overrides of configureAnimation call this to pick the clip and time that renderToBuffer will
     * use; a null clip draws the static pose.
     */
    protected void playAnimation(@Nullable BbAnimationClip clip, double timeSeconds) {
        this.activeAnimationClip = clip;
        this.activeAnimationTime = timeSeconds;
    }

    protected void playAnimationByName(@Nullable String animationName, double timeSeconds) {
        if (animationName == null) return;

        // An unknown name leaves the state unchanged, which right after func_225597_a_ means no
        // clip.
        BbAnimationClip clip = bbModel.getAnimationByName(animationName);
        if (clip != null) {
            playAnimation(clip, timeSeconds);
        }
    }

    /**
     * Lets subclasses look up clips directly before calling playAnimation.
     */
    protected BbModel getBbModel() {
        return bbModel;
    }

    /**
     * Standard single-buffer entry point: the selector ignores each face's texture index, so every
     * face goes into the one given builder.
     */
    @Override
    public void func_225598_a_(
            MatrixStack poseStack,
            final IVertexBuilder vertexBuilder,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        renderToBuffer(poseStack, new VertexBuilderSelector() {
            @Override
            public IVertexBuilder get(@Nullable Integer texture) {
                return vertexBuilder;
            }
        }, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Multi-texture entry point: each face's texture index is mapped to a RenderType and then to
     * that type's buffer from the given IRenderTypeBuffer.
     */
    public void renderToBuffer(
            MatrixStack matrixStack,
            final IRenderTypeBuffer buffer,
            final IntFunction<RenderType> renderTypeByTexture,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        renderToBuffer(matrixStack, new VertexBuilderSelector() {
            @Override
            @Nullable
            public IVertexBuilder get(@Nullable Integer texture) {
                // Faces with no texture index use index 0.
                int textureIndex = texture == null ? 0 : texture;
                RenderType renderType = renderTypeByTexture.apply(textureIndex);
                // A null RenderType gives a null builder, and every element skips faces that get
                // one.
                if (renderType == null) {
                    return null;
                }
                return buffer.getBuffer(renderType);
            }
        }, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Shared path for both entry points; only the way a face's builder is chosen differs.
     */
    private void renderToBuffer(
            MatrixStack matrixStack,
            VertexBuilderSelector vertexBuilders,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // Push first so the offset and scale below stay within this call and are removed by the
        // pop at the end.
        matrixStack.func_227860_a_(); // push

        // The translation comes before the scale, so offsets are in the caller's pose units and
        // are not scaled.
        if (xOffsetPixels != 0 || yOffsetPixels != 0 || zOffsetPixels != 0) {
            matrixStack.func_227861_a_(-xOffsetPixels, -yOffsetPixels, -zOffsetPixels);
        }

        // Vertices are emitted in model units, so a modelScale of 0.0625 makes a 16-unit cube span
        // 1.0 in the pushed pose.
        matrixStack.func_227862_a_(modelScale, modelScale, modelScale);

        // Pose and normal matrix are read once, after the offset and scale, and shared by every
        // element.
        MatrixStack.Entry pose = matrixStack.func_227866_c_();
        Matrix4f pose4f = pose.func_227870_a_();
        Matrix3f normalMatrix = pose.func_227872_b_();

        // Render all cube-like elements with animation support
        for (CubeData cube : cubes) {
            // Every element receives the same clip, time, texture size and normal flag read from
            // this model's fields.
            cube.render(
                    pose4f,
                    normalMatrix,
                    vertexBuilders,
                    packedLight,
                    packedOverlay,
                    red,
                    green,
                    blue,
                    alpha,
                    field_78090_t,
                    field_78089_u,
                    activeAnimationClip,
                    activeAnimationTime,
                    bbModel,
                    correctNormalsForMissingEntityRootTransform
            );
        }

        // Render all mesh elements with animation support
        for (MeshData mesh : meshes) {
            // Meshes are drawn after cubes, each with its own depth bias taken from its render
            // index.
            mesh.render(
                    pose4f,
                    normalMatrix,
                    vertexBuilders,
                    packedLight,
                    packedOverlay,
                    red,
                    green,
                    blue,
                    alpha,
                    field_78090_t,
                    field_78089_u,
                    activeAnimationClip,
                    activeAnimationTime,
                    bbModel,
                    correctNormalsForMissingEntityRootTransform
            );
        }

        // Billboards are drawn last.
        for (BillboardData billboard : billboards) {
            billboard.render(
                    pose4f,
                    normalMatrix,
                    vertexBuilders,
                    packedLight,
                    packedOverlay,
                    red,
                    green,
                    blue,
                    alpha,
                    field_78090_t,
                    field_78089_u,
                    activeAnimationClip,
                    activeAnimationTime,
                    bbModel,
                    correctNormalsForMissingEntityRootTransform
            );
        }

        // Pops the entry pushed at the start, leaving the caller's stack as it was.
        matrixStack.func_227865_b_(); // pop
    }

    /**
     * Shared animation state and math for one render record: its hierarchy chain, a one-entry
     * sample cache and a constant depth bias.
     */
    private static abstract class AnimatedElementData {
        protected final List<String> hierarchyChain;
        /**
         * Cache of the latest bone samples by node id, valid only for lastSampleClip and
         * lastSampleTime.
         */
        protected final Map<String, BbBoneSample> lastClipSamples = new HashMap<String, BbBoneSample>();
        /**
         * NaN as the start value, together with a null clip, makes sure the first non-null clip
         * always fills the cache.
         */
        protected double lastSampleTime = Double.NaN;
        @Nullable protected BbAnimationClip lastSampleClip;
        /**
         * Distance each emitted primitive is pushed along its own face normal.
         */
        protected final float depthBias;

        /**
         * depthBias steps through seven sizes; renderIndex 9 gives 9 % 7 = 2 and 0.0015 * 3 =
         * 0.0045.
         */
        protected AnimatedElementData(List<String> hierarchyChain, int renderIndex) {
            this.hierarchyChain = hierarchyChain;
            // Small per-element offset along the face normal to separate overlapping faces
            this.depthBias = 0.0015f * (1 + (renderIndex % 7));
        }

        /**
         * Times are compared by their bits, so NaN matches NaN and 0.0 differs from -0.0; every
         * node of the chain is sampled, group or not, and the model argument is not read here.
         */
        protected Map<String, BbBoneSample> sampleBones(@Nullable BbAnimationClip clip, double timeSeconds, BbModel model) {
            if (clip == null || clip.getAnimators().isEmpty()) {
                return Collections.emptyMap();
            }

            // Reuse the samples while clip and time are unchanged
            if (lastSampleClip != clip || Double.doubleToLongBits(lastSampleTime) != Double.doubleToLongBits(timeSeconds)) {
                lastSampleClip = clip;
                lastSampleTime = timeSeconds;
                lastClipSamples.clear();

                // Null or empty ids cannot name a bone, so they get no sample.
                for (String nodeId : hierarchyChain) {
                    if (nodeId == null || nodeId.isEmpty()) {
                        continue;
                    }
                    lastClipSamples.put(nodeId, BbAnimationEvaluator.sampleBone(clip, nodeId, timeSeconds));
                }
            }

            // The live cache map is returned and gets overwritten as soon as the clip or time
            // changes, so callers read it right away.
            return lastClipSamples;
        }

        /**
         * Moves a Blockbench-space point through the animated groups of its chain, treating
         * earlier groups as parents of later ones; v is changed in place.
         */
        protected void applyAnimationTransforms(float[] v, BbAnimationClip clip, double timeSeconds, BbModel model) {
            Map<String, BbBoneSample> samples = sampleBones(clip, timeSeconds, model);

            List<String> groupChain = new ArrayList<String>();
            for (String nodeId : hierarchyChain) {
                // Non-group nodes are dropped, so only groups move the vertex or carry pivots.
                if (model.isGroupNode(nodeId)) {
                    groupChain.add(nodeId);
                }
            }
            // An element whose chain holds no group is left where it is.
            if (groupChain.isEmpty()) {
                return;
            }

            // Pivots of the later groups in the chain follow the transforms of the earlier ones
            Map<String, float[]> animatedPivots = new HashMap<String, float[]>();
            // Pivots are copied into new arrays so moving them during this call never changes the
            // model's own pivots.
            for (String groupId : groupChain) {
                BbVec3 pivot = model.getPivotForNode(groupId);
                animatedPivots.put(groupId, new float[] { (float) pivot.getX(), (float) pivot.getY(), (float) pivot.getZ() });
            }

            // Accumulated rotation of the groups processed so far, used to orient child rotations and translations
            float[] parentRotation = TransformUtil.identityRotationMatrix();
            // For each group, in order: rotation and scale about its moved pivot, then
            // translation, then adding its rotation to the parent frame.
            for (int i = 0; i < groupChain.size(); i++) {
                String groupId = groupChain.get(i);
                BbBoneSample sample = samples.get(groupId);
                // Missing samples and identity samples do not move the point or the pivots.
                if (sample == null || sample.isIdentity()) {
                    continue;
                }

                float[] pivot = animatedPivots.get(groupId);
                // Later pivots are moved by the same rotation and scale, so child groups turn
                // around the point where their parent has carried them.
                if (TransformUtil.hasRotationOrScale(sample)) {
                    TransformUtil.applyRotationAndScaleInFrame(v, sample, pivot, parentRotation);
                    for (int j = i + 1; j < groupChain.size(); j++) {
                        TransformUtil.applyRotationAndScaleInFrame(animatedPivots.get(groupChain.get(j)), sample, pivot, parentRotation);
                    }
                }

                // The sampled translation is turned into the parents' frame; for example, with a
                // parent rotated 90 degrees about Z, (1,0,0) becomes (0,1,0).
                if (TransformUtil.hasTranslation(sample)) {
                    float[] worldTranslation = TransformUtil.rotateVector(parentRotation,
                        (float) sample.getTx(), (float) sample.getTy(), (float) sample.getTz());
                    TransformUtil.addTranslation(v, worldTranslation);

                    for (int j = i + 1; j < groupChain.size(); j++) {
                        TransformUtil.addTranslation(animatedPivots.get(groupChain.get(j)), worldTranslation);
                    }
                }

                // The group's rotation joins parentRotation only after its own translation was
                // applied, so it affects children but not its own translation.
                if (TransformUtil.hasRotation(sample)) {
                    TransformUtil.multiplyRotation(parentRotation, sample);
                }
            }
        }

        /**
         * Builds a mesh vertex's animated entity-space position: local to Blockbench world space,
         * then the group transforms, then the entity flip.
         */
        protected float[] transformVertex(float x, float y, float z, BbElement element, @Nullable BbAnimationClip clip, double timeSeconds, BbModel model) {
            float[] work = TransformUtil.localVertexToWorldBb(x, y, z, element);

            if (clip != null && !clip.getAnimators().isEmpty()) {
                applyAnimationTransforms(work, clip, timeSeconds, model);
            }

            float[] out = new float[3];
            TransformUtil.bbToEntitySpaceCopy(work, out);
            return out;
        }

        /**
         * Animated corners for cubes and billboards; the input corners already include the element
         * rotation, so only group transforms and the entity flip remain.
         */
        protected float[][] computeAnimatedCorners(
                float[][] baseBbCorners,
                BbAnimationClip clip,
                double timeSeconds,
                BbModel model
        ) {
            float[][] out = new float[baseBbCorners.length][3];

            for (int i = 0; i < baseBbCorners.length; i++) {
                // Each corner is copied first so the stored base corners stay untouched between
                // frames.
                float[] work = new float[] { baseBbCorners[i][0], baseBbCorners[i][1], baseBbCorners[i][2] };
                applyAnimationTransforms(work, clip, timeSeconds, model);
                TransformUtil.bbToEntitySpaceCopy(work, out[i]);
            }

            return out;
        }
    }

    /**
     * Axis-aligned box built from from/to plus inflate, turned by the element rotation, with up to
     * six textured faces.
     */
    private static final class CubeData extends AnimatedElementData {
        /**
         * Corner indices for each face, in emit order. Corners 1,4,6,3 all have min Z (north),
         * 0,1,3,2 max X (east), 5,0,2,7 max Z (south), 4,5,7,6 min X (west), 4,1,0,5 max Y (up)
         * and 7,2,3,6 min Y (down).
         */
        private static final Map<String, int[]> FACE_VERTEX_INDICES = new HashMap<String, int[]>();
        static {
            FACE_VERTEX_INDICES.put("north", new int[]{1, 4, 6, 3});
            FACE_VERTEX_INDICES.put("east",  new int[]{0, 1, 3, 2});
            FACE_VERTEX_INDICES.put("south", new int[]{5, 0, 2, 7});
            FACE_VERTEX_INDICES.put("west",  new int[]{4, 5, 7, 6});
            FACE_VERTEX_INDICES.put("up",    new int[]{4, 1, 0, 5});
            FACE_VERTEX_INDICES.put("down",  new int[]{7, 2, 3, 6});
        }

        private final float[][] staticEntityVertices;
        private final float[][] baseBbCorners;
        private final Map<String, BbFace> faces;

        private CubeData(
                BbElement element,
                List<String> hierarchyChain,
                int cubeIndex
        ) {
            super(hierarchyChain, cubeIndex);
            float inflate = (float) element.getInflate();

            // Inflate grows the box on every side; from (0,0,0), to (4,4,4) with inflate 0.5 spans
            // -0.5..4.5 on each axis.
            float minX = (float) element.getFrom().getX() - inflate;
            float minY = (float) element.getFrom().getY() - inflate;
            float minZ = (float) element.getFrom().getZ() - inflate;
            float maxX = (float) element.getTo().getX() + inflate;
            float maxY = (float) element.getTo().getY() + inflate;
            float maxZ = (float) element.getTo().getZ() + inflate;

            // Index bits: indices 0 to 3 have max X and 4 to 7 min X; the FACE_VERTEX_INDICES
            // table depends on this order.
            float[][] corners = new float[][] {
                    {maxX, maxY, maxZ},
                    {maxX, maxY, minZ},
                    {maxX, minY, maxZ},
                    {maxX, minY, minZ},
                    {minX, maxY, minZ},
                    {minX, maxY, maxZ},
                    {minX, minY, minZ},
                    {minX, minY, maxZ},
            };

            BbVec3 origin = element.getOrigin();
            BbVec3 rot = element.getRotationDegrees();
            // Same static rotation rule as billboards: only with an origin, a rotation and a
            // non-zero angle.
            if (origin != null && rot != null && (rot.getX() != 0 || rot.getY() != 0 || rot.getZ() != 0)) {
                for (float[] vertex : corners) {
                    TransformUtil.rotateAround(vertex, origin, rot);
                }
            }

            this.baseBbCorners = corners;
            this.staticEntityVertices = new float[8][3];

            // Static entity-space corners are computed once and reused whenever no clip with
            // animators is active.
            for (int i = 0; i < 8; i++) {
                TransformUtil.bbToEntitySpaceCopy(corners[i], staticEntityVertices[i]);
            }

            // The element's face map is stored as given; faces missing from it are skipped at
            // render time.
            this.faces = element.getFaces();
        }

        private void render(
                Matrix4f pose,
                Matrix3f normalMatrix,
                VertexBuilderSelector out,
                int light, int overlay,
                float red, float green, float blue, float alpha,
                int texWidth, int texHeight,
                @Nullable BbAnimationClip clip,
                double timeSeconds,
                BbModel model,
                boolean correctNormalsForMissingEntityRootTransform
        ) {
            float[][] corners;
            // Eight corners are computed once per frame and shared by all six faces.
            if (clip != null && !clip.getAnimators().isEmpty()) {
                corners = computeAnimatedCorners(baseBbCorners, clip, timeSeconds, model);
            } else {
                corners = staticEntityVertices;
            }

            // Faces are emitted in this fixed order, each checked on its own for face data, UVs
            // and a builder.
            renderFace("north", corners, pose, normalMatrix, out, light, overlay, red, green, blue, alpha, texWidth, texHeight, correctNormalsForMissingEntityRootTransform);
            renderFace("south", corners, pose, normalMatrix, out, light, overlay, red, green, blue, alpha, texWidth, texHeight, correctNormalsForMissingEntityRootTransform);
            renderFace("west", corners, pose, normalMatrix, out, light, overlay, red, green, blue, alpha, texWidth, texHeight, correctNormalsForMissingEntityRootTransform);
            renderFace("east", corners, pose, normalMatrix, out, light, overlay, red, green, blue, alpha, texWidth, texHeight, correctNormalsForMissingEntityRootTransform);
            renderFace("up", corners, pose, normalMatrix, out, light, overlay, red, green, blue, alpha, texWidth, texHeight, correctNormalsForMissingEntityRootTransform);
            renderFace("down", corners, pose, normalMatrix, out, light, overlay, red, green, blue, alpha, texWidth, texHeight, correctNormalsForMissingEntityRootTransform);
        }

        private void renderFace(
                String side,
                float[][] vertices,
                Matrix4f pose,
                Matrix3f normalMatrix,
                VertexBuilderSelector out,
                int light, int overlay,
                float red, float green, float blue, float alpha,
                int texWidth, int texHeight,
                boolean correctNormalsForMissingEntityRootTransform
        ) {
            // A face that is missing or has fewer than four UV values draws nothing.
            BbFace face = faces.get(side);
            if (face == null || face.getUv().size() < 4) {
                return;
            }

            // UVs are (u1, v1, u2, v2) in texture pixels; on a 16x16 texture, (0,0,8,8) gives
            // 0..0.5 on both axes.
            float u1 = face.getUv().get(0).floatValue() / texWidth;
            float v1 = face.getUv().get(1).floatValue() / texHeight;
            float u2 = face.getUv().get(2).floatValue() / texWidth;
            float v2 = face.getUv().get(3).floatValue() / texHeight;

            float[][] uv = new float[][] { { u1, v1 }, { u2, v1 }, { u2, v2 }, { u1, v2 } };
            TransformUtil.rotateUv(uv, face.getRotation());

            // Only the six side names in FACE_VERTEX_INDICES can be drawn; any other key returns
            // here.
            int[] idx = FACE_VERTEX_INDICES.get(side);
            if (idx == null) {
                return;
            }

            IVertexBuilder vertexBuilder = out.get(face.getTexture());
            if (vertexBuilder == null) {
                return;
            }

            // idx picks the four corners of this side, in the order that matches the four UV pairs
            // above.
            RenderUtil.emitQuad(vertexBuilder, pose, normalMatrix, vertices, idx, uv, light, overlay, red, green, blue, alpha, this.depthBias, correctNormalsForMissingEntityRootTransform);
        }
    }

    /**
     * Coordinate and rotation helpers; the 9-element float arrays are row-major 3x3 matrices.
     */
    private static final class TransformUtil {
        /**
         * Converts Blockbench space to entity space by mirroring X and Y and shifting; (8,24,8)
         * goes to (0,0,0) and (0,0,0) goes to (8,24,-8). src and dst may be the same array,
         * because each axis reads only its own source slot.
         */
        private static void bbToEntitySpaceCopy(float[] src, float[] dst) {
            dst[0] = 8f - src[0];
            dst[1] = 24f - src[1];
            dst[2] = src[2] - 8f;
        }

        /**
         * Returns a new array: the origin is added only for elements that use local vertex
         * coordinates, then the element rotation is applied around that origin.
         */
        private static float[] localVertexToWorldBb(float x, float y, float z, BbElement element) {
            BbVec3 origin = element.getOrigin();
            float[] world = new float[] { x, y, z };

            if (element.usesLocalVertexCoordinates()) {
                world[0] += (float) origin.getX();
                world[1] += (float) origin.getY();
                world[2] += (float) origin.getZ();
            }

            BbVec3 rot = element.getRotationDegrees();
            if (origin != null && rot != null && (rot.getX() != 0 || rot.getY() != 0 || rot.getZ() != 0)) {
                rotateAround(world, origin, rot);
            }

            return world;
        }

        /**
         * Static version of transformVertex without animation, used by MeshData at construction.
         */
        private static float[] localVertexToEntitySpace(float[] local, BbElement element) {
            float[] entity = new float[3];
            bbToEntitySpaceCopy(localVertexToWorldBb(local[0], local[1], local[2], element), entity);
            return entity;
        }

        /**
         * Rotates in place around origin, applying Z, then Y, then X; the angles are in degrees.
         */
        private static void rotateAround(float[] vertex, BbVec3 origin, BbVec3 rotDeg) {
            double x = vertex[0] - origin.getX();
            double y = vertex[1] - origin.getY();
            double z = vertex[2] - origin.getZ();

            // A 90 degree Z turn sends a relative offset of (1,0,0) to (0,1,0).
            if (rotDeg.getZ() != 0) {
                double r = Math.toRadians(rotDeg.getZ());
                double c = Math.cos(r);
                double s = Math.sin(r);
                double nx = x * c - y * s;
                double ny = x * s + y * c;
                x = nx; y = ny;
            }
            if (rotDeg.getY() != 0) {
                double r = Math.toRadians(rotDeg.getY());
                double c = Math.cos(r);
                double s = Math.sin(r);
                double nx = x * c + z * s;
                double nz = -x * s + z * c;
                x = nx; z = nz;
            }
            if (rotDeg.getX() != 0) {
                double r = Math.toRadians(rotDeg.getX());
                double c = Math.cos(r);
                double s = Math.sin(r);
                double ny = y * c - z * s;
                double nz = y * s + z * c;
                y = ny; z = nz;
            }

            vertex[0] = (float) (x + origin.getX());
            vertex[1] = (float) (y + origin.getY());
            vertex[2] = (float) (z + origin.getZ());
        }

        // Apply a sampled bone transform around the given pivot.
        private static void applyBoneSample(float[] v, BbBoneSample s, BbVec3 pivot) {
            applyBoneSample(v, s, pivot.getX(), pivot.getY(), pivot.getZ());
        }

        private static void applyBoneSample(float[] v, BbBoneSample s, float[] pivot) {
            applyBoneSample(v, s, pivot[0], pivot[1], pivot[2]);
        }

        /**
         * Rotation and scale happen about the pivot first; the translation is then added in
         * unrotated axes.
         */
        private static void applyBoneSample(float[] v, BbBoneSample s, double px, double py, double pz) {
            applyRotationAndScale(v, s, px, py, pz);
            v[0] = (float) (v[0] + s.getTx());
            v[1] = (float) (v[1] + s.getTy());
            v[2] = (float) (v[2] + s.getTz());
        }

        private static boolean hasTranslation(BbBoneSample s) {
            return s.getTx() != 0 || s.getTy() != 0 || s.getTz() != 0;
        }

        private static boolean hasRotation(BbBoneSample s) {
            return s.getRx() != 0 || s.getRy() != 0 || s.getRz() != 0;
        }

        /**
         * A scale of exactly 1 on all axes counts as no scale, so a rotation-free sample with unit
         * scale returns false.
         */
        private static boolean hasRotationOrScale(BbBoneSample s) {
            return hasRotation(s) || s.getSx() != 1 || s.getSy() != 1 || s.getSz() != 1;
        }

        // Rotation matrix operations for hierarchical transforms
        private static float[] identityRotationMatrix() {
            // Row-major identity; applyAnimationTransforms starts each vertex's parent frame from
            // a new copy.
            return new float[]{1,0,0, 0,1,0, 0,0,1};
        }

        /**
         * Computes the matrix times the column vector (x,y,z) and returns a new array.
         */
        private static float[] rotateVector(float[] rotation, float x, float y, float z) {
            return new float[]{
                rotation[0] * x + rotation[1] * y + rotation[2] * z,
                rotation[3] * x + rotation[4] * y + rotation[5] * z,
                rotation[6] * x + rotation[7] * y + rotation[8] * z
            };
        }

        private static void addTranslation(float[] v, float[] delta) {
            v[0] += delta[0];
            v[1] += delta[1];
            v[2] += delta[2];
        }

        /**
         * Right-multiplies in place (matrix = matrix · bone), so the new bone rotation works
         * inside the frame built so far.
         */
        private static void multiplyRotation(float[] matrix, BbBoneSample s) {
            float[] boneRotation = rotationMatrixFromSample(s);
            float[] combined = new float[9];
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    combined[row * 3 + col] = matrix[row * 3] * boneRotation[col]
                        + matrix[row * 3 + 1] * boneRotation[3 + col]
                        + matrix[row * 3 + 2] * boneRotation[6 + col];
                }
            }
            System.arraycopy(combined, 0, matrix, 0, 9);
        }

        /**
         * Same Z, Y, X order and sign rules as applyRotationAndScale, so rotations built as
         * matrices agree with rotations applied directly to points.
         */
        private static float[] rotationMatrixFromSample(BbBoneSample s) {
            float rx = (float) Math.toRadians(s.getRx());
            float ry = (float) Math.toRadians(s.getRy());
            float rz = (float) Math.toRadians(s.getRz());

            float cx = (float)Math.cos(rx), sx = (float)Math.sin(rx);
            float cy = (float)Math.cos(ry), sy = (float)Math.sin(ry);
            float cz = (float)Math.cos(rz), sz = (float)Math.sin(rz);

            float[] rotX = {1,0,0, 0,cx,-sx, 0,sx,cx};
            float[] rotY = {cy,0,sy, 0,1,0, -sy,0,cy};
            float[] rotZ = {cz,-sz,0, sz,cz,0, 0,0,1};

            // Builds the row-major product Rx · Ry · Rz, so Z acts first like the vertex rotation.
            return multiplyRotationMatrices(multiplyRotationMatrices(rotX, rotY), rotZ);
        }

        /**
         * Plain row-major 3x3 product a · b into a new array.
         */
        private static float[] multiplyRotationMatrices(float[] a, float[] b) {
            float[] out = new float[9];
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    out[row*3 + col] = a[row*3]*b[col] + a[row*3+1]*b[3+col] + a[row*3+2]*b[6+col];
                }
            }
            return out;
        }

        private static void applyRotationAndScale(float[] v, BbBoneSample s, BbVec3 pivot) {
            applyRotationAndScale(v, s, pivot.getX(), pivot.getY(), pivot.getZ());
        }

        private static void applyRotationAndScale(float[] v, BbBoneSample s, float[] pivot) {
            applyRotationAndScale(v, s, pivot[0], pivot[1], pivot[2]);
        }

        /**
         * Applies rotation and scale about the pivot along the axes of the given frame rotation.
         */
        private static void applyRotationAndScaleInFrame(float[] v, BbBoneSample s, float[] pivot, float[] frame) {
            // Multiplying by the transposed frame, which is the inverse of a pure rotation matrix,
            // takes the offset from the pivot into the parents' local axes.
            float dx = v[0] - pivot[0], dy = v[1] - pivot[1], dz = v[2] - pivot[2];
            float[] local = new float[] {
                frame[0] * dx + frame[3] * dy + frame[6] * dz,
                frame[1] * dx + frame[4] * dy + frame[7] * dz,
                frame[2] * dx + frame[5] * dy + frame[8] * dz
            };
            // Scaling and rotating about zero in local axes lets the scale follow the parent's
            // turned axes, not the world axes.
            applyRotationAndScale(local, s, 0.0, 0.0, 0.0);
            float[] world = rotateVector(frame, local[0], local[1], local[2]);
            v[0] = world[0] + pivot[0];
            v[1] = world[1] + pivot[1];
            v[2] = world[2] + pivot[2];
        }

        /**
         * Scales first and rotates after, about the pivot; an offset of (1,0,0) with scale x 2 and
         * rz 90 becomes (2,0,0) and then (0,2,0).
         */
        private static void applyRotationAndScale(float[] v, BbBoneSample s, double px, double py, double pz) {
            double x = (v[0] - px) * s.getSx();
            double y = (v[1] - py) * s.getSy();
            double z = (v[2] - pz) * s.getSz();

            if (s.getRz() != 0) {
                double r = Math.toRadians(s.getRz());
                double c = Math.cos(r), sin = Math.sin(r);
                double nx = x * c - y * sin;
                double ny = x * sin + y * c;
                x = nx; y = ny;
            }
            if (s.getRy() != 0) {
                double r = Math.toRadians(s.getRy());
                double c = Math.cos(r), sin = Math.sin(r);
                double nx = x * c + z * sin;
                double nz = -x * sin + z * c;
                x = nx; z = nz;
            }
            if (s.getRx() != 0) {
                double r = Math.toRadians(s.getRx());
                double c = Math.cos(r), sin = Math.sin(r);
                double ny = y * c - z * sin;
                double nz = y * sin + z * c;
                y = ny; z = nz;
            }

            v[0] = (float) (x + px);
            v[1] = (float) (y + py);
            v[2] = (float) (z + pz);
        }

        private static void rotateUv(float[][] uv, int rot) {
            // Normalises rot to 0..359 and counts whole quarter turns; -90 gives 270 and so 3
            // turns, and values that are not multiples of 90 round down.
            int turns = ((rot % 360) + 360) % 360 / 90;
            for (int i = 0; i < turns; i++) {
                // Each turn shifts the UV pairs one corner forward: corner 1 takes the old corner
                // 0, and corner 0 takes the old corner 3.
                float[] t = uv[0];
                uv[0] = uv[3];
                uv[3] = uv[2];
                uv[2] = uv[1];
                uv[1] = t;
            }
        }
    }

    /**
     * Emits quads and triangles with flat normals and a depth bias.
     */
    private static final class RenderUtil {
        private static void emitQuad(
                IVertexBuilder out,
                Matrix4f pose,
                Matrix3f n,
                float[][] v,
                int[] idx,
                float[][] uv,
                int light,
                int overlay,
                float r,
                float g,
                float b,
                float a,
                float depthBias,
                boolean correctNormalsForMissingEntityRootTransform
        ) {
            // Corners are picked through idx, so the same array can feed faces with a different
            // corner order.
            float[] p1 = v[idx[0]];
            float[] p2 = v[idx[1]];
            float[] p3 = v[idx[2]];
            float[] p4 = v[idx[3]];

            // The normal comes from the first three picked corners, so the winding of idx decides
            // which way it points.
            float[] baseNorm = faceNormal(p1, p2, p3);
            float[] norm = correctNormalForMissingEntityRootTransform(baseNorm[0], baseNorm[1], baseNorm[2], correctNormalsForMissingEntityRootTransform);
            // The depth push uses the uncorrected normal, so the normal flag never moves geometry;
            // with normal (0,0,1) and bias 0.003 each z grows by 0.003 before the pose.
            float nx = baseNorm[0] * depthBias;
            float ny = baseNorm[1] * depthBias;
            float nz = baseNorm[2] * depthBias;

            putVertex(out, pose, n, p1[0] + nx, p1[1] + ny, p1[2] + nz, uv[0][0], uv[0][1], norm[0], norm[1], norm[2], light, overlay, r, g, b, a);
            putVertex(out, pose, n, p2[0] + nx, p2[1] + ny, p2[2] + nz, uv[1][0], uv[1][1], norm[0], norm[1], norm[2], light, overlay, r, g, b, a);
            putVertex(out, pose, n, p3[0] + nx, p3[1] + ny, p3[2] + nz, uv[2][0], uv[2][1], norm[0], norm[1], norm[2], light, overlay, r, g, b, a);
            putVertex(out, pose, n, p4[0] + nx, p4[1] + ny, p4[2] + nz, uv[3][0], uv[3][1], norm[0], norm[1], norm[2], light, overlay, r, g, b, a);
        }

        // Emits a triangle as a quad with the last vertex repeated
        private static void emitTriangle(
                IVertexBuilder out,
                Matrix4f pose,
                Matrix3f n,
                float[][] v,
                float[][] uv,
                int light,
                int overlay,
                float r,
                float g,
                float b,
                float a,
                float depthBias,
                boolean correctNormalsForMissingEntityRootTransform
        ) {
            // Only the first three corners and UVs are read.
            float[] p1 = v[0];
            float[] p2 = v[1];
            float[] p3 = v[2];

            float[] baseNorm = faceNormal(p1, p2, p3);
            float[] norm = correctNormalForMissingEntityRootTransform(baseNorm[0], baseNorm[1], baseNorm[2], correctNormalsForMissingEntityRootTransform);
            float nx = baseNorm[0] * depthBias;
            float ny = baseNorm[1] * depthBias;
            float nz = baseNorm[2] * depthBias;

            putVertex(out, pose, n, p1[0] + nx, p1[1] + ny, p1[2] + nz, uv[0][0], uv[0][1], norm[0], norm[1], norm[2], light, overlay, r, g, b, a);
            putVertex(out, pose, n, p2[0] + nx, p2[1] + ny, p2[2] + nz, uv[1][0], uv[1][1], norm[0], norm[1], norm[2], light, overlay, r, g, b, a);
            putVertex(out, pose, n, p3[0] + nx, p3[1] + ny, p3[2] + nz, uv[2][0], uv[2][1], norm[0], norm[1], norm[2], light, overlay, r, g, b, a);
            // Repeating the third vertex fills a fourth slot, so builders that group four vertices
            // per primitive receive a degenerate quad.
            putVertex(out, pose, n, p3[0] + nx, p3[1] + ny, p3[2] + nz, uv[2][0], uv[2][1], norm[0], norm[1], norm[2], light, overlay, r, g, b, a);
        }

        /**
         * Unit normal of (p2 - p1) x (p3 - p1); p1 (0,0,0), p2 (1,0,0) and p3 (0,1,0) give
         * (0,0,1).
         */
        private static float[] faceNormal(float[] p1, float[] p2, float[] p3) {
            float ux = p2[0] - p1[0];
            float uy = p2[1] - p1[1];
            float uz = p2[2] - p1[2];
            float vx = p3[0] - p1[0];
            float vy = p3[1] - p1[1];
            float vz = p3[2] - p1[2];

            float nx = uy * vz - uz * vy;
            float ny = uz * vx - ux * vz;
            float nz = ux * vy - uy * vx;

            float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            // Collinear or coincident points give no usable direction, so straight up is used
            // instead of dividing by nearly zero.
            if (len < 1.0E-6f) {
                return new float[] { 0, 1, 0 };
            }
            return new float[] { nx / len, ny / len, nz / len };
        }
    }

    /**
     * With the flag set, X and Y are negated and Z kept, so (1,0,0) becomes (-1,0,0) while (0,0,1)
     * stays the same; a new array is returned either way.
     */
    static float[] correctNormalForMissingEntityRootTransform(float nx, float ny, float nz, boolean correctNormals) {
        if (!correctNormals) {
            return new float[] { nx, ny, nz };
        }

        return new float[] { -nx, -ny, nz };
    }

    /**
     * Writes one complete vertex to the builder.
     */
    private static void putVertex(
            IVertexBuilder out,
            Matrix4f pose,
            Matrix3f n,
            float x,
            float y,
            float z,
            float u,
            float v,
            float nx,
            float ny,
            float nz,
            int light,
            int overlay,
            float r,
            float g,
            float b,
            float a
    ) {
        // Writes position through the pose, then color, UV, overlay, light and the normal through
        // the normal matrix, and ends the vertex; the attributes are written in this fixed order.
        out
                .func_227888_a_(pose, x, y, z)
                .func_227885_a_(r, g, b, a)
                .func_225583_a_(u, v)
                .func_227891_b_(overlay)
                .func_227886_a_(light)
                .func_227887_a_(n, nx, ny, nz)
                .func_181675_d();
    }

    /**
     * Chooses a builder for a face's texture index; returning null makes the caller skip that
     * face.
     */
    private interface VertexBuilderSelector {
        @Nullable
        IVertexBuilder get(@Nullable Integer texture);
    }

    // Helper method to load model from classpath
    private static BbModel loadModel(String modelResourcePath) {
        // Accept paths with or without a leading slash
        String resourcePath = modelResourcePath.startsWith("/") ? modelResourcePath : "/" + modelResourcePath;

        // A path with a leading slash is resolved from the classpath root, not relative to this
        // class's package.
        InputStream input = BbEntityModel.class.getResourceAsStream(resourcePath);
        if (input == null) {
            throw new IllegalStateException("Missing bbmodel resource: " + resourcePath);
        }

        // Parsing is left to BbModelLoader, which reads the stream this method opened.
        return BbModelLoader.fromStream(input);
    }
}
