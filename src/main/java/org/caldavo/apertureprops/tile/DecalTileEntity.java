/*
 * Keeps decal block states, a face variant (side, top or bottom) and a secondary flag for each
 * integer element id. Every mutator edits these collections, then calls func_70296_d and, when
 * field_145850_b is set, func_184138_a for this position. The element-changing mutators also make
 * adjacent plywood blocks that hold a DecalTileEntity re-check their models through
 * onNeighborChanged. getModelData copies the collections into a ModelDataMap for the client model.
 * The same collections are written to a tag under Elements, FaceVariants and SecondaryElements and
 * read back after clearing, and the update tag and data packet reuse that save and load pair.
 */
package org.caldavo.apertureprops.tile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.IModelData;
import net.minecraftforge.client.model.data.ModelDataMap;

import org.caldavo.apertureprops.client.DecalModelData;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModTileEntities;

public class DecalTileEntity extends TileEntity {

    /**
     * Face variant codes stored in faceVariants; VARIANT_COUNT is the modulus cycleFaceVariant
     * wraps at, so a new variant needs a new code below a raised count.
     */
    public static final int VARIANT_SIDE = 0;
    public static final int VARIANT_TOP = 1;
    public static final int VARIANT_BOTTOM = 2;
    public static final int VARIANT_COUNT = 3;

    /**
     * Element id to decal state; ids become string keys in the saved tag and are read back with
     * Integer.parseInt, so any int round-trips.
     */
    private final Map<Integer, BlockState> elements = new HashMap<>();
    /**
     * Holds entries only for ids that were given a variant; getFaceVariant reads any other id as
     * VARIANT_SIDE.
     */
    private final Map<Integer, Integer> faceVariants = new HashMap<>();
    /**
     * setElement always removes an id from this set, so a secondary flag must be set again after
     * its element is replaced.
     */
    private final Set<Integer> secondaryElements = new HashSet<>();

    public DecalTileEntity() {
        super(ModTileEntities.DECAL_TILE_ENTITY.get());
    }

    /**
     * Stores the state as given, null included (hasElement then reports false), and returns true
     * on every call.
     */
    public boolean setElement(int elementId, BlockState state) {
        elements.put(elementId, state);
        secondaryElements.remove(elementId);
        func_70296_d();
        if (field_145850_b != null) {
            field_145850_b.func_184138_a(field_174879_c, func_195044_w(), func_195044_w(), 3);
            // Element changes reach the neighbours, while flag and variant changes only update
            // this position.
            refreshNeighbors();
        }
        return true;
    }

    /**
     * Same as the two-argument overload but first records activationFaceIndex as the face variant;
     * the index is stored without checking it against VARIANT_COUNT.
     */
    public boolean setElement(int elementId, BlockState state, int activationFaceIndex) {
        faceVariants.put(elementId, activationFaceIndex);
        elements.put(elementId, state);
        secondaryElements.remove(elementId);
        func_70296_d();
        if (field_145850_b != null) {
            field_145850_b.func_184138_a(field_174879_c, func_195044_w(), func_195044_w(), 3);
            refreshNeighbors();
        }
        return true;
    }

    public void clear() {
        elements.clear();
        secondaryElements.clear();
        func_70296_d();
        if (field_145850_b != null) {
            field_145850_b.func_184138_a(field_174879_c, func_195044_w(), func_195044_w(), 3);
            refreshNeighbors();
        }
    }

    public boolean isSecondary(int elementId) {
        return secondaryElements.contains(elementId);
    }

    /**
     * Unlike setElement, this does not call refreshNeighbors, so adjacent decal holders are not
     * told about the change.
     */
    public void setSecondary(int elementId, boolean secondary) {
        if (secondary) {
            secondaryElements.add(elementId);
        } else {
            secondaryElements.remove(elementId);
        }
        func_70296_d();
        if (field_145850_b != null) {
            field_145850_b.func_184138_a(field_174879_c, func_195044_w(), func_195044_w(), 3);
        }
    }

    /**
     * Does not call refreshNeighbors itself, so a change spreads exactly one block out and two
     * adjacent holders cannot keep notifying each other.
     */
    public void onNeighborChanged() {
        if (field_145850_b == null) {
            return;
        }
        // On the client side the model data must be requested again, or getModelData would not be
        // read after a neighbour changed.
        if (field_145850_b.field_72995_K) {
            requestModelDataUpdate();
        }
        BlockState state = func_195044_w();
        field_145850_b.func_184138_a(field_174879_c, state, state, 3);
    }

    // Lets adjacent plywood decal holders re-evaluate their models after this one changed.
    private void refreshNeighbors() {
        if (field_145850_b == null) {
            return;
        }
        // Checks all six directions; a neighbour is notified only if its block is one of the
        // listed plywood blocks and its tile is a DecalTileEntity.
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = field_174879_c.func_177972_a(direction);
            BlockState neighborState = field_145850_b.func_180495_p(neighborPos);
            if (neighborState.func_177230_c() == ModBlocks.PLYWOOD.get() ||
                 neighborState.func_177230_c() == ModBlocks.PLYWOOD_TILES.get() ||
                 neighborState.func_177230_c() == ModBlocks.PLYWOOD_STAIRS.get() ||
                 neighborState.func_177230_c() == ModBlocks.PLYWOOD_SLAB.get() ||
                 neighborState.func_177230_c() == ModBlocks.VERTICAL_PLYWOOD_SLAB.get() ||
                 neighborState.func_177230_c() == ModBlocks.PLYWOOD_TILES_SLAB.get() ||
                 neighborState.func_177230_c() == ModBlocks.PLYWOOD_TILES_STAIRS.get() ||
                 neighborState.func_177230_c() == ModBlocks.VERTICAL_PLYWOOD_TILES_SLAB.get()) {
                TileEntity neighborTile = field_145850_b.func_175625_s(neighborPos);
                if (neighborTile instanceof DecalTileEntity) {
                    ((DecalTileEntity) neighborTile).onNeighborChanged();
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public IModelData getModelData() {
        // Hands copies to the model so later edits to the tile's collections do not change data
        // already built; ELEMENT_STATES is always present, even when empty.
        ModelDataMap.Builder builder = new ModelDataMap.Builder()
            .withInitial(DecalModelData.ELEMENT_STATES, new HashMap<>(elements));
        // FACE_VARIANTS and SECONDARY_ELEMENTS are left out when empty, so model code has to
        // handle them being absent.
        if (!faceVariants.isEmpty()) {
            builder.withInitial(DecalModelData.FACE_VARIANTS, new HashMap<>(faceVariants));
        }
        if (!secondaryElements.isEmpty()) {
            builder.withInitial(DecalModelData.SECONDARY_ELEMENTS, new HashSet<>(secondaryElements));
        }
        return builder.build();
    }

    public boolean hasElement(int elementId) {
        // A key mapped to null counts as no element, so true needs both a key and a non-null
        // state.
        return elements.containsKey(elementId) && elements.get(elementId) != null;
    }

    public BlockState getElement(int elementId) {
        return elements.get(elementId);
    }

    /**
     * Returns the live maps and set, not copies; changes made through them skip func_70296_d and
     * any update.
     */
    public Map<Integer, BlockState> getElements() {
        return elements;
    }

    public int getFaceVariant(int elementId) {
        return faceVariants.getOrDefault(elementId, VARIANT_SIDE);
    }

    public int cycleFaceVariant(int elementId) {
        // For example TOP (1) gives 2, which is BOTTOM, and BOTTOM (2) gives 3 % 3 = 0, which is
        // SIDE; an id with no entry starts from SIDE, so its first cycle yields TOP.
        int next = (getFaceVariant(elementId) + 1) % VARIANT_COUNT;
        faceVariants.put(elementId, next);
        func_70296_d();
        if (field_145850_b != null) {
            field_145850_b.func_184138_a(field_174879_c, func_195044_w(), func_195044_w(), 3);
        }
        return next;
    }

    public Map<Integer, Integer> getFaceVariants() {
        return faceVariants;
    }

    public Set<Integer> getSecondaryElements() {
        return secondaryElements;
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        CompoundNBT map = new CompoundNBT();
        // Elements is written even when empty, while FaceVariants and SecondaryElements below are
        // written only when they hold entries.
        for (Map.Entry<Integer, BlockState> e : elements.entrySet()) {
            map.func_218657_a(String.valueOf(e.getKey()), NBTUtil.func_190009_a(e.getValue()));
        }
        tag.func_218657_a("Elements", map);
        if (!faceVariants.isEmpty()) {
            CompoundNBT variants = new CompoundNBT();
            for (Map.Entry<Integer, Integer> e : faceVariants.entrySet()) {
                variants.func_74768_a(String.valueOf(e.getKey()), e.getValue());
            }
            tag.func_218657_a("FaceVariants", variants);
        }
        if (!secondaryElements.isEmpty()) {
            // Iteration order of the set is not fixed, so the array order can vary between saves;
            // loading adds ids to a set again, so order has no effect.
            int[] ids = new int[secondaryElements.size()];
            int i = 0;
            for (int id : secondaryElements) {
                ids[i++] = id;
            }
            tag.func_74783_a("SecondaryElements", ids);
        }
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        // Clearing first ensures ids missing from the tag do not survive from the previous state.
        elements.clear();
        faceVariants.clear();
        secondaryElements.clear();
        if (tag.func_74764_b("Elements")) {
            CompoundNBT map = tag.func_74775_l("Elements");
            for (String k : map.func_150296_c()) {
                // A key that is not a decimal integer makes Integer.parseInt throw and stops the
                // load.
                int id = Integer.parseInt(k);
                elements.put(id, NBTUtil.func_190008_d(map.func_74775_l(k)));
            }
        }
        if (tag.func_74764_b("FaceVariants")) {
            CompoundNBT variants = tag.func_74775_l("FaceVariants");
            for (String k : variants.func_150296_c()) {
                faceVariants.put(Integer.parseInt(k), variants.func_74762_e(k));
            }
        }
        if (tag.func_74764_b("SecondaryElements")) {
            for (int id : tag.func_74759_k("SecondaryElements")) {
                secondaryElements.add(id);
            }
        }
        requestModelDataUpdate();
    }

    @Override
    public CompoundNBT func_189517_E_() {
        // The update tag is the complete save, so a client receives every element, variant and
        // flag.
        return func_189515_b(new CompoundNBT());
    }

    @Override
    public void handleUpdateTag(BlockState state, CompoundNBT tag) {
        // Client-side update tags go through the same load, which also requests a model data
        // update.
        func_230337_a_(state, tag);
    }

    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        // The packet tag carries the full save from func_189517_E_, so the handleUpdateTag load
        // replaces all client-side state.
        handleUpdateTag(func_195044_w(), pkt.func_148857_g());
        requestModelDataUpdate();
        // Only the client side re-calls func_184138_a after loading, so the newly requested model
        // data takes effect at this position.
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            BlockState state = func_195044_w();
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }
}
