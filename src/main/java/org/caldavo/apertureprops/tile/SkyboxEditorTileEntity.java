/*
 * Holds the settings for a skybox volume (size, offset from the block, colour and a name) and
 * keeps them in NBT. The full save tag also serves as the update tag. That tag goes into an
 * SUpdateTileEntityPacket, and onDataPacket loads a received tag through the normal read method.
 * updateSettings and the read path clamp each size to 1..128. The bounding box and the method
 * returning Double.MAX_VALUE let the block's rendering reach the whole configured volume.
 */
package org.caldavo.apertureprops.tile;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

import org.caldavo.apertureprops.registry.ModTileEntities;

public class SkyboxEditorTileEntity extends TileEntity {
    /**
     * The defaults give a 5x5x5 volume that starts one block above the block, because offsetY is
     * 1.
     */
    private int width = 5;
    private int height = 5;
    private int depth = 5;
    private int offsetX = 0;
    private int offsetY = 1;
    private int offsetZ = 0;
    private int color = 0xFFFFFF;
    private String skyboxName = "";

    public SkyboxEditorTileEntity() {
        super(ModTileEntities.SKYBOX_EDITOR.get());
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        // super writes first, then each setting is added to the same tag.
        super.func_189515_b(tag);
        tag.func_74768_a("Width", width);
        tag.func_74768_a("Height", height);
        tag.func_74768_a("Depth", depth);
        tag.func_74768_a("OffsetX", offsetX);
        tag.func_74768_a("OffsetY", offsetY);
        tag.func_74768_a("OffsetZ", offsetZ);
        tag.func_74768_a("Color", color);
        tag.func_74778_a("SkyboxName", skyboxName);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        // Each size is clamped to 1..128, so a stored 0 becomes 1 and 500 becomes 128. Offsets and
        // colour are taken unclamped.
        this.width = Math.max(1, Math.min(128, tag.func_74762_e("Width")));
        this.height = Math.max(1, Math.min(128, tag.func_74762_e("Height")));
        this.depth = Math.max(1, Math.min(128, tag.func_74762_e("Depth")));
        this.offsetX = tag.func_74762_e("OffsetX");
        this.offsetY = tag.func_74762_e("OffsetY");
        this.offsetZ = tag.func_74762_e("OffsetZ");
        this.color = tag.func_74762_e("Color");
        // A missing name becomes the empty string, never null.
        this.skyboxName = tag.func_74764_b("SkyboxName") ? tag.func_74779_i("SkyboxName") : "";
    }

    @Override
    public CompoundNBT func_189517_E_() {
        // Reuses the full save method, so the update tag carries everything super writes plus
        // every setting.
        return func_189515_b(new CompoundNBT());
    }

    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        // Without a world there is no block state to pass to the read method, so the packet is
        // dropped.
        if (field_145850_b == null) return;
        func_230337_a_(field_145850_b.func_180495_p(field_174879_c), pkt.func_148857_g());
    }

    public void updateSettings(int w, int h, int d, int ox, int oy, int oz, int col, String name) {
        // Same 1..128 clamp as on load, so the values stay in range whether they come from this
        // method or from NBT.
        this.width = Math.max(1, Math.min(128, w));
        this.height = Math.max(1, Math.min(128, h));
        this.depth = Math.max(1, Math.min(128, d));
        this.offsetX = ox;
        this.offsetY = oy;
        this.offsetZ = oz;
        this.color = col;
        this.skyboxName = (name == null) ? "" : name;
        // After storing, the unchanged block state is passed as both old and new with flag 3, so
        // the world is notified of the change.
        func_70296_d();
        if (field_145850_b != null) {
            BlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
            field_145850_b.func_225319_b(field_174879_c, state, state);
        }
    }

    // Covers the block itself plus the configured skybox volume.
    public AxisAlignedBB getRenderBoundingBox() {
        // Example: a block at (10,64,10) with offset (0,1,0) and size 5 gives min (10,65,10) and
        // max (15,70,15). The box is then (10,64,10) to (16,71,16). Min and max are taken per
        // axis, so negative offsets still give a valid box.
        BlockPos min = field_174879_c.func_177982_a(offsetX, offsetY, offsetZ);
        BlockPos max = min.func_177982_a(width, height, depth);
        
        int minX = Math.min(field_174879_c.func_177958_n(), Math.min(min.func_177958_n(), max.func_177958_n()));
        int minY = Math.min(field_174879_c.func_177956_o(), Math.min(min.func_177956_o(), max.func_177956_o()));
        int minZ = Math.min(field_174879_c.func_177952_p(), Math.min(min.func_177952_p(), max.func_177952_p()));
        int maxX = Math.max(field_174879_c.func_177958_n(), Math.max(min.func_177958_n(), max.func_177958_n()));
        int maxY = Math.max(field_174879_c.func_177956_o(), Math.max(min.func_177956_o(), max.func_177956_o()));
        int maxZ = Math.max(field_174879_c.func_177952_p(), Math.max(min.func_177952_p(), max.func_177952_p()));
        
        // Adding 1 takes in the whole far block, since the coordinates name block corners.
        return new AxisAlignedBB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1);
    }

    @Override
    public double func_145833_n() {
        // Double.MAX_VALUE sets no distance limit from this method.
        return Double.MAX_VALUE; 
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getDepth() { return depth; }
    public int getOffsetX() { return offsetX; }
    public int getOffsetY() { return offsetY; }
    public int getOffsetZ() { return offsetZ; }
    public int getColor() { return color; }
    public String getSkyboxName() { return skyboxName; }
}
