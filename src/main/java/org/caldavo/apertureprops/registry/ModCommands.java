/*
 * Adds the mod's commands to the server command tree when Forge fires its command-registration
 * event. register must be called before that event fires, or none of these commands appear.
 */
package org.caldavo.apertureprops.registry;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.caldavo.apertureprops.command.FadeCommand;
import org.caldavo.apertureprops.command.SlantedPortalCommand;
import org.caldavo.apertureprops.command.TriggerCommand;

public class ModCommands {

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(ModCommands::onCommandRegister);
    }

    private static void onCommandRegister(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSource> dispatcher = event.getDispatcher();
        // The "ap" root needs permission level 2, and the trigger subcommand inherits that
        // requirement; the other two commands register their own roots and permissions.
        dispatcher.register(Commands.func_197057_a("ap")
            .requires(source -> source.func_197034_c(2))
            .then(TriggerCommand.register()));
        SlantedPortalCommand.register(dispatcher);
        FadeCommand.register(dispatcher);
    }
}
