// Stand-in for Minecraft 1.16.5's net.minecraft.world.World: block, tile entity and entity storage with the game's update rules.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;
import net.portalmod.common.sorted.portal.PortalEntity;

public abstract class World implements IWorld {
    public static final RegistryKey<World> field_234918_g_ = RegistryKey.func_240903_a_(
            new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", "overworld"));

    // Neighbour order of notifyNeighborsOfStateChange.
    private static final Direction[] NEIGHBOR_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
    // Neighbour order of shape updates (updatePostPlacement).
    private static final Direction[] SHAPE_UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    public final boolean field_72995_K;
    public final boolean isRemote;
    public final Random field_73012_v = new Random();
    // Every loaded tile entity, and the tickable ones.
    public final List<TileEntity> field_147482_g = new ArrayList<>();
    public final List<TileEntity> field_175730_i = new ArrayList<>();

    private final RegistryKey<World> dimension;
    private final GameRules gameRules = new GameRules();
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final ScheduledTicks<Block> blockTicks = new ScheduledTicks<>();
    private final ScheduledTicks<Fluid> fluidTicks = new ScheduledTicks<>();
    private final List<Listener> listeners = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    // Sounds, particles and level events are recorded here instead of being played.
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    public final List<AddedParticle> addedParticles = new ArrayList<>();
    public final List<LevelEvent> levelEvents = new ArrayList<>();

    public record PlayedSound(@Nullable PlayerEntity except, double x, double y, double z, SoundEvent sound,
                              SoundCategory category, float volume, float pitch) {
    }

    public record AddedParticle(IParticleData particle, double x, double y, double z, double xSpeed, double ySpeed,
                                double zSpeed, int count) {
    }

    public record LevelEvent(int type, BlockPos pos, int data) {
    }

    // Told about block updates with flag 2, so the host can carry them to the other side.
    public interface Listener {
        void blockUpdated(World world, BlockPos pos, BlockState oldState, BlockState newState, int flags);
    }

    protected World(boolean isRemote, RegistryKey<World> dimension) {
        this.field_72995_K = isRemote;
        this.isRemote = isRemote;
        this.dimension = dimension;
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    // ---- general ----

    @Override
    public boolean func_201670_d() {
        return this.field_72995_K;
    }

    public long func_82737_E() {
        return this.gameTime;
    }

    public void func_82738_a(long time) {
        this.gameTime = time;
    }

    public long func_72820_D() {
        return this.dayTime;
    }

    public GameRules func_82736_K() {
        return this.gameRules;
    }

    public RegistryKey<World> func_234923_W_() {
        return this.dimension;
    }

    @Nullable
    public MinecraftServer func_73046_m() {
        return null;
    }

    public static boolean func_189509_E(BlockPos pos) {
        return pos.func_177956_o() < 0 || pos.func_177956_o() >= 256;
    }

    @Override
    public boolean func_175667_e(BlockPos pos) {
        // Any position inside the build height counts as loaded here, since func_212866_a_ makes a
        // missing chunk on demand; Minecraft answers false when the chunk holding pos is not
        // loaded.
        return !func_189509_E(pos);
    }

    public boolean func_195588_v(BlockPos pos) {
        return this.func_175667_e(pos);
    }

    @Override
    public int func_226658_a_(LightType type, BlockPos pos) {
        // Light never spreads in this stub, unlike Minecraft's light engine: sky light is always
        // 15, and block light is only the light value of the block at pos itself, so light from
        // neighbouring blocks is never counted.
        if (type == LightType.SKY) {
            return 15;
        }
        BlockState state = this.func_180495_p(pos);
        return state.func_177230_c().getLightValue(state, this, pos);
    }

    // ---- chunks and block states ----

    private static long chunkKey(int chunkX, int chunkZ) {
        return (chunkX & 0xFFFFFFFFL) | ((chunkZ & 0xFFFFFFFFL) << 32);
    }

    public Chunk func_212866_a_(int chunkX, int chunkZ) {
        // A chunk that is not in the map is built on the spot and kept for the life of this world,
        // rather than loaded or generated as Minecraft does.
        return this.chunks.computeIfAbsent(chunkKey(chunkX, chunkZ), k -> new Chunk(this, chunkX, chunkZ));
    }

    public Chunk func_175726_f(BlockPos pos) {
        return this.func_212866_a_(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    public Chunk getChunkAt(BlockPos pos) {
        return this.func_175726_f(pos);
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        if (func_189509_E(pos)) {
            // Outside the build height this stub gives the default state of field_150350_a, where
            // Minecraft returns void air.
            return Blocks.field_150350_a.func_176223_P();
        }
        return this.func_175726_f(pos).func_177435_g(pos);
    }

    @Override
    public FluidState func_204610_c(BlockPos pos) {
        return this.func_180495_p(pos).func_204520_s();
    }

    public boolean func_175623_d(BlockPos pos) {
        return this.func_180495_p(pos).func_196958_f();
    }

    public boolean isAirBlock(BlockPos pos) {
        return this.func_175623_d(pos);
    }

    public boolean func_175656_a(BlockPos pos, BlockState state) {
        return this.func_180501_a(pos, state, 3);
    }

    public boolean setBlockState(BlockPos pos, BlockState state) {
        return this.func_175656_a(pos, state);
    }

    public boolean setBlockState(BlockPos pos, BlockState state, int flags) {
        return this.func_180501_a(pos, state, flags);
    }

    // Flags: 1 neighbours get neighborChanged, 2 the change goes to clients, 4 no re-render (client),
    // 16 no shape updates of the neighbours, 32 shape updates drop nothing, 64 the block is being moved.
    @Override
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        return this.func_241211_a_(pos, state, flags, 512);
    }

    public boolean func_241211_a_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (func_189509_E(pos)) {
            return false;
        }
        pos = pos.func_185334_h();
        Chunk chunk = this.func_175726_f(pos);
        BlockState old = chunk.func_177435_g(pos);
        if (old == state) {
            return false;
        }
        boolean isMoving = (flags & 64) != 0;
        chunk.setState(pos, state);
        Block oldBlock = old.func_177230_c();
        Block newBlock = state.func_177230_c();
        if (!this.field_72995_K) {
            oldBlock.func_196243_a(old, this, pos, state, isMoving);
        } else if (oldBlock != newBlock && oldBlock.hasTileEntity(old)) {
            this.func_175713_t(pos);
        }
        if (this.func_180495_p(pos) != state) {
            // onReplaced changed the block again; that change wins.
            return true;
        }
        if (!this.field_72995_K) {
            newBlock.func_220082_b(state, this, pos, old, isMoving);
        }
        if (newBlock.hasTileEntity(state)) {
            TileEntity te = chunk.func_177434_r().get(pos);
            if (te == null) {
                te = newBlock.createTileEntity(state, this);
                if (te != null) {
                    this.func_175690_a(pos, te);
                }
            } else {
                te.func_145836_u();
            }
        }
        if ((flags & 2) != 0 && (!this.field_72995_K || (flags & 4) == 0)) {
            this.func_184138_a(pos, old, state, flags);
        }
        if ((flags & 1) != 0) {
            // After these neighbour calls, Minecraft's server also updates comparator output when
            // the new state has a comparator override; this stub does not.
            this.func_195593_d(pos, oldBlock);
        }
        if ((flags & 16) == 0 && recursionLeft > 0) {
            // Minecraft runs diagonal neighbour updates of the old and the new state alongside
            // these shape updates; this stub does only the six direct ones.
            this.updateNeighbourShapes(pos, state, flags & ~(1 | 32), recursionLeft - 1);
        }
        return true;
    }

    // Each neighbour re-checks its state against the changed one (updatePostPlacement); a neighbour
    // that turns into air is destroyed.
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction dir : SHAPE_UPDATE_ORDER) {
            BlockPos neighborPos = pos.func_177972_a(dir);
            BlockState neighbor = this.func_180495_p(neighborPos);
            BlockState updated = neighbor.func_177230_c().func_196271_a(neighbor, dir.func_176734_d(), state, this, neighborPos, pos);
            if (updated != neighbor) {
                if (updated.func_196958_f()) {
                    if (!this.field_72995_K) {
                        this.func_241212_a_(neighborPos, (flags & 32) == 0, null, recursionLeft);
                    }
                } else {
                    this.func_241211_a_(neighborPos, updated, flags & ~32, recursionLeft);
                }
            }
        }
    }

    // Sends the change to clients: listeners (the host) are told.
    public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        for (Listener listener : new ArrayList<>(this.listeners)) {
            listener.blockUpdated(this, pos, oldState, newState, flags);
        }
    }

    // Client re-render request; nothing is drawn here.
    public void func_225319_b(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    public void func_195593_d(BlockPos pos, Block block) {
        // Forge's World posts a cancellable NeighborNotifyEvent before telling the neighbours;
        // this stub posts none, so all six are always told.
        for (Direction dir : NEIGHBOR_ORDER) {
            this.func_190524_a(pos.func_177972_a(dir), block, pos);
        }
    }

    public void func_175695_a(BlockPos pos, Block block, Direction skipSide) {
        // Here too no NeighborNotifyEvent is posted, unlike Forge, so no handler can stop these
        // calls.
        for (Direction dir : NEIGHBOR_ORDER) {
            if (dir != skipSide) {
                this.func_190524_a(pos.func_177972_a(dir), block, pos);
            }
        }
    }

    public void func_190524_a(BlockPos pos, Block fromBlock, BlockPos fromPos) {
        if (!this.field_72995_K && !func_189509_E(pos)) {
            BlockState state = this.func_180495_p(pos);
            state.func_177230_c().func_220069_a(state, this, pos, fromBlock, fromPos, false);
        }
    }

    @Override
    public boolean func_217377_a(BlockPos pos, boolean isMoving) {
        // Minecraft writes the block of the fluid state at pos instead of air, so removing a
        // waterlogged block leaves its water; this stub always writes air.
        return this.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3 | (isMoving ? 64 : 0));
    }

    @Override
    public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
        return this.func_241212_a_(pos, dropBlock, null, 512);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return this.func_175655_b(pos, dropBlock);
    }

    // Breaks the block: the break event, its own item as the drop, then air.
    public boolean func_241212_a_(BlockPos pos, boolean dropBlock, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = this.func_180495_p(pos);
        if (state.func_196958_f()) {
            return false;
        }
        // Minecraft leaves this event out for fire blocks; this stub records it for every block
        // broken.
        this.func_217379_c(2001, pos, Block.func_196246_j(state));
        if (dropBlock && !this.field_72995_K) {
            // The drop is always one item of the block itself, while Minecraft rolls the block's
            // loot table with its tile entity and the breaker, so blocks that drop nothing or
            // something else behave differently here.
            Block.func_180635_a(this, pos, new ItemStack(state.func_177230_c()));
        }
        // As in func_217377_a, plain air replaces the block where Minecraft puts the fluid state's
        // block.
        return this.func_241211_a_(pos, Blocks.field_150350_a.func_176223_P(), 3, recursionLeft);
    }

    // ---- tile entities ----

    @Override
    @Nullable
    public TileEntity func_175625_s(BlockPos pos) {
        if (func_189509_E(pos)) {
            return null;
        }
        TileEntity te = this.func_175726_f(pos).func_177434_r().get(pos);
        return te != null && te.func_145837_r() ? null : te;
    }

    public void func_175690_a(BlockPos pos, @Nullable TileEntity te) {
        if (func_189509_E(pos) || te == null) {
            return;
        }
        pos = pos.func_185334_h();
        Chunk chunk = this.func_175726_f(pos);
        TileEntity old = chunk.func_177434_r().get(pos);
        if (old == te) {
            return;
        }
        if (old != null) {
            this.func_175713_t(pos);
        }
        te.func_226984_a_(this, pos);
        te.func_145829_t();
        chunk.func_177434_r().put(pos, te);
        this.field_147482_g.add(te);
        if (te instanceof ITickableTileEntity) {
            this.field_175730_i.add(te);
        }
        te.onLoad();
    }

    public void func_175713_t(BlockPos pos) {
        TileEntity te = this.func_175726_f(pos).func_177434_r().remove(pos);
        if (te != null) {
            te.func_145843_s();
            this.field_147482_g.remove(te);
            this.field_175730_i.remove(te);
        }
    }

    // ---- redstone ----

    public int func_175627_a(BlockPos pos, Direction direction) {
        BlockState state = this.func_180495_p(pos);
        return state.func_177230_c().func_176211_b(state, this, pos, direction);
    }

    // Strongest strong power arriving at pos from its six neighbours.
    public int func_175676_y(BlockPos pos) {
        int power = 0;
        for (Direction dir : Direction.values()) {
            power = Math.max(power, this.func_175627_a(pos.func_177972_a(dir), dir));
            if (power >= 15) {
                return power;
            }
        }
        return power;
    }

    // Power the block at pos gives towards `facing` (the direction from the receiver to pos): a
    // conducting block passes on the strong power it receives, any other block its own weak power.
    public int func_175651_c(BlockPos pos, Direction facing) {
        BlockState state = this.func_180495_p(pos);
        if (state.func_177230_c().shouldCheckWeakPower(state, this, pos, facing)) {
            return this.func_175676_y(pos);
        }
        return state.func_177230_c().func_180656_a(state, this, pos, facing);
    }

    public boolean func_175709_b(BlockPos pos, Direction facing) {
        return this.func_175651_c(pos, facing) > 0;
    }

    public boolean func_175640_z(BlockPos pos) {
        for (Direction dir : Direction.values()) {
            if (this.func_175651_c(pos.func_177972_a(dir), dir) > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isBlockPowered(BlockPos pos) {
        return this.func_175640_z(pos);
    }

    public int func_175687_A(BlockPos pos) {
        int power = 0;
        for (Direction dir : Direction.values()) {
            power = Math.max(power, this.func_175651_c(pos.func_177972_a(dir), dir));
            if (power >= 15) {
                return 15;
            }
        }
        return power;
    }

    // ---- scheduled ticks ----

    @Override
    public ITickList<Block> func_205220_G_() {
        return this.blockTicks;
    }

    @Override
    public ITickList<Fluid> func_205219_F_() {
        return this.fluidTicks;
    }

    private record TickKey(BlockPos pos, Object target) {
    }

    private final class ScheduledTicks<T> implements ITickList<T> {
        private final Map<TickKey, Long> due = new LinkedHashMap<>();

        @Override
        public boolean func_205359_a(BlockPos pos, T target) {
            return this.due.containsKey(new TickKey(pos, target));
        }

        @Override
        public void func_205360_a(BlockPos pos, T target, int delay) {
            this.due.putIfAbsent(new TickKey(pos.func_185334_h(), target), World.this.gameTime + delay);
        }

        // Takes the entries due by now, in the order they were scheduled.
        List<TickKey> takeDue() {
            // Due entries come out in the order they were scheduled, with no tick priority and no
            // per-tick cap, whereas Minecraft's server tick list orders them by due time and then
            // priority.
            List<TickKey> out = new ArrayList<>();
            this.due.entrySet().removeIf(e -> {
                if (e.getValue() <= World.this.gameTime) {
                    out.add(e.getKey());
                    return true;
                }
                return false;
            });
            return out;
        }
    }

    // ---- ticking ----

    // One game tick: time, scheduled block ticks (server), entities, then tickable tile entities.
    public void func_72835_b(BooleanSupplier hasTimeLeft) {
        this.gameTime++;
        // Day time goes up every tick here; Minecraft's server only advances it while the
        // daylight-cycle game rule is on.
        this.dayTime++;
        if (!this.field_72995_K) {
            for (TickKey key : this.blockTicks.takeDue()) {
                BlockState state = this.func_180495_p(key.pos());
                if (state.func_177230_c() == key.target()) {
                    state.func_177230_c().func_225534_a_(state, (net.minecraft.world.server.ServerWorld) this, key.pos(), this.field_73012_v);
                }
            }
            // Fluids do not flow in the stand-in: their scheduled ticks only expire.
            this.fluidTicks.takeDue();
        }
        this.tickEntities();
        this.func_217391_K();
    }

    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(this.entities)) {
            if (entity.field_70128_L || entity.func_184218_aH()) {
                continue;
            }
            this.tickEntity(entity, false);
        }
        for (Entity entity : new ArrayList<>(this.entities)) {
            if (entity.field_70128_L) {
                this.removeEntityNow(entity);
            }
        }
    }

    private void tickEntity(Entity entity, boolean asPassenger) {
        entity.field_70142_S = entity.func_226277_ct_();
        entity.field_70137_T = entity.func_226278_cu_();
        entity.field_70136_U = entity.func_226281_cx_();
        entity.field_70126_B = entity.field_70177_z;
        entity.field_70127_C = entity.field_70125_A;
        entity.field_70173_aa++;
        if (asPassenger) {
            entity.rideTick();
        } else {
            entity.func_70071_h_();
        }
        for (Entity passenger : new ArrayList<>(entity.func_184188_bt())) {
            if (!passenger.field_70128_L && passenger.func_184187_bx() == entity) {
                this.tickEntity(passenger, true);
            } else {
                passenger.stopRiding();
            }
        }
    }

    public void func_217391_K() {
        for (TileEntity te : new ArrayList<>(this.field_175730_i)) {
            if (te.func_145837_r() || !te.func_145830_o()) {
                continue;
            }
            BlockPos pos = te.func_174877_v();
            if (this.func_175667_e(pos) && te.func_200662_C().func_223045_a(this.func_180495_p(pos).func_177230_c())) {
                ((ITickableTileEntity) te).func_73660_a();
            }
        }
        this.field_175730_i.removeIf(TileEntity::func_145837_r);
        this.field_147482_g.removeIf(TileEntity::func_145837_r);
    }

    // ---- entities ----

    public boolean func_217376_c(Entity entity) {
        if (entity.field_70128_L || this.entities.contains(entity)) {
            return false;
        }
        entity.field_70170_p = this;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) {
            return false;
        }
        this.entities.add(entity);
        this.entitiesById.put(entity.func_145782_y(), entity);
        // Only the same object is refused above; Minecraft's server also refuses an entity whose
        // UUID is already present, while here the newer entity takes that UUID's place in
        // entitiesByUuid.
        this.entitiesByUuid.put(entity.func_110124_au(), entity);
        return true;
    }

    public boolean addEntity(Entity entity) {
        return this.func_217376_c(entity);
    }

    protected void removeEntityNow(Entity entity) {
        if (this.entities.remove(entity)) {
            entity.func_184226_ay();
            entity.stopRiding();
            this.entitiesById.remove(entity.func_145782_y());
            this.entitiesByUuid.remove(entity.func_110124_au());
            MinecraftForge.EVENT_BUS.post(new EntityLeaveWorldEvent(entity, this));
        }
    }

    @Nullable
    public Entity func_73045_a(int id) {
        return this.entitiesById.get(id);
    }

    @Nullable
    protected Entity entityByUuid(UUID id) {
        return this.entitiesByUuid.get(id);
    }

    public Iterable<Entity> func_217416_b() {
        return new ArrayList<>(this.entities);
    }

    public List<Entity> func_175674_a(@Nullable Entity except, AxisAlignedBB box, @Nullable Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity != except && !entity.field_70128_L && entity.func_174813_aQ().func_72326_a(box)
                    && (filter == null || filter.test(entity))) {
                out.add(entity);
            }
        }
        return out;
    }

    public List<Entity> func_72839_b(@Nullable Entity except, AxisAlignedBB box) {
        return this.func_175674_a(except, box, e -> !e.func_175149_v());
    }

    public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box, @Nullable Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (type.isInstance(entity) && !entity.field_70128_L && entity.func_174813_aQ().func_72326_a(box)) {
                T cast = type.cast(entity);
                if (filter == null || filter.test(cast)) {
                    out.add(cast);
                }
            }
        }
        return out;
    }

    public <T extends Entity> List<T> func_217357_a(Class<? extends T> type, AxisAlignedBB box) {
        return this.func_175647_a(type, box, e -> !e.func_175149_v());
    }

    // Boxes of entities that block the given one inside the box.
    public Stream<VoxelShape> func_230318_c_(@Nullable Entity entity, AxisAlignedBB box, Predicate<Entity> filter) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (Entity other : this.func_175674_a(entity, box.func_186662_g(1.0E-7D), filter)) {
            if (entity == null ? other.func_241845_aY() : entity.func_241849_j(other)) {
                shapes.add(VoxelShapes.func_197881_a(other.func_174813_aQ()));
            }
        }
        return shapes.stream();
    }

    // Collision shapes of the blocks touching the box (moved to their positions).
    // For an entity, blocks the portal mod lets it pass (PortalEntity.shouldSkipCollision) are left out.
    public Stream<VoxelShape> func_226666_b_(@Nullable Entity entity, AxisAlignedBB box) {
        ISelectionContext context = entity == null ? ISelectionContext.func_216377_a() : ISelectionContext.func_216374_a(entity);
        List<VoxelShape> shapes = new ArrayList<>();
        int x0 = MathHelper.func_76128_c(box.field_72340_a - 1.0E-7D) - 1;
        int y0 = MathHelper.func_76128_c(box.field_72338_b - 1.0E-7D) - 1;
        int z0 = MathHelper.func_76128_c(box.field_72339_c - 1.0E-7D) - 1;
        int x1 = MathHelper.func_76128_c(box.field_72336_d + 1.0E-7D) + 1;
        int y1 = MathHelper.func_76128_c(box.field_72337_e + 1.0E-7D) + 1;
        int z1 = MathHelper.func_76128_c(box.field_72334_f + 1.0E-7D) + 1;
        for (int x = x0; x <= x1; x++) {
            for (int y = Math.max(y0, 0); y <= Math.min(y1, 255); y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = this.func_180495_p(pos);
                    if (state.func_196958_f()) {
                        continue;
                    }
                    // The portal mod's hook: walls behind an open portal let lined-up entities through.
                    if (entity != null && PortalEntity.shouldSkipCollision(this, pos, context)) {
                        continue;
                    }
                    VoxelShape shape = state.func_177230_c().func_220071_b(state, this, pos, context);
                    if (shape.func_197766_b()) {
                        continue;
                    }
                    VoxelShape moved = shape.func_197751_a(x, y, z);
                    for (AxisAlignedBB part : moved.func_197756_d()) {
                        if (part.func_72326_a(box)) {
                            shapes.add(moved);
                            break;
                        }
                    }
                }
            }
        }
        return shapes.stream();
    }

    public boolean func_226665_a__(@Nullable Entity entity, AxisAlignedBB box) {
        return this.func_226666_b_(entity, box).noneMatch(s -> true)
                && this.func_230318_c_(entity, box, e -> true).noneMatch(s -> true);
    }

    // ---- ray tracing ----

    // Walks the cells along the ray and returns the first hit on a block's collider or outline shape.
    public BlockRayTraceResult func_217299_a(RayTraceContext context) {
        Vector3d start = context.func_222253_b();
        Vector3d end = context.func_222250_a();
        Entity entity = context.getEntity();
        ISelectionContext shapeContext = entity == null ? ISelectionContext.func_216377_a() : ISelectionContext.func_216374_a(entity);
        // Only the block mode is read: the context's fluid mode is ignored, so the trace never
        // stops on a fluid as Minecraft's can.
        boolean collider = context.getBlockMode() == RayTraceContext.BlockMode.COLLIDER;
        Vector3d delta = end.func_178788_d(start);
        if (delta.func_189985_c() < 1.0E-14D) {
            return BlockRayTraceResult.func_216352_a(end, Direction.UP, new BlockPos(end));
        }
        int x = MathHelper.func_76128_c(start.field_72450_a);
        int y = MathHelper.func_76128_c(start.field_72448_b);
        int z = MathHelper.func_76128_c(start.field_72449_c);
        int endX = MathHelper.func_76128_c(end.field_72450_a);
        int endY = MathHelper.func_76128_c(end.field_72448_b);
        int endZ = MathHelper.func_76128_c(end.field_72449_c);
        int stepX = Integer.signum((int) Math.signum(delta.field_72450_a));
        int stepY = Integer.signum((int) Math.signum(delta.field_72448_b));
        int stepZ = Integer.signum((int) Math.signum(delta.field_72449_c));
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta.field_72450_a);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta.field_72448_b);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta.field_72449_c);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? (x + 1 - start.field_72450_a) : (start.field_72450_a - x));
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? (y + 1 - start.field_72448_b) : (start.field_72448_b - y));
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? (z + 1 - start.field_72449_c) : (start.field_72449_c - z));
        for (int guard = 0; guard < 100000; guard++) {
            BlockRayTraceResult hit = this.rayTraceCell(new BlockPos(x, y, z), start, end, collider, shapeContext);
            if (hit != null) {
                return hit;
            }
            if (x == endX && y == endY && z == endZ) {
                break;
            }
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                if (tMaxX > 1.0D) break;
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY < tMaxZ) {
                if (tMaxY > 1.0D) break;
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1.0D) break;
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        Direction missFace = Direction.func_210769_a(-delta.field_72450_a, -delta.field_72448_b, -delta.field_72449_c);
        return BlockRayTraceResult.func_216352_a(end, missFace, new BlockPos(end));
    }

    @Nullable
    private BlockRayTraceResult rayTraceCell(BlockPos pos, Vector3d start, Vector3d end, boolean collider, ISelectionContext context) {
        if (func_189509_E(pos)) {
            return null;
        }
        BlockState state = this.func_180495_p(pos);
        if (state.func_196958_f()) {
            return null;
        }
        Block block = state.func_177230_c();
        VoxelShape shape = collider ? block.func_220071_b(state, this, pos, context) : block.func_220053_a(state, this, pos, context);
        double best = Double.MAX_VALUE;
        Direction bestFace = null;
        Vector3d delta = end.func_178788_d(start);
        for (AxisAlignedBB box : shape.func_197751_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()).func_197756_d()) {
            double[] hit = intersect(box, start, delta);
            if (hit != null && hit[0] < best) {
                best = hit[0];
                bestFace = Direction.func_82600_a((int) hit[1]);
            }
        }
        if (bestFace == null) {
            return null;
        }
        Vector3d point = start.func_178787_e(delta.func_186678_a(best));
        return new BlockRayTraceResult(point, bestFace, pos, false);
    }

    // Slab test of the segment start + t*delta (t in 0..1) against the box: {t, face index} or null.
    @Nullable
    private static double[] intersect(AxisAlignedBB box, Vector3d start, Vector3d delta) {
        double[] min = {box.field_72340_a, box.field_72338_b, box.field_72339_c};
        double[] max = {box.field_72336_d, box.field_72337_e, box.field_72334_f};
        double[] s = {start.field_72450_a, start.field_72448_b, start.field_72449_c};
        double[] d = {delta.field_72450_a, delta.field_72448_b, delta.field_72449_c};
        // Face indices as Direction.func_82600_a: 0 down, 1 up, 2 north, 3 south, 4 west, 5 east.
        int[][] faces = {{4, 5}, {0, 1}, {2, 3}};
        double tEnter = 0.0D;
        double tExit = 1.0D;
        int face = -1;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(d[axis]) < 1.0E-12D) {
                if (s[axis] < min[axis] || s[axis] > max[axis]) {
                    return null;
                }
                continue;
            }
            double t1 = (min[axis] - s[axis]) / d[axis];
            double t2 = (max[axis] - s[axis]) / d[axis];
            int enterFace = d[axis] > 0 ? faces[axis][0] : faces[axis][1];
            if (t1 > t2) {
                double tmp = t1;
                t1 = t2;
                t2 = tmp;
            }
            if (t1 > tEnter) {
                tEnter = t1;
                face = enterFace;
            }
            tExit = Math.min(tExit, t2);
            if (tEnter > tExit) {
                return null;
            }
        }
        if (face == -1) {
            // The start lies inside the box: it counts as a hit on the face the ray leaves towards.
            face = Direction.func_210769_a(-delta.field_72450_a, -delta.field_72448_b, -delta.field_72449_c).func_176745_a();
        }
        return new double[]{tEnter, face};
    }

    // ---- explosions ----

    public Explosion func_217385_a(@Nullable Entity exploder, double x, double y, double z, float radius, Explosion.Mode mode) {
        return this.func_217398_a(exploder, x, y, z, radius, false, mode);
    }

    public Explosion func_217398_a(@Nullable Entity exploder, double x, double y, double z, float radius, boolean causesFire, Explosion.Mode mode) {
        // Forge's World posts ExplosionEvent.Start at this point and returns the explosion without
        // running it when the event is cancelled; this stub posts no such event.
        Explosion explosion = new Explosion(this, exploder, x, y, z, radius, causesFire, mode);
        explosion.func_77278_a();
        explosion.func_77279_a(true);
        return explosion;
    }

    // ---- sounds, particles and level events (recorded) ----

    @Override
    public void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        this.func_184148_a(player, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, sound, category, volume, pitch);
    }

    public void playSound(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        this.func_184133_a(player, pos, sound, category, volume, pitch);
    }

    public void func_184148_a(@Nullable PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        this.playedSounds.add(new PlayedSound(player, x, y, z, sound, category, volume, pitch));
    }

    @Override
    public void func_195594_a(IParticleData particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this.addedParticles.add(new AddedParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed, 1));
    }

    @Override
    public void func_217379_c(int type, BlockPos pos, int data) {
        this.levelEvents.add(new LevelEvent(type, pos.func_185334_h(), data));
    }

    // Player positions of this world (for the host and sound range checks).
    public List<? extends PlayerEntity> func_217369_A() {
        List<PlayerEntity> players = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity instanceof PlayerEntity) {
                players.add((PlayerEntity) entity);
            }
        }
        return players;
    }
}
