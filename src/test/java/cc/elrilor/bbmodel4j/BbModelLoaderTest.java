package cc.elrilor.bbmodel4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class BbModelLoaderTest {
    private static BbModel load() throws Exception {
        try (InputStream in = BbModelLoaderTest.class.getResourceAsStream("/bbmodel/lid.bbmodel")) {
            return BbModelLoader.fromStream(in);
        }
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
}
