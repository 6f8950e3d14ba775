// Stand-in for Minecraft 1.16.5's net.minecraft.client.Minecraft: the client singleton holding the client world, the player, the open screen, settings and the client subsystems (textures, sounds, particles, models, renderers); nothing is drawn.
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.multiplayer.PlayerController;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.model.ModelManager;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GraphicsFanciness;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.resources.ClasspathResourceManager;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.Session;

public class Minecraft implements Executor {
    private static Minecraft instance;

    public static final boolean field_142025_a = System.getProperty("os.name", "").toLowerCase().contains("mac");

    public final File field_71412_D;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GameRenderer field_71460_t = new GameRenderer();
    public final WorldRenderer field_71438_f = new WorldRenderer();
    public final ParticleManager field_71452_i;
    @Nullable
    public PlayerController field_71442_b;
    @Nullable
    public ClientWorld field_71441_e;
    @Nullable
    public ClientPlayerEntity field_71439_g;
    @Nullable
    public Screen currentScreen;
    @Nullable
    private Entity renderViewEntity;
    private boolean paused;

    private final Thread clientThread;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Session session;
    private final MainWindow mainWindow = new MainWindow();
    private final Framebuffer framebuffer = new Framebuffer();
    private final IResourceManager resourceManager = new ClasspathResourceManager(Minecraft.class.getClassLoader());
    private final TextureManager textureManager = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRendererDispatcher blockRendererDispatcher = new BlockRendererDispatcher(new BlockModelShapes(this.modelManager));
    private final BlockColors blockColors = new BlockColors();
    private final EntityRendererManager renderManager = new EntityRendererManager();
    private final RenderTypeBuffers renderTypeBuffers = new RenderTypeBuffers();

    /** Makes the client (the one instance) with its game folder and signed-in user; the current thread becomes the client thread. */
    public Minecraft(File gameDir, Session session) {
        this.field_71412_D = gameDir;
        this.session = session;
        this.clientThread = Thread.currentThread();
        this.field_71452_i = new ParticleManager(this.resourceManager, this.modelManager.func_229356_a_(AtlasTexture.field_215262_g));
        instance = this;
    }

    /** The client; made on first use with the working folder and a default user when the host has not made one. */
    public static synchronized Minecraft func_71410_x() {
        if (instance == null) {
            new Minecraft(new File("."), new Session("Player", new UUID(0L, 0L).toString()));
        }
        return instance;
    }

    public static boolean func_238218_y_() {
        return func_71410_x().field_71474_y.field_238330_f_ == GraphicsFanciness.FABULOUS;
    }

    /** Sets the client world and player (null for none); the particle manager follows the world. */
    public void loadWorld(@Nullable ClientWorld world, @Nullable ClientPlayerEntity player) {
        this.field_71441_e = world;
        this.field_71439_g = player;
        this.renderViewEntity = player;
        this.field_71442_b = world == null ? null : new PlayerController(this);
        this.field_71452_i.setWorld(world);
    }

    /** Opens the screen (null closes the open one): the old screen is told it is removed, the new one is set up at the GUI size. */
    public void func_147108_a(@Nullable Screen screen) {
        if (this.currentScreen != null) {
            this.currentScreen.func_231164_f_();
        }
        this.currentScreen = screen;
        if (screen != null) {
            screen.init(this, this.mainWindow.func_198107_o(), this.mainWindow.func_198087_p());
        }
    }

    /** One client tick: queued tasks, the open screen, sounds and particles. */
    public void runTick() {
        drainTasks();
        if (this.currentScreen != null) {
            this.currentScreen.func_231023_e_();
        }
        this.soundHandler.tick();
        if (!this.paused) {
            this.field_71452_i.tick();
        }
    }

    private void drainTasks() {
        Runnable task;
        while ((task = this.tasks.poll()) != null) {
            task.run();
        }
    }

    /** Runs the task now on the client thread, or queues it for the next client tick from any other thread. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == this.clientThread) {
            task.run();
        } else {
            this.tasks.add(task);
        }
    }

    public boolean func_147113_T() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Nullable
    public Entity func_175606_aa() {
        return this.renderViewEntity;
    }

    @Nullable
    public ClientPlayNetHandler func_147114_u() {
        return this.field_71439_g == null ? null : this.field_71439_g.field_71174_a;
    }

    public Session func_110432_I() {
        return this.session;
    }

    public MainWindow func_228018_at_() {
        return this.mainWindow;
    }

    public Framebuffer func_147110_a() {
        return this.framebuffer;
    }

    public IResourceManager func_195551_G() {
        return this.resourceManager;
    }

    public TextureManager func_110434_K() {
        return this.textureManager;
    }

    public SoundHandler func_147118_V() {
        return this.soundHandler;
    }

    public ModelManager func_209506_al() {
        return this.modelManager;
    }

    public BlockRendererDispatcher func_175602_ab() {
        return this.blockRendererDispatcher;
    }

    public BlockColors func_184125_al() {
        return this.blockColors;
    }

    public EntityRendererManager func_175598_ae() {
        return this.renderManager;
    }

    public RenderTypeBuffers func_228019_au_() {
        return this.renderTypeBuffers;
    }
}
