/*
 * Draws a line arrow from the block centre along the tile entity's direction vector, and only
 * while the local player is holding the force tool. The render method normalises the direction and
 * builds two side axes at right angles to it with cross products. It then emits one shaft segment
 * and four head strokes that fan back from the tip. The line helper writes both ends of each
 * segment in one fixed colour, and cross and normalize are plain vector helpers.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

import org.caldavo.apertureprops.block.ForceBlock;
import org.caldavo.apertureprops.tile.ForceBlockTileEntity;

/**
 * Arrow gadget renderer for the Force Block — centred on the block cube,
 * shaft pointing along the block's force direction.
 */
public class ForceBlockTileEntityRenderer extends TileEntityRenderer<ForceBlockTileEntity> {
    /**
     * Lengths are in block units measured from the block centre, so a shaft of 0.93 pokes past the
     * cube face, which lies 0.5 away on any axis.
     */
    private static final float SHAFT_LENGTH  = 0.93f;
    private static final float HEAD_LENGTH   = 0.22f;
    /**
     * How far each head stroke ends from the shaft axis, measured at the head base.
     */
    private static final float HEAD_SPREAD   = 0.12f;
    /**
     * RGBA colour as 0–1 floats, used for every vertex.
     */
    private static final float R = 0.2f, G = 0.85f, B = 1.0f, A = 1.0f;

    public ForceBlockTileEntityRenderer(TileEntityRendererDispatcher dispatcher) { super(dispatcher); }

    @Override
    public void func_225616_a_(ForceBlockTileEntity te, float partialTicks, MatrixStack stack,
                               IRenderTypeBuffer buffer, int light, int overlay) {
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        // With no player or no force tool in hand, nothing is drawn.
        if (player == null || !ForceBlock.isHoldingForceTool(player)) return;

        Vector3d dir = te.direction();
        double len = dir.func_72433_c();
        // A zero or near-zero direction draws nothing, which also keeps the division below from
        // producing NaN.
        if (len < 1e-4) return;

        double nx = dir.field_72450_a / len;
        double ny = dir.field_72448_b / len;
        double nz = dir.field_72449_c / len;

        // An up vector for the cross product; it switches to X when the direction is nearly
        // vertical, because, for example, (0,1,0)×(0,1,0) gives a zero side axis.
        double ux = 0, uy = 1, uz = 0;
        if (Math.abs(ny) > 0.99) { ux = 1; uy = 0; uz = 0; }
        double[] side1 = normalize(cross(nx, ny, nz, ux, uy, uz));
        // n×side1 is at right angles to both, and because both are unit vectors at right angles it
        // already has unit length, so the head forms an even cross.
        double[] side2 = normalize(cross(nx, ny, nz, side1[0], side1[1], side1[2]));

        // This push is balanced by the pop at the end, so the centring translate doesn't leak into
        // other renders.
        stack.func_227860_a_();
        stack.func_227861_a_(0.5, 0.5, 0.5);
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228659_m_());

        float shaftEndX = (float)(nx * SHAFT_LENGTH), shaftEndY = (float)(ny * SHAFT_LENGTH), shaftEndZ = (float)(nz * SHAFT_LENGTH);
        line(builder, matrix, 0, 0, 0, shaftEndX, shaftEndY, shaftEndZ);

        // The head base sits HEAD_LENGTH back from the tip: 0.93−0.22 = 0.71 along the direction.
        float baseX = (float)(nx * (SHAFT_LENGTH - HEAD_LENGTH));
        float baseY = (float)(ny * (SHAFT_LENGTH - HEAD_LENGTH));
        float baseZ = (float)(nz * (SHAFT_LENGTH - HEAD_LENGTH));
        // Strokes run from the tip to base ± side1 and base ± side2, each offset 0.12 sideways.
        for (int i = 0; i < 4; i++) {
            double sx, sy, sz;
            switch (i) {
                case 0 -> { sx = side1[0]; sy = side1[1]; sz = side1[2]; }
                case 1 -> { sx = -side1[0]; sy = -side1[1]; sz = -side1[2]; }
                case 2 -> { sx = side2[0]; sy = side2[1]; sz = side2[2]; }
                default -> { sx = -side2[0]; sy = -side2[1]; sz = -side2[2]; }
            }
            float bx = baseX + (float)(sx * HEAD_SPREAD);
            float by = baseY + (float)(sy * HEAD_SPREAD);
            float bz = baseZ + (float)(sz * HEAD_SPREAD);
            line(builder, matrix, shaftEndX, shaftEndY, shaftEndZ, bx, by, bz);
        }

        stack.func_227865_b_();
    }

    private static void line(IVertexBuilder builder, Matrix4f matrix,
                             float x1, float y1, float z1, float x2, float y2, float z2) {
        // Each call emits the two ends of one segment with the same colour, ending each vertex in
        // turn.
        builder.func_227888_a_(matrix, x1, y1, z1).func_227885_a_(R, G, B, A).func_181675_d();
        builder.func_227888_a_(matrix, x2, y2, z2).func_227885_a_(R, G, B, A).func_181675_d();
    }

    private static double[] cross(double ax, double ay, double az, double bx, double by, double bz) {
        return new double[]{ ay*bz - az*by, az*bx - ax*bz, ax*by - ay*bx };
    }

    private static double[] normalize(double[] v) {
        double len = Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]);
        // A degenerate vector yields zero instead of dividing by a near-zero length.
        if (len < 1e-6) return new double[]{0, 0, 0};
        return new double[]{ v[0]/len, v[1]/len, v[2]/len };
    }
}
