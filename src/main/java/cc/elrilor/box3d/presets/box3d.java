package cc.elrilor.box3d.presets;

import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.Properties;
import org.bytedeco.javacpp.tools.InfoMap;
import org.bytedeco.javacpp.tools.InfoMapper;

/**
 * JavaCPP preset of the box3d binding: the headers and the native library it is built against.
 * Double precision, since b3Pos holds doubles and b3WorldTransform needs that mode.
 */
@Properties(
    target = "cc.elrilor.box3d",
    global = "cc.elrilor.box3d.global.Box3D",
    value = @Platform(
        define = "BOX3D_DOUBLE_PRECISION",
        include = {"box3d/base.h", "box3d/constants.h", "box3d/math_functions.h", "box3d/collision.h", "box3d/id.h", "box3d/types.h", "box3d/box3d.h"},
        link = "box3d"
    )
)
public class box3d implements InfoMapper {
    @Override
    public void map(InfoMap infoMap) {
    }
}
