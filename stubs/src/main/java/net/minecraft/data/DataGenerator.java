// Stand-in for Minecraft 1.16.5's net.minecraft.data.DataGenerator: runs the registered data providers into a folder.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataGenerator {
    private final Path outputFolder;
    private final Collection<Path> inputFolders;
    private final List<IDataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder, Collection<Path> inputFolders) {
        this.outputFolder = outputFolder;
        this.inputFolders = inputFolders;
    }

    public Collection<Path> func_200389_a() {
        return this.inputFolders;
    }

    public Path func_200391_b() {
        return this.outputFolder;
    }

    public void func_200390_a(IDataProvider provider) {
        this.providers.add(provider);
    }

    /**
     * The game's run writes its hash cache to the output folder and returns nothing; this one
     * returns the in-memory cache.
     */
    public DirectoryCache func_200392_c() throws IOException {
        DirectoryCache cache = new DirectoryCache();
        for (IDataProvider provider : this.providers) {
            provider.func_200398_a(cache);
        }
        return cache;
    }
}
