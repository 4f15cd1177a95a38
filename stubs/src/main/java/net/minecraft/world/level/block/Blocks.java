// Stand-in for the host (Minecraft): air; the stand-in adds no other vanilla block.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, "minecraft:air", new Block(BlockBehaviour.Properties.of()));

    private Blocks() {
    }
}
