// Stand-in for Minecraft 1.16.5's com.mojang.blaze3d.matrix.MatrixStack: a stack of pose and normal matrices with real push/pop, translate, rotate and scale.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

public class MatrixStack {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public MatrixStack() {
        this.stack.add(new Entry(Matrix4f.identity(), Matrix3f.identity()));
    }

    /** translate */
    public void func_227861_a_(double x, double y, double z) {
        this.stack.getLast().matrix.func_226595_a_(Matrix4f.translation((float) x, (float) y, (float) z));
    }

    /** scale; the normal matrix gets the inverse scale, or only the sign when the scale is uniform. */
    public void func_227862_a_(float x, float y, float z) {
        Entry last = this.stack.getLast();
        last.matrix.func_226595_a_(Matrix4f.scale(x, y, z));
        if (x == y && y == z) {
            if (x < 0.0F) {
                last.normal.mul(Matrix3f.scale(-1.0F, -1.0F, -1.0F));
            }
            return;
        }
        last.normal.mul(Matrix3f.scale(1.0F / x, 1.0F / y, 1.0F / z));
    }

    /** rotate */
    public void func_227863_a_(Quaternion rotation) {
        Entry last = this.stack.getLast();
        last.matrix.func_226595_a_(new Matrix4f(rotation));
        last.normal.mul(new Matrix3f(rotation));
    }

    /** push: a copy of the top goes on top. */
    public void func_227860_a_() {
        Entry last = this.stack.getLast();
        this.stack.addLast(new Entry(new Matrix4f(last.matrix), new Matrix3f(last.normal)));
    }

    /** pop */
    public void func_227865_b_() {
        if (this.stack.size() <= 1) {
            throw new IllegalStateException("MatrixStack popped past its base entry");
        }
        this.stack.removeLast();
    }

    /** The top entry (its matrices are live: changing them changes the stack). */
    public Entry func_227866_c_() {
        return this.stack.getLast();
    }

    public static final class Entry {
        private final Matrix4f matrix;
        private final Matrix3f normal;

        private Entry(Matrix4f matrix, Matrix3f normal) {
            this.matrix = matrix;
            this.normal = normal;
        }

        public Matrix4f func_227870_a_() {
            return this.matrix;
        }

        public Matrix3f func_227872_b_() {
            return this.normal;
        }
    }
}
