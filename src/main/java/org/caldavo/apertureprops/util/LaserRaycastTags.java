/*
 * Decides whether a block lets the laser pass. Blocks in either of the portal mod's transparent or
 * non-blocking tags always pass. Otherwise the block passes only if it is in the optional
 * apertureprops:laser_passable tag, and that tag is checked only once it can be used.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ITag;
import net.minecraft.util.ResourceLocation;
import net.portalmod.core.init.BlockTagInit;

public final class LaserRaycastTags {
   public static final ResourceLocation LASER_PASSABLE_ID = new ResourceLocation("apertureprops", "laser_passable");
   /**
    * Created lazily on first access and then reused.
    */
   private static net.minecraft.tags.ITag.INamedTag<Block> laserPassable;

   private LaserRaycastTags() {
   }

   private static net.minecraft.tags.ITag.INamedTag<Block> laserPassable() {
      if (laserPassable == null) {
         laserPassable = BlockTags.createOptional(LASER_PASSABLE_ID);
      }
      return laserPassable;
   }

   public static boolean isLaserPassable(Block block) {
      if (block == null) {
         return false;
      } else {
         // The portal tags are checked first. The optional tag is read only after
         // isOptionalTagReady succeeds, so before tags are bound only the portal tags decide. A
         // null block never passes.
         return BlockTagInit.PORTAL_TRANSPARENT.func_230235_a_(block) || BlockTagInit.PORTAL_NONBLOCKING.func_230235_a_(block) ? true : isOptionalTagReady() && laserPassable().func_230235_a_(block);
      }
   }

   // The optional tag throws until tags are bound; probing it tells whether it can be used yet.
   static boolean isOptionalTagReady() {
      try {
         // Probes the tag with a fixed block purely to see whether the lookup throws. The
         // membership result itself is ignored.
         laserPassable().func_230235_a_(Blocks.field_150350_a);
         return true;
      } catch (IllegalStateException ex) {
         return false;
      }
   }
}
