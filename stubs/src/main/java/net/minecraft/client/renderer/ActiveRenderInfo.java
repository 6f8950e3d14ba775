// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.ActiveRenderInfo: the camera, placed at the viewing entity's eyes with its yaw and pitch.
package net.minecraft.client.renderer;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

public class ActiveRenderInfo {
    private Vector3d position = new Vector3d(0.0D, 0.0D, 0.0D);
    private float pitch;
    private float yaw;

    /** Moves the camera to the entity's eyes (first person), facing where it looks. */
    public void update(Entity entity, float partialTicks) {
        this.position = entity.func_174824_e(partialTicks);
        this.pitch = entity.field_70125_A;
        this.yaw = entity.field_70177_z;
    }

    public Vector3d func_216785_c() {
        return this.position;
    }

    public float func_216777_e() {
        return this.pitch;
    }

    public float func_216778_f() {
        return this.yaw;
    }

    /** Unit vector the camera looks along. */
    public Vector3f func_227996_l_() {
        float yawRad = (float) Math.toRadians(this.yaw);
        float pitchRad = (float) Math.toRadians(this.pitch);
        return new Vector3f((float) (-Math.sin(yawRad) * Math.cos(pitchRad)), (float) -Math.sin(pitchRad),
                (float) (Math.cos(yawRad) * Math.cos(pitchRad)));
    }

    /** Unit vector pointing up on the screen, perpendicular to the look vector. */
    public Vector3f func_227997_m_() {
        float yawRad = (float) Math.toRadians(this.yaw);
        float pitchRad = (float) Math.toRadians(this.pitch);
        return new Vector3f((float) (-Math.sin(pitchRad) * Math.sin(yawRad)), (float) Math.cos(pitchRad),
                (float) (Math.sin(pitchRad) * Math.cos(yawRad)));
    }
}
