// Stand-in for Minecraft 1.16.5's net.minecraft.command.CommandSource: who runs a command, where, with what permission; records its feedback.
package net.minecraft.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

/**
 * The host builds one per typed command (an operator player has level 4). Feedback and error messages are kept
 * in order, readable through {@link #getFeedback()} and {@link #getErrors()}, and printed to standard output.
 */
public class CommandSource {

    private final ServerWorld world;
    private final Vector3d pos;
    private final Entity entity;
    private final int permissionLevel;
    private final List<String> feedback = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    public CommandSource(ServerWorld world, Vector3d pos, Entity entity, int permissionLevel) {
        this.world = world;
        this.pos = pos;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermissionLevel */
    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }

    /** getWorld */
    public ServerWorld func_197023_e() {
        return world;
    }

    /** getPos */
    public Vector3d func_197036_d() {
        return pos;
    }

    /** asPlayer: the running entity if it is a server player, else a command failure. */
    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        Object running = entity;
        if (running instanceof ServerPlayerEntity player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** sendFeedback; {@code allowLogging} (telling other operators) has no one to tell here. */
    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        String text = message.getString();
        feedback.add(text);
        System.out.println(text);
    }

    /** sendErrorMessage */
    public void func_197021_a(ITextComponent message) {
        String text = message.getString();
        errors.add(text);
        System.out.println("Error: " + text);
    }

    public List<String> getFeedback() {
        return Collections.unmodifiableList(feedback);
    }

    public List<String> getErrors() {
        return Collections.unmodifiableList(errors);
    }
}
