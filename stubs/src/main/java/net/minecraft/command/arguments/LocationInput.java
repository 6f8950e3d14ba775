// Stand-in helper for the location arguments of net.minecraft.command.arguments: three typed coordinates, absolute or '~' relative.
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

/** "x y z" where each is a number or '~' with an optional offset from the source's position. */
public final class LocationInput {

    private final double[] values = new double[3];
    private final boolean[] relative = new boolean[3];

    private LocationInput() {
    }

    /**
     * Reads three coordinates. With {@code integersOnly}, absolute values must be whole numbers; with
     * {@code centerIntegers}, a whole absolute x or z (written without a '.') means the middle of that block.
     */
    static LocationInput read(StringReader reader, boolean integersOnly, boolean centerIntegers)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        LocationInput input = new LocationInput();
        for (int axis = 0; axis < 3; axis++) {
            if (axis > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    throw new CommandSyntaxException("Incomplete position: expected three coordinates",
                            reader.getString(), start);
                }
                reader.skip();
            }
            input.readPart(reader, axis, integersOnly, centerIntegers && axis != 1);
        }
        return input;
    }

    private void readPart(StringReader reader, int axis, boolean integersOnly, boolean center)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        if (word.startsWith("^")) {
            throw new CommandSyntaxException("Local coordinates (^) are not supported", reader.getString(), start);
        }
        if (word.startsWith("~")) {
            String offset = word.substring(1);
            relative[axis] = true;
            if (!offset.isEmpty()) {
                if (!offset.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
                    throw new CommandSyntaxException("Expected a number after '~', found '" + offset + "'",
                            reader.getString(), start);
                }
                values[axis] = Double.parseDouble(offset);
            }
            return;
        }
        if (integersOnly ? !word.matches("[-+]?\\d+") : !word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
            throw new CommandSyntaxException(
                    (word.isEmpty() ? "Expected a coordinate" : "Invalid coordinate '" + word + "'"),
                    reader.getString(), start);
        }
        values[axis] = Double.parseDouble(word);
        if (center && !word.contains(".")) {
            values[axis] += 0.5;
        }
    }

    /** The position, with '~' parts taken from the source's position (the origin when it has none). */
    public Vector3d getPosition(CommandSource source) {
        Vector3d origin = source.func_197036_d();
        double[] base = origin == null ? new double[3]
                : new double[] {origin.field_72450_a, origin.field_72448_b, origin.field_72449_c};
        return new Vector3d(
                relative[0] ? base[0] + values[0] : values[0],
                relative[1] ? base[1] + values[1] : values[1],
                relative[2] ? base[2] + values[2] : values[2]);
    }

    /** The block holding {@link #getPosition}. */
    public BlockPos getBlockPos(CommandSource source) {
        Vector3d p = getPosition(source);
        return new BlockPos((int) Math.floor(p.field_72450_a), (int) Math.floor(p.field_72448_b),
                (int) Math.floor(p.field_72449_c));
    }
}
