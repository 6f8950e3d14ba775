// Stand-in for the portal mod's net.portalmod.core.util.Colour: a mutable RGBA colour (0..255 channels), written from the mod's calls.
package net.portalmod.core.util;

import net.portalmod.core.math.Vec3;

public class Colour {
    private int r;
    private int g;
    private int b;
    private int a;

    public Colour(int r, int g, int b, int a) {
        this.r = clamp(r);
        this.g = clamp(g);
        this.b = clamp(b);
        this.a = clamp(a);
    }

    /** From 0xAARRGGBB; an alpha byte of 0 means opaque (plain 0xRRGGBB values). */
    public Colour(int argb) {
        this((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, (argb >>> 24) == 0 ? 255 : argb >>> 24);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    public static Colour fromHSV(double hue, double saturation, double value) {
        double h = ((hue % 360) + 360) % 360 / 60.0;
        double c = value * saturation;
        double x = c * (1 - Math.abs(h % 2 - 1));
        double m = value - c;
        double[] rgb;
        switch ((int) h) {
            case 0: rgb = new double[] {c, x, 0}; break;
            case 1: rgb = new double[] {x, c, 0}; break;
            case 2: rgb = new double[] {0, c, x}; break;
            case 3: rgb = new double[] {0, x, c}; break;
            case 4: rgb = new double[] {x, 0, c}; break;
            default: rgb = new double[] {c, 0, x}; break;
        }
        return new Colour((int) Math.round((rgb[0] + m) * 255), (int) Math.round((rgb[1] + m) * 255),
                (int) Math.round((rgb[2] + m) * 255), 255);
    }

    public int getIntR() {
        return r;
    }

    public int getIntG() {
        return g;
    }

    public int getIntB() {
        return b;
    }

    public int getIntA() {
        return a;
    }

    public float getFloatR() {
        return r / 255f;
    }

    public float getFloatG() {
        return g / 255f;
    }

    public float getFloatB() {
        return b / 255f;
    }

    public float getFloatA() {
        return a / 255f;
    }

    /** 0xAARRGGBB */
    public int getRGBValue() {
        return a << 24 | r << 16 | g << 8 | b;
    }

    /** Moves each colour channel toward black by the fraction. */
    public Colour darken(float amount) {
        float k = 1 - Math.max(0, Math.min(1, amount));
        r = Math.round(r * k);
        g = Math.round(g * k);
        b = Math.round(b * k);
        return this;
    }

    /** (hue 0..360, saturation 0..1, value 0..1) */
    public Vec3 getHSV() {
        double rf = r / 255.0, gf = g / 255.0, bf = b / 255.0;
        double max = Math.max(rf, Math.max(gf, bf));
        double min = Math.min(rf, Math.min(gf, bf));
        double delta = max - min;
        double hue;
        if (delta == 0)
            hue = 0;
        else if (max == rf)
            hue = 60 * (((gf - bf) / delta) % 6);
        else if (max == gf)
            hue = 60 * ((bf - rf) / delta + 2);
        else
            hue = 60 * ((rf - gf) / delta + 4);
        if (hue < 0)
            hue += 360;
        return new Vec3(hue, max == 0 ? 0 : delta / max, max);
    }
}
