/*
 * Keeps a client-side catalog of remote elevator skins, mirroring it into a disk cache and
 * exposing each cached PNG as a dynamic texture. bootstrap must run first: it sets the cache root,
 * loads the saved catalog JSON, queues texture registration on the game thread and starts a daemon
 * refresh thread. That thread fetches the catalog, filters and lowercases ids, rewrites the cache
 * file and downloads missing or changed PNGs. It then hands the new map to the game thread, which
 * swaps it in under the lock, re-registers textures and raises a flag the UI polls. Lookups fall
 * back to bundled textures when a remote skin cannot be resolved.
 */
package org.caldavo.apertureprops.client.skin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.sentry.Sentry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.caldavo.apertureprops.client.TintMaskTextureCache;
import org.caldavo.apertureprops.skin.ElevatorSkinIds;

/**
 * Loads remote elevator skin catalog + PNGs into a local disk cache and dynamic textures.
 */
public final class ElevatorSkinRepository {



    private static final Logger LOGGER = LogManager.getLogger();

    /** API path segment under {@code /api/skins/} and CDN {@code skins/}. */
    public static final String SKINABLE = "elevator";

    /**
     * One instance both parses catalogs and writes the cache file; pretty printing only affects
     * the written file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Generic type captured at runtime so Gson can build a List of SkinCatalogEntry rather than
     * untyped maps.
     */
    private static final Type CATALOG_LIST_TYPE = new TypeToken<List<SkinCatalogEntry>>() {
    }.getType();

    private static final ElevatorSkinRepository INSTANCE = new ElevatorSkinRepository();

    /**
     * Guards reads and swaps of catalogById; each map is fully built before it is assigned and is
     * not changed afterwards, so readers only need the lock to get a consistent reference.
     */
    private final Object lock = new Object();
    /**
     * Keeps at most one refresh thread running; the worker clears it in its finally block.
     */
    private final AtomicBoolean refreshInFlight = new AtomicBoolean(false);

    /** Remote skin definitions (excludes bundled ids). */
    private Map<String, SkinCatalogEntry> catalogById = Collections.emptyMap();

    /** Set after a successful async catalog sync; cleared by {@link #consumeUiRefreshPending()}. */
    private volatile boolean uiRefreshPending;

    /**
     * Null until bootstrap, so every texture path lookup yields null or a fallback before then;
     * volatile because it is written on the game thread and read from any thread.
     */
    private volatile Path elevatorSkinRoot;

    private ElevatorSkinRepository() {
    }

    public static ElevatorSkinRepository get() {
        return INSTANCE;
    }

    public static String catalogUrl() {
        return SkinApiUrls.catalogJson(SKINABLE);
    }

    public static String textureUrl(String skinId) {
        return SkinApiUrls.skinTexturePng(SKINABLE, skinId);
    }

    public static String maskTextureUrl(String skinId) {
        return SkinApiUrls.skinMaskTexturePng(SKINABLE, skinId);
    }

    /**
     * Loads the cached catalog, registers cached textures and starts a background refresh.
     */
    public void bootstrap(Minecraft minecraft) {
        // Must precede the disk load, which returns without loading anything while the root is
        // null.
        elevatorSkinRoot = skinRootPath(minecraft);
        try {
            loadCatalogFromDiskIfPresent();
        } catch (IOException | JsonParseException e) {
            // An unreadable cache leaves the catalog empty but does not stop texture registration
            // or the network refresh.
            Sentry.captureException(e);
            LOGGER.warn("Elevator skin catalog cache unreadable: {}", e.toString());
        }
        // Queued on the game thread and runs after the disk load above, so it sees the cached
        // catalog.
        minecraft.execute(this::registerCachedRemoteTextures);
        refreshFromNetworkAsync(minecraft);
    }

    public void refreshFromNetworkAsync(Minecraft minecraft) {
        // A request made while a refresh is running is dropped, not queued.
        if (!refreshInFlight.compareAndSet(false, true)) {
            return;
        }
        Thread thread = new Thread(() -> refreshWorker(minecraft), "apertureprops-elevator-skins");
        // Daemon so a slow download does not keep the JVM alive on exit.
        thread.setDaemon(true);
        thread.start();
    }

    private void refreshWorker(Minecraft minecraft) {
        // Computed locally and only published to elevatorSkinRoot on the game thread once the
        // whole refresh succeeds.
        Path skinRoot = skinRootPath(minecraft);
        try {
            // Any IOException from the fetch or the cache writes aborts the refresh and keeps the
            // current catalog.
            String json = SkinHttp.getString(catalogUrl());
            List<SkinCatalogEntry> parsed = parseCatalog(json);
            Map<String, SkinCatalogEntry> next = new LinkedHashMap<>();
            for (SkinCatalogEntry entry : parsed) {
                if (entry == null || entry.skin_id == null) {
                    continue;
                }
                // Locale.ROOT keeps casing independent of the user's locale; "Gold_Door" and
                // "gold_door" both become "gold_door", and the later row replaces the earlier
                // one's value while keeping the first one's position in the LinkedHashMap.
                String id = entry.skin_id.toLowerCase(Locale.ROOT);
                // Bundled ids are dropped so a remote row never shadows a packaged texture.
                if (!ElevatorSkinIds.isValidSkinId(id) || ElevatorSkinIds.isBundledSkinId(id)) {
                    continue;
                }
                entry.skin_id = id;
                next.put(id, entry);
            }

            Path catalogFile = skinRoot.resolve("skin_catalog.json");
            Files.createDirectories(catalogFile.getParent());
            // Only the filtered, deduplicated map is persisted, so the next disk load starts from
            // the same set.
            Files.write(catalogFile,
                    GSON.toJson(new ArrayList<>(next.values())).getBytes(StandardCharsets.UTF_8));

            Path texturesDir = skinRoot.resolve("textures");
            Files.createDirectories(texturesDir);
            for (SkinCatalogEntry entry : next.values()) {
                // Per-skin failures are logged and skipped so one bad skin does not stop the rest;
                // a mask failure is caught separately and does not count against the base PNG.
                try {
                    updateSkinFile(entry, texturesDir.resolve(entry.skin_id + ".png"));
                    if (entry.tintable) {
                        try {
                            updateMaskFile(entry.skin_id, texturesDir.resolve(entry.skin_id + "_mask.png"));
                        } catch (IOException e) {
                            Sentry.captureException(e);
                            LOGGER.warn("Elevator tint mask download failed for {}: {}", entry.skin_id, e.toString());
                        }
                    }
                } catch (IOException e) {
                    Sentry.captureException(e);
                    LOGGER.error("Elevator skin download failed for {}: {}", entry.skin_id, e.toString());
                }
            }

            // The swap and texture registration happen on the game thread; the map reference is
            // handed over only after all downloads finished.
            minecraft.execute(() -> {
                elevatorSkinRoot = skinRoot;
                synchronized (lock) {
                    catalogById = next;
                }
                for (SkinCatalogEntry entry : next.values()) {
                    if (entry.tintable) {
                        // Drops overlays built from the previous base or mask so they are rebuilt
                        // from the new files.
                        TintMaskTextureCache.invalidateElevatorRemoteTintOverlay(entry.skin_id);
                    }
                }
                registerCachedRemoteTextures();
                // Set last so a UI that polls the flag sees the new catalog and textures already
                // in place.
                uiRefreshPending = true;
            });
        } catch (IOException e) {
            Sentry.captureException(e);
            LOGGER.error("Elevator skin catalog fetch failed: {}", e.toString(), e);
        } finally {
            // Runs on success, on IOException and on any unchecked exception, so later refresh
            // requests are not blocked.
            refreshInFlight.set(false);
        }
    }

    private List<SkinCatalogEntry> parseCatalog(String json) {
        List<SkinCatalogEntry> list = GSON.fromJson(json, CATALOG_LIST_TYPE);
        // Gson yields null for empty or literal null JSON; an empty list keeps callers free of
        // null checks.
        return list != null ? list : Collections.emptyList();
    }

    private void loadCatalogFromDiskIfPresent() throws IOException {
        // Read once so a concurrent write cannot change the root midway.
        Path root = elevatorSkinRoot;
        if (root == null) {
            return;
        }
        Path catalogFile = root.resolve("skin_catalog.json");
        // No cache file leaves the current catalog untouched.
        if (!Files.isRegularFile(catalogFile)) {
            return;
        }
        String json;
        try (BufferedReader reader = Files.newBufferedReader(catalogFile, StandardCharsets.UTF_8)) {
            json = readAll(reader);
        }
        List<SkinCatalogEntry> list = parseCatalog(json);
        // Same null, validity and bundled-id filtering as the network path, so disk and network
        // maps follow one rule.
        Map<String, SkinCatalogEntry> next = new LinkedHashMap<>();
        for (SkinCatalogEntry entry : list) {
            if (entry == null || entry.skin_id == null) {
                continue;
            }
            String id = entry.skin_id.toLowerCase(Locale.ROOT);
            if (!ElevatorSkinIds.isValidSkinId(id) || ElevatorSkinIds.isBundledSkinId(id)) {
                continue;
            }
            entry.skin_id = id;
            next.put(id, entry);
        }
        synchronized (lock) {
            catalogById = next;
        }
    }

    private static String readAll(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Every line, including the last, gets a newline; this only changes whitespace, which
            // JSON parsing ignores.
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    /**
     * With a checksum, an existing file whose MD5 matches is kept, otherwise the PNG is downloaded
     * and verified before writing, so a corrupted download never replaces the cache. Without one,
     * any non-empty existing file is kept and only missing or empty files are fetched.
     */
    private void updateSkinFile(SkinCatalogEntry entry, Path file) throws IOException {
        String checksum = entry.checksum;
        if (checksum != null && !checksum.isEmpty()) {
            checksum = checksum.trim();
            if (Files.isRegularFile(file)) {
                String fileMd5 = SkinChecksum.md5Hex(file);
                // Compared ignoring case, so upper- or lower-case hex digests both match.
                if (checksum.equalsIgnoreCase(fileMd5)) {
                    return;
                }
            }
            byte[] data = SkinHttp.getBytes(textureUrl(entry.skin_id));
            if (!checksum.equalsIgnoreCase(SkinChecksum.md5Hex(data))) {


                // Thrown before the write, so the previous cached file stays on disk.
                throw new IOException("checksum mismatch for " + entry.skin_id);
            }
            Files.write(file, data);
            return;
        }
        if (Files.isRegularFile(file) && Files.size(file) > 0L) {
            return;
        }
        byte[] data = SkinHttp.getBytes(textureUrl(entry.skin_id));
        Files.write(file, data);
    }

    /** Mask PNGs have no catalog checksum; fetch once and reuse cache. */
    private static void updateMaskFile(String skinId, Path file) throws IOException {
        // Once a non-empty mask exists it is never refreshed by this path.
        if (Files.isRegularFile(file) && Files.size(file) > 0L) {
            return;
        }
        byte[] data = SkinHttp.getBytes(maskTextureUrl(skinId));
        Files.write(file, data);
    }

    private void registerCachedRemoteTextures() {
        Minecraft minecraft = Minecraft.func_71410_x();
        Map<String, SkinCatalogEntry> snapshot;
        synchronized (lock) {
            // Copied under the lock so file reads and texture uploads run without holding it.
            snapshot = new LinkedHashMap<>(catalogById);
        }
        Path texturesDir = texturesDir();
        if (texturesDir == null) {
            return;
        }
        for (SkinCatalogEntry entry : snapshot.values()) {
            Path file = texturesDir.resolve(entry.skin_id + ".png");
            // Skins whose download failed have no file and are skipped; textureForSkin then falls
            // back to the default.
            if (!Files.isRegularFile(file)) {
                continue;
            }
            registerTextureFromPng(minecraft, entry.skin_id, file);
        }
    }

    private void registerTextureFromPng(Minecraft minecraft, String skinId, Path file) {
        ResourceLocation rl = textureResourceLocation(skinId);


        NativeImage image;
        try (InputStream in = Files.newInputStream(file)) {
            image = NativeImage.func_195713_a(in);
        } catch (IOException e) {
            Sentry.captureException(e);
            LOGGER.warn("Failed to read elevator skin PNG {}: {}", skinId, e.toString());
            return;
        }
        // A null image leaves any texture already registered for this id in place.
        if (image == null) {
            return;
        }
        // Releases the old texture first so re-registering the same id replaces it instead of
        // leaking it.
        releaseIfPresent(minecraft, rl);
        minecraft.func_110434_K().func_229263_a_(rl, new DynamicTexture(image));
        // A new base image makes any existing tint overlay stale.
        if (isSkinTintable(skinId)) {
            TintMaskTextureCache.invalidateElevatorRemoteTintOverlay(skinId);
        }
    }

    private static void releaseIfPresent(Minecraft minecraft, ResourceLocation rl) {
        if (minecraft.func_110434_K().func_229267_b_(rl) != null) {
            minecraft.func_110434_K().func_147645_c(rl);
        }
    }

    public static ResourceLocation textureResourceLocation(String skinId) {
        // Lowercased because ResourceLocation paths must be lowercase; "ABC" and "abc" share one
        // location.
        return new ResourceLocation("apertureprops", "dynamic/" + SKINABLE + "_skin/"
                + skinId.toLowerCase(Locale.ROOT));
    }

    /** Resolved render texture for a skin id, falling back to the bundled default. */
    public ResourceLocation textureForSkin(String skinId) {
        // Order of checks: null, bundled, invalid, not in catalog, already registered, lazily
        // loaded from disk, and finally the default.
        if (skinId == null) {
            return bundledDefaultTexture();
        }
        if (ElevatorSkinIds.isBundledSkinId(skinId)) {
            return bundledTexture(skinId);
        }
        if (!ElevatorSkinIds.isValidSkinId(skinId)) {
            return bundledDefaultTexture();
        }
        synchronized (lock) {
            // Catalog keys are lowercase and this lookup uses the id as given, so a mixed-case id
            // misses and gets the default.
            if (!catalogById.containsKey(skinId)) {


                return bundledDefaultTexture();
            }
        }
        ResourceLocation dynamic = textureResourceLocation(skinId);
        Minecraft minecraft = Minecraft.func_71410_x();
        // Already registered, by bootstrap, a refresh or an earlier call.
        if (minecraft.func_110434_K().func_229267_b_(dynamic) != null) {
            return dynamic;
        }
        // Covers a cached PNG whose queued registration has not run yet.
        Path texturesDir = texturesDir();
        if (texturesDir != null) {
            Path file = texturesDir.resolve(skinId + ".png");
            if (Files.isRegularFile(file)) {
                registerTextureFromPng(minecraft, skinId, file);
                // Checked again because registerTextureFromPng returns silently when the PNG
                // cannot be read.
                if (minecraft.func_110434_K().func_229267_b_(dynamic) != null) {
                    return dynamic;
                }
            }
        }
        return bundledDefaultTexture();
    }

    public boolean isSkinTintable(String skinId) {
        synchronized (lock) {
            SkinCatalogEntry entry = catalogById.get(skinId);
            // False for unknown ids and for bundled ids, which are never in the catalog.
            return entry != null && entry.tintable;
        }
    }

    @Nullable
    public SkinCatalogEntry getDefinition(String skinId) {
        synchronized (lock) {
            return catalogById.get(skinId);
        }
    }

    public java.util.List<SkinCatalogEntry> getOrderedCatalogEntries() {
        synchronized (lock) {
            // A copy in catalog order, which is the first-seen order of the server or disk rows
            // after filtering.
            return new ArrayList<>(catalogById.values());
        }
    }

    /**
     * True at most once per completed refresh; the UI polls it to know when to rebuild its list.
     */
    public boolean consumeUiRefreshPending() {
        if (!uiRefreshPending) {
            return false;
        }
        uiRefreshPending = false;
        return true;
    }

    private static ResourceLocation bundledTexture(String skinId) {
        // Points at packaged textures; unlike the dynamic path, the id is not lowercased here.
        return new ResourceLocation("apertureprops", "textures/entity/" + SKINABLE + "/" + skinId + ".png");
    }

    private static ResourceLocation bundledDefaultTexture() {
        return bundledTexture("default");
    }

    private static Path skinRootPath(Minecraft minecraft) {
        // Cache lives at apertureprops/cache/skins/elevator beneath the directory held by the
        // minecraft instance.
        return minecraft.field_71412_D.toPath().resolve("apertureprops/cache/skins/" + SKINABLE);
    }

    private @Nullable Path texturesDir() {
        Path root = elevatorSkinRoot;
        return root == null ? null : root.resolve("textures");
    }

    /**
     * Reads on the caller's thread; returns null when not bootstrapped, when the file is missing
     * or when it cannot be read. The image is not registered anywhere, so closing it is up to the
     * caller.
     */
    public @Nullable NativeImage readCachedSkinBaseImage(String skinId) {
        String id = skinId.toLowerCase(Locale.ROOT);
        Path dir = texturesDir();
        if (dir == null) {
            return null;
        }
        Path file = dir.resolve(id + ".png");
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (InputStream in = Files.newInputStream(file)) {
            return NativeImage.func_195713_a(in);
        } catch (IOException e) {
            Sentry.captureException(e);
            LOGGER.warn("Failed to read cached elevator skin {}: {}", skinId, e.toString());
            return null;
        }
    }

    /**
     * Same lookup as the base image but for the "_mask.png" file written only for tintable skins.
     */
    public @Nullable NativeImage readCachedSkinMaskImage(String skinId) {
        String id = skinId.toLowerCase(Locale.ROOT);
        Path dir = texturesDir();
        if (dir == null) {
            return null;
        }
        Path file = dir.resolve(id + "_mask.png");
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (InputStream in = Files.newInputStream(file)) {
            return NativeImage.func_195713_a(in);
        } catch (IOException e) {
            Sentry.captureException(e);
            LOGGER.warn("Failed to read cached elevator tint mask {}: {}", skinId, e.toString());
            return null;
        }
    }

    /**
     * Derived from the minecraft instance alone, so it works before bootstrap.
     */
    public static Path skinCatalogPath(Minecraft minecraft) {
        return skinRootPath(minecraft).resolve("skin_catalog.json");
    }

    /**
     * Stable stamp for tinted overlay cache invalidation when cached PNG files are replaced on disk.
     */
    public long tintOverlayFileStamp(String skinId) {
        // Combines modification times: base at 1000 ms and mask at 2000 ms gives 1000 * 31 + 2000
        // = 33000, and base alone gives 1000, so replacing either file changes the stamp. Returns
        // 0 when not bootstrapped, when the base file is missing or on an I/O error.
        String id = skinId.toLowerCase(Locale.ROOT);
        Path dir = texturesDir();
        if (dir == null) {
            return 0L;
        }
        Path baseFile = dir.resolve(id + ".png");
        Path maskFile = dir.resolve(id + "_mask.png");


        try {
            if (!Files.isRegularFile(baseFile)) {
                return 0L;
            }
            long stamp = Files.getLastModifiedTime(baseFile).toMillis();
            if (Files.isRegularFile(maskFile)) {
                stamp = stamp * 31L + Files.getLastModifiedTime(maskFile).toMillis();
            }
            return stamp;
        } catch (IOException e) {


            return 0L;
        }
    }
}
