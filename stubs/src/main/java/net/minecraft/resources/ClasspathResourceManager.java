// Stand-in resource manager (the game's reloadable one): serves assets/<namespace>/<path> from the class path.
package net.minecraft.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.util.ResourceLocation;

/**
 * Serves assets straight from the class loader, not from resource packs as the game's reloadable
 * manager does, so there are no pack layers or overrides.
 */
public class ClasspathResourceManager implements IResourceManager {
    private final ClassLoader loader;

    public ClasspathResourceManager(ClassLoader loader) {
        this.loader = loader;
    }

    private static String assetPath(ResourceLocation location) {
        return "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
    }

    @Override
    public IResource func_199002_a(ResourceLocation location) throws IOException {
        // When several class path roots hold the same path, the first one the loader finds is
        // served.
        InputStream in = this.loader.getResourceAsStream(assetPath(location));
        if (in == null) {
            throw new FileNotFoundException(location.toString());
        }
        return new IResource() {
            @Override
            public ResourceLocation func_199029_a() {
                return location;
            }

            @Override
            public InputStream func_199027_b() {
                return in;
            }

            @Override
            public void close() throws IOException {
                in.close();
            }
        };
    }

    @Override
    public boolean func_219533_b(ResourceLocation location) {
        return this.loader.getResource(assetPath(location)) != null;
    }

    // Every file below assets/<namespace>/<path> (any namespace) whose file name passes the filter.
    @Override
    public Collection<ResourceLocation> func_199003_a(String path, Predicate<String> filter) {
        Set<ResourceLocation> found = new LinkedHashSet<>();
        try {
            // Each class path root with an assets folder is scanned in the loader's order, and the
            // same location found in two roots is kept once.
            Enumeration<URL> roots = this.loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                Path assets;
                FileSystem opened = null;
                if ("jar".equals(uri.getScheme())) {
                    try {
                        assets = FileSystems.getFileSystem(uri).provider().getPath(uri);
                    } catch (FileSystemNotFoundException e) {
                        opened = FileSystems.newFileSystem(uri, Collections.emptyMap());
                        assets = opened.provider().getPath(uri);
                    }
                } else {
                    assets = Paths.get(uri);
                }
                try (Stream<Path> namespaces = Files.list(assets)) {
                    for (Path ns : (Iterable<Path>) namespaces::iterator) {
                        Path dir = ns.resolve(path);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : (Iterable<Path>) files::iterator) {
                                if (!Files.isRegularFile(file) || !filter.test(file.getFileName().toString())) continue;
                                String rel = ns.relativize(file).toString().replace('\\', '/');
                                found.add(new ResourceLocation(ns.getFileName().toString().replace("/", ""), rel));
                            }
                        }
                    }
                } finally {
                    if (opened != null) opened.close();
                }
            }
        } catch (Exception e) {
            // An unreadable root contributes nothing.
        }
        return new ArrayList<>(found);
    }
}
