// Part of the stand-in host (no single counterpart): the launcher doing Forge's loading for this mod, then the game's start.
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.model.ModelManager;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.data.DataGenerator;
import net.minecraft.tags.ITag;
import net.minecraft.tags.ITagCollection;
import net.minecraft.tags.ITagCollectionSupplier;
import net.minecraft.tags.TagCollectionManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Session;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.AutomaticEventSubscriber;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.GatherDataEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.portalmod.core.init.BlockInit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * Start: {@code standin.Launcher [gameDir]} (default ./run) boots both mods, starts the worlds, ticks 20 times a
 * second and runs the lines read from standard input as commands of the operator player, until end of input or
 * {@code stop}. Data run: {@code standin.Launcher --data <outDir>}. Tests call {@link #boot(Path)}.
 * The @Mod classes are loaded by name through this class's loader (which may be a transforming one).
 */
public final class Launcher {
    /** The @Mod classes in loading order: the portal mod first (the mod orders itself after it). */
    private static final String[] MOD_CLASSES = {"net.portalmod.PortalMod", "org.caldavo.apertureprops.Apertureprops"};
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static Host booted;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Configurator.setRootLevel(Level.INFO);
        if (args.length == 2 && args[0].equals("--data")) {
            runData(Path.of(args[1]));
            System.exit(0);
        }
        Host host = boot(Path.of(args.length > 0 ? args[0] : "run"));
        String end = new String("end of input");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(end);
        }, "Command reader");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                String command = line.trim();
                if (line == end || command.equals("stop") || command.equals("/stop")) {
                    host.shutdown();
                    System.exit(0);
                }
                if (!command.isEmpty()) {
                    host.runCommand(command);
                }
            }
            host.tick(1);
            next += 50_000_000L;
            Thread.sleep(Math.max(0L, (next - System.nanoTime()) / 1_000_000L));
        }
    }

    /** Boots the mods and starts the worlds with the operator player; once per process (later calls return the same host). */
    public static synchronized Host boot(Path gameDir) throws Exception {
        if (booted != null) {
            return booted;
        }
        Files.createDirectories(gameDir);
        Minecraft minecraft = new Minecraft(gameDir.toFile(), new Session("Player", UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)).toString()));
        List<ModContainer> mods = loadMods();
        for (ModContainer mod : mods) {
            for (ModConfig config : mod.getConfigs()) {
                config.load(gameDir.resolve("config"));
            }
        }
        for (ModContainer mod : mods) {
            setup(mod, new FMLCommonSetupEvent());
        }
        for (ModContainer mod : mods) {
            setup(mod, new FMLClientSetupEvent());
        }
        for (ModContainer mod : mods) {
            post(mod, new EntityAttributeCreationEvent());
        }
        loadClientResources(minecraft, mods);
        // The portal mod's data, bound as at world load: portalmod:portalable holds its lunecast panels; no other tag.
        ITagCollectionSupplier tags = ITagCollectionSupplier.of(ITagCollection.of(Map.of(new ResourceLocation("portalmod", "portalable"),
                ITag.of(Set.<Block>of(BlockInit.LUNECAST.get(), BlockInit.ARBORED_LUNECAST.get(), BlockInit.ERODED_LUNECAST.get(),
                        BlockInit.FRACTURED_LUNECAST.get())))), ITagCollection.of(Map.of()));
        TagCollectionManager.setManager(tags);
        booted = new Host(minecraft, tags);
        return booted;
    }

    /** The client's resource load after setup: block atlas sprites, particle factories, block colours, baked models, renderers. */
    private static void loadClientResources(Minecraft minecraft, List<ModContainer> mods) {
        ModelManager models = minecraft.func_209506_al();
        Set<ResourceLocation> sprites = new HashSet<>();
        models.bakeBlockModels(ForgeRegistries.BLOCKS);
        for (ModContainer mod : mods) {
            post(mod, new TextureStitchEvent.Pre(models.func_229356_a_(AtlasTexture.field_110575_b), sprites));
            post(mod, new ParticleFactoryRegisterEvent());
            post(mod, new ColorHandlerEvent.Block(minecraft.func_184125_al()));
            post(mod, new ModelBakeEvent(models.getModelRegistry()));
        }
        minecraft.func_175598_ae().loadRenderers();
    }

    /** The data run: registries filled, then each mod's GatherDataEvent and its generator's providers, writing under outDir. */
    public static void runData(Path outDir) throws Exception {
        for (ModContainer mod : loadMods()) {
            DataGenerator generator = new DataGenerator(outDir, List.of());
            post(mod, new GatherDataEvent(generator));
            generator.func_200392_c();
        }
    }

    /** Constructs each @Mod class with its container and mod bus, registers its subscribers, and fires the registry events. */
    private static List<ModContainer> loadMods() throws Exception {
        ClassLoader loader = Launcher.class.getClassLoader();
        List<ModContainer> mods = new ArrayList<>();
        for (String name : MOD_CLASSES) {
            Class<?> modClass = Class.forName(name, false, loader);
            String modId = modClass.getAnnotation(Mod.class).value();
            ModContainer mod = new ModContainer(modId, version(loader, modId));
            ModList.get().addMod(mod);
            ModLoadingContext.get().setActiveContainer(mod);
            modClass.getConstructor().newInstance();
            AutomaticEventSubscriber.inject(mod, subscribers(modClass), FMLEnvironment.dist);
            mods.add(mod);
        }
        List<IForgeRegistry<?>> registries = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.SOUND_EVENTS,
                ForgeRegistries.PARTICLE_TYPES, ForgeRegistries.ENTITIES, ForgeRegistries.TILE_ENTITIES);
        for (IForgeRegistry<?> registry : registries) {
            for (ModContainer mod : mods) {
                post(mod, new RegistryEvent.Register<>(registry));
            }
        }
        return mods;
    }

    private static void post(ModContainer mod, Event event) {
        ModLoadingContext.get().setActiveContainer(mod);
        mod.getEventBus().post(event);
    }

    private static void setup(ModContainer mod, ParallelDispatchEvent event) {
        post(mod, event);
        event.runEnqueuedWork();
    }

    /** The version in META-INF/mods.toml for the mod id, or "0" when no mods.toml names it. */
    private static String version(ClassLoader loader, String modId) throws Exception {
        Pattern pattern = Pattern.compile("modId\\s*=\\s*\"" + Pattern.quote(modId) + "\"\\s+version\\s*=\\s*\"([^\"]*)\"");
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            try (InputStream in = url.openStream()) {
                Matcher m = pattern.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        return "0";
    }

    /** The classes under the @Mod class's package (in its class folder or jar) that carry @Mod.EventBusSubscriber. */
    private static List<Class<?>> subscribers(Class<?> modClass) throws Exception {
        ClassLoader loader = modClass.getClassLoader();
        String pkg = modClass.getPackageName();
        URI uri = loader.getResource(modClass.getName().replace('.', '/') + ".class").toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of()); // stays open: its paths are read below
            } catch (FileSystemAlreadyExistsException e) {
                // opened by an earlier scan
            }
        }
        Path dir = Path.of(uri).getParent();
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(SUBSCRIBER)) {
                    String rel = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    found.add(Class.forName(pkg + "." + rel.substring(0, rel.length() - ".class".length()), false, loader));
                }
            }
        }
        return found;
    }
}
