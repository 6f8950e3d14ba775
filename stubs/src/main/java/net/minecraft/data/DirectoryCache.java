// Stand-in for Minecraft 1.16.5's net.minecraft.data.DirectoryCache: records the files a data run writes.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DirectoryCache {
    private final Map<Path, String> written = new LinkedHashMap<>();

    public void func_208316_a(Path path, String hash) {
        this.written.put(path, hash);
    }

    public Map<Path, String> getWritten() {
        return this.written;
    }
}
