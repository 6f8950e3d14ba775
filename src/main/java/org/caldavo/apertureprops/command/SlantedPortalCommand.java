/*
 * Provides operator-level debug commands that spawn portals on tilted planes through SlantSpawner
 * and later remove them. demo derives a blue/orange pair in front of the caller from their
 * horizontal look direction and a tilt angle. place spawns one portal from an explicit position,
 * normal, up vector, end, UUID and color. Both demo and place record the pair UUID in the shared
 * SPAWNED set. clear walks a snapshot of that set, looks each UUID up in PortalManager, removes
 * whatever ends still exist and drops the UUID. Only UUIDs in the set are visited by clear, so
 * portals created by other means are left alone.
 */
package org.caldavo.apertureprops.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.UUIDArgument;
import net.minecraft.command.arguments.Vec3Argument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.portal.PortalManager;
import net.portalmod.common.sorted.portal.PortalPair;
import net.portalmod.core.math.Mat4;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.slant.SlantSpawner;

/**
 * Debug commands for slanted portals.
 *
 * <pre>
 *   /slantedportal demo &lt;tilt&gt; [distance]   – spawn a matched pair slanted by `tilt` degrees
 *   /slantedportal clear                    – remove every portal spawned by this command
 *   /slantedportal place &lt;pos&gt; &lt;normal&gt; &lt;up&gt; &lt;end&gt; &lt;uuid&gt; &lt;color&gt; – advanced placement
 * </pre>
 */
public final class SlantedPortalCommand {

    /**
     * Remembers the UUIDs we spawn so {@code /slantedportal clear} can remove
     * them cleanly without touching real portalgun-driven portals.
     */
    private static final Set<UUID> SPAWNED = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private SlantedPortalCommand() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // Tilt is limited to −90..90 degrees and distance to 1.5–32 blocks. When distance is
        // omitted, demo runs with 3.0. place only executes once all six arguments are supplied.
        dispatcher.register(Commands.func_197057_a("slantedportal")
                .requires(src -> src.func_197034_c(2))

                .then(Commands.func_197057_a("demo")
                        .then(Commands.func_197056_a("tilt", DoubleArgumentType.doubleArg(-90.0, 90.0))
                                .executes(c -> demo(c.getSource(),
                                        DoubleArgumentType.getDouble(c, "tilt"), 3.0))
                                .then(Commands.func_197056_a("distance", DoubleArgumentType.doubleArg(1.5, 32.0))
                                        .executes(c -> demo(c.getSource(),
                                                DoubleArgumentType.getDouble(c, "tilt"),
                                                DoubleArgumentType.getDouble(c, "distance"))))))

                .then(Commands.func_197057_a("clear")
                        .executes(c -> clear(c.getSource())))

                .then(Commands.func_197057_a("place")
                        .then(Commands.func_197056_a("pos", Vec3Argument.func_197301_a())
                                .then(Commands.func_197056_a("normal", Vec3Argument.func_197303_a(false))
                                        .then(Commands.func_197056_a("up", Vec3Argument.func_197303_a(false))
                                                .then(Commands.func_197056_a("end", StringArgumentType.word())
                                                        .then(Commands.func_197056_a("uuid",
                                                                        UUIDArgument.func_239194_a_())
                                                                .then(Commands.func_197056_a("color", StringArgumentType.word())
                                                                        .executes(SlantedPortalCommand::place)))))))));
    }

    // ─────────────────────────────────────────────────────────── handlers

    /** Spawn a matched pair on a slanted plane facing the player's look vector. */
    private static int demo(CommandSource source, double tiltDegrees, double distance)
            throws CommandSyntaxException {
        // Resolving the player throws CommandSyntaxException for a non-player source, which this
        // method passes on to the dispatcher.
        ServerPlayerEntity player = source.func_197035_h();
        ServerWorld level = source.func_197023_e();

        Vec3 eye = new Vec3(player.func_174824_e(1.0F));
        Vec3 look = new Vec3(player.func_70040_Z());

        // Drops the vertical component so pitch does not move the placement. When looking almost
        // straight up or down the remainder falls below 1e-4 in length, so it falls back to +Z
        // instead of normalizing a near-zero vector.
        Vec3 lookH = new Vec3(look.x, 0.0, look.z);
        if (lookH.magnitude() < 1e-4) lookH = new Vec3(0.0, 0.0, 1.0);
        lookH.normalize();

        // Slant the normal around an axis perpendicular to look-hori and world up.
        Vec3 worldUp = Vec3.yAxis();
        // The portal's base normal points back toward the player, opposite the horizontal look
        // direction.
        Vec3 baseNormal = lookH.clone().negate();       // portal faces the player
        // The axis is world up crossed with the base normal, which is horizontal and to the side.
        // Example: looking along +Z gives baseNormal (0,0,−1), and up × that gives right (−1,0,0).
        Vec3 right = worldUp.clone().cross(baseNormal).normalize();
        // Rotating about this horizontal axis leans the portal forward or back by tiltDegrees; a
        // tilt of 0 leaves the normal horizontal and up vertical.
        Mat4 lean = Mat4.identity().rotateDeg(right.to3f(), (float) tiltDegrees);

        // Normal and up are rotated by the same matrix, so they stay perpendicular just as
        // baseNormal and worldUp were.
        Vec3 normal = baseNormal.clone().transform(lean).normalize();
        // Tilt world-up by the same lean to get the portal's up vector.
        Vec3 up = worldUp.clone().transform(lean).normalize();

        // The anchor sits at eye height, distance blocks straight ahead horizontally; with the
        // default 3.0 that is three blocks in front of the eyes.
        Vec3 anchor = eye.clone().add(lookH.clone().mul(distance));
        Vec3 posPrimary = anchor.clone();
        // The secondary end is offset 3 blocks along the right axis, so both ends share the same
        // plane orientation side by side.
        Vec3 posSecondary = anchor.clone().add(right.clone().mul(3.0));

        // A fresh random UUID ties the two ends into one pair and is the key clear later looks up.
        UUID gunUUID = UUID.randomUUID();
        SlantSpawner.spawn(level, gunUUID, PortalEnd.PRIMARY, "blue", posPrimary, normal, up);
        SlantSpawner.spawn(level, gunUUID, PortalEnd.SECONDARY, "orange", posSecondary, normal, up);
        // Recording the UUID is what makes this pair eligible for removal by clear.
        SPAWNED.add(gunUUID);

        source.func_197030_a(new StringTextComponent(
                String.format("Spawned slanted portal pair (tilt %.1f°, distance %.1f). UUID %s",
                        tiltDegrees, distance, gunUUID)), true);
        return 1;
    }

    /** Advanced: place a single slanted portal at specified pose. */
    private static int place(CommandContext<CommandSource> c) throws CommandSyntaxException {
        ServerWorld level = c.getSource().func_197023_e();
        Vector3d pos       = Vec3Argument.func_197300_a(c, "pos");
        Vector3d normal    = Vec3Argument.func_197300_a(c, "normal");
        Vector3d up        = Vec3Argument.func_197300_a(c, "up");
        // The end word is upper-cased before matching a PortalEnd constant, so "primary" selects
        // PRIMARY; a word matching no constant makes valueOf throw.
        PortalEnd end      = PortalEnd.valueOf(StringArgumentType.getString(c, "end").toUpperCase());
        UUID uuid          = UUIDArgument.func_239195_a_(c, "uuid");
        // Color is lower-cased, so "Blue" becomes "blue", the same form demo passes.
        String color       = StringArgumentType.getString(c, "color").toLowerCase();

        SlantSpawner.spawn(level, uuid, end, color,
                new Vec3(pos), new Vec3(normal), new Vec3(up));
        // Adding a UUID that is already recorded leaves the set unchanged because it is a set.
        SPAWNED.add(uuid);

        c.getSource().func_197030_a(new StringTextComponent(
                "Placed slanted portal " + end + " for UUID " + uuid), true);
        return 1;
    }

    /** Clear every slanted portal we spawned with /slantedportal demo or place. */
    private static int clear(CommandSource source) {
        int removed = 0;
        // Iterates over a copy so each UUID can be removed from SPAWNED inside the loop while the
        // walk covers a fixed snapshot.
        for (UUID uuid : new ArrayList<>(SPAWNED)) {
            // A null pair means the manager no longer knows this UUID; it is still dropped from
            // SPAWNED but not counted.
            PortalPair pair = PortalManager.getInstance().getPair(uuid);
            if (pair != null) {
                PortalEntity primary = pair.get(PortalEnd.PRIMARY);
                PortalEntity secondary = pair.get(PortalEnd.SECONDARY);
                // Each end is checked separately because a pair may exist with only one end
                // present.
                if (primary != null) primary.func_70106_y();
                if (secondary != null) secondary.func_70106_y();
                // Counts pairs, not portals. Example: two recorded UUIDs where only one still has
                // a pair reports "Cleared 1".
                removed++;
            }
            SPAWNED.remove(uuid);
        }
        source.func_197030_a(new StringTextComponent(
                "Cleared " + removed + " slanted portal pair(s)."), true);
        // Returns 1 even when nothing was removed, so clear never fails as a command.
        return 1;
    }
}
