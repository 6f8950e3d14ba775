// Stand-in for Minecraft 1.16.5's net.minecraft.entity.ai.attributes.Attribute: a named numeric trait with a default and range.
package net.minecraft.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue;
    private final double minimum;
    private final double maximum;

    public Attribute(String name, double defaultValue, double minimum, double maximum) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public double func_111110_b() {
        return this.defaultValue;
    }

    /**
     * This stub clamps every attribute. In Minecraft only the ranged subclass clamps.
     */
    public double func_111109_a(double value) {
        return Math.max(this.minimum, Math.min(this.maximum, value));
    }

    public String func_233754_c_() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
