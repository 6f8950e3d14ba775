package cc.elrilor.bbmodel4j;

/**
 * immutable 3d vector (a position in Blockbench pixels, or Euler angles in degrees)
 */
public final class BbVec3 {
    private final double x;
    private final double y;
    private final double z;

    public BbVec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
