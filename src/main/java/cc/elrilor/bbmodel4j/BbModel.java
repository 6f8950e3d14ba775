/*
 * Holds a parsed model: its name, texture size, elements, animation clips, groups, and two parent
 * maps that link elements and groups to their parent groups. The constructor builds uuid lookup
 * maps for groups and elements once. The query methods use these maps to resolve a node uuid to an
 * element or a group. getHierarchyChainForElement follows the parent maps from an element up to
 * the root group. Pivot and rest-rotation queries return a zero vector for uuids they cannot
 * resolve.
 */
package cc.elrilor.bbmodel4j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * immutable parsed model (uses .bbmodel format)
 */
public class BbModel {
    private final String name;
    private final int textureWidth;
    private final int textureHeight;
    private final List<BbElement> elements;
    private final List<BbAnimationClip> animations;
    private final List<BbGroup> groups;
    /**
     * Built from the groups list; when two groups share a uuid, the later one in the list replaces
     * the earlier one.
     */
    private final Map<String, BbGroup> groupByUuid;
    /**
     * element uuid -> parent group uuid
     */
    private final Map<String, String> elementParentGroupUuid;
    /**
     * group uuid -> parent group uuid
     */
    private final Map<String, String> groupParentGroupUuid;
    /**
     * Elements with a null or empty uuid are left out, so they cannot be found by uuid. A later
     * duplicate uuid replaces an earlier one.
     */
    private final Map<String, BbElement> elementByUuid;


    /**
     * Passes no animations, groups or parent links, so every hierarchy chain is just the element
     * uuid itself, and only elements resolve in getPivotForNode.
     */
    public BbModel(String name, int textureWidth, int textureHeight, List<BbElement> elements) {
        this(name, textureWidth, textureHeight, elements, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap(), Collections.emptyMap());
    }

    public BbModel(String name, int textureWidth, int textureHeight, List<BbElement> elements,
                   List<BbAnimationClip> animations, List<BbGroup> groups,
                   Map<String, String> elementParentGroupUuid, Map<String, String> groupParentGroupUuid) {
        this.name = name;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.elements = elements == null ? Collections.emptyList() : Collections.unmodifiableList(elements);
        this.animations = animations == null ? Collections.emptyList() : Collections.unmodifiableList(animations);
        this.groups = groups == null ? Collections.emptyList() : Collections.unmodifiableList(groups);
        Map<String, BbGroup> gb = new HashMap<>();
        for (BbGroup g : this.groups) gb.put(g.getUuid(), g);
        this.groupByUuid = Collections.unmodifiableMap(gb);
        // The parent maps are copied into new HashMaps, while the lists above are only wrapped.
        // Caller changes to the maps after construction therefore have no effect, but changes to
        // the lists do.
        this.elementParentGroupUuid = elementParentGroupUuid == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(elementParentGroupUuid));
        this.groupParentGroupUuid = groupParentGroupUuid == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(groupParentGroupUuid));
        Map<String, BbElement> eb = new HashMap<>();
        for (BbElement e : this.elements) {
            if (e.getUuid() != null && !e.getUuid().isEmpty()) eb.put(e.getUuid(), e);
        }
        this.elementByUuid = Collections.unmodifiableMap(eb);
    }

    public String getName() {
        return name;
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    public List<BbElement> getElements() {
        return elements;
    }

    public List<BbAnimationClip> getAnimations() {
        return animations;
    }

    public List<BbGroup> getGroups() {
        return groups;
    }

    @Nullable
    public BbAnimationClip getAnimationByName(String animName) {
        if (animName == null) return null;
        for (BbAnimationClip c : animations) {
            if (animName.equals(c.getName())) return c;
        }
        return null;
    }

    /**
     * walks group (+ parent groups), root first, and adds the element uuid to the end
     */
    public List<String> getHierarchyChainForElement(String elementUuid) {
        // Example: element E sits in group B, whose parent is A. The loop collects [B, A], the
        // reverse gives [A, B], and appending E gives [A, B, E]. An element with no parent group
        // gives [E]. The group parent map must not contain a cycle, or this loop does not end.
        List<String> rev = new ArrayList<>();
        String g = elementParentGroupUuid.get(elementUuid);
        while (g != null) {
            rev.add(g);
            g = groupParentGroupUuid.get(g);
        }
        Collections.reverse(rev);
        rev.add(elementUuid);
        return rev;
    }

    /**
     * cube: pivot is element.origin
     * locator/null/billboard: pivot is element.position (if set)
     */
    public BbVec3 getPivotForNode(String nodeUuid) {
        // The element lookup runs first, so a uuid present as both an element and a group resolves
        // as the element.
        BbElement el = elementByUuid.get(nodeUuid);
        if (el != null) {
            // The position is used only for these three types and only when it is set; cubes and
            // all other types use their origin.
            if (el.getPosition() != null && (el.getType() == BbElementType.LOCATOR || el.getType() == BbElementType.NULL_OBJECT || el.getType() == BbElementType.BILLBOARD)) {
                return el.getPosition();
            }
            return el.getOrigin();
        }
        BbGroup grp = groupByUuid.get(nodeUuid);
        if (grp != null) return grp.getOrigin();
        // An unknown uuid gets a new zero vector on each call.
        return new BbVec3(0.0, 0.0, 0.0);
    }

    /**
     * Only groups carry a rest rotation here; element uuids and unknown uuids both get a zero
     * vector.
     */
    public BbVec3 getRestRotationForNode(String nodeUuid) {
        BbGroup grp = groupByUuid.get(nodeUuid);
        if (grp != null) return grp.getRotation();
        return new BbVec3(0.0, 0.0, 0.0);
    }

    /**
     * null if top-level
     */
    @Nullable
    public String getParentGroupUuid(@Nullable String groupUuid) {
        // Null is returned both for a top-level group and for an unknown uuid, so callers cannot
        // tell the two apart.
        if (groupUuid == null) return null;
        return groupParentGroupUuid.get(groupUuid);
    }

    /**
     * True only for uuids found in the groups list, not for uuids that appear only as keys in the
     * parent maps.
     */
    public boolean isGroupNode(@Nullable String nodeUuid) {
        return nodeUuid != null && groupByUuid.containsKey(nodeUuid);
    }
}
