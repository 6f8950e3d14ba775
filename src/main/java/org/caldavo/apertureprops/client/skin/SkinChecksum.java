/*
 * Gives a file's or a byte array's MD5 as lowercase hex; the Path overload reads the whole file
 * into memory and delegates.
 */
package org.caldavo.apertureprops.client.skin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * MD5 checksums of skin files, as lowercase hex, for comparing with the catalog's checksum.
 */
public final class SkinChecksum {
    private SkinChecksum() {
    }

    public static String md5Hex(Path file) throws IOException {
        return md5Hex(Files.readAllBytes(file));
    }

    public static String md5Hex(byte[] data) {
        try {
            // A new MessageDigest each call, so no state is shared.
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception unchecked, so callers only handle IOException.
            throw new IllegalStateException("MD5 is unavailable", e);
        }
    }
}
