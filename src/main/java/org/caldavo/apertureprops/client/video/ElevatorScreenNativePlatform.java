/*
 * Maps the JVM's os.name and os.arch values to a native classifier such as "linux-x86_64", and
 * builds the JavaCPP and FFmpeg jar names for that classifier. current() reads the system
 * properties and passes them to detect(). detect() normalizes both strings, picks the OS part and
 * then the architecture part, and throws IllegalStateException for any combination it does not
 * recognize.
 */
package org.caldavo.apertureprops.client.video;

import java.util.Locale;

final class ElevatorScreenNativePlatform {
    static final String JAVACPP_VERSION = "1.5.13";
    static final String FFMPEG_VERSION = "8.0.1-" + JAVACPP_VERSION;

    private final String classifier;

    private ElevatorScreenNativePlatform(String classifier) {
        this.classifier = classifier;
    }

    static ElevatorScreenNativePlatform current() {
        return detect(System.getProperty("os.name"), System.getProperty("os.arch"));
    }

    static ElevatorScreenNativePlatform detect(String osName, String osArch) {
        String os = normalize(osName);
        String arch = normalize(osArch);
        String osPart;
        // Darwin is excluded because "darwin" itself contains "win" and would otherwise be taken
        // for Windows.
        if (os.contains("win") && !os.contains("darwin")) {
            osPart = "windows";
        } else if (os.contains("mac") || os.contains("darwin")) {
            osPart = "macosx";
        } else if (os.contains("linux")) {
            osPart = "linux";
        } else {
            throw unsupported(osName, osArch);
        }

        String archPart;
        if ("x86_64".equals(arch) || "amd64".equals(arch) || "x64".equals(arch)) {
            archPart = "x86_64";
        } else if ("aarch64".equals(arch) || "arm64".equals(arch)) {
            archPart = "arm64";
        } else {
            throw unsupported(osName, osArch);
        }

        // Windows is accepted only on x86_64, so Windows on arm64 is rejected.
        if ("windows".equals(osPart) && !"x86_64".equals(archPart)) {
            throw unsupported(osName, osArch);
        }

        return new ElevatorScreenNativePlatform(osPart + "-" + archPart);
    }

    String getClassifier() {
        return classifier;
    }

    String getJavaCppJarName() {
        // For the linux-x86_64 classifier this gives "javacpp-1.5.13-linux-x86_64.jar", and the
        // FFmpeg name below becomes "ffmpeg-8.0.1-1.5.13-linux-x86_64.jar".
        return "javacpp-" + JAVACPP_VERSION + "-" + classifier + ".jar";
    }

    String getFfmpegJarName() {
        return "ffmpeg-" + FFMPEG_VERSION + "-" + classifier + ".jar";
    }

    private static String normalize(String value) {
        // Null becomes a string that matches no OS, so it ends in the unsupported error. Replacing
        // hyphens lets "x86-64" match "x86_64".
        return value == null ? "" : value.toLowerCase(Locale.ROOT).replace('-', '_');
    }

    private static IllegalStateException unsupported(String osName, String osArch) {
        return new IllegalStateException("Unsupported native platform: " + osName + " / " + osArch);
    }
}
