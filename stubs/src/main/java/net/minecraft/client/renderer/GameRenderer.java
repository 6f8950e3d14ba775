// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.GameRenderer: holds the camera and draws a world frame from the viewing entity's eyes.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

public class GameRenderer {
    private final ActiveRenderInfo camera = new ActiveRenderInfo();

    public ActiveRenderInfo func_215316_n() {
        return this.camera;
    }

    /** One frame: the camera moves to the viewing entity and the world renderer draws the client world. */
    public void renderWorld(float partialTicks) {
        Minecraft minecraft = Minecraft.func_71410_x();
        Entity viewer = minecraft.func_175606_aa();
        if (minecraft.field_71441_e == null || viewer == null) {
            return;
        }
        this.camera.update(viewer, partialTicks);
        minecraft.field_71438_f.renderLevel(new MatrixStack(), partialTicks, this.camera, minecraft.field_71441_e);
    }
}
