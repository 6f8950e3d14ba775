// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.MathHelper: the members the mod calls, written from its calls.
package net.minecraft.util.math;

public final class MathHelper {
    private MathHelper() {
    }

    /** sin of radians. */
    public static float func_76126_a(float radians) {
        return (float) Math.sin(radians);
    }

    /** cos of radians. */
    public static float func_76134_b(float radians) {
        return (float) Math.cos(radians);
    }

    /** floor of a float. */
    public static int func_76141_d(float value) {
        return (int) Math.floor(value);
    }

    /** floor of a double. */
    public static int func_76128_c(double value) {
        return (int) Math.floor(value);
    }

    /** clamp an int. */
    public static int func_76125_a(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp a float. */
    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp a double. */
    public static double func_151237_a(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** lerp of floats: start + pct * (end - start). */
    public static float func_219799_g(float pct, float start, float end) {
        return start + pct * (end - start);
    }

    /** lerp of doubles: start + pct * (end - start). */
    public static double func_219803_d(double pct, double start, double end) {
        return start + pct * (end - start);
    }

    /** wrapDegrees of a float into [-180, 180). */
    public static float func_76142_g(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }
}
