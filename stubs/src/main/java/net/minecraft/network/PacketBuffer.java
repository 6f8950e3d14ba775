// Stand-in for Minecraft 1.16.5's net.minecraft.network.PacketBuffer: the members the mod calls, written from its calls.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import net.minecraft.util.math.BlockPos;

/**
 * Reads and writes packet fields on a netty ByteBuf: plain numbers as the buffer does (big-endian), var-ints
 * (7 bits a byte, low first), strings as a var-int byte length and UTF-8, block positions as one packed long,
 * UUIDs as two longs.
 */
public class PacketBuffer {
    /**
     * Wraps a ByteBuf here, where the game's PacketBuffer extends ByteBuf itself, so no other
     * buffer method is reachable through it.
     */
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    public PacketBuffer writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public PacketBuffer writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public int readInt() {
        return buf.readInt();
    }

    public PacketBuffer writeLong(long value) {
        buf.writeLong(value);
        return this;
    }

    public long readLong() {
        return buf.readLong();
    }

    public PacketBuffer writeDouble(double value) {
        buf.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return buf.readDouble();
    }

    /** writeVarInt. */
    public PacketBuffer func_150787_b(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    /** readVarInt: at most 5 bytes. */
    public int func_150792_a() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeString with the limit of 32767 characters. */
    public PacketBuffer func_180714_a(String value) {
        int maxLength = 32767;
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) {
            // Throws IllegalArgumentException here; the game's writeString throws netty's
            // EncoderException.
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        }
        func_150787_b(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /** readString with a limit in characters. */
    public String func_150789_c(int maxLength) {
        int byteLength = func_150792_a();
        // The length and string-size checks throw IllegalStateException here; the game's
        // readString throws netty's DecoderException for them.
        if (byteLength > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed ("
                + byteLength + " > " + maxLength * 3 + ")");
        }
        if (byteLength < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        if (byteLength > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("String of " + byteLength + " bytes, only " + buf.readableBytes() + " readable");
        }
        byte[] bytes = new byte[byteLength];
        buf.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /** writeBlockPos. */
    public PacketBuffer func_179255_a(BlockPos pos) {
        buf.writeLong(pos.func_218275_a());
        return this;
    }

    /** readBlockPos. */
    public BlockPos func_179259_c() {
        return BlockPos.func_218283_e(buf.readLong());
    }

    /** writeUniqueId. */
    public PacketBuffer func_179252_a(UUID id) {
        buf.writeLong(id.getMostSignificantBits());
        buf.writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUniqueId. */
    public UUID func_179253_g() {
        return new UUID(buf.readLong(), buf.readLong());
    }
}
