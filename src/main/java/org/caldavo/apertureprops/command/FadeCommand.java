/*
 * Registers an operator-level /fade command with in and out branches, each taking a duration in
 * seconds bounded to 0.05–300. Both branches call executeFade with a direction flag: true for in,
 * false for out. executeFade converts the seconds to game ticks and sends a CommandFadeS2CPacket
 * over the mod's network channel to the player who ran the command. Failures are reported back to
 * the command source as a message rather than thrown to the dispatcher.
 */
package org.caldavo.apertureprops.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.PacketDistributor;

import org.caldavo.apertureprops.network.CommandFadeS2CPacket;
import org.caldavo.apertureprops.network.ModNetwork;

/**
 * /fade in &lt;seconds&gt;   — запустить fade in заданной длительности
 * /fade out &lt;seconds&gt;  — запустить fade out заданной длительности
 * Требует уровень OP 2+.
 */
public class FadeCommand {

    public static void register(CommandDispatcher<CommandSource> dispatcher) {

        // Both branches share the same 0.05–300 bound, so executeFade never sees a zero, negative
        // or oversized duration from this tree.
        dispatcher.register(
                Commands.func_197057_a("fade")
                        // Базовая проверка прав
                        .requires(src -> src.func_197034_c(2))

                        // /fade in <seconds>
                        .then(Commands.func_197057_a("in")
                                .then(Commands.func_197056_a("seconds", FloatArgumentType.floatArg(0.05f, 300f))
                                        .executes(ctx -> executeFade(
                                                ctx.getSource(), true,
                                                FloatArgumentType.getFloat(ctx, "seconds")))))

                        // /fade out <seconds>
                        .then(Commands.func_197057_a("out")
                                .then(Commands.func_197056_a("seconds", FloatArgumentType.floatArg(0.05f, 300f))
                                        .executes(ctx -> executeFade(
                                                ctx.getSource(), false,
                                                FloatArgumentType.getFloat(ctx, "seconds")))))
        );
    }

    /** Отправить S2C CommandFadeS2CPacket вызывающему игроку. */
    private static int executeFade(CommandSource source, boolean fadeIn, float seconds) {
        // Any exception in this block, such as a command source that cannot be resolved to a
        // player, is caught and reported as "Fade failed: ..." with result 0.
        try {
            ServerPlayerEntity player = source.func_197035_h();
            // Converts at 20 ticks per second, rounding to nearest: 0.05 gives 1 tick, 1.5 gives
            // 30, and 300 gives 6000, so the argument bounds keep ticks between 1 and 6000.
            int ticks = Math.round(seconds * 20f);
            // The distributor targets only the resolved player, so other players never receive the
            // fade.
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new CommandFadeS2CPacket(fadeIn, ticks));
            return 1;
        } catch (Exception e) {
            source.func_197021_a(new StringTextComponent("Fade failed: " + e.getMessage()));
            return 0;
        }
    }
}
