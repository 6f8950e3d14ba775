// Stand-in for Forge's net.minecraftforge.event.TickEvent: the per-tick events the host posts at the start and
// end of each world, player and client tick.
package net.minecraftforge.event;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

/**
 * Forge's TickEvent also has a type field naming the tick kind; here only the subclass tells
 * world, player and client ticks apart.
 */
public class TickEvent extends Event {
    public enum Phase {
        START,
        END
    }

    public final LogicalSide side;
    public final Phase phase;

    public TickEvent(LogicalSide side, Phase phase) {
        this.side = side;
        this.phase = phase;
    }

    public static class WorldTickEvent extends TickEvent {
        public final World world;

        public WorldTickEvent(LogicalSide side, Phase phase, World world) {
            super(side, phase);
            this.world = world;
        }
    }

    public static class PlayerTickEvent extends TickEvent {
        public final PlayerEntity player;

        public PlayerTickEvent(Phase phase, PlayerEntity player) {
            super(player.field_70170_p.field_72995_K ? LogicalSide.CLIENT : LogicalSide.SERVER, phase);
            this.player = player;
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(LogicalSide.CLIENT, phase);
        }
    }
}
