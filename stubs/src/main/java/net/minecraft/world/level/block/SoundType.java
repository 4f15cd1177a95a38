// Stand-in for the host (Minecraft): a block's sounds; only the name is kept.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType STONE = new SoundType("stone");
}
