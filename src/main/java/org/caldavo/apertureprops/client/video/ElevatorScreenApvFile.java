/*
 * Converts a video into a cache file of tile-based frame deltas, each stored as a PNG or JPEG tile
 * atlas, and plays such a file back frame by frame. writeFromWebm decodes frames with FFmpeg and
 * shrinks each to at most 640x640 packed pixels; writeFrames takes frames already in memory. Both
 * pass each frame, together with the previous reference frame, to encodeFramePayload, stream the
 * payloads to a temporary file and collect a FrameEntry per frame. writeApv then writes the
 * header, the frame table and the payload bytes. Reader loads the header and table once, then
 * rebuilds a requested frame by replaying payloads from the nearest keyframe or from its cached
 * last frame. Pixels are ints packed as a<<24|b<<16|g<<8|r, with red in the low byte.
 */
package org.caldavo.apertureprops.client.video;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;

final class ElevatorScreenApvFile {
    private static final int MAGIC = 0x41505631;
    private static final int VERSION = 6;
    /**
     * Header size in bytes: four ints for magic, version, width and height, one long for the
     * length, one double for the frame rate and one int for the frame count (4+4+4+4+8+8+4 = 36).
     */
    private static final int HEADER_BYTES = 36;
    /**
     * Each frame table entry holds a long timestamp, a long absolute offset, an int compressed
     * size and an int uncompressed size (8+8+4+4 = 24).
     */
    private static final int ENTRY_BYTES = 24;
    private static final int MAX_DECODED_FRAME_WIDTH = 640;
    private static final int MAX_DECODED_FRAME_HEIGHT = 640;
    private static final int TILE_SIZE = 64;
    /**
     * Frames whose index is a multiple of this (0, 30, 60, ...) are keyframes, so frame 0 is
     * always one, which the Reader requires.
     */
    private static final int KEYFRAME_INTERVAL = 30;
    /**
     * visuallySameTile treats a tile as unchanged only if no channel differs by more than this and
     * the mean channel difference stays within the next limit.
     */
    private static final int TILE_MAX_CHANNEL_DELTA = 6;
    private static final int TILE_AVERAGE_CHANNEL_DELTA = 3;
    /**
     * shouldEncodeTileAsPng picks PNG only while the atlas has at most this many distinct RGB
     * colors.
     */
    private static final int PNG_COLOR_LIMIT = 96;
    private static final int PNG_GRADIENT_LIMIT = 18;
    /**
     * Bit in the first byte of each frame payload; the Reader reads it for every frame when it
     * opens the file to build its keyframe table.
     */
    private static final byte FRAME_KEYFRAME = 0x01;
    /**
     * Encoding byte written before the atlas image bytes; the Reader rejects any other value.
     */
    private static final byte TILE_PNG = 1;
    private static final byte TILE_JPEG = 2;
    private static final float JPEG_QUALITY = 0.92f;

    private ElevatorScreenApvFile() {
    }

    /**
     * The version is part of the name, so "clip.webm" maps to "clip.v6.apv" and any other name
     * gets the suffix appended, for example "clip.mp4" becomes "clip.mp4.v6.apv".
     */
    static Path apvPath(Path video) {
        String fileName = video.getFileName().toString();
        if (fileName.endsWith(".webm")) {
            return video.resolveSibling(fileName.substring(0, fileName.length() - ".webm".length()) + ".v" + VERSION + ".apv");
        }
        return video.resolveSibling(fileName + ".v" + VERSION + ".apv");
    }

    /**
     * Only the header and frame table are parsed here, plus the first byte of each payload; the
     * tile images are not decoded. Any IOException while opening counts as invalid.
     */
    static boolean isValid(Path apv) {
        if (!Files.isRegularFile(apv)) {
            return false;
        }

        try (Reader reader = open(apv)) {
            return reader.getFrameCount() > 0;
        } catch (IOException exception) {
            return false;
        }
    }

    static Reader open(Path apv) throws IOException {
        return new Reader(apv);
    }

    /**
     * Payloads go to a temporary file in the target's directory while the frame table grows in
     * memory, because the table comes before the payloads in the file but its size is only known
     * once every frame has been grabbed.
     */
    static void writeFromWebm(Path source, Path apv) throws Exception {
        Path frameData = Files.createTempFile(apv.getParent(), apv.getFileName().toString(), ".frames");
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(source.toFile());
        List<FrameEntry> entries = new ArrayList<>();
        int width = -1;
        int height = -1;
        long dataBytes = 0L;
        long lastTimestamp = Long.MIN_VALUE;
        double frameRate = 30.0D;
        ElevatorScreenVideoFrame previous = null;

        try (OutputStream out = Files.newOutputStream(frameData)) {
            grabber.setAudioStream(-1);
            grabber.setImageMode(FrameGrabber.ImageMode.COLOR);
            // FFmpeg RGBA pixel format
            grabber.setPixelFormat(26);
            grabber.start();
            // The fallback spacing is one frame duration, at least 1 µs; at 30 fps this is
            // round(1e6 / 30) = 33333 µs.
            frameRate = ElevatorScreenVideoTiming.sanitizeFrameRate(grabber.getFrameRate());
            long fallbackTimestampMicros = Math.max(1L, Math.round(1_000_000.0D / frameRate));

            Frame grabbed;
            // Every decoded frame is shrunk by copyFrame, so width and height here are the stored
            // size, not the source size.
            while ((grabbed = grabNextImage(grabber)) != null) {
                ElevatorScreenVideoFrame decoded = copyFrame(grabbed);
                if (width < 0) {
                    width = decoded.getWidth();
                    height = decoded.getHeight();
                }
                if (decoded.getWidth() != width || decoded.getHeight() != height) {
                    throw new IOException("Video frame size changed while building APV cache");
                }

                // A negative grabber timestamp is treated as unknown and replaced by frame index
                // times frame duration, e.g. the fourth frame at 30 fps gets 3 * 33333 = 99999.
                long timestamp = grabbed.timestamp >= 0L ? grabbed.timestamp : entries.size() * fallbackTimestampMicros;
                // Timestamps must strictly increase for the Reader's binary search; a repeated or
                // earlier one is pushed one frame later, e.g. 100000 after 100000 becomes 133333
                // at 30 fps.
                if (lastTimestamp != Long.MIN_VALUE && timestamp <= lastTimestamp) {
                    timestamp = lastTimestamp + fallbackTimestampMicros;
                }
                lastTimestamp = timestamp;

                boolean keyframe = entries.size() % KEYFRAME_INTERVAL == 0;
                // previous is the reference frame the Reader will have rebuilt, not the last
                // decoded frame, so small changes in skipped tiles are measured against what is
                // actually shown.
                EncodedFramePayload payload = encodeFramePayload(decoded, previous, keyframe);
                out.write(payload.bytes);

                // The offset is relative to the start of the payload data; writeApv adds the
                // header and table size. The uncompressed size is always width * height * 4, which
                // the Reader checks.
                entries.add(new FrameEntry(timestamp, dataBytes, payload.bytes.length, width * height * 4));
                dataBytes += payload.bytes.length;
                previous = payload.referenceFrame;
            }

            // width stays -1 until the first frame arrives, so this check also catches a stream
            // that yields no images.
            if (entries.isEmpty() || width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Video source does not contain a usable video stream");
            }

            // If the container reports no duration, the length ends one frame duration after the
            // last timestamp.
            long lengthMicros = grabber.getLengthInTime();
            if (lengthMicros <= 0L) {
                FrameEntry last = entries.get(entries.size() - 1);
                lengthMicros = last.timestampMicros + fallbackTimestampMicros;
            }
            writeApv(apv, width, height, lengthMicros, frameRate, entries, frameData);
        } finally {
            // The grabber is closed and the temporary payload file deleted whether or not writing
            // succeeded.
            ElevatorScreenFFmpeg.closeQuietly(grabber);
            Files.deleteIfExists(frameData);
        }
    }

    /**
     * Encodes caller-supplied frames the same way as writeFromWebm. Timestamps are written as
     * given, and the Reader's lookup expects them in ascending order.
     */
    static void writeFrames(
            Path apv,
            int width,
            int height,
            long lengthMicros,
            double frameRate,
            long[] timestamps,
            ElevatorScreenVideoFrame[] frames
    ) throws IOException {
        // At least one frame is required because the Reader rejects files with a zero frame count.
        if (timestamps.length != frames.length || frames.length == 0) {
            throw new IllegalArgumentException("APV frames and timestamps must be non-empty and aligned");
        }

        Path frameData = Files.createTempFile(apv.getParent(), apv.getFileName().toString(), ".frames");
        List<FrameEntry> entries = new ArrayList<>();
        long dataBytes = 0L;
        ElevatorScreenVideoFrame previous = null;
        try (OutputStream out = Files.newOutputStream(frameData)) {
            for (int i = 0; i < frames.length; i++) {
                ElevatorScreenVideoFrame frame = frames[i];
                if (frame.getWidth() != width || frame.getHeight() != height) {
                    throw new IOException("APV test frame size mismatch");
                }
                EncodedFramePayload payload = encodeFramePayload(frame, previous, i % KEYFRAME_INTERVAL == 0);
                out.write(payload.bytes);
                entries.add(new FrameEntry(timestamps[i], dataBytes, payload.bytes.length, width * height * 4));
                dataBytes += payload.bytes.length;
                previous = payload.referenceFrame;
            }
            writeApv(apv, width, height, lengthMicros, frameRate, entries, frameData);
        } finally {
            Files.deleteIfExists(frameData);
        }
    }

    /**
     * Layout: 36-byte header, one 24-byte entry per frame, then all payloads in frame order. With
     * 100 frames the data starts at 36 + 100 * 24 = 2436, so a payload at relative offset 500 is
     * recorded at 2936. DataOutputStream writes big-endian values, which RandomAccessFile reads
     * back.
     */
    private static void writeApv(
            Path apv,
            int width,
            int height,
            long lengthMicros,
            double frameRate,
            List<FrameEntry> entries,
            Path frameData
    ) throws IOException {
        // The parent directory is created only here, after the temporary payload file has already
        // been written.
        Files.createDirectories(apv.getParent());
        long dataStart = HEADER_BYTES + (long) entries.size() * ENTRY_BYTES;

        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(apv))) {
            out.writeInt(MAGIC);
            out.writeInt(VERSION);
            out.writeInt(width);
            out.writeInt(height);
            out.writeLong(lengthMicros);
            out.writeDouble(frameRate);
            out.writeInt(entries.size());
            for (FrameEntry entry : entries) {
                out.writeLong(entry.timestampMicros);
                out.writeLong(dataStart + entry.relativeOffset);
                out.writeInt(entry.compressedSize);
                out.writeInt(entry.uncompressedSize);
            }
            // The payload bytes are appended inside the same stream, so they start exactly at
            // dataStart.
            Files.copy(frameData, out);
        }
    }

    private static Frame grabNextImage(FFmpegFrameGrabber grabber) throws Exception {
        return grabber.grabImage();
    }

    /**
     * Needs 8-bit samples with at least four channels, read as r, g, b, a in that order. The frame
     * is shrunk by nearest-neighbour sampling and packed with red in the low byte.
     */
    private static ElevatorScreenVideoFrame copyFrame(Frame frame) throws IOException {
        if (frame.image == null
                || frame.image.length == 0
                || frame.image[0] == null
                || frame.imageWidth <= 0
                || frame.imageHeight <= 0
                || frame.imageChannels < 4
                || frame.imageDepth != 8) {
            throw new IOException("Video source produced unsupported RGBA frame");
        }

        FrameSize frameSize = scaledDimension(frame.imageWidth, frame.imageHeight);
        int width = frameSize.width;
        int height = frameSize.height;
        int[] pixels = new int[width * height];
        // The duplicate has its own position, so setting it to 0 does not move the grabber's
        // buffer; every read below uses an absolute index.
        ByteBuffer buffer = byteBuffer(frame.image[0]);
        int out = 0;
        for (int y = 0; y < height; y++) {
            int sourceY = sourceCoordinate(y, height, frame.imageHeight);
            // Rows are addressed through the frame's stride, which can exceed width * channels
            // when rows are padded.
            int row = sourceY * frame.imageStride;
            for (int x = 0; x < width; x++) {
                int sourceX = sourceCoordinate(x, width, frame.imageWidth);
                int index = row + sourceX * frame.imageChannels;
                int r = buffer.get(index) & 0xFF;
                int g = buffer.get(index + 1) & 0xFF;
                int b = buffer.get(index + 2) & 0xFF;
                int a = buffer.get(index + 3) & 0xFF;
                pixels[out++] = a << 24 | b << 16 | g << 8 | r;
            }
        }
        return new ElevatorScreenVideoFrame(width, height, pixels);
    }

    private static ByteBuffer byteBuffer(Buffer source) throws IOException {
        if (!(source instanceof ByteBuffer)) {
            throw new IOException("Video source produced non-byte RGBA frame");
        }
        ByteBuffer buffer = ((ByteBuffer) source).duplicate();
        buffer.position(0);
        return buffer;
    }

    /**
     * Same nearest-neighbour shrink as the Frame overload, but reads ARGB through getRGB and swaps
     * it into the packed layout.
     */
    private static ElevatorScreenVideoFrame copyFrame(BufferedImage image) {
        FrameSize frameSize = scaledDimension(image.getWidth(), image.getHeight());
        int width = frameSize.width;
        int height = frameSize.height;
        int[] pixels = new int[width * height];
        int out = 0;
        for (int y = 0; y < height; y++) {
            int sourceY = sourceCoordinate(y, height, image.getHeight());
            for (int x = 0; x < width; x++) {
                int sourceX = sourceCoordinate(x, width, image.getWidth());
                pixels[out++] = toNativeRgba(image.getRGB(sourceX, sourceY));
            }
        }
        return new ElevatorScreenVideoFrame(width, height, pixels);
    }

    /**
     * Keeps the aspect ratio and fits inside 640x640; for example 1280x720 gives scale min(0.5,
     * 0.889) = 0.5 and so 640x360. Sizes already inside the limit are kept unchanged, and Math.max
     * keeps a very thin side at least one pixel wide.
     */
    private static FrameSize scaledDimension(int width, int height) {
        if (width <= MAX_DECODED_FRAME_WIDTH && height <= MAX_DECODED_FRAME_HEIGHT) {
            return new FrameSize(width, height);
        }

        double scale = Math.min(
                MAX_DECODED_FRAME_WIDTH / (double) width,
                MAX_DECODED_FRAME_HEIGHT / (double) height
        );
        return new FrameSize(
                Math.max(1, (int) Math.floor(width * scale)),
                Math.max(1, (int) Math.floor(height * scale))
        );
    }

    /**
     * Maps a target pixel back to a source pixel by integer proportion, clamped into range; for
     * example target 100 of 360 rows with a source of 720 rows reads source row 200.
     */
    private static int sourceCoordinate(int target, int targetSize, int sourceSize) {
        int coordinate = target * sourceSize / Math.max(1, targetSize);
        return Math.max(0, Math.min(sourceSize - 1, coordinate));
    }

    /**
     * Swaps red and blue, turning ARGB 0xFF112233 into the packed value 0xFF332211; toArgb does
     * the reverse.
     */
    private static int toNativeRgba(int argb) {
        int a = argb >>> 24 & 255;
        int r = argb >>> 16 & 255;
        int g = argb >>> 8 & 255;
        int b = argb & 255;
        return a << 24 | b << 16 | g << 8 | r;
    }

    /**
     * Payload layout: a flag byte, a tile count, then x, y, width and height per tile; if any
     * tiles are listed, an encoding byte, atlas width, atlas height, image byte length and the
     * image bytes follow. Keyframes, and the first frame, list every tile. Other frames list only
     * tiles that changed visibly. The returned reference is the previous reference with those
     * tiles copied in, which is exactly what the Reader rebuilds.
     */
    private static EncodedFramePayload encodeFramePayload(
            ElevatorScreenVideoFrame frame,
            ElevatorScreenVideoFrame previous,
            boolean keyframe
    ) throws IOException {
        List<TileRegion> tiles = new ArrayList<>();
        ElevatorScreenVideoFrame reference = keyframe || previous == null
                ? new ElevatorScreenVideoFrame(frame.getWidth(), frame.getHeight(), frame.getPixels().clone())
                : new ElevatorScreenVideoFrame(previous.getWidth(), previous.getHeight(), previous.getPixels().clone());

        // Tiles on the right and bottom edges are cut to fit; at height 360 the rows start at 0,
        // 64, ..., 320 and the last row is 40 pixels tall.
        for (int y = 0; y < frame.getHeight(); y += TILE_SIZE) {
            int tileHeight = Math.min(TILE_SIZE, frame.getHeight() - y);
            for (int x = 0; x < frame.getWidth(); x += TILE_SIZE) {
                int tileWidth = Math.min(TILE_SIZE, frame.getWidth() - x);
                if (!keyframe && previous != null && visuallySameTile(frame, previous, x, y, tileWidth, tileHeight)) {
                    continue;
                }
                tiles.add(new TileRegion(x, y, tileWidth, tileHeight));
                copyTileInto(reference, frame, x, y, tileWidth, tileHeight);
            }
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            // A delta frame with no changed tiles is five bytes long: the flag and a zero count,
            // with no atlas.
            out.writeByte(keyframe ? FRAME_KEYFRAME : 0);
            out.writeInt(tiles.size());

            for (TileRegion tile : tiles) {
                out.writeInt(tile.x);
                out.writeInt(tile.y);
                out.writeInt(tile.width);
                out.writeInt(tile.height);
            }

            if (!tiles.isEmpty()) {
                ElevatorScreenVideoFrame atlas = buildTileAtlas(frame, tiles);
                // One encoding and one image cover all changed tiles of the frame.
                byte encoding = shouldEncodeTileAsPng(atlas) ? TILE_PNG : TILE_JPEG;
                byte[] imageBytes = encoding == TILE_PNG ? encodePng(atlas) : encodeJpeg(atlas);
                out.writeByte(encoding);
                out.writeInt(atlas.getWidth());
                out.writeInt(atlas.getHeight());
                out.writeInt(imageBytes.length);
                out.write(imageBytes);
            }
        }
        return new EncodedFramePayload(bytes.toByteArray(), reference);
    }

    /**
     * Packs the tiles into a grid that is ceil(sqrt(n)) cells wide with 64x64 cells, in list
     * order, row by row. For example 10 tiles give 4 per row and 3 rows, so 256x192. Edge tiles
     * smaller than a cell leave the rest of their cell zero. The Reader recomputes the same grid,
     * so both must change together.
     */
    private static ElevatorScreenVideoFrame buildTileAtlas(ElevatorScreenVideoFrame frame, List<TileRegion> tiles) {
        int tilesPerRow = (int) Math.ceil(Math.sqrt(tiles.size()));
        int tilesPerColumn = (tiles.size() + tilesPerRow - 1) / tilesPerRow;
        int atlasWidth = tilesPerRow * TILE_SIZE;
        int atlasHeight = tilesPerColumn * TILE_SIZE;
        int[] pixels = new int[atlasWidth * atlasHeight];
        int[] source = frame.getPixels();
        for (int i = 0; i < tiles.size(); i++) {
            TileRegion tile = tiles.get(i);
            int atlasX = i % tilesPerRow * TILE_SIZE;
            int atlasY = i / tilesPerRow * TILE_SIZE;
            for (int y = 0; y < tile.height; y++) {
                int sourceIndex = (tile.y + y) * frame.getWidth() + tile.x;
                int atlasIndex = (atlasY + y) * atlasWidth + atlasX;
                System.arraycopy(source, sourceIndex, pixels, atlasIndex, tile.width);
            }
        }
        return new ElevatorScreenVideoFrame(atlasWidth, atlasHeight, pixels);
    }

    /**
     * Scans the atlas for distinct RGB colors, ignoring alpha, and stops with false as soon as a
     * 97th distinct color appears. Zero pixels in padding cells count as one color too.
     */
    private static boolean shouldEncodeTileAsPng(ElevatorScreenVideoFrame tile) {
        int[] pixels = tile.getPixels();
        int[] colors = new int[PNG_COLOR_LIMIT + 1];
        int colorCount = 0;
        long gradient = 0L;
        long comparisons = 0L;
        for (int y = 0; y < tile.getHeight(); y++) {
            int offset = y * tile.getWidth();
            for (int x = 0; x < tile.getWidth(); x++) {
                int color = pixels[offset + x] & 0xFFFFFF;
                boolean contains = false;
                for (int i = 0; i < colorCount; i++) {
                    if (colors[i] == color) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    if (colorCount >= PNG_COLOR_LIMIT) {
                        return false;
                    }
                    colors[colorCount++] = color;
                }

                // Adds the distance to the left neighbour and to the neighbour above.
                if (x > 0) {
                    gradient += colorDistance(color, pixels[offset + x - 1] & 0xFFFFFF);
                    comparisons++;
                }
                if (y > 0) {
                    gradient += colorDistance(color, pixels[offset + x - tile.getWidth()] & 0xFFFFFF);
                    comparisons++;
                }
            }
        }
        return colorCount <= PNG_COLOR_LIMIT || comparisons > 0L && gradient <= comparisons * PNG_GRADIENT_LIMIT;
    }

    /**
     * Sum of absolute differences of the three low bytes, from 0 to 765; for example 0x000000
     * against 0x0A0B0C gives 10 + 11 + 12 = 33.
     */
    private static int colorDistance(int left, int right) {
        return Math.abs((left & 0xFF) - (right & 0xFF))
                + Math.abs((left >>> 8 & 0xFF) - (right >>> 8 & 0xFF))
                + Math.abs((left >>> 16 & 0xFF) - (right >>> 16 & 0xFF));
    }

    /**
     * Alpha is ignored. Any channel off by more than 6 rejects the tile at once; otherwise the
     * summed difference must be at most 3 per channel sample. For a full 64x64 tile that is 12288
     * samples, so at most 36864 in total.
     */
    private static boolean visuallySameTile(
            ElevatorScreenVideoFrame frame,
            ElevatorScreenVideoFrame previous,
            int tileX,
            int tileY,
            int tileWidth,
            int tileHeight
    ) {
        int[] pixels = frame.getPixels();
        int[] previousPixels = previous.getPixels();
        long delta = 0L;
        long samples = (long) tileWidth * tileHeight * 3L;
        for (int y = 0; y < tileHeight; y++) {
            int offset = (tileY + y) * frame.getWidth() + tileX;
            for (int x = 0; x < tileWidth; x++) {
                int current = pixels[offset + x];
                int old = previousPixels[offset + x];
                int rDelta = Math.abs((current & 0xFF) - (old & 0xFF));
                int gDelta = Math.abs((current >>> 8 & 0xFF) - (old >>> 8 & 0xFF));
                int bDelta = Math.abs((current >>> 16 & 0xFF) - (old >>> 16 & 0xFF));
                if (rDelta > TILE_MAX_CHANNEL_DELTA
                        || gDelta > TILE_MAX_CHANNEL_DELTA
                        || bDelta > TILE_MAX_CHANNEL_DELTA) {
                    return false;
                }
                delta += rDelta + gDelta + bDelta;
            }
        }
        return delta <= samples * TILE_AVERAGE_CHANNEL_DELTA;
    }

    /**
     * One offset indexes both arrays, so target and source must have the same width, which holds
     * for the reference and the frame it was made from.
     */
    private static void copyTileInto(
            ElevatorScreenVideoFrame target,
            ElevatorScreenVideoFrame source,
            int tileX,
            int tileY,
            int tileWidth,
            int tileHeight
    ) {
        int[] targetPixels = target.getPixels();
        int[] sourcePixels = source.getPixels();
        for (int y = 0; y < tileHeight; y++) {
            int offset = (tileY + y) * source.getWidth() + tileX;
            for (int x = 0; x < tileWidth; x++) {
                targetPixels[offset + x] = sourcePixels[offset + x];
            }
        }
    }

    private static byte[] encodePng(ElevatorScreenVideoFrame frame) throws IOException {
        BufferedImage image = toBufferedImage(frame);
        // The capacity is only an initial size hint; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(1024, frame.getPixels().length / 2));
        // ImageIO.write returns false when no writer handles the format, which is turned into an
        // error here.
        if (!ImageIO.write(image, "png", out)) {
            throw new IOException("No PNG writer available for APV tile encoding");
        }
        return out.toByteArray();
    }

    /**
     * Uses the first registered JPEG writer and sets quality 0.92 when that writer supports
     * explicit compression. The writer is disposed even if writing fails.
     */
    private static byte[] encodeJpeg(ElevatorScreenVideoFrame frame) throws IOException {
        BufferedImage image = toBufferedImage(frame);
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
        if (!writers.hasNext()) {
            throw new IOException("No JPEG writer available for APV tile encoding");
        }

        ImageWriter writer = writers.next();
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(1024, frame.getPixels().length));
        try (ImageOutputStream imageOut = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(imageOut);
            ImageWriteParam param = writer.getDefaultWriteParam();
            if (param.canWriteCompressed()) {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(JPEG_QUALITY);
            }
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }
        return out.toByteArray();
    }

    private static BufferedImage toBufferedImage(ElevatorScreenVideoFrame frame) {
        // TYPE_INT_RGB has no alpha channel, so the alpha byte of each pixel is not stored in the
        // tile image.
        BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
        int[] pixels = frame.getPixels();
        int index = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                image.setRGB(x, y, toArgb(pixels[index++]));
            }
        }
        return image;
    }

    /**
     * ImageIO.read returns null when no reader recognises the bytes. That case, or a size other
     * than the one recorded in the payload, makes the tile invalid.
     */
    private static ElevatorScreenVideoFrame decodeImage(byte[] imageBytes, int expectedWidth, int expectedHeight) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBytes));
        if (image == null || image.getWidth() != expectedWidth || image.getHeight() != expectedHeight) {
            throw new IOException("Invalid APV image tile");
        }
        int[] pixels = new int[expectedWidth * expectedHeight];
        int index = 0;
        for (int y = 0; y < expectedHeight; y++) {
            for (int x = 0; x < expectedWidth; x++) {
                pixels[index++] = toNativeRgba(image.getRGB(x, y));
            }
        }
        return new ElevatorScreenVideoFrame(expectedWidth, expectedHeight, pixels);
    }

    private static int toArgb(int nativeRgba) {
        int a = nativeRgba >>> 24 & 255;
        int r = nativeRgba & 255;
        int g = nativeRgba >>> 8 & 255;
        int b = nativeRgba >>> 16 & 255;
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Not a stream reader: it holds the open file and the parsed table, and rebuilds frames by
     * random access. cachedFrameIndex and cachedPixels hold the last rebuilt frame so that reading
     * forward only applies the newer payloads. imageDecodeCount counts decoded atlas images. Reads
     * of the file are synchronized on it, while the cache fields are not.
     */
    static final class Reader implements Closeable {
        private final RandomAccessFile file;
        private final int width;
        private final int height;
        private final long lengthMicros;
        private final double frameRate;
        private final long[] timestamps;
        private final long[] offsets;
        private final int[] compressedSizes;
        private final int[] uncompressedSizes;
        private final boolean[] keyframes;
        private int cachedFrameIndex = -1;
        private int[] cachedPixels;
        private int imageDecodeCount;

        /**
         * Reads the header and every table entry, checking each against the header, then reads
         * only the first byte of each payload to learn which frames are keyframes.
         */
        private Reader(Path apv) throws IOException {
            this.file = new RandomAccessFile(apv.toFile(), "r");
            try {
                int magic = file.readInt();
                int version = file.readInt();
                if (magic != MAGIC || version != VERSION) {
                    throw new IOException("Unsupported APV file");
                }

                width = file.readInt();
                height = file.readInt();
                lengthMicros = file.readLong();
                frameRate = file.readDouble();
                int frameCount = file.readInt();
                if (width <= 0 || height <= 0 || frameCount <= 0) {
                    throw new IOException("Invalid APV header");
                }

                timestamps = new long[frameCount];
                offsets = new long[frameCount];
                compressedSizes = new int[frameCount];
                uncompressedSizes = new int[frameCount];
                keyframes = new boolean[frameCount];
                for (int i = 0; i < frameCount; i++) {
                    timestamps[i] = file.readLong();
                    offsets[i] = file.readLong();
                    compressedSizes[i] = file.readInt();
                    uncompressedSizes[i] = file.readInt();
                    // Only the lower bound of the offset is checked here; an offset past the end
                    // of the file fails later when the payload is read.
                    if (offsets[i] < HEADER_BYTES || compressedSizes[i] <= 0 || uncompressedSizes[i] != width * height * 4) {
                        throw new IOException("Invalid APV frame table");
                    }
                }
                for (int i = 0; i < frameCount; i++) {
                    synchronized (file) {
                        file.seek(offsets[i]);
                        keyframes[i] = (file.readByte() & FRAME_KEYFRAME) != 0;
                    }
                }
                // Decoding always starts from a keyframe at or before the target, so frame 0 must
                // be one for every frame to be reachable.
                if (!keyframes[0]) {
                    throw new IOException("APV first frame is not a keyframe");
                }
            } catch (IOException | RuntimeException exception) {
                try {
                    file.close();
                } catch (IOException suppressed) {
                    exception.addSuppressed(suppressed);
                }
                throw exception;
            }
        }

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }

        long getLengthMicros() {
            return lengthMicros;
        }

        double getFrameRate() {
            return frameRate;
        }

        int getFrameCount() {
            return timestamps.length;
        }

        int getImageDecodeCount() {
            return imageDecodeCount;
        }

        /**
         * Times outside the video are clamped only when a length is known. The frame shown is the
         * last one whose timestamp is at or before the requested time.
         */
        ElevatorScreenVideoFrame readFrameAtMicros(long timestampMicros) throws IOException {
            if (lengthMicros > 0L) {
                timestampMicros = ElevatorScreenVideoTiming.clampToVideoLength(timestampMicros, lengthMicros);
            }
            int index = frameIndexAtMicros(timestampMicros);
            return readFrame(index);
        }

        /**
         * Binary search for the last timestamp not later than the time; with [0, 33333, 66667] a
         * time of 50000 gives 1. A time before the first frame gives 0.
         */
        private int frameIndexAtMicros(long timestampMicros) {
            int low = 0;
            int high = timestamps.length - 1;
            int answer = 0;
            while (low <= high) {
                // The addition binds before >>>, so this is (low + high) >>> 1, which stays
                // correct even if the sum overflows into the sign bit.
                int mid = low + high >>> 1;
                if (timestamps[mid] <= timestampMicros) {
                    answer = mid;
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            return answer;
        }

        /**
         * Continues from the cached frame when the target is the same or later and no keyframe
         * lies after it; otherwise starts from zeroed pixels at the nearest earlier keyframe. With
         * keyframes at 0 and 30 and frame 12 cached, target 20 replays 13 to 20, target 35 replays
         * 30 to 35, and target 10 replays 0 to 10.
         */
        private ElevatorScreenVideoFrame readFrame(int targetIndex) throws IOException {
            int[] pixels;
            int firstIndex;
            if (cachedPixels != null
                    && cachedFrameIndex >= 0
                    && cachedFrameIndex <= targetIndex
                    && !hasKeyframeBetween(cachedFrameIndex + 1, targetIndex)) {
                // The cached array is copied so that the payloads applied next do not change it;
                // when the target equals the cached index, nothing is replayed.
                pixels = cachedPixels.clone();
                firstIndex = cachedFrameIndex + 1;
            } else {
                pixels = new int[width * height];
                firstIndex = nearestKeyframe(targetIndex);
            }

            for (int i = firstIndex; i <= targetIndex; i++) {
                applyFramePayload(i, pixels);
            }

            cachedFrameIndex = targetIndex;
            cachedPixels = pixels;
            return new ElevatorScreenVideoFrame(width, height, pixels);
        }

        /**
         * Checks the keyframes from first to last inclusive; when first is larger than last,
         * nothing is checked and the result is false.
         */
        private boolean hasKeyframeBetween(int first, int last) {
            for (int i = Math.max(0, first); i <= last; i++) {
                if (keyframes[i]) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The fallback of 0 is a keyframe, since the constructor rejects files whose first frame
         * is not one.
         */
        private int nearestKeyframe(int index) {
            for (int i = index; i >= 0; i--) {
                if (keyframes[i]) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Reads one payload whole under the file lock, then parses it from memory and paints its
         * tiles over pixels. The tile count is limited to the 64-pixel grid of the frame, e.g. 10
         * * 6 = 60 tiles for 640x360, before any array is sized from it.
         */
        private void applyFramePayload(int index, int[] pixels) throws IOException {
            byte[] payload = new byte[compressedSizes[index]];
            synchronized (file) {
                file.seek(offsets[index]);
                file.readFully(payload);
            }

            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload))) {
                byte flags = in.readByte();
                // A keyframe starts from a blank buffer; its tiles then cover the whole frame.
                if ((flags & FRAME_KEYFRAME) != 0) {
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0;
                    }
                }

                int tileCount = in.readInt();
                int maxTileCount = ((width + TILE_SIZE - 1) / TILE_SIZE) * ((height + TILE_SIZE - 1) / TILE_SIZE);
                if (tileCount < 0 || tileCount > maxTileCount) {
                    throw new IOException("Invalid APV tile count");
                }
                int[] tileData = new int[tileCount * 4];
                for (int i = 0; i < tileCount; i++) {
                    int tx = in.readInt();
                    int ty = in.readInt();
                    int tileWidth = in.readInt();
                    int tileHeight = in.readInt();
                    // Each tile must lie fully inside the frame and be at most 64 pixels on each
                    // side, so the copies in applyAtlasTile stay in bounds.
                    if (tx < 0 || ty < 0 || tileWidth <= 0 || tileHeight <= 0
                            || tileWidth > TILE_SIZE || tileHeight > TILE_SIZE
                            || tx + tileWidth > width || ty + tileHeight > height) {
                        throw new IOException("Invalid APV tile payload");
                    }
                    int tileOffset = i * 4;
                    tileData[tileOffset] = tx;
                    tileData[tileOffset + 1] = ty;
                    tileData[tileOffset + 2] = tileWidth;
                    tileData[tileOffset + 3] = tileHeight;
                }

                if (tileCount > 0) {
                    byte encoding = in.readByte();
                    int atlasWidth = in.readInt();
                    int atlasHeight = in.readInt();
                    int byteCount = in.readInt();
                    // The atlas grid is recomputed exactly as buildTileAtlas lays it out, and its
                    // size must match the header read before it.
                    int tilesPerRow = (int) Math.ceil(Math.sqrt(tileCount));
                    int tilesPerColumn = (tileCount + tilesPerRow - 1) / tilesPerRow;
                    if ((encoding != TILE_PNG && encoding != TILE_JPEG)
                            || atlasWidth != tilesPerRow * TILE_SIZE
                            || atlasHeight != tilesPerColumn * TILE_SIZE
                            || byteCount <= 0) {
                        throw new IOException("Invalid APV tile atlas");
                    }

                    byte[] atlasBytes = new byte[byteCount];
                    in.readFully(atlasBytes);
                    ElevatorScreenVideoFrame atlas = decodeImage(atlasBytes, atlasWidth, atlasHeight);
                    imageDecodeCount++;
                    // Tile i is taken from grid cell (i % tilesPerRow, i / tilesPerRow), the same
                    // order in which buildTileAtlas placed it.
                    for (int i = 0; i < tileCount; i++) {
                        int tileOffset = i * 4;
                        int atlasX = i % tilesPerRow * TILE_SIZE;
                        int atlasY = i / tilesPerRow * TILE_SIZE;
                        applyAtlasTile(
                                pixels,
                                atlas,
                                atlasX,
                                atlasY,
                                tileData[tileOffset],
                                tileData[tileOffset + 1],
                                tileData[tileOffset + 2],
                                tileData[tileOffset + 3]
                        );
                    }
                }
            }
        }

        /**
         * The width and height parameters hide the fields, so the frame's row width is read as
         * this.width.
         */
        private void applyAtlasTile(int[] target, ElevatorScreenVideoFrame atlas, int atlasX, int atlasY, int x, int y, int width, int height) {
            int[] atlasPixels = atlas.getPixels();
            for (int line = 0; line < height; line++) {
                int sourceIndex = (atlasY + line) * atlas.getWidth() + atlasX;
                int targetIndex = (y + line) * this.width + x;
                System.arraycopy(atlasPixels, sourceIndex, target, targetIndex, width);
            }
        }

        @Override
        public void close() throws IOException {
            file.close();
        }
    }

    /**
     * Width and height after shrinking to fit 640x640.
     */
    private static final class FrameSize {
        private final int width;
        private final int height;

        private FrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Offset relative to the start of the payload data; the header and table size is added only
     * when writing.
     */
    private static final class FrameEntry {
        private final long timestampMicros;
        private final long relativeOffset;
        private final int compressedSize;
        private final int uncompressedSize;

        private FrameEntry(long timestampMicros, long relativeOffset, int compressedSize, int uncompressedSize) {
            this.timestampMicros = timestampMicros;
            this.relativeOffset = relativeOffset;
            this.compressedSize = compressedSize;
            this.uncompressedSize = uncompressedSize;
        }
    }

    /**
     * referenceFrame is the image the Reader will hold after applying bytes, used as the
     * comparison base for the next frame.
     */
    private static final class EncodedFramePayload {
        private final byte[] bytes;
        private final ElevatorScreenVideoFrame referenceFrame;

        private EncodedFramePayload(byte[] bytes, ElevatorScreenVideoFrame referenceFrame) {
            this.bytes = bytes;
            this.referenceFrame = referenceFrame;
        }
    }

    /**
     * Position and size in frame pixels; width and height are below 64 only for tiles on the right
     * or bottom edge.
     */
    private static final class TileRegion {
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        private TileRegion(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

}
