// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.shapes.VoxelShape: the members the mod calls, written from its calls.
package net.minecraft.util.math.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.math.AxisAlignedBB;

/** An immutable shape: a union of boxes. Made by VoxelShapes. */
public class VoxelShape {
    private final List<AxisAlignedBB> boxes;

    VoxelShape(List<AxisAlignedBB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    /** isEmpty. */
    public boolean func_197766_b() {
        return boxes.isEmpty();
    }

    /** getBoundingBox: the box enclosing the shape; fails for an empty shape. */
    public AxisAlignedBB func_197752_a() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AxisAlignedBB r = boxes.get(0);
        for (int i = 1; i < boxes.size(); i++) {
            r = r.func_111270_a(boxes.get(i));
        }
        return r;
    }

    /** toBoundingBoxList: the boxes making up the shape. */
    public List<AxisAlignedBB> func_197756_d() {
        return new ArrayList<>(boxes);
    }

    /** forEachBox: calls the consumer with each box's min and max corners. */
    public void func_197755_b(VoxelShapes.ILineConsumer action) {
        for (AxisAlignedBB b : boxes) {
            action.consume(b.field_72340_a, b.field_72338_b, b.field_72339_c, b.field_72336_d, b.field_72337_e, b.field_72334_f);
        }
    }

    /** withOffset. */
    public VoxelShape func_197751_a(double x, double y, double z) {
        if (boxes.isEmpty()) {
            return this;
        }
        List<AxisAlignedBB> moved = new ArrayList<>(boxes.size());
        for (AxisAlignedBB b : boxes) {
            moved.add(b.func_72317_d(x, y, z));
        }
        return new VoxelShape(moved);
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
