/*
 * Per-world saved set of block positions marked as secondary, each stored as a position packed
 * into a long. get loads the data from the world's saved-data storage, or creates it under the
 * same name if absent. setSecondary marks the data for saving only on a real change. Reading and
 * writing use a long array under the NBT key "Positions".
 */
package org.caldavo.apertureprops.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class LunecastSecondaryData extends WorldSavedData {
   private static final String NAME = "apertureprops_lunecast_secondary";
   /**
    * Positions are stored packed into a long, so membership checks compare packed values.
    */
   private final Set<Long> secondary = new HashSet<>();

   public LunecastSecondaryData() {
      super("apertureprops_lunecast_secondary");
   }

   public static LunecastSecondaryData get(ServerWorld world) {
      return world.func_217481_x().func_215752_a(LunecastSecondaryData::new, "apertureprops_lunecast_secondary");
   }

   public boolean isSecondary(BlockPos pos) {
      return this.secondary.contains(pos.func_218275_a());
   }

   public void setSecondary(BlockPos pos, boolean value) {
      // add and remove report whether the set changed, so calls that change nothing do not mark
      // the data for saving.
      boolean changed = value ? this.secondary.add(pos.func_218275_a()) : this.secondary.remove(pos.func_218275_a());
      if (changed) {
         this.func_76185_a();
      }
   }

   /**
    * Scans every stored position. Chunk coordinates come from an arithmetic shift by 4, which
    * floors negatives: x = -1 falls in chunk -1 and x = -16 in chunk -1.
    */
   public List<BlockPos> secondaryInChunk(int chunkX, int chunkZ) {
      List<BlockPos> out = new ArrayList<>();

      for (long encoded : this.secondary) {
         BlockPos pos = BlockPos.func_218283_e(encoded);
         if (pos.func_177958_n() >> 4 == chunkX && pos.func_177952_p() >> 4 == chunkZ) {
            out.add(pos);
         }
      }

      return out;
   }

   public void func_76184_a(CompoundNBT tag) {
      // Clearing first makes loading replace the current contents rather than merge with them.
      this.secondary.clear();

      for (long encoded : tag.func_197645_o("Positions")) {
         this.secondary.add(encoded);
      }
   }

   public CompoundNBT func_189551_b(CompoundNBT tag) {
      // The array follows HashSet iteration order, so saved order is arbitrary. Only membership
      // matters.
      long[] arr = new long[this.secondary.size()];
      int i = 0;

      for (long encoded : this.secondary) {
         arr[i++] = encoded;
      }

      tag.func_197644_a("Positions", arr);
      return tag;
   }
}
