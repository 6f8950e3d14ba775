// Stand-in for Minecraft 1.16.5's net.minecraft.client.particle.ParticleManager: particle factories by type (with sprite sets from the particle JSON), and the live particles it ticks; nothing is drawn.
package net.minecraft.client.particle;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;
import net.minecraft.resources.IResource;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class ParticleManager {
    @Nullable
    private ClientWorld world;
    private final IResourceManager resourceManager;
    private final AtlasTexture atlas;
    private final Map<ParticleType<?>, IParticleFactory<?>> factories = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public ParticleManager(IResourceManager resourceManager, AtlasTexture particleAtlas) {
        this.resourceManager = resourceManager;
        this.atlas = particleAtlas;
    }

    /** Registers a factory made from the type's sprite set (the textures its particle JSON lists). */
    public <T extends IParticleData> void func_215234_a(ParticleType<T> type, IParticleMetaFactory<T> metaFactory) {
        this.factories.put(type, metaFactory.create(new AnimatedSprite(loadSprites(type.getRegistryName()))));
    }

    /** Sets the world new particles are made in, dropping the particles of the old one. */
    public void setWorld(@Nullable ClientWorld world) {
        this.world = world;
        this.particles.clear();
    }

    /** The sprites that assets/<namespace>/particles/<name>.json lists under "textures"; none when the file is missing. */
    private List<TextureAtlasSprite> loadSprites(@Nullable ResourceLocation name) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        if (name == null) {
            return sprites;
        }
        ResourceLocation file = new ResourceLocation(name.func_110624_b(), "particles/" + name.func_110623_a() + ".json");
        try (IResource resource = this.resourceManager.func_199002_a(file);
             Reader reader = new InputStreamReader(resource.func_199027_b(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("textures")) {
                for (JsonElement texture : json.getAsJsonArray("textures")) {
                    sprites.add(this.atlas.func_195424_a(new ResourceLocation(texture.getAsString())));
                }
            }
        } catch (Exception e) {
            // A missing or unreadable file leaves the set empty.
        }
        return sprites;
    }

    /** Makes a particle of that kind with its type's factory and adds it; null when the type has no factory. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends IParticleData> Particle addParticle(T data, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        IParticleFactory<T> factory = (IParticleFactory<T>) this.factories.get(data.func_197554_b());
        if (factory == null || this.world == null) {
            return null;
        }
        Particle particle = factory.func_199234_a(data, this.world, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            func_78873_a(particle);
        }
        return particle;
    }

    public void func_78873_a(Particle particle) {
        this.particles.add(particle);
    }

    /** Ticks every particle and drops the expired ones. */
    public void tick() {
        Iterator<Particle> iterator = this.particles.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            particle.func_189213_a();
            if (!particle.isAlive()) {
                iterator.remove();
            }
        }
    }

    /** The live particles. */
    public List<Particle> getParticles() {
        return Collections.unmodifiableList(this.particles);
    }

    @FunctionalInterface
    public interface IParticleMetaFactory<T extends IParticleData> {
        IParticleFactory<T> create(IAnimatedSprite sprites);
    }

    /** A particle type's sprites: by age in order, or at random. */
    private static final class AnimatedSprite implements IAnimatedSprite {
        private final List<TextureAtlasSprite> sprites;

        AnimatedSprite(List<TextureAtlasSprite> sprites) {
            this.sprites = sprites;
        }

        @Override
        public TextureAtlasSprite getSprite(int age, int maxAge) {
            if (this.sprites.isEmpty()) {
                return null;
            }
            return this.sprites.get(Math.min(age, maxAge) * (this.sprites.size() - 1) / Math.max(maxAge, 1));
        }

        @Override
        public TextureAtlasSprite getRandomSprite(Random random) {
            if (this.sprites.isEmpty()) {
                return null;
            }
            return this.sprites.get(random.nextInt(this.sprites.size()));
        }
    }
}
