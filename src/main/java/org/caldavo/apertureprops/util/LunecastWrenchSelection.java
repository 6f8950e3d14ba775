/*
 * Decides whether a wrench change should also apply to a candidate panel or frame part. Without
 * sneaking every candidate changes. While sneaking, only candidates on the same left or right side
 * as the clicked part change.
 */
package org.caldavo.apertureprops.util;

import net.portalmod.common.sorted.panel.PanelState;

import org.caldavo.apertureprops.block.AdvancedFrameBlock;

public final class LunecastWrenchSelection {
   private LunecastWrenchSelection() {
   }

   public static boolean shouldChange(boolean sneaking, PanelState clicked, PanelState candidate) {
      return !sneaking || clicked.isLeft() == candidate.isLeft();
   }

   public static boolean shouldChange(
      boolean sneaking, AdvancedFrameBlock.FrameState clicked, AdvancedFrameBlock.FrameState candidate
   ) {
      return !sneaking || isLeft(clicked) == isLeft(candidate);
   }

   /**
    * TOP_LEFT and BOTTOM_LEFT count as left. Every other frame state counts as the other side.
    */
   private static boolean isLeft(AdvancedFrameBlock.FrameState state) {
      return state == AdvancedFrameBlock.FrameState.TOP_LEFT
         || state == AdvancedFrameBlock.FrameState.BOTTOM_LEFT;
   }
}
