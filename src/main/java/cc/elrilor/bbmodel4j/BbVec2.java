package cc.elrilor.bbmodel4j;

/**
 * immutable 2d vector (a billboard's size or offset)
 */
public final class BbVec2 {
    private final double x;
    private final double y;

    public BbVec2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
