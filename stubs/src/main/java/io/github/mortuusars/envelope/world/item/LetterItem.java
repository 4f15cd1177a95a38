// Stand-in for the host (Envelope): a letter, which sealing turns into a sealed letter.
package io.github.mortuusars.envelope.world.item;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;

import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class LetterItem extends BlockItem {
    public LetterItem(Block block, Properties properties) {
        super(block, properties);
    }

    public ItemStack seal(Level level, ItemStack stack, Seal seal) {
        return SealedItem.seal(stack, Envelope.Items.SEALED_LETTER.get(), seal);
    }
}
