// Stand-in for Minecraft 1.16.5's net.minecraft.network.play.client.CPlayerPacket: a client's position report.
package net.minecraft.network.play.client;

import net.minecraft.network.IPacket;
import net.minecraft.network.play.IServerPlayNetHandler;

/**
 * Processing is a no-op here, as the default func_148833_a is kept; the game's packet passes
 * itself to the server handler's player-movement method.
 */
public class CPlayerPacket implements IPacket<IServerPlayNetHandler> {
    protected double field_149479_a;
    protected double field_149477_b;
    protected double field_149478_c;
    protected float field_149476_e;
    protected float field_149473_f;
    protected boolean field_149474_g;
    protected boolean field_149480_h;
    protected boolean field_149481_i;

    public CPlayerPacket(boolean onGround) {
        this.field_149474_g = onGround;
    }

    public double func_186997_a(double fallback) {
        return this.field_149480_h ? this.field_149479_a : fallback;
    }

    public double func_186996_b(double fallback) {
        return this.field_149480_h ? this.field_149477_b : fallback;
    }

    public double func_187000_c(double fallback) {
        return this.field_149480_h ? this.field_149478_c : fallback;
    }

    public float func_186999_a(float fallback) {
        return this.field_149481_i ? this.field_149476_e : fallback;
    }

    public float func_186998_b(float fallback) {
        return this.field_149481_i ? this.field_149473_f : fallback;
    }

    public boolean func_149465_i() {
        return this.field_149474_g;
    }

    public static class PositionRotationPacket extends CPlayerPacket {
        public PositionRotationPacket(double x, double y, double z, float yaw, float pitch, boolean onGround) {
            super(onGround);
            this.field_149479_a = x;
            this.field_149477_b = y;
            this.field_149478_c = z;
            this.field_149476_e = yaw;
            this.field_149473_f = pitch;
            this.field_149480_h = true;
            this.field_149481_i = true;
        }
    }
}
