package cc.elrilor.bbmodel4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.elrilor.bbmodel4j.forge.BbEntityModel;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Matrix4f;

import org.junit.jupiter.api.Test;

class BbModelLoaderTest {
    private static BbModel load() throws Exception {
        try (InputStream in = BbModelLoaderTest.class.getResourceAsStream("/bbmodel/lid.bbmodel")) {
            return BbModelLoader.fromStream(in);
        }
    }

    private static BbModel parse(String json) {
        return BbModelLoader.fromStream(new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)));
    }

    private static String key(double time, String points) {
        return "{'channel': 'position', 'time': " + time + ", 'interpolation': 'catmullrom', 'data_points': [" + points + "]}";
    }

    @Test
    void loadsCubeInGroupAndSamplesBoneBetweenKeyframes() throws Exception {
        BbModel model = load();
        assertEquals("lid", model.getName());
        assertEquals(32, model.getTextureWidth());
        BbElement cube = model.getElements().get(0);
        assertEquals(BbElementType.CUBE, cube.getType());
        assertTrue(cube.isRenderableGeometry());
        assertEquals(Arrays.asList("group-1", "cube-1"), model.getHierarchyChainForElement("cube-1"));
        assertEquals(8.0, model.getPivotForNode("group-1").getX());

        BbAnimationClip open = model.getAnimationByName("open");
        assertNotNull(open);
        // Linear rotation halfway, and a step position that holds the earlier key.
        BbBoneSample half = BbAnimationEvaluator.sampleBone(open, "group-1", 0.5);
        assertEquals(-22.5, half.getRx(), 1e-9);
        assertEquals(0.0, half.getTy(), 1e-9);
        assertEquals(1.0, half.getSx(), 1e-9);
        assertEquals(2.0, BbAnimationEvaluator.sampleBone(open, "group-1", 1.5).getTy(), 1e-9);
        // A "once" clip clamps past its end.
        assertEquals(-90.0, BbAnimationEvaluator.sampleBone(open, "group-1", 5.0).getRx(), 1e-9);
        assertTrue(BbAnimationEvaluator.sampleBone(open, "cube-1", 1.0).isIdentity());
    }

    @Test
    void catmullromSegmentAfterAKeyWithPreAndPostValuesRunsFromThePostValue() {
        BbModel model = parse("{'groups': [{'uuid': 'g', 'origin': [0, 0, 0]}], 'outliner': [{'uuid': 'g', 'children': []}],"
                + " 'animations': [{'name': 'slide', 'length': 2, 'animators': {'g': {'keyframes': ["
                + key(0, "{'x': 0, 'y': 0, 'z': 0}") + ", " + key(1, "{'x': 0, 'y': 0, 'z': 0}, {'x': 10, 'y': 0, 'z': 0}") + ", "
                + key(2, "{'x': 20, 'y': 0, 'z': 0}") + "]}}}]}");
        // Between the post value 10 at 1 s and 20 at 2 s, the curve through (10, 20) is halfway at 1.5 s.
        assertEquals(15.0, BbAnimationEvaluator.sampleBone(model.getAnimationByName("slide"), "g", 1.5).getTx(), 1e-9);
    }

    @Test
    void childGroupTurnsAboutItsParentsTurnedAxes() {
        // A rod along +Z in a child group turned 90 degrees about X, inside a parent turned 90 degrees about Z, then X:
        // the child's turn points the rod down (-Y), the parent's Z turn points it along +X, and its X turn keeps it there.
        BbModel model = parse("{'elements': [{'type': 'cube', 'uuid': 'rod', 'from': [-1, -1, 0], 'to': [1, 1, 4],"
                + " 'origin': [0, 0, 0], 'faces': {'east': {'uv': [0, 0, 1, 1], 'texture': 0}}}],"
                + " 'groups': [{'uuid': 'parent', 'origin': [0, 0, 0]}, {'uuid': 'child', 'origin': [0, 0, 0]}],"
                + " 'outliner': [{'uuid': 'parent', 'children': [{'uuid': 'child', 'children': ['rod']}]}],"
                + " 'animations': [{'name': 'pose', 'length': 1, 'animators': {"
                + "'parent': {'keyframes': [{'channel': 'rotation', 'time': 0, 'data_points': [{'x': 90, 'y': 0, 'z': 90}]}]},"
                + "'child': {'keyframes': [{'channel': 'rotation', 'time': 0, 'data_points': [{'x': 90, 'y': 0, 'z': 0}]}]}}}]}");
        BbEntityModel<Entity> entityModel = new BbEntityModel<>(model, 1, 0, 0, 0);
        entityModel.setDefaultAnimationName("pose");
        entityModel.func_225597_a_(null, 0, 0, 0, 0, 0);
        List<float[]> vertices = new ArrayList<>();
        entityModel.func_225598_a_(new MatrixStack(), new IVertexBuilder() {
            @Override
            public IVertexBuilder func_227888_a_(Matrix4f pose, float x, float y, float z) {
                vertices.add(new float[] {x, y, z});
                return this;
            }
        }, 0xF000F0, 0, 1, 1, 1, 1);
        assertEquals(4, vertices.size());
        // Entity space is (8 - x, 24 - y, z - 8): the rod spans Blockbench x 0..4, so entity x 4..8, and y stays within 1 of 24.
        for (float[] v : vertices) {
            assertTrue(Math.abs(v[0] - 6) <= 2.01 && Math.abs(v[1] - 24) <= 1.01, Arrays.toString(v));
        }
    }
}
