// Part of the stand-in host (no single counterpart): the game's integrated server and client in one process, the connection between them, ticks and typed commands.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerAbilities;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.network.play.client.CPlayerPacket;
import net.minecraft.network.play.server.SPlaySoundEffectPacket;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.tags.ITagCollectionSupplier;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.ChunkWatchEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkHost;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * One thread runs both sides: a server tick (client messages, world ticks, then what changed is queued for the
 * client), then a client tick (the queue, Minecraft.runTick, the client world). The client watches the chunks within
 * {@link #VIEW_DISTANCE} of its player, and tracks the entities in them.
 */
public final class Host {
    private static final int VIEW_DISTANCE = 10; // chunks, as the world stand-in's ChunkManager

    public final MinecraftServer server;
    public final ServerWorld world;
    public final Minecraft minecraft;
    public final ClientWorld clientWorld;
    /** The operator (permission level 4) and its client counterpart. */
    public final ServerPlayerEntity player;
    public final ClientPlayerEntity clientPlayer;
    private final Commands commands = new Commands();
    private final NetworkManager clientConnection = new NetworkManager();
    // The connection: work that runs at the start of the other side's next tick, in order.
    private final Queue<Runnable> toClient = new ConcurrentLinkedQueue<>();
    private final Queue<Runnable> toServer = new ConcurrentLinkedQueue<>();
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    private final Set<ChunkPos> watchedChunks = new HashSet<>();
    private final Map<Entity, Tracked> tracked = new HashMap<>();
    // Every changed data value of each server entity, so that a client copy made later gets them all.
    private final Map<Entity, Map<DataParameter<?>, Object>> entityData = new HashMap<>();
    private Pose playerPose;
    private Pose clientPose;

    private record Pose(double x, double y, double z, float yaw, float pitch) {
        static Pose of(Entity e) {
            return new Pose(e.func_226277_ct_(), e.func_226278_cu_(), e.func_226281_cx_(), e.field_70177_z, e.field_70125_A);
        }
    }

    private static final class Tracked {
        Entity copy;
        Pose pose;
        Vector3d motion;
    }

    /** Starts the server (commands, server-started), logs the operator in and opens the client world with its player. */
    Host(Minecraft minecraft, ITagCollectionSupplier tags) {
        this.minecraft = minecraft;
        this.server = new MinecraftServer(tags);
        this.world = new ServerWorld(server, World.field_234918_g_);
        world.addListener((w, pos, oldState, newState, flags) -> changedBlocks.add(pos.func_185334_h()));
        NetworkHost.setTransport(new NetworkHost.Transport() {
            @Override
            public void sendToClients(PacketDistributor.PacketTarget target, NetworkHost.Packet packet) {
                if (reachesClient(target)) {
                    toClient.add(() -> packet.receive(NetworkDirection.PLAY_TO_CLIENT, null, minecraft));
                }
            }

            @Override
            public void sendToServer(NetworkHost.Packet packet) {
                toServer.add(() -> packet.receive(NetworkDirection.PLAY_TO_SERVER, player, Runnable::run));
            }
        });
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new FMLServerStartedEvent());

        String name = minecraft.func_110432_I().func_111285_a();
        UUID id = UUID.fromString(minecraft.func_110432_I().func_148255_b());
        BlockPos spawn = world.func_241135_u_();
        this.player = new ServerPlayerEntity(server, world, id, name);
        new ServerPlayNetHandler(new NetworkManager(), player);
        player.func_70012_b(spawn.func_177958_n() + 0.5D, spawn.func_177956_o(), spawn.func_177952_p() + 0.5D, 0.0F, 0.0F);
        creativeFlight(player.field_71075_bZ);
        server.func_184103_al().addPlayer(player);
        playerPose = Pose.of(player);

        this.clientWorld = new ClientWorld();
        this.clientPlayer = new ClientPlayerEntity(clientWorld, id, name,
                new ClientPlayNetHandler(packet -> toServer.add(() -> serverbound(packet)), tags));
        clientPlayer.func_145769_d(player.func_145782_y());
        clientPlayer.func_70012_b(playerPose.x, playerPose.y, playerPose.z, 0.0F, 0.0F);
        creativeFlight(clientPlayer.field_71075_bZ);
        minecraft.loadWorld(clientWorld, clientPlayer);
        clientWorld.func_217376_c(clientPlayer);
        clientPose = Pose.of(clientPlayer);
    }

    private static void creativeFlight(PlayerAbilities abilities) {
        abilities.field_75102_a = true;  // invulnerable
        abilities.field_75100_b = true;  // flying
        abilities.field_75101_c = true;  // may fly
        abilities.field_75098_d = true;  // creative
    }

    /** Runs n game ticks (server, then client) at once. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            runAll(toServer);
            for (ServerWorld w : server.func_212370_w()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, w));
                w.func_72835_b(() -> true);
                MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, w));
            }
            sendChanges();

            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            runAll(toClient);
            minecraft.runTick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, clientWorld));
            clientWorld.func_72835_b(() -> true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, clientWorld));
            Pose pose = Pose.of(clientPlayer);
            if (!pose.equals(clientPose)) {
                clientPose = pose;
                clientPlayer.field_71174_a.func_147297_a(new CPlayerPacket.PositionRotationPacket(
                        pose.x, pose.y, pose.z, pose.yaw, pose.pitch, clientPlayer.func_233570_aj_()));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** Runs a typed command (with or without '/') as the operator; returns its feedback and errors, one per line. */
    public String runCommand(String command) {
        CommandSource source = new CommandSource(world, player.func_213303_ch(), player, 4);
        commands.handleCommand(source, command.trim());
        List<String> out = new ArrayList<>(source.getFeedback());
        source.getErrors().forEach(e -> out.add("Error: " + e));
        return String.join("\n", out);
    }

    /** Puts a copy of the stack in the hand of the operator and of its client counterpart. */
    public void hold(Hand hand, ItemStack stack) {
        player.func_184611_a(hand, stack);
        clientPlayer.func_184611_a(hand, stack.func_77946_l());
    }

    public void setSneaking(boolean sneaking) {
        player.func_226284_e_(sneaking);
        clientPlayer.func_226284_e_(sneaking);
    }

    /** Moves the operator there on both sides, twice around a tick, so a position packet still in flight cannot undo it. */
    public void moveOperator(double x, double y, double z) {
        for (int i = 0; i < 2; i++) {
            player.func_70107_b(x, y, z);
            clientPlayer.func_70107_b(x, y, z);
            if (i == 0) {
                tick(1);
            }
        }
    }

    /** Sets the operator up, whatever ran before: not sneaking, empty-handed, at rest, there with that look on both sides (as moveOperator). */
    public void placeOperator(double x, double y, double z, float yaw, float pitch) {
        setSneaking(false);
        hold(Hand.MAIN_HAND, ItemStack.field_190927_a);
        hold(Hand.OFF_HAND, ItemStack.field_190927_a);
        for (int i = 0; i < 2; i++) {
            for (Entity p : new Entity[] {player, clientPlayer}) {
                p.func_213317_d(Vector3d.field_186680_a); // no velocity left from an earlier push
                p.func_70012_b(x, y, z, yaw, pitch);
            }
            if (i == 0) {
                tick(1);
            }
        }
    }

    /** The operator's right click on the centre of a block face: on the client, then (as its packet) on the server, whose result is returned. */
    public ActionResultType rightClickBlock(BlockPos pos, Direction face, Hand hand) {
        Vector3d centre = Vector3d.func_237489_a_(pos);
        BlockRayTraceResult hit = new BlockRayTraceResult(centre.func_72441_c(face.func_82601_c() * 0.5D,
                face.func_96559_d() * 0.5D, face.func_82599_e() * 0.5D), face, pos, false);
        PlayerInteractionManager.useItemOn(clientPlayer, hand, hit);
        return PlayerInteractionManager.useItemOn(player, hand, hit);
    }

    /** The operator's right click with the held item at nothing: on the client, then on the server. */
    public ActionResultType useItem(Hand hand) {
        PlayerInteractionManager.useItem(clientPlayer, hand);
        return PlayerInteractionManager.useItem(player, hand);
    }

    /** The operator's right click on a server entity (and on its client copy, if tracked). */
    public ActionResultType interact(Entity target, Hand hand) {
        Entity copy = clientWorld.func_73045_a(target.func_145782_y());
        if (copy != null) {
            PlayerInteractionManager.interactOn(clientPlayer, copy, hand);
        }
        return PlayerInteractionManager.interactOn(player, target, hand);
    }

    /** The operator breaks a block on the server. */
    public boolean breakBlock(BlockPos pos) {
        return PlayerInteractionManager.destroyBlock(player, pos);
    }

    public void shutdown() {
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppingEvent());
        NetworkHost.setTransport(null);
    }

    private static void runAll(Queue<Runnable> queue) {
        for (Runnable work; (work = queue.poll()) != null; ) {
            work.run();
        }
    }

    private boolean reachesClient(PacketDistributor.PacketTarget target) {
        Object to = target.getArgument();
        if (target.getDistributor() == PacketDistributor.ALL) {
            return true;
        }
        if (target.getDistributor() == PacketDistributor.PLAYER) {
            return to == player;
        }
        return target.getDistributor() == PacketDistributor.TRACKING_CHUNK && to instanceof Chunk chunk
                && chunk.func_177412_p() == player.field_70170_p && watchedChunks.contains(chunk.func_76632_l());
    }

    /** A vanilla packet from the client: its position reports move the server player. */
    private void serverbound(IPacket<?> packet) {
        if (packet instanceof CPlayerPacket p) {
            player.func_70107_b(p.func_186997_a(player.func_226277_ct_()), p.func_186996_b(player.func_226278_cu_()), p.func_187000_c(player.func_226281_cx_()));
            player.field_70177_z = p.func_186999_a(player.field_70177_z);
            player.field_70125_A = p.func_186998_b(player.field_70125_A);
            player.func_230245_c_(p.func_149465_i());
            playerPose = Pose.of(player);
        }
    }

    /** End of a server tick: chunks, blocks, tile entities, entities and the operator's own state go on the connection. */
    private void sendChanges() {
        ChunkPos center = new ChunkPos(player.func_233580_cy_());
        watchedChunks.removeIf(c -> Math.max(Math.abs(c.field_77276_a - center.field_77276_a), Math.abs(c.field_77275_b - center.field_77275_b)) > VIEW_DISTANCE);
        for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++) {
            for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++) {
                ChunkPos pos = new ChunkPos(center.field_77276_a + dx, center.field_77275_b + dz);
                if (watchedChunks.add(pos)) {
                    sendChunk(world.func_212866_a_(pos.field_77276_a, pos.field_77275_b));
                }
            }
        }

        for (BlockPos pos : changedBlocks) {
            BlockState state = world.func_180495_p(pos);
            TileEntity te = world.func_175625_s(pos);
            SUpdateTileEntityPacket packet = te != null && watchedChunks.contains(new ChunkPos(pos)) ? te.func_189518_D_() : null;
            toClient.add(() -> {
                clientWorld.func_180501_a(pos, state, 19);
                TileEntity copy = clientWorld.func_175625_s(pos);
                if (packet != null && copy != null) {
                    copy.onDataPacket(clientConnection, packet);
                }
            });
        }
        changedBlocks.clear();

        Set<Entity> present = new HashSet<>();
        for (Entity e : world.func_217416_b()) {
            if (e == player) {
                continue;
            }
            present.add(e);
            Map<DataParameter<?>, Object> changed = e.func_184212_Q().takeDirtyValues();
            entityData.computeIfAbsent(e, k -> new LinkedHashMap<>()).putAll(changed);
            boolean visible = !e.field_70128_L && watchedChunks.contains(new ChunkPos(e.func_233580_cy_()));
            Tracked t = tracked.get(e);
            if (t == null && visible) {
                startTracking(e);
            } else if (t != null && !visible) {
                stopTracking(e);
            } else if (t != null) {
                Pose pose = Pose.of(e);
                Vector3d motion = e.func_213322_ci();
                if (!pose.equals(t.pose) || !motion.equals(t.motion)) {
                    t.pose = pose;
                    t.motion = motion;
                    toClient.add(() -> {
                        if (t.copy != null) {
                            t.copy.func_180426_a(pose.x, pose.y, pose.z, pose.yaw, pose.pitch, 3, false);
                            t.copy.func_213317_d(motion);
                        }
                    });
                }
                if (!changed.isEmpty()) {
                    toClient.add(() -> {
                        if (t.copy != null) {
                            t.copy.func_184212_Q().applyValues(changed);
                        }
                    });
                }
            }
        }
        for (Entity e : new ArrayList<>(tracked.keySet())) {
            if (!present.contains(e)) {
                stopTracking(e);
            }
        }
        entityData.keySet().retainAll(present);

        Map<DataParameter<?>, Object> changed = player.func_184212_Q().takeDirtyValues();
        if (!changed.isEmpty()) {
            toClient.add(() -> clientPlayer.func_184212_Q().applyValues(changed));
        }
        Pose pose = Pose.of(player);
        if (!pose.equals(playerPose)) {
            playerPose = pose;
            toClient.add(() -> {
                clientPlayer.func_70012_b(pose.x, pose.y, pose.z, pose.yaw, pose.pitch);
                clientPose = Pose.of(clientPlayer);
            });
        }
        List<IPacket<?>> sent = player.field_71135_a.field_147371_a.sentPackets;
        for (IPacket<?> packet : new ArrayList<>(sent)) {
            toClient.add(() -> clientbound(packet));
        }
        sent.clear();
    }

    /** The client gets the chunk's tile entity data (update tags); then the server hears that the player watches it. */
    private void sendChunk(Chunk chunk) {
        for (Map.Entry<BlockPos, TileEntity> entry : new ArrayList<>(chunk.func_177434_r().entrySet())) {
            BlockPos pos = entry.getKey();
            BlockState state = world.func_180495_p(pos);
            CompoundNBT tag = entry.getValue().func_189517_E_();
            toClient.add(() -> {
                if (clientWorld.func_180495_p(pos) != state) {
                    clientWorld.func_180501_a(pos, state, 19);
                }
                TileEntity copy = clientWorld.func_175625_s(pos);
                if (copy != null) {
                    copy.handleUpdateTag(state, tag);
                }
            });
        }
        MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(player, chunk.func_76632_l(), world));
    }

    /** Spawns a client copy of the entity (by its type, with its id, position, motion and data), then StartTracking. */
    private void startTracking(Entity e) {
        Tracked t = new Tracked();
        t.pose = Pose.of(e);
        t.motion = e.func_213322_ci();
        tracked.put(e, t);
        Map<DataParameter<?>, Object> data = new LinkedHashMap<>(entityData.get(e));
        int id = e.func_145782_y();
        UUID uuid = e.func_110124_au();
        Pose pose = t.pose;
        Vector3d motion = t.motion;
        toClient.add(() -> {
            Entity copy = e.func_200600_R().func_200721_a(clientWorld);
            if (copy == null) {
                return;
            }
            copy.func_145769_d(id);
            copy.func_184221_a(uuid);
            copy.func_70012_b(pose.x, pose.y, pose.z, pose.yaw, pose.pitch);
            copy.func_213317_d(motion);
            copy.func_184212_Q().applyValues(data);
            if (clientWorld.func_217376_c(copy)) {
                t.copy = copy;
            }
        });
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, e));
    }

    private void stopTracking(Entity e) {
        Tracked t = tracked.remove(e);
        toClient.add(() -> {
            if (t.copy != null) {
                t.copy.func_70106_y();
            }
        });
    }

    /** A vanilla packet the server sent on the operator's connection. */
    private void clientbound(IPacket<?> packet) {
        if (packet instanceof SPlaySoundEffectPacket p) {
            clientWorld.func_184148_a(null, p.func_149207_d(), p.func_149211_e(), p.func_149210_f(), p.func_186978_a(), p.func_186977_b(), p.func_149208_g(), p.func_149209_h());
        } else if (packet instanceof SUpdateTileEntityPacket p && clientWorld.func_175625_s(p.func_179823_a()) != null) {
            clientWorld.func_175625_s(p.func_179823_a()).onDataPacket(clientConnection, p);
        }
    }
}
