/*
 * Sealing copies a direct letter onto the sealed direct letter item, keeping its count and
 * components, and sets the given seal on that copy.
 */
package io.github.daldetix.mail.direct;

import io.github.daldetix.ModRegistry;
import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.LetterItem;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public class DirectLetterItem extends LetterItem {
    public DirectLetterItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * Left empty so the block given to the constructor is not mapped to this item in the
     * block-to-item map.
     */
    @Override
    public void registerBlocks(Map<Block, Item> blockToItemMap, Item item) {
    }

    /**
     * Returns the item's own translation key instead of the block's key, which a block item would
     * otherwise return.
     */
    @Override
    public @NotNull String getDescriptionId() {
        return getOrCreateDescriptionId();
    }

    @Override
    public ItemStack seal(Level level, ItemStack stack, Seal seal) {
        ItemStack sealedLetter = stack.transmuteCopy(ModRegistry.SEALED_DIRECT_LETTER.get());
        sealedLetter.set(Envelope.DataComponents.SEAL, seal);
        return sealedLetter;
    }
}
