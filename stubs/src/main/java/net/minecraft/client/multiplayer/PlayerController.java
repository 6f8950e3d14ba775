// Stand-in for Minecraft 1.16.5's net.minecraft.client.multiplayer.PlayerController: the client player's reach.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class PlayerController {
    private final Minecraft minecraft;

    public PlayerController(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Block reach: 5 in creative, 4.5 otherwise. */
    public float func_78757_d() {
        return this.minecraft.field_71439_g != null && this.minecraft.field_71439_g.field_71075_bZ.field_75098_d ? 5.0F : 4.5F;
    }
}
