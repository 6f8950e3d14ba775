// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.vertex.DefaultVertexFormats: the vertex layouts the mod names.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    /** Entity: position, colour, texture, overlay, lightmap, normal. */
    public static final VertexFormat field_227849_i_ = new VertexFormat("entity");
    /** Position only. */
    public static final VertexFormat field_181705_e = new VertexFormat("position");
    /** Position and colour. */
    public static final VertexFormat field_181706_f = new VertexFormat("position_color");
    /** Position, colour and texture. */
    public static final VertexFormat field_227851_o_ = new VertexFormat("position_color_tex");
    /** Position, colour, texture and lightmap. */
    public static final VertexFormat field_181704_d = new VertexFormat("position_color_tex_lightmap");
}
