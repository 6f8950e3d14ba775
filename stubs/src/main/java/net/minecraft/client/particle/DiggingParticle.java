// Stand-in for Minecraft 1.16.5's net.minecraft.client.particle.DiggingParticle: a block-break fragment showing the block's particle sprite.
package net.minecraft.client.particle;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.BlockPos;

public class DiggingParticle extends SpriteTexturedParticle {
    private final BlockState sourceState;
    private BlockPos sourcePos;

    public DiggingParticle(ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, BlockState state) {
        super(world, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sourceState = state;
        setSprite(Minecraft.func_71410_x().func_175602_ab().func_184389_a(state).func_177554_e());
        this.field_70545_g = 1.0F;
        this.field_70552_h = 0.6F;
        this.field_70553_i = 0.6F;
        this.field_70551_j = 0.6F;
        this.field_70544_f /= 2.0F;
    }

    /** Remembers the block the fragment comes from. */
    public DiggingParticle func_174846_a(BlockPos pos) {
        // This only stores pos, while the game also tints the fragment's colour by the block's
        // colour there.
        this.sourcePos = pos;
        return this;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        // The game uses the terrain sheet here.
        return IParticleRenderType.field_217603_c;
    }
}
