// Stand-in for the host (Minecraft): an NBT byte.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    public static ByteTag valueOf(boolean value) {
        // A new tag on every call here, whereas Minecraft returns cached instances.
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public byte getId() {
        return 1;
    }
}
