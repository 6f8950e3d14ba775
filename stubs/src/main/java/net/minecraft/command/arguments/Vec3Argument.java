// Stand-in for Minecraft 1.16.5's net.minecraft.command.arguments.Vec3Argument: "x y z" decimal coordinates, '~' relative.
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.util.math.vector.Vector3d;

public class Vec3Argument implements ArgumentType<LocationInput> {

    private final boolean centerIntegers;

    private Vec3Argument(boolean centerIntegers) {
        this.centerIntegers = centerIntegers;
    }

    /** vec3: whole x and z values mean block centres. */
    public static Vec3Argument func_197301_a() {
        return new Vec3Argument(true);
    }

    /** vec3(centerIntegers) */
    public static Vec3Argument func_197303_a(boolean centerIntegers) {
        return new Vec3Argument(centerIntegers);
    }

    /** getVec3 */
    public static Vector3d func_197300_a(CommandContext<CommandSource> context, String name) {
        return context.getArgument(name, LocationInput.class).getPosition(context.getSource());
    }

    @Override
    public LocationInput parse(StringReader reader) throws CommandSyntaxException {
        // '^' local coordinates are rejected here, whereas the game's parser reads them.
        return LocationInput.read(reader, false, centerIntegers);
    }
}
