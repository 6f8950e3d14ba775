// Stand-in for Minecraft 1.16.5's net.minecraft.command.arguments.BlockPosArgument: "x y z" block coordinates, '~' relative.
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public class BlockPosArgument implements ArgumentType<LocationInput> {

    /** blockPos */
    public static BlockPosArgument func_197276_a() {
        return new BlockPosArgument();
    }

    /** getLoadedBlockPos: the position, which must be inside the world's height and loaded. */
    public static BlockPos func_197273_a(CommandContext<CommandSource> context, String name)
            throws CommandSyntaxException {
        CommandSource source = context.getSource();
        BlockPos pos = context.getArgument(name, LocationInput.class).getBlockPos(source);
        // Only the height is checked here; the game also rejects x or z beyond 30,000,000 and
        // tests loading before height.
        if (pos.func_177956_o() < 0 || pos.func_177956_o() > 255) {
            throw new CommandSyntaxException("That position is out of this world");
        }
        ServerWorld world = source.func_197023_e();
        if (world != null && !world.func_175667_e(pos)) {
            throw new CommandSyntaxException("That position is not loaded");
        }
        return pos;
    }

    @Override
    public LocationInput parse(StringReader reader) throws CommandSyntaxException {
        return LocationInput.read(reader, true, false);
    }
}
