package cc.elrilor.bbmodel4j;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Single animation clip from {@code animations[]} (timing and per-node keyframes).
 */
public final class BbAnimationClip {
    private final String name;
    private final double length;
    private final String loop;
    private final Map<String, List<BbKeyframe>> animators;

    public BbAnimationClip(String name, double length, String loop, Map<String, List<BbKeyframe>> animators) {
        this.name = name;
        this.length = length;
        // A null loop mode falls back to "once", so the evaluator clamps time for this clip
        // instead of wrapping it.
        this.loop = loop == null ? "once" : loop;
        // Null becomes an empty map. Otherwise the map is a read-only view, so callers cannot
        // modify it through this clip.
        this.animators = animators == null ? Collections.<String, List<BbKeyframe>>emptyMap() : Collections.unmodifiableMap(animators);
    }

    public String getName() {
        return name;
    }

    /** Duration in seconds from the project. */
    public double getLength() {
        return length;
    }

    /** Playback mode from JSON (e.g. {@code once}, {@code loop}). */
    public String getLoop() {
        return loop;
    }

    /** Node UUID → keyframes (order as in file). */
    public Map<String, List<BbKeyframe>> getAnimators() {
        return animators;
    }
}
