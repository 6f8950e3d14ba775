// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.RenderType: named render types (the vanilla ones the mod picks and the ones it builds from a State); setup and clear run the state's steps, nothing is drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;

public class RenderType extends RenderState {
    private static final RenderType SOLID = plain("solid");
    private static final RenderType CUTOUT_MIPPED = plain("cutout_mipped");
    private static final RenderType CUTOUT = plain("cutout");
    private static final RenderType TRANSLUCENT = plain("translucent");
    private static final RenderType TRANSLUCENT_NO_CRUMBLING = plain("translucent_no_crumbling");
    private static final RenderType LINES = plain("lines");
    private static final RenderType LEASH = plain("leash");
    private static final Map<String, RenderType> CACHED = new ConcurrentHashMap<>();

    private RenderType(String name, Runnable setupTask, Runnable clearTask) {
        super(name, setupTask, clearTask);
    }

    /**
     * The vanilla types get setup and clear steps that do nothing, where Minecraft gives each its
     * own states, such as the block atlas texture.
     */
    private static RenderType plain(String name) {
        return new RenderType(name, () -> {
        }, () -> {
        });
    }

    private static RenderType cached(String key) {
        // The entity, outline and end portal types are only interned by name and set nothing up,
        // so their texture is never bound, where Minecraft builds each from a state that holds its
        // texture.
        return CACHED.computeIfAbsent(key, RenderType::plain);
    }

    /** Makes a render type from a built state: setup runs the state's steps in order, clear runs them in reverse. */
    public static RenderType func_228633_a_(String name, VertexFormat format, int drawMode, int bufferSize,
                                            boolean useDelegate, boolean needsSorting, State state) {
        // Clear runs the states in reverse, where Minecraft clears them in the same order that it
        // set them up.
        return new RenderType(name,
                () -> state.states.forEach(RenderState::setupRenderState),
                () -> {
                    List<RenderState> reversed = new ArrayList<>(state.states);
                    Collections.reverse(reversed);
                    reversed.forEach(RenderState::func_228549_b_);
                });
    }

    public static RenderType func_228639_c_() {
        return SOLID;
    }

    public static RenderType func_228641_d_() {
        return CUTOUT_MIPPED;
    }

    public static RenderType func_228643_e_() {
        return CUTOUT;
    }

    public static RenderType func_228645_f_() {
        return TRANSLUCENT;
    }

    public static RenderType func_239269_g_() {
        return TRANSLUCENT_NO_CRUMBLING;
    }

    public static RenderType func_228649_h_() {
        return LEASH;
    }

    public static RenderType func_228659_m_() {
        return LINES;
    }

    public static RenderType func_228640_c_(ResourceLocation texture) {
        return cached("entity_cutout_no_cull[" + texture + "]");
    }

    public static RenderType func_239267_e_(ResourceLocation texture) {
        return cached("entity_translucent_cull[" + texture + "]");
    }

    public static RenderType func_228654_j_(ResourceLocation texture) {
        return cached("outline[" + texture + "]");
    }

    /** The end portal layer type of that index. */
    public static RenderType func_228630_a_(int layer) {
        return cached("end_portal[" + layer + "]");
    }

    /** The ordered list of states a render type sets up. */
    public static final class State {
        private final List<RenderState> states;

        private State(List<RenderState> states) {
            this.states = Collections.unmodifiableList(states);
        }

        public static Builder func_228694_a_() {
            return new Builder();
        }

        public static final class Builder {
            private RenderState texture;
            private RenderState transparency;
            private RenderState diffuseLighting;
            private RenderState alpha;
            private RenderState depthTest;
            private RenderState cull;
            private RenderState lightmap;
            private RenderState overlay;
            private RenderState layer;
            private RenderState target;
            private RenderState writeMask;
            private RenderState line;

            private Builder() {
            }

            public Builder func_228724_a_(RenderState.TextureState state) {
                this.texture = state;
                return this;
            }

            public Builder func_228726_a_(RenderState.TransparencyState state) {
                this.transparency = state;
                return this;
            }

            public Builder func_228716_a_(RenderState.DiffuseLightingState state) {
                this.diffuseLighting = state;
                return this;
            }

            public Builder func_228713_a_(RenderState.AlphaState state) {
                this.alpha = state;
                return this;
            }

            public Builder func_228715_a_(RenderState.DepthTestState state) {
                this.depthTest = state;
                return this;
            }

            public Builder func_228714_a_(RenderState.CullState state) {
                this.cull = state;
                return this;
            }

            public Builder func_228719_a_(RenderState.LightmapState state) {
                this.lightmap = state;
                return this;
            }

            public Builder func_228722_a_(RenderState.OverlayState state) {
                this.overlay = state;
                return this;
            }

            public Builder func_228718_a_(RenderState.LayerState state) {
                this.layer = state;
                return this;
            }

            public Builder func_228721_a_(RenderState.TargetState state) {
                this.target = state;
                return this;
            }

            public Builder func_228727_a_(RenderState.WriteMaskState state) {
                this.writeMask = state;
                return this;
            }

            public Builder func_228720_a_(RenderState.LineState state) {
                this.line = state;
                return this;
            }

            /** Builds the state; the flag says whether an outline pass is wanted (nothing draws one here). */
            public State func_228728_a_(boolean outline) {
                List<RenderState> states = new ArrayList<>();
                // Unset slots are dropped here, where Minecraft's builder starts every slot at a
                // default state that still runs, and it also has shade model, fog and texturing
                // slots that are missing here.
                for (RenderState state : new RenderState[] {this.texture, this.transparency, this.diffuseLighting, this.alpha,
                        this.depthTest, this.cull, this.lightmap, this.overlay, this.layer, this.target, this.writeMask, this.line}) {
                    if (state != null) {
                        states.add(state);
                    }
                }
                return new State(states);
            }
        }
    }
}
