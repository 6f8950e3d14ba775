/*
 * Turns a video source into a cached APV file inside a cache directory and returns the source's
 * target path. getOrCreate returns early when the APV file is already valid. Otherwise it takes an
 * in-process monitor for the sanitized source, then an exclusive file lock beside the target,
 * checks again, and calls process(). process() stages the input and the output in temp files, runs
 * the converter, copies the result into place and removes the staged files. invalidate() deletes
 * both the target path and its APV file, so the next request rebuilds them.
 */
package org.caldavo.apertureprops.client.video;

import io.sentry.Sentry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

final class ElevatorScreenVideoCache {
    private static final int PROMOTE_MAX_ATTEMPTS = 8;
    private static final long PROMOTE_RETRY_BASE_MS = 25L;
    /**
     * Holds one monitor object per sanitized source, so threads asking for the same video wait on
     * each other. Entries are never removed.
     */
    private static final ConcurrentHashMap<String, Object> LOCKS = new ConcurrentHashMap<>();

    private ElevatorScreenVideoCache() {
    }

    static void invalidate(String videoSource, Path cacheDir) throws IOException {
        Path target = resolveTarget(cacheDir, videoSource);
        deleteWithRetry(target);
        deleteWithRetry(ElevatorScreenApvFile.apvPath(target));
    }

    // Deletes the file, retrying with increasing delays when deletion fails.
    private static void deleteWithRetry(Path target) throws IOException {
        IOException lastFailure = null;
        for (int attempt = 0; attempt < PROMOTE_MAX_ATTEMPTS; attempt++) {
            try {
                Files.deleteIfExists(target);
                return;
            } catch (IOException e) {
                lastFailure = e;
                if (attempt == PROMOTE_MAX_ATTEMPTS - 1) {
                    break;
                }
                try {
                    // With 8 attempts and a 25 ms base, the waits are 25, 50 … 175 ms, about 700
                    // ms in total. No sleep follows the last attempt.
                    Thread.sleep(PROMOTE_RETRY_BASE_MS * (attempt + 1L));
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw new IOException("Interrupted while deleting cached video", interrupted);
                }
            }
        }

        // Still failing after all retries: move the file aside as "<name>.invalid"
        // so the real path is free for the next write.
        Path quarantine = target.resolveSibling(target.getFileName().toString() + ".invalid");
        try {
            Files.move(target, quarantine, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException quarantineError) {
            // If the move also fails, the original deletion error is rethrown instead of the move
            // error.
            if (lastFailure != null) {
                throw lastFailure;
            }
            throw quarantineError;
        }
    }

    static Path getOrCreate(String videoSource, Path cacheDir, Callable<InputStream> opener) throws Exception {
        Path target = resolveTarget(cacheDir, videoSource);
        if (isValidCache(target)) {
            return target;
        }

        // The monitor serializes threads in this JVM, and the FileLock serializes separate
        // processes sharing the directory. The second isValidCache check skips the work when an
        // earlier holder already finished it.
        Object lock = LOCKS.computeIfAbsent(lockKey(videoSource), unused -> new Object());
        synchronized (lock) {
            Path cacheLock = cacheLockPath(target);
            Files.createDirectories(cacheLock.getParent());
            try (FileChannel channel = FileChannel.open(cacheLock, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                 FileLock ignored = channel.lock()) {
                if (isValidCache(target)) {
                    return target;
                }
                // The stream is opened only once both locks are held and a conversion is known to
                // be needed. It is closed whether process returns or throws.
                try (InputStream in = opener.call()) {
                    return process(videoSource, in, cacheDir);
                }
            }
        }
    }

    private static Path cacheLockPath(Path target) {
        return target.resolveSibling(target.getFileName().toString() + ".apv.lock");
    }

    static Path process(String videoSource, InputStream in, Path cacheDir) throws Exception {
        return process(videoSource, in, cacheDir, ElevatorScreenApvFile::writeFromWebm);
    }

    static Path process(String videoSource, InputStream in, Path cacheDir, VideoProcessor processor) throws Exception {
        Path target = resolveTarget(cacheDir, videoSource);

        Path targetDir = target.getParent();
        Files.createDirectories(targetDir);

        String tempPrefix = target.getFileName().toString() + ".";
        // Temp files sit in the target's own directory and their names start with the target name
        // plus a dot.
        Path stagedSource = Files.createTempFile(targetDir, tempPrefix, ".source");
        Path stagedApv = Files.createTempFile(targetDir, tempPrefix, ".apv");

        try {
            Files.copy(in, stagedSource, StandardCopyOption.REPLACE_EXISTING);
            processor.process(stagedSource, stagedApv);
            // Only the APV file is kept. Deleting the target path afterwards means a valid cache
            // entry is the APV file alone.
            promoteFile(stagedApv, ElevatorScreenApvFile.apvPath(target));
            deleteWithRetry(target);
            return target;
        } catch (Exception e) {
            Sentry.captureException(e);
            throw e;
        } catch (LinkageError e) {
            IOException wrapped = new IOException("Could not validate elevator screen video with FFmpeg", e);
            captureFfmpegValidationFailure(wrapped, videoSource, cacheDir, stagedSource);
            throw wrapped;
        } finally {
            Files.deleteIfExists(stagedSource);
            Files.deleteIfExists(stagedApv);
        }
    }

    private static void captureFfmpegValidationFailure(IOException error, String videoSource, Path cacheDir, Path stagedSource) {
        Sentry.captureException(error, scope -> {
            scope.setTag("apertureprops.area", "elevator_screen.video_cache");
            scope.setTag("apertureprops.video.failure", "ffmpeg_linkage");
            scope.setExtra("videoSource", abbreviate(videoSource, 256));
            scope.setExtra("cacheFile", cacheFileName(videoSource));
            scope.setExtra("stagedBytes", fileSize(stagedSource));
            File gameDirectory = gameDirectoryFromVideoCache(cacheDir);
            if (gameDirectory != null) {
                scope.setExtra("nativeDiagnostics", ElevatorScreenNativeLibraryManager.diagnostics(gameDirectory));
            }
        });
    }

    private static File gameDirectoryFromVideoCache(Path cacheDir) {
        // Returns a game directory only when the cache directory's parent is named apertureprops;
        // that folder's parent is taken as the game directory. Otherwise it returns null and the
        // native diagnostics are left out.
        Path aperturePropsDir = cacheDir.getParent();
        if (aperturePropsDir == null || !"apertureprops".equals(aperturePropsDir.getFileName().toString())) {
            return null;
        }
        Path gameDirectory = aperturePropsDir.getParent();
        return gameDirectory == null ? null : gameDirectory.toFile();
    }

    private static String fileSize(Path file) {
        try {
            return String.valueOf(Files.size(file));
        } catch (IOException e) {
            return "unavailable: " + e.getClass().getSimpleName();
        }
    }

    private static String abbreviate(String value, int maxLength) {
        if (value == null || value.length() <= maxLength) {
            return value;
        }
        // A 300-character source becomes its first 256 characters followed by "...".
        return value.substring(0, maxLength) + "...";
    }

    private static Path resolveTarget(Path cacheDir, String videoSource) throws IOException {
        // Sanitizing keeps dots and slashes, so a source like "../other" would resolve outside the
        // cache. Comparing normalized absolute paths rejects that, and it also rejects a source
        // that resolves to the cache directory itself.
        Files.createDirectories(cacheDir);
        Path target = cacheDir.resolve(cacheFileName(videoSource));
        Path base = cacheDir.toAbsolutePath().normalize();
        Path resolved = target.toAbsolutePath().normalize();
        if (!resolved.startsWith(base) || resolved.equals(base)) {
            throw new IOException("Video source resolves outside the video cache: " + abbreviate(videoSource, 256));
        }
        return target;
    }

    private static String cacheFileName(String videoSource) {
        return sanitizePath(videoSource);
    }

    private static String lockKey(String videoSource) {
        return sanitizePath(videoSource);
    }

    private static boolean isValidCache(Path target) {
        return ElevatorScreenApvFile.isValid(ElevatorScreenApvFile.apvPath(target));
    }

    private static void promoteFile(Path source, Path target) throws IOException {
        IOException lastFailure = null;
        for (int attempt = 0; attempt < PROMOTE_MAX_ATTEMPTS; attempt++) {
            try {
                // The staged file is copied, not moved, and process's finally block removes it
                // later. Retries use the same backoff as deleteWithRetry, and the last failure is
                // rethrown unchanged.
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                return;
            } catch (IOException e) {
                lastFailure = e;
                if (attempt == PROMOTE_MAX_ATTEMPTS - 1) {
                    throw e;
                }
                try {
                    Thread.sleep(PROMOTE_RETRY_BASE_MS * (attempt + 1L));
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw new IOException("Interrupted while promoting cached video", interrupted);
                }
            }
        }
        if (lastFailure != null) {
            throw lastFailure;
        }
    }

    private static String sanitizePath(String value) {
        // Lowercases the source and turns every character outside a-z, 0-9, underscore, dot, slash
        // and hyphen into an underscore. For example, "Clips/My Clip.WEBM" becomes
        // "clips/my_clip.webm", so sources that differ only in case share one file and lock.
        return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_./-]", "_");
    }

    /**
     * Converts the staged source file into the output file. process defaults to
     * ElevatorScreenApvFile::writeFromWebm.
     */
    interface VideoProcessor {
        void process(Path source, Path output) throws Exception;
    }
}
