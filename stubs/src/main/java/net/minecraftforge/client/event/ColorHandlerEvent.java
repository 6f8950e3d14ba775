// Stand-in for Forge's net.minecraftforge.client.event.ColorHandlerEvent: lets mods register block tint handlers.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.color.BlockColors;
import net.minecraftforge.eventbus.api.Event;

public class ColorHandlerEvent extends Event {
    /** Posted on the mod bus once the block colour handlers exist. */
    public static class Block extends ColorHandlerEvent {
        private final BlockColors blockColors;

        public Block(BlockColors colors) {
            this.blockColors = colors;
        }

        public BlockColors getBlockColors() {
            return blockColors;
        }
    }
}
