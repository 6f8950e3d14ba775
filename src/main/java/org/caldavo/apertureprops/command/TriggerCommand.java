/*
 * Builds a /trigger command tree that forces TriggerBlock blocks on with activate or off with
 * reset, writing their POWERED and INPUT_POWERED properties together. Each verb accepts either a
 * single position, handled by processTarget, or a cube search handled by processAll. The cube is
 * centered on the source's position for "all", or on a given position when a distance follows it.
 * The radius is 64 unless a value from 1 to 256 is given. Both paths share applyTriggerState, skip
 * blocks already in the requested state, and fail with a red message and result 0 when nothing
 * changes. register returns the builder for the caller to attach.
 */
package org.caldavo.apertureprops.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.block.BlockState;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.BlockPosArgument;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import org.caldavo.apertureprops.block.TriggerBlock;

public class TriggerCommand {

    /**
     * This is the half-edge of the search cube, so the default cube spans 129 blocks per
     * horizontal side.
     */
    private static final int DEFAULT_RADIUS = 64;

    public static LiteralArgumentBuilder<CommandSource> register() {
        return Commands.func_197057_a("trigger")
                .then(Commands.func_197057_a("reset")
                        .then(Commands.func_197057_a("all")
                                .executes(ctx -> {
                                    CommandSource source = ctx.getSource();
                                    // Centers on the block containing the source's position, or on
                                    // a fixed fallback position when the source has none.
                                    BlockPos centerPos = source.func_197036_d() == null ? BlockPos.field_177992_a : new BlockPos(source.func_197036_d());
                                    // Default radius set to 64
                                    return processAll(ctx, centerPos, false, DEFAULT_RADIUS);
                                })
                                // Optional distance parameter for 'reset all'
                                .then(Commands.func_197056_a("distance", IntegerArgumentType.integer(1, 256))
                                        .executes(ctx -> {
                                            CommandSource source = ctx.getSource();
                                            BlockPos centerPos = source.func_197036_d() == null ? BlockPos.field_177992_a : new BlockPos(source.func_197036_d());
                                            int distance = IntegerArgumentType.getInteger(ctx, "distance");
                                            return processAll(ctx, centerPos, false, distance);
                                        }))
                        )
                        .then(Commands.func_197056_a("pos", BlockPosArgument.func_197276_a())
                                .executes(ctx -> processTarget(ctx, false))
                                .then(Commands.func_197056_a("distance", IntegerArgumentType.integer(1, 256))
                                        .executes(ctx -> {
                                            // A distance after pos turns the single-block target
                                            // into a cube search around pos.
                                            BlockPos centerPos = BlockPosArgument.func_197273_a(ctx, "pos");
                                            int distance = IntegerArgumentType.getInteger(ctx, "distance");
                                            return processAll(ctx, centerPos, false, distance);
                                        }))
                        )
                )
                .then(Commands.func_197057_a("activate")
                        .then(Commands.func_197057_a("all")
                                .executes(ctx -> {
                                    CommandSource source = ctx.getSource();
                                    BlockPos centerPos = source.func_197036_d() == null ? BlockPos.field_177992_a : new BlockPos(source.func_197036_d());
                                    // Default radius set to 64
                                    return processAll(ctx, centerPos, true, DEFAULT_RADIUS);
                                })
                                .then(Commands.func_197056_a("distance", IntegerArgumentType.integer(1, 256))
                                        .executes(ctx -> {
                                            CommandSource source = ctx.getSource();
                                            BlockPos centerPos = source.func_197036_d() == null ? BlockPos.field_177992_a : new BlockPos(source.func_197036_d());
                                            int distance = IntegerArgumentType.getInteger(ctx, "distance");
                                            return processAll(ctx, centerPos, true, distance);
                                        }))
                        )
                        .then(Commands.func_197056_a("pos", BlockPosArgument.func_197276_a())
                                .executes(ctx -> processTarget(ctx, true))
                                .then(Commands.func_197056_a("distance", IntegerArgumentType.integer(1, 256))
                                        .executes(ctx -> {
                                            BlockPos centerPos = BlockPosArgument.func_197273_a(ctx, "pos");
                                            int distance = IntegerArgumentType.getInteger(ctx, "distance");
                                            return processAll(ctx, centerPos, true, distance);
                                        }))
                        )
                );
    }

    /**
     * Changes exactly one block at the given position, failing if it is not a TriggerBlock or is
     * already in the requested state.
     */
    private static int processTarget(CommandContext<CommandSource> ctx, boolean activate) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        BlockPos pos = BlockPosArgument.func_197273_a(ctx, "pos");
        ServerWorld world = source.func_197023_e();
        BlockState state = world.func_180495_p(pos);

        // The block type is checked first because reading POWERED from a block without that
        // property would not be valid.
        if (!(state.func_177230_c() instanceof TriggerBlock)) {
            source.func_197021_a(new StringTextComponent("No Triggers found at " + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p()).func_240699_a_(TextFormatting.RED));
            return 0; // Command fails
        }

        // POWERED alone decides whether the trigger counts as on; INPUT_POWERED is not consulted.
        boolean isAlreadyPowered = state.func_177229_b(TriggerBlock.POWERED);

        // If already in the desired state, fail the command
        if (isAlreadyPowered == activate) {
            String stateStr = activate ? "activated" : "reset";
            source.func_197021_a(new StringTextComponent("Trigger at " + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p() + " is already " + stateStr).func_240699_a_(TextFormatting.RED));
            return 0; // Command fails
        }

        // Only reached when the block is a trigger whose POWERED value differs from the request.
        applyTriggerState(world, pos, state, activate);

        String action = activate ? "activated" : "reset";
        source.func_197030_a(new StringTextComponent("Successfully " + action + " Triggers at " + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p()).func_240699_a_(TextFormatting.GREEN), true);

        return 1; // Command succeeds
    }

    /**
     * Scans every position in a cube of half-edge radius around center and flips each trigger not
     * already in the requested state. The result is the number flipped, or 0 when none were. The
     * cost grows with the cube: radius 64 at y 64 checks about 2.1 million positions
     * (129×129×129), and radius 256 checks about 67 million (513×513×256).
     */
    private static int processAll(CommandContext<CommandSource> ctx, BlockPos center, boolean activate, int radius) {
        CommandSource source = ctx.getSource();
        ServerWorld world = source.func_197023_e();

        int updatedCount = 0;

        // Cube search for nearby blocks using dynamic radius
        for (int x = center.func_177958_n() - radius; x <= center.func_177958_n() + radius; x++) {
            // Height is clamped to 0–255, so a center at y 10 with radius 64 scans y 0 through 74
            // rather than going negative.
            for (int y = Math.max(0, center.func_177956_o() - radius); y <= Math.min(255, center.func_177956_o() + radius); y++) {
                for (int z = center.func_177952_p() - radius; z <= center.func_177952_p() + radius; z++) {
                    BlockPos currentPos = new BlockPos(x, y, z);

                    // Positions that fail the world's func_175667_e check are skipped without
                    // reading their block state.
                    if (world.func_175667_e(currentPos)) {
                        BlockState state = world.func_180495_p(currentPos);

                        if (state.func_177230_c() instanceof TriggerBlock) {
                            boolean isAlreadyPowered = state.func_177229_b(TriggerBlock.POWERED);

                            // Only update if the Trigger is not already in the desired state
                            if (isAlreadyPowered != activate) {
                                applyTriggerState(world, currentPos, state, activate);
                                updatedCount++;
                            }
                        }
                    }
                }
            }
        }

        // If any Triggers were updated
        if (updatedCount > 0) {
            String action = activate ? "activated " : "reset ";
            source.func_197030_a(new StringTextComponent("Successfully " + action + updatedCount + " Triggers within a radius of " + radius + " blocks around " + center.func_177958_n() + " " + center.func_177956_o() + " " + center.func_177952_p() + ".").func_240699_a_(TextFormatting.GREEN), true);
            // The result is the count changed; for example, three triggers flipped returns 3.
            return updatedCount; // Command succeeds
        } else {
            // No Triggers in the cubic area needed updating
            String stateStr = activate ? "activated" : "reset";
            // The message covers both an area with no triggers and one where every trigger was
            // already in the requested state.
            source.func_197021_a(new StringTextComponent("No Triggers found within a " + radius + " block radius around " + center.func_177958_n() + " " + center.func_177956_o() + " " + center.func_177952_p() + " that need to be " + stateStr).func_240699_a_(TextFormatting.RED));
            return 0; // Command fails
        }
    }

    /**
     * Writes the new state with both properties set to the same value, using flag 3 for the world
     * update.
     */
    private static void applyTriggerState(ServerWorld world, BlockPos pos, BlockState state, boolean activate) {
        BlockState newState;
        if (activate) {
            // Set both POWERED and INPUT_POWERED.
            newState = state.func_206870_a(TriggerBlock.POWERED, true).func_206870_a(TriggerBlock.INPUT_POWERED, true);
        } else {
            // Clear both POWERED and INPUT_POWERED.
            newState = state.func_206870_a(TriggerBlock.POWERED, false).func_206870_a(TriggerBlock.INPUT_POWERED, false);

        }
        world.func_180501_a(pos, newState, 3);
    }
}
