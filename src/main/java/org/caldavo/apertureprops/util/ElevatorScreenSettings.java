/*
 * Holds the immutable playback settings of an elevator screen video: a source that is either a
 * namespaced resource under videos/ or an https URL, a scale mode, a tile size in modules, a
 * pixel-perfect flag and the game time playback began. Every constructor ends in the six-argument
 * one, which validates the source and clamps tile sizes and start time, so any instance, including
 * one rebuilt from NBT by load, holds normalized values. Static helpers turn start time, current
 * game time and partial tick into elapsed seconds, microseconds or milliseconds.
 */
package org.caldavo.apertureprops.util;

import java.net.URI;
import java.net.URISyntaxException;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;

public final class ElevatorScreenSettings {
    /**
     * Fallback source when a constructor or load gets none; its path begins with videos/, so it
     * passes validateVideoResource.
     */
    public static final ResourceLocation DEFAULT_VIDEO = new ResourceLocation(
            "apertureprops", "videos/elevator_screen.webm");
    public static final ScaleMode DEFAULT_SCALE_MODE = ScaleMode.TILE;
    public static final int DEFAULT_TILE_WIDTH_MODULES = 1;
    public static final int DEFAULT_TILE_HEIGHT_MODULES = 1;
    public static final boolean DEFAULT_PIXEL_PERFECT = false;

    private static final int MIN_TILE_MODULES = 1;
    private static final int MAX_TILE_MODULES = 16;

    /**
     * Kept as text so it can hold either a resource location string or a URL; getVideoResource
     * parses it again on each call.
     */
    private final String videoSource;
    private final ScaleMode scaleMode;
    private final int tileWidthModules;
    private final int tileHeightModules;
    /**
     * Never negative, and left out of sameDisplaySettings, so a different start time alone does
     * not count as a display change.
     */
    private final long playbackStartGameTime;
    private final boolean pixelPerfect;

    /**
     * A null resource becomes DEFAULT_VIDEO; the string is still validated, so a location whose
     * path lacks videos/ throws IllegalArgumentException.
     */
    public ElevatorScreenSettings(ResourceLocation videoResource, ScaleMode scaleMode,
            int tileWidthModules, int tileHeightModules, long playbackStartGameTime) {
        this(videoResource == null ? DEFAULT_VIDEO.toString() : videoResource.toString(),
                scaleMode, tileWidthModules, tileHeightModules, playbackStartGameTime);
    }

    public ElevatorScreenSettings(String videoSource, ScaleMode scaleMode,
            int tileWidthModules, int tileHeightModules, long playbackStartGameTime) {
        this(videoSource, scaleMode, tileWidthModules, tileHeightModules,
                playbackStartGameTime, DEFAULT_PIXEL_PERFECT);
    }

    public ElevatorScreenSettings(String videoSource, ScaleMode scaleMode,
            int tileWidthModules, int tileHeightModules, long playbackStartGameTime,
            boolean pixelPerfect) {
        // Validation runs before any field is set, so a bad source aborts construction with
        // IllegalArgumentException; null is first replaced by DEFAULT_VIDEO.
        this.videoSource = validateVideoSource(videoSource == null ? DEFAULT_VIDEO.toString() : videoSource);
        this.scaleMode = scaleMode == null ? DEFAULT_SCALE_MODE : scaleMode;
        this.tileWidthModules = clampTileModules(tileWidthModules);
        this.tileHeightModules = clampTileModules(tileHeightModules);
        // Negative start times are raised to 0, e.g. -40 becomes 0.
        this.playbackStartGameTime = Math.max(0, playbackStartGameTime);
        this.pixelPerfect = pixelPerfect;
    }

    public static ElevatorScreenSettings defaults(long playbackStartGameTime) {
        return new ElevatorScreenSettings(DEFAULT_VIDEO.toString(), DEFAULT_SCALE_MODE,
                DEFAULT_TILE_WIDTH_MODULES, DEFAULT_TILE_HEIGHT_MODULES,
                playbackStartGameTime, DEFAULT_PIXEL_PERFECT);
    }

    /**
     * Callers must check isVideoUrl first, since URL sources throw IllegalStateException here.
     */
    public ResourceLocation getVideoResource() {
        if (isVideoUrl()) {
            throw new IllegalStateException("URL video sources do not have a ResourceLocation");
        }
        return new ResourceLocation(videoSource);
    }

    public String getVideoSource() {
        return videoSource;
    }

    public boolean isVideoUrl() {
        return isUrl(videoSource);
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public int getTileWidthModules() {
        return tileWidthModules;
    }

    public int getTileHeightModules() {
        return tileHeightModules;
    }

    public long getPlaybackStartGameTime() {
        return playbackStartGameTime;
    }

    public boolean isPixelPerfect() {
        return pixelPerfect;
    }

    /**
     * The new start time still passes through the constructor, so a negative game time is stored
     * as 0.
     */
    public ElevatorScreenSettings withPlaybackStartGameTime(long gameTime) {
        return new ElevatorScreenSettings(videoSource, scaleMode, tileWidthModules,
                tileHeightModules, gameTime, pixelPerfect);
    }

    /**
     * Returns this, with its own start time, when previous has the same video, scale mode, tile
     * size and pixel-perfect flag; otherwise, or when previous is null, playback restarts at
     * gameTime. Changing only the tile width from 1 to 2 restarts it.
     */
    public ElevatorScreenSettings withRestartIfChanged(ElevatorScreenSettings previous,
            long gameTime) {
        if (previous != null && sameDisplaySettings(previous)) {
            return this;
        }
        return withPlaybackStartGameTime(gameTime);
    }

    private boolean sameDisplaySettings(ElevatorScreenSettings other) {
        return videoSource.equals(other.videoSource)
                && scaleMode == other.scaleMode
                && tileWidthModules == other.tileWidthModules
                && tileHeightModules == other.tileHeightModules
                && pixelPerfect == other.pixelPerfect;
    }

    /**
     * Input is trimmed and null treated as empty; any parse exception is rethrown as
     * IllegalArgumentException with the cause attached.
     */
    public static ResourceLocation validateVideoResource(String value) {
        ResourceLocation location;
        try {
            location = new ResourceLocation(value == null ? "" : value.trim());
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid video resource location", e);
        }
        String path = location.func_110623_a();
        if (!path.startsWith("videos/")) {
            throw new IllegalArgumentException("Video resources must use assets/<namespace>/videos/*");
        }
        return location;
    }

    /**
     * Values recognised by isUrl go to the URL checks; everything else must be a videos/ resource
     * location.
     */
    public static String validateVideoSource(String value) {
        String trimmed = value == null ? "" : value.trim();
        if (isUrl(trimmed)) {
            return validateVideoUrl(trimmed);
        }
        return validateVideoResource(trimmed).toString();
    }

    private static String validateVideoUrl(String value) {
        URI uri;
        try {
            uri = new URI(value);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid video URL", e);
        }
        if (!"https".equalsIgnoreCase(uri.getScheme())) {
            throw new IllegalArgumentException("Video URLs must use https");
        }
        if (uri.getHost() == null || uri.getHost().isEmpty()) {
            throw new IllegalArgumentException("Video URLs must include a host");
        }
        if (uri.getUserInfo() != null) {
            throw new IllegalArgumentException("Video URLs must not include credentials");
        }
        return uri.toString();
    }

    private static boolean isUrl(String value) {
        return value != null && (value.regionMatches(true, 0, "https://", 0, 8)
                || value.regionMatches(true, 0, "http://", 0, 7));
    }

    /**
     * Limits a tile dimension to 1..16: 0 or negative becomes 1, 20 becomes 16, 5 stays 5.
     */
    public static int clampTileModules(int value) {
        return Math.max(MIN_TILE_MODULES, Math.min(MAX_TILE_MODULES, value));
    }

    /**
     * Ticks are the game-time difference plus the partial tick, floored at 0 so a future start
     * yields 0. Start 100, current 140, partial 0.5 gives 40.5 ticks, which is 2.025 seconds.
     */
    public static double playbackElapsedSeconds(long playbackStartGameTime,
            long currentGameTime, float partialTicks) {
        double elapsedTicks = Math.max(0.0, (double) (currentGameTime - playbackStartGameTime)
                + partialTicks);
        return elapsedTicks * TICK_DURATION_SECONDS;
    }

    public enum ScaleMode {
        STRETCH_TO_GROUP,
        TILE;

        /**
         * Null or unknown names give DEFAULT_SCALE_MODE instead of throwing; matching ignores
         * case, so tile works.
         */
        public static ScaleMode byName(String name) {
            for (ScaleMode mode : values()) {
                if (mode.name().equalsIgnoreCase(name)) {
                    return mode;
                }
            }
            return DEFAULT_SCALE_MODE;
        }

        /**
         * Wraps by modulo: STRETCH_TO_GROUP goes to TILE and TILE back to STRETCH_TO_GROUP.
         */
        public ScaleMode next() {
            ScaleMode[] values = values();
            return values[(ordinal() + 1) % values.length];
        }
    }

    /** Minecraft ticks to seconds (1.0 / 20 TPS). */
    public static final double TICK_DURATION_SECONDS = 0.05;

    /** Minecraft ticks to microseconds for clock math (50_000 us per tick). */
    public static final long TICK_DURATION_MICROS = 50_000L;

    /**
     * Same tick count as the seconds helper, times 50,000 and truncated: 40.5 ticks give 2,025,000
     * microseconds.
     */
    public static long playbackElapsedMicros(long playbackStartGameTime,
            long currentGameTime, float partialTicks) {
        double elapsedTicks = Math.max(0.0, (double) (currentGameTime - playbackStartGameTime)
                + partialTicks);
        return (long) (elapsedTicks * TICK_DURATION_MICROS);
    }

    /**
     * Rounded from the seconds value, so 2.025 seconds gives 2025.
     */
    public static long playbackElapsedMillis(long playbackStartGameTime,
            long currentGameTime, float partialTicks) {
        return Math.max(0L, Math.round(
                playbackElapsedSeconds(playbackStartGameTime, currentGameTime, partialTicks) * 1000.0));
    }

    /**
     * Writes every field into the given tag and returns that same tag; load reads these keys back.
     */
    public CompoundNBT save(CompoundNBT tag) {
        tag.func_74778_a("VideoSource", videoSource);
        tag.func_74778_a("ScaleMode", scaleMode.name());
        tag.func_74768_a("TileWidthModules", tileWidthModules);
        tag.func_74768_a("TileHeightModules", tileHeightModules);
        tag.func_74772_a("PlaybackStartGameTime", playbackStartGameTime);
        tag.func_74757_a("PixelPerfect", pixelPerfect);
        return tag;
    }

    public static ElevatorScreenSettings load(CompoundNBT tag) {
        // VideoSource wins over VideoResource, and DEFAULT_VIDEO is used when both are absent. A
        // stored value that fails validation throws rather than falling back.
        String video = tag.func_74764_b("VideoSource")
                ? validateVideoSource(tag.func_74779_i("VideoSource"))
                : tag.func_74764_b("VideoResource")
                        ? validateVideoSource(tag.func_74779_i("VideoResource"))
                        : DEFAULT_VIDEO.toString();
        // Absent keys fall back to the defaults; start time falls back to 0 and pixel-perfect to
        // false.
        ScaleMode mode = tag.func_74764_b("ScaleMode")
                ? ScaleMode.byName(tag.func_74779_i("ScaleMode"))
                : DEFAULT_SCALE_MODE;
        int tileWidth = tag.func_74764_b("TileWidthModules")
                ? tag.func_74762_e("TileWidthModules")
                : DEFAULT_TILE_WIDTH_MODULES;
        int tileHeight = tag.func_74764_b("TileHeightModules")
                ? tag.func_74762_e("TileHeightModules")
                : DEFAULT_TILE_HEIGHT_MODULES;
        long startGameTime = tag.func_74764_b("PlaybackStartGameTime")
                ? tag.func_74763_f("PlaybackStartGameTime")
                : 0L;
        boolean pixelPerfect = tag.func_74764_b("PixelPerfect")
                && tag.func_74767_n("PixelPerfect");
        // The constructor clamps tile sizes and start time again, so out-of-range stored numbers
        // are corrected on load.
        return new ElevatorScreenSettings(video, mode, tileWidth, tileHeight,
                startGameTime, pixelPerfect);
    }
}
