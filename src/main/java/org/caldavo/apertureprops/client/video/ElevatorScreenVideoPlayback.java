/*
 * Plays a video onto elevator screen modules by pairing a background decode thread with
 * render-thread texture updates. On first use, getTextureLocation starts a daemon thread that
 * prepares FFmpeg natives, caches the source (an https URL or a game resource), opens the cached
 * APV file and decodes frames at timestamps that syncToGameTime requests through a volatile field
 * and a monitor. Decoded frames pass to the render side through pendingFrame. The render side
 * composites the newest frame with mask and overlay images into one DynamicTexture per UV and
 * clean/dirty key. Until a frame arrives, an animated loading ring is shown; on failure, a
 * missing-video image is shown. close stops the loop, waits for the thread and frees every
 * texture.
 */
package org.caldavo.apertureprops.client.video;

import io.sentry.ITransaction;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.caldavo.apertureprops.telemetry.AperturePropsTelemetry;
import org.caldavo.apertureprops.util.ElevatorScreenGeometry;
import org.caldavo.apertureprops.util.ElevatorScreenRenderState;

public final class ElevatorScreenVideoPlayback implements AutoCloseable {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Size of the checkerboard fallback used when even the missing-video image cannot be loaded.
     */
    private static final int PLACEHOLDER_WIDTH = 16;
    private static final int PLACEHOLDER_HEIGHT = 32;
    /**
     * Upper bound for frames scaled by scaledDimension; larger images shrink to fit with their
     * aspect ratio kept.
     */
    private static final int MAX_DECODED_FRAME_WIDTH = 960;
    private static final int MAX_DECODED_FRAME_HEIGHT = 960;
    /**
     * Timed wait slice, so the decode thread rechecks running even if no notify arrives.
     */
    private static final long DECODE_WAIT_TIMEOUT_MS = 250;
    /**
     * close waits this long for the decode thread before interrupting it.
     */
    private static final long DECODE_THREAD_JOIN_TIMEOUT_MS = 5000;
    /**
     * Each 180 ms advances the loading animation by one phase, so the 16 phases take 2.88 s per
     * full ring.
     */
    private static final long LOADING_FRAME_DURATION_MS = 180;
    private static final ResourceLocation TOP_MASK = new ResourceLocation("apertureprops", "textures/block/elevator_screen/screen_mask_top.png");
    private static final ResourceLocation BOTTOM_MASK = new ResourceLocation("apertureprops", "textures/block/elevator_screen/screen_mask_bottom.png");
    private static final ResourceLocation MISSING_VIDEO = new ResourceLocation("apertureprops", "textures/block/elevator_screen/no_file_found.png");
    private final String screenId;
    private final String videoSource;
    private final long playbackStartGameTime;
    /**
     * Becomes true once in ensureStarted and false in close; every decode loop stops when it reads
     * false.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Once set, callers get missingVideoUv instead of videoUv, because the fallback image has its
     * own layout.
     */
    private final AtomicBoolean missingVideo = new AtomicBoolean(false);
    /**
     * Hand-off slot from the decode thread to the render thread; only the newest frame survives,
     * and unread frames are overwritten.
     */
    private final AtomicReference<ElevatorScreenVideoFrame> pendingFrame = new AtomicReference<>();
    private final ResourceLocation textureLocation;
    /**
     * One composited texture per UV rectangle and clean/dirty variant, created lazily and closed
     * in close.
     */
    private final Map<String, MaskedModuleTexture> moduleTextures = new ConcurrentHashMap<>();
    private final Object decodeMonitor = new Object();
    private Thread decodeThread;
    private volatile FFmpegFrameGrabber activeGrabber;
    private volatile boolean decoderReady;
    private volatile long videoLengthMicros;
    private volatile double videoFrameRate;
    /**
     * Long.MIN_VALUE means no timestamp has been requested yet; the decode thread ignores that
     * value.
     */
    private volatile long requestedTargetMicros = Long.MIN_VALUE;
    /**
     * Written only by syncToGameTime to drop repeated requests and to detect backward jumps.
     */
    private volatile long lastRequestedTargetMicros = Long.MIN_VALUE;
    /**
     * latestFrame and latestFrameVersion are touched only by the thread calling tickUpload and
     * getTextureLocation; each new frame bumps the version so module textures redraw.
     */
    private ElevatorScreenVideoFrame latestFrame;
    private int latestFrameVersion;
    /**
     * Overlay arrays for the current texture size, shared by all module textures of this playback.
     */
    private CachedOverlay cachedCleanOverlay;
    private CachedOverlay cachedDirtyOverlay;
    private int cachedOverlayWidth;
    private int cachedOverlayHeight;

    /**
     * A negative start time is clamped to 0. The texture path is lowercased, and any character
     * outside a-z, 0-9, _, ., / and - becomes an underscore, so screen "A1" with source "Foo Bar"
     * yields "elevator_screen/a1_foo_bar".
     */
    ElevatorScreenVideoPlayback(String screenId, String videoSource, long playbackStartGameTime) {
        this.screenId = screenId;
        this.videoSource = videoSource;
        this.playbackStartGameTime = Math.max(0L, playbackStartGameTime);
        this.textureLocation = new ResourceLocation("apertureprops",
                "elevator_screen/" + sanitizePath(screenId + "_" + videoSource));
    }

    /**
     * Starts decoding if needed, takes any newly decoded frame, and then redraws the texture for
     * this UV and dirt variant only when the frame version or size changed. Before the first frame
     * arrives, the version comes from the wall clock, so the loading ring redraws every 180 ms.
     */
    public ResourceLocation getTextureLocation(ElevatorScreenGeometry.UvBounds videoUv, ElevatorScreenGeometry.UvBounds missingVideoUv, boolean pixelPerfect, boolean dirty) {
        ensureStarted();
        tickUpload();
        int frameVersion = this.latestFrameVersion;
        ElevatorScreenVideoFrame frame = this.latestFrame;
        if (frame == null) {
            frameVersion = loadingFrameVersion();
            frame = loadingFrame(frameVersion);
        }
        // The UV chosen here also forms part of the texture key, so the missing-video image gets
        // its own textures.
        ElevatorScreenGeometry.UvBounds uv = missingVideo.get() ? missingVideoUv : videoUv;
        String key = uvKey(uv) + (dirty ? "_dirty" : "_clean");
        final ElevatorScreenVideoFrame uploadFrame = frame;
        final int uploadFrameVersion = frameVersion;
        // computeIfAbsent keeps a single texture instance per key even if called concurrently.
        MaskedModuleTexture moduleTexture = this.moduleTextures.computeIfAbsent(key, ignored -> new MaskedModuleTexture(this.textureLocation, key));
        // Output size depends on the frame's pixel size, the UV rectangle and the pixel-perfect
        // flag.
        ElevatorScreenRenderState.TextureSize textureSize = ElevatorScreenRenderState.moduleTextureSize(uploadFrame.getWidth(), uploadFrame.getHeight(), uv, pixelPerfect);
        moduleTexture.update(uploadFrame, uploadFrameVersion, uv, getCachedOverlay(textureSize, dirty), textureSize);
        return moduleTexture.location;
    }

    public boolean isMissingVideo() {
        return this.missingVideo.get();
    }

    /**
     * Does nothing until decodeApvVideo has published length and frame rate. It maps game time
     * plus partial ticks to a video timestamp and forwards only changed values, so repeated frames
     * within one tick cost nothing.
     */
    void syncToGameTime(long currentGameTime, float partialTicks) {
        if (this.closed.get() || !this.decoderReady) {
            return;
        }
        long targetMicros = ElevatorScreenVideoTiming.videoTimestampMicros(this.playbackStartGameTime, currentGameTime, partialTicks,
                this.videoLengthMicros, this.videoFrameRate);
        if (targetMicros == this.lastRequestedTargetMicros) {
            return;
        }
        // A smaller timestamp than the previous one, such as the jump back to the start when the
        // video loops, is logged for telemetry but still requested.
        if (this.lastRequestedTargetMicros != Long.MIN_VALUE && targetMicros < this.lastRequestedTargetMicros) {
            recordVideoTelemetry("target-wrap",
                    "previousTargetMicros=" + this.lastRequestedTargetMicros
                            + " nextTargetMicros=" + targetMicros
                            + " lengthMicros=" + this.videoLengthMicros
                            + " frameRate=" + AperturePropsTelemetry.fmt(this.videoFrameRate)
                            + " gameTime=" + currentGameTime
                            + " partialTicks=" + AperturePropsTelemetry.fmt(partialTicks));
        }
        this.lastRequestedTargetMicros = targetMicros;
        requestTargetMicros(targetMicros);
    }

    /**
     * The volatile write comes before notifyAll under the monitor, so a waiting decode thread
     * wakes at once and reads the new value instead of sleeping out its 250 ms slice.
     */
    private void requestTargetMicros(long targetMicros) {
        this.requestedTargetMicros = targetMicros;
        synchronized (this.decodeMonitor) {
            this.decodeMonitor.notifyAll();
        }
    }

    /**
     * Holds overlays for one texture size at a time. A size change discards both variants, and
     * each variant is built the first time it is asked for.
     */
    private CachedOverlay getCachedOverlay(ElevatorScreenRenderState.TextureSize textureSize, boolean dirty) {
        if (this.cachedOverlayWidth != textureSize.getWidth() || this.cachedOverlayHeight != textureSize.getHeight()) {
            this.cachedCleanOverlay = null;
            this.cachedDirtyOverlay = null;
            this.cachedOverlayWidth = textureSize.getWidth();
            this.cachedOverlayHeight = textureSize.getHeight();
        }
        if (dirty) {
            if (this.cachedDirtyOverlay == null) {
                this.cachedDirtyOverlay = CachedOverlay.load(textureSize.getWidth(), textureSize.getHeight(), true);
            }
            return this.cachedDirtyOverlay;
        }
        if (this.cachedCleanOverlay == null) {
            this.cachedCleanOverlay = CachedOverlay.load(textureSize.getWidth(), textureSize.getHeight(), false);
        }
        return this.cachedCleanOverlay;
    }

    /**
     * getAndSet(null) takes a frame at most once; a null result means the decoder produced nothing
     * since the last call, and the current frame and version stay as they are.
     */
    public void tickUpload() {
        ElevatorScreenVideoFrame frame = this.pendingFrame.getAndSet(null);
        if (frame == null) {
            return;
        }
        this.latestFrame = frame;
        this.latestFrameVersion++;
    }

    /**
     * compareAndSet ensures only the first call starts a thread, and the closed check prevents a
     * restart after close. The thread is a daemon, so it does not keep the game process alive.
     */
    private void ensureStarted() {
        if (this.closed.get() || !this.running.compareAndSet(false, true)) {
            return;
        }
        this.decodeThread = new Thread(this::decodeLoop, "ApertureProps Elevator Screen Decoder");
        this.decodeThread.setDaemon(true);
        this.decodeThread.start();
    }

    /**
     * If native preparation fails, the thread ends without a frame or missing flag, so the screen
     * keeps showing the loading ring. The running check skips decoding when close happened during
     * preparation.
     */
    private void decodeLoop() {
        try {
            ElevatorScreenNativeLibraryManager.ensureReady(Minecraft.func_71410_x().field_71412_D);
        } catch (Exception e) {
            LOGGER.warn("Could not prepare elevator screen FFmpeg natives", e);
            Sentry.captureException(e);
            return;
        }
        if (!this.running.get()) {
            return;
        }
        decodeCachedVideo();
    }

    /**
     * Runs at most two decode attempts. A caching failure marks the video missing at once. A
     * decode failure first invalidates the cache entry and loops, so the next pass caches again. A
     * second decode failure marks the video missing. Exceptions raised after close cleared running
     * are dropped without marking anything.
     */
    private void decodeCachedVideo() {
        Path cacheDir = Minecraft.func_71410_x().field_71412_D.toPath().resolve("apertureprops").resolve("video-cache");
        boolean retriedCache = false;
        while (this.running.get()) {
            File file;
            try {
                file = cacheResourceVideo();
                recordVideoTelemetry("cache", "file=" + file.getAbsolutePath() + " sizeBytes=" + file.length());
            } catch (Exception e) {
                if (!this.running.get()) {
                    return;
                }
                LOGGER.warn("Elevator screen video source not found for {}: {}", screenId, videoSource, e);
                this.missingVideo.set(true);
                this.pendingFrame.set(loadMissingVideoFrame());
                return;
            }
            try {
                decodeApvVideo(file);
                return;
            } catch (Exception e) {
                if (!this.running.get()) {
                    return;
                }
                if (!retriedCache) {
                    retriedCache = true;
                    try {
                        ElevatorScreenVideoCache.invalidate(videoSource, cacheDir);
                    } catch (Exception invalidateError) {
                        Sentry.captureException(invalidateError);
                        LOGGER.warn("Could not invalidate unreadable elevator screen APV cache for {}", videoSource, invalidateError);
                    }
                    continue;
                }
                Sentry.captureException(e);
                LOGGER.warn("Failed to decode elevator screen APV for {}: {}", screenId, videoSource, e);
                this.missingVideo.set(true);
                this.pendingFrame.set(loadMissingVideoFrame());
                return;
            }
        }
    }

    /**
     * Opens the APV file that sits beside the cached file. Bad metadata is turned into an
     * IOException, so decodeCachedVideo invalidates the cache and retries. After publishing length
     * and frame rate and setting decoderReady, it decodes one frame for each new target until
     * stopped; try-with-resources closes the reader on every exit.
     */
    private void decodeApvVideo(File file) throws Exception {
        try (ElevatorScreenApvFile.Reader reader = ElevatorScreenApvFile.open(ElevatorScreenApvFile.apvPath(file.toPath()))) {
            long lengthMicros = reader.getLengthMicros();
            double rawFrameRate = reader.getFrameRate();
            recordVideoTelemetry("metadata",
                    "source=apv file=" + file.getAbsolutePath()
                            + " lengthMicros=" + lengthMicros
                            + " rawFrameRate=" + AperturePropsTelemetry.fmt(rawFrameRate)
                            + " sanitizedFrameRate=" + AperturePropsTelemetry.fmt(ElevatorScreenVideoTiming.sanitizeFrameRate(rawFrameRate))
                            + " width=" + reader.getWidth()
                            + " height=" + reader.getHeight()
                            + " frames=" + reader.getFrameCount()
                            + " invalidate=" + ElevatorScreenVideoTiming.shouldInvalidateCachedVideo(lengthMicros, rawFrameRate));
            if (ElevatorScreenVideoTiming.shouldInvalidateCachedVideo(lengthMicros, rawFrameRate)) {
                throw new IOException("Invalid APV video metadata");
            }
            this.videoLengthMicros = lengthMicros;
            this.videoFrameRate = ElevatorScreenVideoTiming.sanitizeFrameRate(rawFrameRate);
            this.decoderReady = true;
            // Clearing both targets drops requests left from an earlier attempt and ensures the
            // next syncToGameTime is not deduplicated against them.
            this.lastRequestedTargetMicros = Long.MIN_VALUE;
            this.requestedTargetMicros = Long.MIN_VALUE;
            recordVideoTelemetry("decoder-ready",
                    "mode=apv"
                            + " lengthMicros=" + this.videoLengthMicros
                            + " rawFrameRate=" + AperturePropsTelemetry.fmt(rawFrameRate)
                            + " frameRate=" + AperturePropsTelemetry.fmt(this.videoFrameRate)
                            + " width=" + reader.getWidth()
                            + " height=" + reader.getHeight()
                            + " frames=" + reader.getFrameCount());
            long lastDecodedTargetMicros = Long.MIN_VALUE;
            long decodedFrames = 0;
            boolean recordNextFrame = true;
            while (this.running.get()) {
                long targetMicros = waitForNextTargetMicros(lastDecodedTargetMicros);
                // Long.MIN_VALUE comes back only when running became false, and continue then ends
                // the loop through its condition.
                if (!this.running.get() || targetMicros == Long.MIN_VALUE) {
                    continue;
                }
                targetMicros = ElevatorScreenVideoTiming.clampToVideoLength(targetMicros, this.videoLengthMicros);
                ElevatorScreenVideoFrame frame = reader.readFrameAtMicros(targetMicros);
                this.pendingFrame.set(frame);
                decodedFrames++;
                // Telemetry is sampled for decoded frames 1 to 5 and then every 30th frame (30,
                // 60, 90 and so on).
                if (recordNextFrame || decodedFrames <= 5 || decodedFrames % 30 == 0) {
                    recordVideoTelemetry("frame",
                            "mode=apv"
                                    + " decodedFrames=" + decodedFrames
                                    + " targetMicros=" + targetMicros
                                    + " imageWidth=" + frame.getWidth()
                                    + " imageHeight=" + frame.getHeight());
                    recordNextFrame = false;
                }
                lastDecodedTargetMicros = targetMicros;
            }
        }
    }

    /**
     * Delegates to the grabber's restart call; any exception from it propagates to the caller.
     */
    static void rewindToStart(FFmpegFrameGrabber grabber) throws Exception {
        grabber.restart();
    }

    /**
     * Each event opens and finishes its own transaction. The finally block finishes it with status
     * OK even if recording throws.
     */
    private void recordVideoTelemetry(String event, String message) {
        String operation = "elevator_screen.video." + event;
        String details = "screen=" + screenId + " source=" + videoSource + " " + message;
        ITransaction transaction = AperturePropsTelemetry.startTransaction("elevator_screen.video.playback", operation);
        try {
            AperturePropsTelemetry.record("elevator_screen.video." + event, details);
            AperturePropsTelemetry.recordSpan(transaction, "elevator_screen.video." + event, "elevator screen video " + event,
                    "screen", screenId,
                    "source", videoSource,
                    "message", message);
        } finally {
            AperturePropsTelemetry.finishTransaction(transaction, SpanStatus.OK);
        }
    }

    /**
     * Loops on the monitor so spurious wakeups and timeouts just recheck. For example, after
     * decoding target 1000 it keeps waiting while 1000 is still requested, and returns 2000 as
     * soon as syncToGameTime requests it. It returns Long.MIN_VALUE only once running is false.
     */
    private long waitForNextTargetMicros(long lastDecodedTargetMicros) throws InterruptedException {
        synchronized (this.decodeMonitor) {
            while (this.running.get()) {
                long targetMicros = this.requestedTargetMicros;
                if (targetMicros != Long.MIN_VALUE && targetMicros != lastDecodedTargetMicros) {
                    return targetMicros;
                }
                this.decodeMonitor.wait(DECODE_WAIT_TIMEOUT_MS);
            }
            return Long.MIN_VALUE;
        }
    }

    /**
     * The cache lives under the game directory at apertureprops/video-cache. The cache helper
     * receives a callback that opens the original source stream.
     */
    private File cacheResourceVideo() throws Exception {
        Minecraft minecraft = Minecraft.func_71410_x();
        Path cacheDir = minecraft.field_71412_D.toPath().resolve("apertureprops").resolve("video-cache");
        return ElevatorScreenVideoCache.getOrCreate(videoSource, cacheDir, () -> openVideoSource(minecraft)).toFile();
    }

    private InputStream openVideoSource(Minecraft minecraft) throws Exception {
        if (isUrl(videoSource)) {
            URLConnection connection = new URI(videoSource).toURL().openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            return connection.getInputStream();
        }
        return minecraft.func_195551_G().func_199002_a(new ResourceLocation(videoSource)).func_199027_b();
    }

    /**
     * Alternates two dark greys in 4x4 blocks: pixel (0,0) is in the lighter block and pixel (4,0)
     * in the darker one.
     */
    private static ElevatorScreenVideoFrame placeholderFrame() {
        int[] pixels = new int[PLACEHOLDER_WIDTH * PLACEHOLDER_HEIGHT];
        int index = 0;
        for (int y = 0; y < PLACEHOLDER_HEIGHT; y++) {
            for (int x = 0; x < PLACEHOLDER_WIDTH; x++) {
                boolean bright = ((x / 4) + (y / 4)) % 2 == 0;
                pixels[index++] = bright ? 0xFF2C2C2C : 0xFF101010;
            }
        }
        return new ElevatorScreenVideoFrame(PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT, pixels);
    }

    private static int loadingFrameVersion() {
        return (int) (System.currentTimeMillis() / LOADING_FRAME_DURATION_MS);
    }

    /**
     * Draws a 64x32 black frame with a ring of radius 8 and width 2 centred at (31.5, 15.5). The
     * angle starts at the top and grows clockwise in image coordinates, and only the part below
     * phase mod 16 divided by 16 is white. Phase 8 lights half the ring, and phase 0 lights no
     * pixel, because no column lies exactly on the centre line.
     */
    private static ElevatorScreenVideoFrame loadingFrame(long phase) {
        int width = 64;
        int height = 32;
        int[] pixels = new int[width * height];
        int index = 0;
        double progress = Math.floorMod(phase, 16L) / 16.0D;
        double centerX = (width - 1) / 2.0D;
        double centerY = (height - 1) / 2.0D;
        double radius = 8.0D;
        double thickness = 2.0D;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = x - centerX;
                double dy = y - centerY;
                double distance = Math.sqrt(dx * dx + dy * dy);
                boolean onRing = Math.abs(distance - radius) <= thickness / 2.0D;
                double angle = Math.atan2(dy, dx) + Math.PI / 2.0D;
                if (angle < 0.0D) {
                    angle += Math.PI * 2.0D;
                }
                boolean filled = angle / (Math.PI * 2.0D) <= progress;
                pixels[index++] = onRing && filled ? 0xFFFFFFFF : 0xFF000000;
            }
        }
        return new ElevatorScreenVideoFrame(width, height, pixels);
    }

    /**
     * Copies the image's integers unchanged, because NativeImage already uses the layout the
     * textures expect. Any failure to read it falls back to the checkerboard.
     */
    private static ElevatorScreenVideoFrame loadMissingVideoFrame() {
        Minecraft minecraft = Minecraft.func_71410_x();
        try (InputStream in = minecraft.func_195551_G().func_199002_a(MISSING_VIDEO).func_199027_b();
             NativeImage image = NativeImage.func_195713_a(in)) {
            int width = image.func_195702_a();
            int height = image.func_195714_b();
            int[] pixels = new int[width * height];
            int index = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[index++] = image.func_195709_a(x, y);
                }
            }
            return new ElevatorScreenVideoFrame(width, height, pixels);
        } catch (Exception e) {
            Sentry.captureException(e);
            LOGGER.warn("Could not load elevator screen missing-video texture", e);
            return placeholderFrame();
        }
    }

    /**
     * Shrinks the image by nearest-neighbour sampling to fit the decode cap and converts each ARGB
     * pixel to the native layout.
     */
    private static ElevatorScreenVideoFrame copyFrame(BufferedImage image) {
        FrameSize frameSize = scaledDimension(image.getWidth(), image.getHeight());
        int width = frameSize.width;
        int height = frameSize.height;
        int[] pixels = new int[width * height];
        int index = 0;
        for (int y = 0; y < height; y++) {
            int sourceY = sourceCoordinate(y, height, image.getHeight());
            for (int x = 0; x < width; x++) {
                int sourceX = sourceCoordinate(x, width, image.getWidth());
                pixels[index++] = toNativeRgba(image.getRGB(sourceX, sourceY));
            }
        }
        return new ElevatorScreenVideoFrame(width, height, pixels);
    }

    /**
     * Sizes within the cap are kept. For 1920x1080, scale = min(0.5, 0.889) = 0.5, giving 960x540.
     * Each side stays at least 1.
     */
    private static FrameSize scaledDimension(int sourceWidth, int sourceHeight) {
        if (sourceWidth <= MAX_DECODED_FRAME_WIDTH && sourceHeight <= MAX_DECODED_FRAME_HEIGHT) {
            return new FrameSize(sourceWidth, sourceHeight);
        }
        double scale = Math.min(MAX_DECODED_FRAME_WIDTH / (double) sourceWidth, MAX_DECODED_FRAME_HEIGHT / (double) sourceHeight);
        return new FrameSize(Math.max(1, (int) Math.floor(sourceWidth * scale)), Math.max(1, (int) Math.floor(sourceHeight * scale)));
    }

    /**
     * Maps an output index to a source index by integer proportion, clamped to the source range;
     * output 1 of 960 with a 1920-wide source gives 2.
     */
    private static int sourceCoordinate(int outputCoordinate, int outputSize, int sourceSize) {
        int coordinate = (outputCoordinate * sourceSize) / Math.max(1, outputSize);
        return Math.max(0, Math.min(sourceSize - 1, coordinate));
    }

    private static final class FrameSize {
        private final int width;
        private final int height;

        private FrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Swaps the red and blue bytes: ARGB 0xFF112233 becomes 0xFF332211.
     */
    private static int toNativeRgba(int argb) {
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8) & 0xFF;
        int b = argb & 0xFF;
        return (a << 24) | (b << 16) | (g << 8) | r;
    }

    private static String sanitizePath(String value) {
        return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_./-]", "_");
    }

    /**
     * Joins the four UV floats into a path-safe key, such as "0.0_0.5_0.0_1.0".
     */
    private static String uvKey(ElevatorScreenGeometry.UvBounds uv) {
        return sanitizePath(Float.toString(uv.getU0()) + "_" + uv.getU1() + "_" + uv.getV0() + "_" + uv.getV1());
    }

    private static boolean isUrl(String value) {
        return value != null && value.regionMatches(true, 0, "https://", 0, 8);
    }

    /**
     * compareAndSet makes close run at most once. Clearing running and waking the monitor lets the
     * decode thread leave its wait before the join. Textures are closed only after the thread is
     * stopped or abandoned.
     */
    @Override
    public void close() {
        if (!this.closed.compareAndSet(false, true)) {
            return;
        }
        this.running.set(false);
        synchronized (this.decodeMonitor) {
            this.decodeMonitor.notifyAll();
        }
        releaseActiveGrabber();
        joinDecodeThread();
        for (MaskedModuleTexture texture : this.moduleTextures.values()) {
            texture.close();
        }
        this.moduleTextures.clear();
    }

    private void releaseActiveGrabber() {
        FFmpegFrameGrabber grabber = this.activeGrabber;
        if (grabber != null) {
            ElevatorScreenFFmpeg.closeQuietly(grabber);
        }
    }

    /**
     * Waits up to 5 s and interrupts the thread if it is still alive. If the waiting thread is
     * itself interrupted, its interrupt flag is restored.
     */
    private void joinDecodeThread() {
        Thread thread = this.decodeThread;
        if (thread == null) {
            return;
        }
        try {
            thread.join(DECODE_THREAD_JOIN_TIMEOUT_MS);
            if (thread.isAlive()) {
                LOGGER.warn("Elevator screen decoder thread did not stop in time for {}", screenId);
                thread.interrupt();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            this.decodeThread = null;
        }
    }

    /**
     * Owns one DynamicTexture registered under the playback's base location plus "/" plus the key.
     * It caches per-column and per-row source index tables so that redraws do no floating-point
     * mapping.
     */
    private static final class MaskedModuleTexture implements AutoCloseable {
        private final ResourceLocation location;
        private DynamicTexture texture;
        private int width;
        private int height;
        private int frameVersion = -1;
        private int[] sourceX;
        private int[] sourceY;

        private MaskedModuleTexture(ResourceLocation baseLocation, String key) {
            this.location = new ResourceLocation(baseLocation.func_110624_b(), baseLocation.func_110623_a() + "/" + key);
        }

        private int sourceMapFrameWidth = -1;
        private int sourceMapFrameHeight = -1;
        private int sourceMapOutputWidth = -1;
        private int sourceMapOutputHeight = -1;
        private ElevatorScreenGeometry.UvBounds sourceMapUv;

        /**
         * Skips work when texture size and frame version are unchanged. Otherwise each output
         * pixel takes its mapped source pixel, multiplies that pixel's alpha by the mask alpha,
         * composites the overlay on top and writes the result. Then it uploads the result. If the
         * pixel buffer is null, the version is left unchanged, so the next call tries again.
         */
        private void update(ElevatorScreenVideoFrame frame, int nextFrameVersion,
                            ElevatorScreenGeometry.UvBounds uv, CachedOverlay overlay,
                            ElevatorScreenRenderState.TextureSize textureSize) {
            if (this.texture != null && this.width == textureSize.getWidth()
                    && this.height == textureSize.getHeight() && this.frameVersion == nextFrameVersion) {
                return;
            }
            ensureTexture(textureSize.getWidth(), textureSize.getHeight());
            NativeImage image = this.texture.func_195414_e();
            if (image == null) {
                return;
            }
            ensureSourceMaps(frame, uv);
            int[] maskAlpha = overlay.maskAlpha;
            int[] overlayPixels = overlay.pixels;
            int[] sourcePixels = frame.getPixels();

            int outputIndex = 0;
            for (int y = 0; y < this.height; y++) {
                int rowOffset = sourceY[y] * frame.getWidth();
                for (int x = 0; x < this.width; x++) {
                    int source = sourcePixels[rowOffset + sourceX[x]];
                    int alpha = maskAlpha[outputIndex];
                    // For example, an opaque source under mask alpha 128 ends with alpha 255 * 128
                    // / 255 = 128.
                    int maskedSource = withAlpha(source, (nativeAlpha(source) * alpha) / 255);
                    image.func_195700_a(x, y, blendOver(maskedSource, overlayPixels[outputIndex]));
                    outputIndex++;
                }
            }
            this.frameVersion = nextFrameVersion;
            this.texture.func_110564_a();
        }

        /**
         * Rebuilds the tables when frame size, output size or the UV object changes. The UV check
         * compares references, so an equal but different UvBounds instance also causes a rebuild.
         */
        private void ensureSourceMaps(ElevatorScreenVideoFrame frame, ElevatorScreenGeometry.UvBounds uv) {
            if (this.sourceX != null && this.sourceY != null
                    && this.sourceMapFrameWidth == frame.getWidth()
                    && this.sourceMapFrameHeight == frame.getHeight()
                    && this.sourceMapOutputWidth == this.width
                    && this.sourceMapOutputHeight == this.height
                    && this.sourceMapUv == uv) {
                return;
            }
            this.sourceX = new int[this.width];
            this.sourceY = new int[this.height];
            for (int x = 0; x < this.width; x++) {
                this.sourceX[x] = sourceCoordinate(uv.getU0(), uv.getU1(), x, this.width, frame.getWidth());
            }
            for (int y = 0; y < this.height; y++) {
                this.sourceY[y] = sourceCoordinate(uv.getV0(), uv.getV1(), y, this.height, frame.getHeight());
            }
            this.sourceMapFrameWidth = frame.getWidth();
            this.sourceMapFrameHeight = frame.getHeight();
            this.sourceMapOutputWidth = this.width;
            this.sourceMapOutputHeight = this.height;
            this.sourceMapUv = uv;
        }

        /**
         * Replacing the texture closes the old one, registers the new one under the same location
         * and resets frameVersion to -1, so update redraws it in full.
         */
        private void ensureTexture(int nextWidth, int nextHeight) {
            if (this.texture != null && this.width == nextWidth && this.height == nextHeight) {
                return;
            }
            if (this.texture != null) {
                this.texture.close();
            }
            this.texture = new DynamicTexture(nextWidth, nextHeight, true);
            this.width = nextWidth;
            this.height = nextHeight;
            this.frameVersion = -1;
            Minecraft.func_71410_x().func_110434_K().func_229263_a_(this.location, this.texture);
        }

        /**
         * Samples at the centre of the output pixel inside the UV range. With start 0, end 0.5,
         * output 0 of 4 and a 100-pixel source, fraction 0.125 gives index 6.
         */
        private static int sourceCoordinate(float start, float end, int outputCoordinate, int outputSize, int sourceSize) {
            float fraction = (outputCoordinate + 0.5F) / outputSize;
            int coordinate = (int) ((start + (end - start) * fraction) * sourceSize);
            return Math.max(0, Math.min(sourceSize - 1, coordinate));
        }

        private static int nativeAlpha(int rgba) {
            return (rgba >>> 24) & 0xFF;
        }

        private static int nativeRed(int rgba) {
            return rgba & 0xFF;
        }

        private static int nativeGreen(int rgba) {
            return (rgba >>> 8) & 0xFF;
        }

        private static int nativeBlue(int rgba) {
            return (rgba >>> 16) & 0xFF;
        }

        /**
         * Clamps the new alpha to 0..255 and keeps the colour bytes.
         */
        private static int withAlpha(int rgba, int alpha) {
            return (rgba & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
        }

        /**
         * Straight-alpha "over" compositing in integers with rounding. A fully transparent overlay
         * returns base, and a fully opaque one replaces it. For overlay alpha 128 over an opaque
         * base, the base weight is (255*127+127)/255 = 127, output alpha is 255, and red =
         * (overlayRed*128 + baseRed*127) / 255.
         */
        private static int blendOver(int base, int overlay) {
            int overlayAlpha = nativeAlpha(overlay);
            if (overlayAlpha <= 0) {
                return base;
            }
            if (overlayAlpha >= 255) {
                return overlay;
            }

            int baseAlpha = nativeAlpha(base);
            int inverseOverlayAlpha = 255 - overlayAlpha;
            int outputAlpha = overlayAlpha + ((baseAlpha * inverseOverlayAlpha + 127) / 255);
            if (outputAlpha <= 0) {
                return 0;
            }
            int baseWeight = (baseAlpha * inverseOverlayAlpha + 127) / 255;
            int red = (nativeRed(overlay) * overlayAlpha + nativeRed(base) * baseWeight) / outputAlpha;
            int green = (nativeGreen(overlay) * overlayAlpha + nativeGreen(base) * baseWeight) / outputAlpha;
            int blue = (nativeBlue(overlay) * overlayAlpha + nativeBlue(base) * baseWeight) / outputAlpha;
            return (outputAlpha << 24) | (blue << 16) | (green << 8) | red;
        }

        @Override
        public void close() {
            if (this.texture != null) {
                this.texture.close();
                this.texture = null;
            }
        }
    }

    /**
     * Per-pixel mask alpha and overlay colour for one texture size, computed once and reused by
     * every module texture of that size.
     */
    private static final class CachedOverlay {
        private final int[] maskAlpha;
        private final int[] pixels;

        private CachedOverlay(int[] maskAlpha, int[] pixels) {
            this.maskAlpha = maskAlpha;
            this.pixels = pixels;
        }

        /**
         * Reads the two masks and the two overlays chosen for the dirt variant. The top half of
         * the output rows is stretched from the top images and the rest from the bottom images.
         * The finally block closes all four images, including when one was not loaded.
         */
        private static CachedOverlay load(int width, int height, boolean dirty) {
            NativeImage topMask = readMask(TOP_MASK);
            NativeImage bottomMask = readMask(BOTTOM_MASK);
            NativeImage topOverlay = readMask(ElevatorScreenRenderState.moduleOverlayTexture(dirty, true));
            NativeImage bottomOverlay = readMask(ElevatorScreenRenderState.moduleOverlayTexture(dirty, false));
            try {
                int[] maskAlpha = new int[width * height];
                int[] overlayPixels = new int[width * height];
                int index = 0;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        maskAlpha[index] = maskAlpha(x, y, width, height, topMask, bottomMask);
                        overlayPixels[index] = overlayPixel(x, y, width, height, topOverlay, bottomOverlay);
                        index++;
                    }
                }
                return new CachedOverlay(maskAlpha, overlayPixels);
            } finally {
                closeQuietly(topMask);
                closeQuietly(bottomMask);
                closeQuietly(topOverlay);
                closeQuietly(bottomOverlay);
            }
        }

        /**
         * Returns null when the resource cannot be read. A null mask counts as fully opaque and a
         * null overlay as transparent.
         */
        private static NativeImage readMask(ResourceLocation mask) {
            try (InputStream in = Minecraft.func_71410_x().func_195551_G().func_199002_a(mask).func_199027_b()) {
                return NativeImage.func_195713_a(in);
            } catch (Exception ignored) {
                return null;
            }
        }

        private static void closeQuietly(NativeImage image) {
            if (image != null) {
                image.close();
            }
        }

        /**
         * Mask strength is the brightest colour channel times the pixel alpha, divided by 255, so
         * opaque white gives 255 and opaque grey 128 gives 128. With height 32, rows 0 to 15 read
         * the top mask and rows 16 to 31 read the bottom one at rows 0 to 15 of its scaled range.
         */
        private static int maskAlpha(int x, int y, int width, int height, NativeImage topMask, NativeImage bottomMask) {
            boolean topHalf = y < height / 2;
            NativeImage mask = topHalf ? topMask : bottomMask;
            if (mask == null) {
                return 255;
            }
            int localY = topHalf ? y : y - height / 2;
            int localHeight = topHalf ? Math.max(1, height / 2) : Math.max(1, height - height / 2);
            int maskX = Math.min(mask.func_195702_a() - 1, x * mask.func_195702_a() / Math.max(1, width));
            int maskY = Math.min(mask.func_195714_b() - 1, localY * mask.func_195714_b() / localHeight);
            int color = mask.func_195709_a(maskX, maskY);
            int brightness = Math.max(nativeRed(color), Math.max(nativeGreen(color), nativeBlue(color)));
            return (nativeAlpha(color) * brightness) / 255;
        }

        /**
         * Uses the same half-split mapping as maskAlpha but returns the overlay pixel unchanged,
         * in native layout, for blendOver.
         */
        private static int overlayPixel(int x, int y, int width, int height, NativeImage topOverlay, NativeImage bottomOverlay) {
            boolean topHalf = y < height / 2;
            NativeImage overlay = topHalf ? topOverlay : bottomOverlay;
            if (overlay == null) {
                return 0;
            }
            int localY = topHalf ? y : y - height / 2;
            int localHeight = topHalf ? Math.max(1, height / 2) : Math.max(1, height - height / 2);
            int overlayX = Math.min(overlay.func_195702_a() - 1, x * overlay.func_195702_a() / Math.max(1, width));
            int overlayY = Math.min(overlay.func_195714_b() - 1, localY * overlay.func_195714_b() / localHeight);
            return overlay.func_195709_a(overlayX, overlayY);
        }

        private static int nativeRed(int rgba) {
            return rgba & 0xFF;
        }

        private static int nativeGreen(int rgba) {
            return (rgba >>> 8) & 0xFF;
        }

        private static int nativeBlue(int rgba) {
            return (rgba >>> 16) & 0xFF;
        }

        private static int nativeAlpha(int rgba) {
            return (rgba >>> 24) & 0xFF;
        }
    }
}
