// Stand-in for the host (Minecraft): writes NBT tags as bytes and reads them back.
package net.minecraft.nbt;

import java.io.*;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * Uses its own layout, not Minecraft's NBT format: compounds and lists start with a count
     * instead of ending with an end tag or naming one element type, and a byte tag takes four
     * bytes.
     */
    public static void write(Tag tag, DataOutputStream out) throws IOException {
        out.writeByte(tag.getId());
        switch (tag) {
            case CompoundTag compound -> {
                out.writeInt(compound.getAllKeys().size());
                for (String key : compound.getAllKeys()) {
                    out.writeUTF(key);
                    write(compound.get(key), out);
                }
            }
            case ListTag list -> {
                out.writeInt(list.size());
                for (Tag element : list) write(element, out);
            }
            case StringTag string -> out.writeUTF(string.getAsString());
            case IntArrayTag array -> {
                int[] values = array.getAsIntArray();
                out.writeInt(values.length);
                for (int value : values) out.writeInt(value);
            }
            case LongTag number -> out.writeLong(number.getAsLong());
            case NumericTag number -> out.writeInt(number.getAsInt());
            default -> throw new IOException("Unknown tag " + tag);
        }
    }

    public static Tag read(DataInputStream in) throws IOException {
        byte id = in.readByte();
        switch (id) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                int size = in.readInt();
                for (int i = 0; i < size; i++) compound.put(in.readUTF(), read(in));
                return compound;
            }
            case Tag.TAG_LIST -> {
                ListTag list = new ListTag();
                int size = in.readInt();
                for (int i = 0; i < size; i++) list.add(read(in));
                return list;
            }
            case Tag.TAG_STRING -> {
                return StringTag.valueOf(in.readUTF());
            }
            case Tag.TAG_INT_ARRAY -> {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new IntArrayTag(values);
            }
            case Tag.TAG_BYTE -> {
                return ByteTag.valueOf(in.readInt() != 0);
            }
            case Tag.TAG_INT -> {
                return IntTag.valueOf(in.readInt());
            }
            case Tag.TAG_LONG -> {
                return LongTag.valueOf(in.readLong());
            }
            default -> throw new IOException("Unknown tag id " + id);
        }
    }
}
