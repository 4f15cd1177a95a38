// Stand-in for the host (Minecraft): a growable byte buffer with Minecraft's read and write helpers.
package net.minecraft.network;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(written);
    private DataInputStream in;

    public FriendlyByteBuf() {
    }

    public FriendlyByteBuf(byte[] bytes) {
        this.in = new DataInputStream(new ByteArrayInputStream(bytes));
    }

    public byte[] toByteArray() {
        return written.toByteArray();
    }

    protected DataOutputStream out() {
        return out;
    }

    protected DataInputStream in() {
        // The first read copies the bytes written so far and later writes never reach the reader,
        // unlike Minecraft's single Netty buffer, where anything written after the reader index
        // stays readable.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
        return in;
    }

    private interface IoWrite {
        void run(DataOutputStream out) throws IOException;
    }

    private interface IoRead<T> {
        T run(DataInputStream in) throws IOException;
    }

    private FriendlyByteBuf write(IoWrite write) {
        try {
            write.run(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    private <T> T read(IoRead<T> read) {
        try {
            return read.run(in());
        } catch (IOException e) {
            // Running out of bytes throws IllegalStateException here, while Minecraft's
            // Netty-backed buffer throws IndexOutOfBoundsException.
            throw new IllegalStateException("Buffer underflow", e);
        }
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            int part = (value & 0x7F) | 0x80;
            write(o -> o.writeByte(part));
            value >>>= 7;
        }
        int last = value;
        return write(o -> o.writeByte(last));
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte part = readByte();
            value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) return value;
            if (shift > 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public FriendlyByteBuf writeByte(int value) {
        return write(o -> o.writeByte(value));
    }

    public byte readByte() {
        return read(DataInputStream::readByte);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return write(o -> o.writeBoolean(value));
    }

    public boolean readBoolean() {
        return read(DataInputStream::readBoolean);
    }

    public FriendlyByteBuf writeInt(int value) {
        return write(o -> o.writeInt(value));
    }

    public int readInt() {
        return read(DataInputStream::readInt);
    }

    public FriendlyByteBuf writeLong(long value) {
        return write(o -> o.writeLong(value));
    }

    public long readLong() {
        return read(DataInputStream::readLong);
    }

    public FriendlyByteBuf writeUtf(String value) {
        return writeUtf(value, Short.MAX_VALUE);
    }

    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            // This stub throws IllegalArgumentException and readUtf throws IllegalStateException,
            // while Minecraft's buffer throws Netty's EncoderException and DecoderException.
            throw new IllegalArgumentException("String too big (was " + value.length() + ", max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        return write(o -> o.write(bytes));
    }

    public String readUtf() {
        return readUtf(Short.MAX_VALUE);
    }

    public String readUtf(int maxLength) {
        byte[] bytes = read(i -> i.readNBytes(readVarInt()));
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + value.length() + ", max " + maxLength + ")");
        }
        return value;
    }

    public FriendlyByteBuf writeUUID(UUID id) {
        writeLong(id.getMostSignificantBits());
        return writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        return write(o -> NbtIo.write(tag, o));
    }

    public CompoundTag readNbt() {
        return (CompoundTag) read(NbtIo::read);
    }
}
