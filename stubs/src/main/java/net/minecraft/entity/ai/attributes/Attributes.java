// Stand-in for Minecraft 1.16.5's net.minecraft.entity.ai.attributes.Attributes: the vanilla attributes used here.
package net.minecraft.entity.ai.attributes;

/**
 * Only four attributes here. Minecraft also defines armor, attack damage and more.
 */
public class Attributes {
    public static final Attribute field_233818_a_ = new Attribute("attribute.name.generic.max_health", 20.0D, 1.0D, 1024.0D);
    public static final Attribute field_233819_b_ = new Attribute("attribute.name.generic.follow_range", 32.0D, 0.0D, 2048.0D);
    public static final Attribute field_233820_c_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0D, 0.0D, 1.0D);
    public static final Attribute field_233821_d_ = new Attribute("attribute.name.generic.movement_speed", 0.7D, 0.0D, 1024.0D);
}
