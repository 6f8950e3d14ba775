package cc.elrilor.bbmodel4j;

/**
 * One bone's sampled transform: translation in Blockbench pixels, rotation in degrees and a scale
 * factor per axis.
 */
public final class BbBoneSample {
    public static final BbBoneSample IDENTITY = new BbBoneSample(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0);

    private final double tx;
    private final double ty;
    private final double tz;
    private final double rx;
    private final double ry;
    private final double rz;
    private final double sx;
    private final double sy;
    private final double sz;

    public BbBoneSample(double tx, double ty, double tz, double rx, double ry, double rz, double sx, double sy, double sz) {
        this.tx = tx;
        this.ty = ty;
        this.tz = tz;
        this.rx = rx;
        this.ry = ry;
        this.rz = rz;
        this.sx = sx;
        this.sy = sy;
        this.sz = sz;
    }

    public double getTx() { return tx; }
    public double getTy() { return ty; }
    public double getTz() { return tz; }
    public double getRx() { return rx; }
    public double getRy() { return ry; }
    public double getRz() { return rz; }
    public double getSx() { return sx; }
    public double getSy() { return sy; }
    public double getSz() { return sz; }

    /**
     * True when the sample moves nothing: no translation, no rotation and unit scale.
     */
    public boolean isIdentity() {
        return tx == 0 && ty == 0 && tz == 0 && rx == 0 && ry == 0 && rz == 0 && sx == 1 && sy == 1 && sz == 1;
    }
}
