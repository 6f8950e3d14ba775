// Stand-in for Minecraft 1.16.5's net.minecraft.resources.IResource: one asset file opened from a resource manager.
package net.minecraft.resources;

import java.io.Closeable;
import java.io.InputStream;

import net.minecraft.util.ResourceLocation;

public interface IResource extends Closeable {
    ResourceLocation func_199029_a();

    InputStream func_199027_b();
}
