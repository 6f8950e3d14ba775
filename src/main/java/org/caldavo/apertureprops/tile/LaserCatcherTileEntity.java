/*
 * Registers a laser catcher's position with the client-side LaserSoundHandler when it loads in a
 * client world. It unregisters the position both when the tile is removed and when its chunk
 * unloads. On the server, updateAntline calls func_195593_d at its own position with its own block
 * and ignores the boolean argument.
 */
package org.caldavo.apertureprops.tile;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.caldavo.apertureprops.client.sound.LaserSoundHandler;
import org.caldavo.apertureprops.registry.ModTileEntities;

public class LaserCatcherTileEntity extends TileEntity {
	public LaserCatcherTileEntity() {
		super(ModTileEntities.LASER_CATCHER.get());
	}

	public void updateAntline(boolean state) {
		if(field_145850_b == null || field_145850_b.field_72995_K)
			return;
		
		field_145850_b.func_195593_d(field_174879_c, this.func_195044_w().func_177230_c());
	}

	@Override
	public void onLoad() {
		super.onLoad();
		if(field_145850_b != null && field_145850_b.field_72995_K) {
			BlockPos pos = this.field_174879_c;
			// DistExecutor runs the nested supplier only on the client dist, so LaserSoundHandler
			// is not reached on a dedicated server.
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaserSoundHandler.trackCatcher(pos));
		}
	}

	@Override
	public void func_145843_s() {
		if(field_145850_b != null && field_145850_b.field_72995_K) {
			BlockPos pos = this.field_174879_c;
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaserSoundHandler.untrackCatcher(pos));
		}
		// Untracking happens before super.func_145843_s(), while the position and world are still
		// read from this tile.
		super.func_145843_s();
	}

	@Override
	public void onChunkUnloaded() {
		super.onChunkUnloaded();
		// Chunk unloads skip the removal hook, so the position is untracked here as well.
		if(field_145850_b != null && field_145850_b.field_72995_K) {
			BlockPos pos = this.field_174879_c;
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaserSoundHandler.untrackCatcher(pos));
		}
	}
}
