/*
 * A package item whose block is not mapped to it, because block-to-item registration is overridden
 * to do nothing, and which takes its name from its own item translation key instead of its
 * block's.
 */
package io.github.daldetix.mail.direct;

import io.github.mortuusars.envelope.world.item.PackageItem;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public class SealedDirectPackageItem extends PackageItem {
    public SealedDirectPackageItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void registerBlocks(Map<Block, Item> blockToItemMap, Item item) {
    }

    @Override
    public @NotNull String getDescriptionId() {
        return getOrCreateDescriptionId();
    }
}
