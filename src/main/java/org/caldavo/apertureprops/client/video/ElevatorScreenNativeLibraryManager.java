/*
 * Makes the JavaCPP and FFmpeg native libraries usable in this process, at most once. If the
 * current platform's natives are already on the classpath, it stops there. Otherwise it reuses or
 * downloads two platform jars into a cache under the game directory, unpacks them, and checks that
 * every required library file exists. It then points JavaCPP's search paths at the unpacked
 * folders, loads each Windows DLL in a fixed order when on Windows, and initializes the FFmpeg
 * avutil binding class to prove linking works. A static ready flag under a class lock makes
 * concurrent callers share one preparation, and two volatile status strings feed the diagnostics
 * text.
 */
package org.caldavo.apertureprops.client.video;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only static state and methods; the private constructor prevents instances.
 */
public final class ElevatorScreenNativeLibraryManager
{
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Each jar file name is appended directly to this base, so it must end with a slash.
     */
    private static final String CDN_BASE_URL = "https://cdn.native-downloads.example/libs/";
    /**
     * Used as one directory level of the cache path and echoed in diagnostics, so a new value
     * makes every client build a fresh cache beside the old one instead of reusing it.
     */
    private static final String CACHE_VERSION = "1.5.13-8.0.1-1.5.13";
    /**
     * 15 seconds to connect; the 60-second read timeout applies to each blocking read, not to the
     * whole download.
     */
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 60_000;

    /**
     * Set only after every step has succeeded; any exception leaves it false, so the next call
     * starts over and reuses whatever jars and extraction markers are already on disk.
     */
    private static final AtomicBoolean ready = new AtomicBoolean( false );
    /**
     * Becomes "skipped:<classifier>" off Windows or "ok:<last library>" after a full preload; a
     * failed preload leaves the previous value in place.
     */
    private static volatile String lastWindowsPreloadStatus = "not-run";
    /**
     * Becomes "ok:avutil" or "failed:avutil:<error type>" once verifyFfmpegClasses has run.
     */
    private static volatile String lastFfmpegClassVerificationStatus = "not-run";

    private ElevatorScreenNativeLibraryManager()
    {
    }

    /**
     * Same as the two-argument form, with a listener that drops every message.
     */
    public static void ensureReady( final File gameDirectory ) throws IOException
    {
        ensureReady( gameDirectory, message -> {} );
    }

    public static void ensureReady( final File gameDirectory, final ElevatorScreenNativeProgressListener progress ) throws IOException
    {
        // Lock-free fast path for the common case where preparation already finished.
        if ( ready.get() )
        {
            return;
        }

        synchronized ( ElevatorScreenNativeLibraryManager.class )
        {
            // Checked again under the lock because another thread may have finished preparation
            // while this one was waiting.
            if ( ready.get() )
            {
                return;
            }

            final ElevatorScreenNativePlatform platform = ElevatorScreenNativePlatform.current();
            if ( hasClasspathNatives( platform ) )
            {
                LOGGER.debug( "Elevator screen FFmpeg natives already present on classpath for {}", platform.getClassifier() );
                progress.update( "Aperture Props: FFmpeg natives already available" );
                ready.set( true );
                return;
            }

            progress.update( "Aperture Props: preparing FFmpeg natives for " + platform.getClassifier() );
            // Layout is <game>/apertureprops/natives/<CACHE_VERSION>/<classifier>, with "jars"
            // holding downloads and "extracted" holding the unpacked tree.
            final Path cacheRoot = nativeCacheRoot( gameDirectory.toPath(), platform );
            final Path jarsDir = cacheRoot.resolve( "jars" );
            final Path extractedDir = cacheRoot.resolve( "extracted" );
            Files.createDirectories( jarsDir );
            Files.createDirectories( extractedDir );

            // Both jars unpack into the same extracted tree; their org/bytedeco/javacpp and
            // org/bytedeco/ffmpeg subtrees keep the two sets of files apart.
            final Path javaCppJar = downloadIfMissing( jarsDir, platform.getJavaCppJarName(), progress );
            final Path ffmpegJar = downloadIfMissing( jarsDir, platform.getFfmpegJarName(), progress );
            progress.update( "Aperture Props: extracting JavaCPP natives" );
            extractIfNeeded( javaCppJar, extractedDir );
            progress.update( "Aperture Props: extracting FFmpeg natives" );
            extractIfNeeded( ffmpegJar, extractedDir );
            // Runs after both extractions and on every call, because it is not guarded by a marker
            // file.
            mirrorWindowsJavaCppDlls( platform, extractedDir );

            // Extraction markers make extractIfNeeded skip a jar even if its files were later
            // deleted, so any missing file triggers a wipe of the whole tree, markers included,
            // followed by a second full extraction.
            if ( !hasRequiredNativeFiles( platform, extractedDir ) )
            {
                LOGGER.warn( "Elevator screen native cache is incomplete for {}; rebuilding", platform.getClassifier() );
                progress.update( "Aperture Props: rebuilding incomplete FFmpeg native cache" );
                deleteRecursively( extractedDir );
                Files.createDirectories( extractedDir );
                extractIfNeeded( javaCppJar, extractedDir );
                extractIfNeeded( ffmpegJar, extractedDir );
                mirrorWindowsJavaCppDlls( platform, extractedDir );
            }
            // Throws if even the rebuilt tree lacks files, before any system property is changed.
            validateExtractedNatives( platform, extractedDir );
            progress.update( "Aperture Props: configuring FFmpeg natives" );

            // Order matters: the search paths must be set before the Windows preload and before
            // the avutil class is initialized, so JavaCPP looks in the extracted folders.
            configureJavaCppPaths( platform, extractedDir );
            preloadWindowsLibraries( platform, extractedDir );
            verifyFfmpegClasses( platform, extractedDir );
            progress.update( "Aperture Props: FFmpeg natives ready" );
            ready.set( true );
        }
    }

    /**
     * Succeeds when both per-classifier resource folders are visible to this class loader;
     * otherwise it falls back to a plain substring test on java.class.path, so both jar file names
     * appearing anywhere in it also count.
     */
    private static boolean hasClasspathNatives( final ElevatorScreenNativePlatform platform )
    {
        final ClassLoader loader = ElevatorScreenNativeLibraryManager.class.getClassLoader();
        final String ffmpegResource = "org/bytedeco/ffmpeg/" + platform.getClassifier() + "/";
        final String javaCppResource = "org/bytedeco/javacpp/" + platform.getClassifier() + "/";
        if ( loader.getResource( ffmpegResource ) != null && loader.getResource( javaCppResource ) != null )
        {
            return true;
        }

        final String classPath = System.getProperty( "java.class.path", "" );
        return classPath.contains( platform.getFfmpegJarName() ) && classPath.contains( platform.getJavaCppJarName() );
    }

    /**
     * A non-empty regular file at the target counts as cached and is not checked further. New
     * downloads go to a temp file in the same folder and are moved into place only after a 2xx
     * status and a non-empty body, so the target never holds a partial download.
     */
    private static Path downloadIfMissing( final Path jarsDir, final String jarName, final ElevatorScreenNativeProgressListener progress ) throws IOException
    {
        final Path target = jarsDir.resolve( jarName );
        if ( Files.isRegularFile( target ) && Files.size( target ) > 0L )
        {
            progress.update( "Aperture Props: cached " + jarName );
            return target;
        }

        final URL url = new URL( CDN_BASE_URL + jarName );
        final Path temp = Files.createTempFile( jarsDir, jarName, ".download" );
        LOGGER.info( "Downloading elevator screen native library {}", url );
        progress.update( "Aperture Props: downloading " + jarName );
        try
        {
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout( CONNECT_TIMEOUT_MS );
            connection.setReadTimeout( READ_TIMEOUT_MS );
            connection.setRequestProperty( "User-Agent", "ApertureProps-ElevatorScreen/1.0" );

            // Any status outside 200–299 fails the download with that status in the message.
            final int status = connection.getResponseCode();
            if ( status < 200 || status >= 300 )
            {
                throw new IOException( "Failed to download " + url + ": HTTP " + status );
            }

            // This is -1 when the server sends no length, which switches copyWithProgress to
            // MiB-based reporting.
            final long totalBytes = connection.getContentLengthLong();
            try ( InputStream in = new BufferedInputStream( connection.getInputStream() );
                  OutputStream out = Files.newOutputStream( temp ) )
            {
                copyWithProgress( in, out, totalBytes, jarName, progress );
            }

            if ( Files.size( temp ) == 0L )
            {
                throw new IOException( "Downloaded empty native library jar: " + url );
            }
            // REPLACE_EXISTING also replaces a zero-length file left at the target by an earlier
            // run.
            Files.move( temp, target, StandardCopyOption.REPLACE_EXISTING );
            return target;
        }
        finally
        {
            // After a successful move the temp path no longer exists, so this only removes
            // leftovers from a failure.
            Files.deleteIfExists( temp );
        }
    }

    /**
     * Copies in 8 KiB chunks until end of stream and throttles progress messages so the listener
     * is not called for every chunk.
     */
    private static void copyWithProgress( final InputStream in, final OutputStream out, final long totalBytes, final String jarName, final ElevatorScreenNativeProgressListener progress ) throws IOException
    {
        final byte[] buffer = new byte[ 8192 ];
        long copied = 0L;
        int lastPercent = -1;
        int read;
        while ( ( read = in.read( buffer ) ) >= 0 )
        {
            out.write( buffer, 0, read );
            copied += read;
            if ( totalBytes > 0L )
            {
                // Percent of the known total, capped at 100 in case the server delivers more bytes
                // than it announced.
                final int percent = (int) Math.min( 100L, ( copied * 100L ) / totalBytes );
                // Reports when the percent enters a new 5-point band or reaches 100; lastPercent
                // changes only when a report is made. With lastPercent -1, a percent of 3 is
                // skipped because -1/5 and 3/5 are both 0 in integer division. Seven is reported
                // as band 1, nine is skipped, and 100 is always reported.
                if ( percent != lastPercent && ( percent == 100 || percent / 5 != lastPercent / 5 ) )
                {
                    lastPercent = percent;
                    progress.update( "Aperture Props: downloading " + jarName + " (" + percent + "%)" );
                }
            }
            else if ( copied % ( 1024L * 1024L ) < read )
            {
                progress.update( "Aperture Props: downloading " + jarName + " (" + ( copied / ( 1024L * 1024L ) ) + " MiB)" );
            }
        }
    }

    private static boolean hasRequiredNativeFiles( final ElevatorScreenNativePlatform platform, final Path extractedDir )
    {
        return missingRequiredNativeFiles( platform, extractedDir ).isEmpty();
    }

    /**
     * Checks for regular files under extracted/org/bytedeco/{javacpp,ffmpeg}/<classifier> and
     * returns the absent ones as "javacpp/<name>" or "ffmpeg/<name>", in list order. An empty
     * result means the cache is complete.
     */
    private static List<String> missingRequiredNativeFiles( final ElevatorScreenNativePlatform platform, final Path extractedDir )
    {
        final Path javaCppDir = extractedDir.resolve( "org" ).resolve( "bytedeco" ).resolve( "javacpp" ).resolve( platform.getClassifier() );
        final Path ffmpegDir = extractedDir.resolve( "org" ).resolve( "bytedeco" ).resolve( "ffmpeg" ).resolve( platform.getClassifier() );
        final ArrayList<String> missing = new ArrayList<>();
        for ( final String name : requiredJavaCppLibraries( platform ) )
        {
            if ( !Files.isRegularFile( javaCppDir.resolve( name ) ) )
            {
                missing.add( "javacpp/" + name );
            }
        }
        for ( final String name : requiredFfmpegLibraries( platform ) )
        {
            if ( !Files.isRegularFile( ffmpegDir.resolve( name ) ) )
            {
                missing.add( "ffmpeg/" + name );
            }
        }
        return missing;
    }

    /**
     * Windows only: copies every top-level file in the JavaCPP folder ending in ".dll" (any case)
     * into the FFmpeg folder, overwriting any existing copy. Nothing happens when the JavaCPP
     * folder is absent.
     */
    private static void mirrorWindowsJavaCppDlls( final ElevatorScreenNativePlatform platform, final Path extractedDir ) throws IOException
    {
        if ( !platform.getClassifier().startsWith( "windows-" ) )
        {
            return;
        }

        final Path javaCppDir = extractedDir.resolve( "org" ).resolve( "bytedeco" ).resolve( "javacpp" ).resolve( platform.getClassifier() );
        final Path ffmpegDir = extractedDir.resolve( "org" ).resolve( "bytedeco" ).resolve( "ffmpeg" ).resolve( platform.getClassifier() );
        if ( !Files.isDirectory( javaCppDir ) )
        {
            return;
        }
        Files.createDirectories( ffmpegDir );
        try ( final java.util.stream.Stream<Path> paths = Files.list( javaCppDir ) )
        {
            paths.filter( path -> Files.isRegularFile( path ) && path.getFileName().toString().toLowerCase( Locale.ROOT ).endsWith( ".dll" ) )
                .forEach( dll -> {
                    try
                    {
                        final Path target = ffmpegDir.resolve( dll.getFileName() );
                        Files.copy( dll, target, StandardCopyOption.REPLACE_EXISTING );
                        makeNativeExecutable( target );
                    }
                    catch ( final IOException ioe )
                    {
                        // The lambda cannot throw a checked exception, so the IOException is
                        // wrapped here and unwrapped by the catch below.
                        throw new RuntimeException( ioe );
                    }
                } );
        }
        catch ( final RuntimeException wrapped )
        {
            // Restores the original IOException so callers see the declared exception type; other
            // runtime exceptions pass through unchanged.
            if ( wrapped.getCause() instanceof IOException )
            {
                throw (IOException) wrapped.getCause();
            }
            throw wrapped;
        }
    }

    private static void validateExtractedNatives( final ElevatorScreenNativePlatform platform, final Path extractedDir ) throws IOException
    {
        final List<String> missing = missingRequiredNativeFiles( platform, extractedDir );
        if ( !missing.isEmpty() )
        {
            throw new IOException( "Downloaded FFmpeg native cache is missing required files for " + platform.getClassifier() + ": " + missing );
        }
    }

    /**
     * Each list entry's prefix picks the folder, and the text after the first slash is the file.
     * For example, "ffmpeg/avutil-60.dll" resolves to the FFmpeg folder, file avutil-60.dll,
     * library name avutil-60. A link failure becomes an IOException carrying cache diagnostics;
     * the first failure stops the loop.
     */
    private static void preloadWindowsLibraries( final ElevatorScreenNativePlatform platform, final Path extractedDir ) throws IOException
    {
        if ( !platform.getClassifier().startsWith( "windows-" ) )
        {
            lastWindowsPreloadStatus = "skipped:" + platform.getClassifier();
            return;
        }

        final Path javaCppDir = extractedDir.resolve( "org" ).resolve( "bytedeco" ).resolve( "javacpp" ).resolve( platform.getClassifier() );
        final Path ffmpegDir = extractedDir.resolve( "org" ).resolve( "bytedeco" ).resolve( "ffmpeg" ).resolve( platform.getClassifier() );
        String currentLibrary = "none";
        for ( final String library : windowsPreloadLibraries() )
        {
            currentLibrary = library;
            final Path directory = library.startsWith( "javacpp/" ) ? javaCppDir : ffmpegDir;
            final String fileName = library.substring( library.indexOf( '/' ) + 1 );
            final Path file = directory.resolve( fileName );
            try
            {
                // Any other exception, such as the IllegalStateException from registration,
                // propagates unchanged.
                loadWithJavaCppRegistry( file, libraryNameWithoutExtension( fileName ) );
            }
            catch ( final UnsatisfiedLinkError e )
            {
                throw new IOException( "Could not preload Windows FFmpeg native library " + library + " from extracted cache: " + diagnosticsFromExtractedDir( platform, extractedDir ), e );
            }
        }
        lastWindowsPreloadStatus = "ok:" + currentLibrary;
    }

    /**
     * Tries JavaCPP's own loader on the file URL first. If that throws, it loads the absolute path
     * with System.load and records the result in JavaCPP's table. An UnsatisfiedLinkError from
     * System.load is not caught here and reaches the caller.
     */
    private static void loadWithJavaCppRegistry( final Path file, final String libraryName )
    {
        try
        {
            final URL url = file.toUri().toURL();
            org.bytedeco.javacpp.Loader.loadLibrary( new URL[] { url }, libraryName );
        }
        catch ( final IOException | RuntimeException | UnsatisfiedLinkError e )
        {
            final String filename = file.toAbsolutePath().toString();
            System.load( filename );
            registerJavaCppLoadedLibrary( libraryName, filename );
        }
    }

    // Records a library loaded outside JavaCPP in its private loadedLibraries map.
    private static void registerJavaCppLoadedLibrary( final String libraryName, final String filename )
    {
        try
        {
            // The field is looked up by name through reflection, so a missing field surfaces as an
            // IllegalStateException.
            final Field loadedLibrariesField = org.bytedeco.javacpp.Loader.class.getDeclaredField( "loadedLibraries" );
            loadedLibrariesField.setAccessible( true );
            // The map is changed while holding the Loader class monitor.
            synchronized ( org.bytedeco.javacpp.Loader.class )
            {
                @SuppressWarnings( "unchecked" )
                final Map<String, String> loadedLibraries = (Map<String, String>) loadedLibrariesField.get( null );
                loadedLibraries.put( libraryName, filename );
            }
        }
        catch ( final ReflectiveOperationException e )
        {
            throw new IllegalStateException( "Could not register loaded JavaCPP native library " + libraryName, e );
        }
    }

    /**
     * Strips ".dll" case-insensitively but keeps the original casing of the rest, so
     * "JNIJavaCPP.DLL" becomes "JNIJavaCPP". Other names are returned unchanged.
     */
    private static String libraryNameWithoutExtension( final String fileName )
    {
        final String lower = fileName.toLowerCase( Locale.ROOT );
        if ( lower.endsWith( ".dll" ) )
        {
            return fileName.substring( 0, fileName.length() - 4 );
        }
        return fileName;
    }

    /**
     * Holds the same names as the Windows lists in requiredJavaCppLibraries and
     * requiredFfmpegLibraries, in a different order, so validation has already confirmed each file
     * exists. Libraries load in list order, so the order decides which ones are already in the
     * process when each DLL loads.
     */
    private static List<String> windowsPreloadLibraries()
    {
        return Arrays.asList(
            // MSVC runtime and JavaCPP DLLs.
            "javacpp/ucrtbase.dll",
            "javacpp/vcruntime140.dll",
            "javacpp/vcruntime140_1.dll",
            "javacpp/vcruntime140_threads.dll",
            "javacpp/msvcp140.dll",
            "javacpp/msvcp140_1.dll",
            "javacpp/msvcp140_2.dll",
            "javacpp/concrt140.dll",
            "javacpp/vcomp140.dll",
            "javacpp/libomp140.x86_64.dll",
            "javacpp/jnijavacpp.dll",

            // FFmpeg DLLs followed by their JNI bindings.
            "ffmpeg/avutil-60.dll",
            "ffmpeg/swresample-6.dll",
            "ffmpeg/swscale-9.dll",
            "ffmpeg/avcodec-62.dll",
            "ffmpeg/avformat-62.dll",
            "ffmpeg/avfilter-11.dll",
            "ffmpeg/avdevice-62.dll",
            "ffmpeg/jniavutil.dll",
            "ffmpeg/jniswresample.dll",
            "ffmpeg/jniswscale.dll",
            "ffmpeg/jniavcodec.dll",
            "ffmpeg/jniavformat.dll",
            "ffmpeg/jniavfilter.dll",
            "ffmpeg/jniavdevice.dll"
        );
    }

    private static void verifyFfmpegClasses( final ElevatorScreenNativePlatform platform, final Path extractedDir ) throws IOException
    {
        try
        {
            // Passing true runs the class's static initializer, which makes JavaCPP load the
            // avutil natives. A failure there arrives as a LinkageError, such as
            // UnsatisfiedLinkError or ExceptionInInitializerError.
            Class.forName( "org.bytedeco.ffmpeg.global.avutil", true, ElevatorScreenNativeLibraryManager.class.getClassLoader() );
            lastFfmpegClassVerificationStatus = "ok:avutil";
        }
        catch ( final LinkageError e )
        {
            lastFfmpegClassVerificationStatus = "failed:avutil:" + e.getClass().getSimpleName();
            throw new IOException( "Could not initialize JavaCPP FFmpeg avutil class after native preparation: " + diagnosticsFromExtractedDir( platform, extractedDir ), e );
        }
        catch ( final ClassNotFoundException e )
        {
            lastFfmpegClassVerificationStatus = "failed:avutil:ClassNotFoundException";
            throw new IOException( "Could not find JavaCPP FFmpeg avutil class after native preparation: " + diagnosticsFromExtractedDir( platform, extractedDir ), e );
        }
    }

    /**
     * Builds a single-line report and can be called whether or not ensureReady ran; before it
     * runs, both status fields read "not-run".
     */
    static String diagnostics( final File gameDirectory )
    {
        final StringBuilder details = new StringBuilder();
        details.append( "os=" ).append( System.getProperty( "os.name", "unknown" ) );
        details.append( ", arch=" ).append( System.getProperty( "os.arch", "unknown" ) );
        details.append( ", java=" ).append( System.getProperty( "java.version", "unknown" ) );

        try
        {
            final ElevatorScreenNativePlatform platform = ElevatorScreenNativePlatform.current();
            // Recomputes the same extracted path that ensureReady uses; any Throwable on this part
            // is reported inline instead of thrown.
            final Path extractedDir = nativeCacheRoot( gameDirectory.toPath(), platform ).resolve( "extracted" );
            details.append( ", " ).append( diagnosticsFromExtractedDir( platform, extractedDir ) );
        }
        catch ( final Throwable e )
        {
            details.append( ", nativeDiagnosticsError=" ).append( e.toString() );
        }

        // Reports only whether these path properties are set, not their values.
        details.append( ", preloadPathConfigured=" ).append( isConfigured( "org.bytedeco.javacpp.platform.preloadpath" ) );
        details.append( ", linkPathConfigured=" ).append( isConfigured( "org.bytedeco.javacpp.platform.linkpath" ) );
        details.append( ", pathsFirst=" ).append( System.getProperty( "org.bytedeco.javacpp.pathsFirst", "unset" ) );
        details.append( ", windowsPreload=" ).append( lastWindowsPreloadStatus );
        details.append( ", ffmpegClassVerification=" ).append( lastFfmpegClassVerificationStatus );
        return details.toString();
    }

    /**
     * Summarizes cache completeness for the given tree and lists the library names JavaCPP's
     * loader currently reports as loaded.
     */
    private static String diagnosticsFromExtractedDir( final ElevatorScreenNativePlatform platform, final Path extractedDir )
    {
        final List<String> missing = missingRequiredNativeFiles( platform, extractedDir );
        return "classifier=" + platform.getClassifier()
            + ", cacheVersion=" + CACHE_VERSION
            + ", cacheComplete=" + missing.isEmpty()
            + ", missing=" + missing
            + ", loadedLibraries=" + org.bytedeco.javacpp.Loader.getLoadedLibraries().keySet();
    }

    /**
     * An empty value counts as not configured.
     */
    private static boolean isConfigured( final String property )
    {
        final String value = System.getProperty( property );
        return value != null && !value.isEmpty();
    }

    private static Path nativeCacheRoot( final Path gameDirectory, final ElevatorScreenNativePlatform platform )
    {
        return gameDirectory.resolve( "apertureprops" ).resolve( "natives" ).resolve( CACHE_VERSION ).resolve( platform.getClassifier() );
    }

    /**
     * The classifier prefix picks the list; any classifier that is neither "windows-" nor
     * "macosx-" gets the .so list.
     */
    private static List<String> requiredJavaCppLibraries( final ElevatorScreenNativePlatform platform )
    {
        if ( platform.getClassifier().startsWith( "windows-" ) )
        {
            return Arrays.asList(
                "jnijavacpp.dll",
                "concrt140.dll",
                "libomp140.x86_64.dll",
                "msvcp140.dll",
                "msvcp140_1.dll",
                "msvcp140_2.dll",
                "ucrtbase.dll",
                "vcomp140.dll",
                "vcruntime140.dll",
                "vcruntime140_1.dll",
                "vcruntime140_threads.dll"
            );
        }

        if ( platform.getClassifier().startsWith( "macosx-" ) )
        {
            return Arrays.asList(
                "libjnijavacpp.dylib"
            );
        }

        return Arrays.asList(
            "libjnijavacpp.so"
        );
    }

    /**
     * Versioned names follow each platform's pattern: libavutil.so.60, libavutil.60.dylib and
     * avutil-60.dll, while the JNI binding names carry no version.
     */
    private static List<String> requiredFfmpegLibraries( final ElevatorScreenNativePlatform platform )
    {
        if ( platform.getClassifier().startsWith( "windows-" ) )
        {
            return Arrays.asList(
                "avutil-60.dll",
                "jniavutil.dll",
                "avdevice-62.dll",
                "jniavdevice.dll",
                "avfilter-11.dll",
                "jniavfilter.dll",
                "avformat-62.dll",
                "jniavformat.dll",
                "avcodec-62.dll",
                "jniavcodec.dll",
                "swscale-9.dll",
                "jniswscale.dll",
                "swresample-6.dll",
                "jniswresample.dll"
            );
        }

        if ( platform.getClassifier().startsWith( "macosx-" ) )
        {
            return Arrays.asList(
                "libavutil.60.dylib",
                "libjniavutil.dylib",
                "libavdevice.62.dylib",
                "libjniavdevice.dylib",
                "libavfilter.11.dylib",
                "libjniavfilter.dylib",
                "libavformat.62.dylib",
                "libjniavformat.dylib",
                "libavcodec.62.dylib",
                "libjniavcodec.dylib",
                "libswscale.9.dylib",
                "libjniswscale.dylib",
                "libswresample.6.dylib",
                "libjniswresample.dylib"
            );
        }

        return Arrays.asList(
            "libavutil.so.60",
            "libjniavutil.so",
            "libavdevice.so.62",
            "libjniavdevice.so",
            "libavfilter.so.11",
            "libjniavfilter.so",
            "libavformat.so.62",
            "libjniavformat.so",
            "libavcodec.so.62",
            "libjniavcodec.so",
            "libswscale.so.9",
            "libjniswscale.so",
            "libswresample.so.6",
            "libjniswresample.so"
        );
    }

    /**
     * A missing path is a no-op. Paths compare lexicographically, so a child such as a/b sorts
     * after its parent a; reversing the order therefore deletes each entry's contents before the
     * entry itself.
     */
    private static void deleteRecursively( final Path path ) throws IOException
    {
        if ( !Files.exists( path ) )
        {
            return;
        }
        try ( final java.util.stream.Stream<Path> paths = Files.walk( path ) )
        {
            paths.sorted( Comparator.reverseOrder() )
                .forEach( file -> {
                    try
                    {
                        Files.deleteIfExists( file );
                    }
                    catch ( final IOException ioe )
                    {
                        throw new RuntimeException( ioe );
                    }
                } );
        }
        catch ( final RuntimeException wrapped )
        {
            if ( wrapped.getCause() instanceof IOException )
            {
                throw (IOException) wrapped.getCause();
            }
            throw wrapped;
        }
    }

    private static void extractIfNeeded( final Path jar, final Path extractedDir ) throws IOException
    {
        // The marker "<jar name>.installed" is written only after every entry is unpacked, so an
        // interrupted extraction leaves no marker and runs again. While the marker exists, a jar
        // with that file name is never re-extracted.
        final Path marker = extractedDir.resolve( jar.getFileName().toString() + ".installed" );
        if ( Files.isRegularFile( marker ) )
        {
            return;
        }

        try ( final ZipInputStream zip = new ZipInputStream( new BufferedInputStream( Files.newInputStream( jar ) ) ) )
        {
            ZipEntry entry;
            while ( ( entry = zip.getNextEntry() ) != null )
            {
                final Path output = extractedDir.resolve( entry.getName() ).normalize();
                // After normalizing, each entry must stay inside the extraction folder; a name
                // such as "../x" fails the whole extraction.
                if ( !output.startsWith( extractedDir.normalize() ) )
                {
                    throw new IOException( "Refusing to extract zip entry outside native cache: " + entry.getName() );
                }
                if ( entry.isDirectory() )
                {
                    Files.createDirectories( output );
                }
                else
                {
                    // Parent folders are created per file because a zip may list a file without,
                    // or before, its directory entry.
                    Files.createDirectories( output.getParent() );
                    // Reads only the current entry's bytes from the zip stream.
                    Files.copy( zip, output, StandardCopyOption.REPLACE_EXISTING );
                    makeNativeExecutable( output );
                }
                zip.closeEntry();
            }
        }
        Files.write( marker, Arrays.asList( jar.toString() ) );
    }

    /**
     * Only native libraries, including versioned names such as libavutil.so.60, and files named
     * exactly ffmpeg or ffprobe are made readable and executable. Passing false grants these to
     * all users, not just the owner.
     */
    private static void makeNativeExecutable( final Path output )
    {
        final String fileName = output.getFileName().toString();
        if ( fileName.endsWith( ".so" )
            || fileName.contains( ".so." )
            || fileName.endsWith( ".dylib" )
            || fileName.endsWith( ".dll" )
            || "ffmpeg".equals( fileName )
            || "ffprobe".equals( fileName ) )
        {
            final File file = output.toFile();
            file.setReadable( true, false );
            file.setExecutable( true, false );
        }
    }

    private static void configureJavaCppPaths( final ElevatorScreenNativePlatform platform, final Path extractedDir )
    {
        final List<String> paths = Arrays.asList(
            extractedDir.resolve( "org" ).resolve( "bytedeco" ).resolve( "javacpp" ).resolve( platform.getClassifier() ).toString(),
            extractedDir.resolve( "org" ).resolve( "bytedeco" ).resolve( "ffmpeg" ).resolve( platform.getClassifier() ).toString()
        );
        // Joins two folders, JavaCPP's first and FFmpeg's second, with the platform path
        // separator.
        final String joined = String.join( File.pathSeparator, paths );
        appendPathProperty( "org.bytedeco.javacpp.platform.preloadpath", joined );
        appendPathProperty( "org.bytedeco.javacpp.platform.linkpath", joined );
        System.setProperty( "org.bytedeco.javacpp.pathsFirst", "true" );
        // Forces JavaCPP to reread its platform properties so the values just set take effect.
        org.bytedeco.javacpp.Loader.loadProperties( true );
        LOGGER.info( "Configured elevator screen FFmpeg native paths for {}", platform.getClassifier() );
    }

    /**
     * Sets the property when it is unset or empty; otherwise it appends the value with the path
     * separator unless the current text already contains it, so repeated calls add no duplicates.
     * For example, "A" plus "B" gives "A:B" on a system that uses ":" as the separator.
     */
    private static void appendPathProperty( final String key, final String value )
    {
        final String current = System.getProperty( key );
        if ( current == null || current.isEmpty() )
        {
            System.setProperty( key, value );
        }
        else if ( !current.contains( value ) )
        {
            System.setProperty( key, current + File.pathSeparator + value );
        }
    }
}
