// Stand-in for the host (Envelope): a sealed letter, which knows the letter it was sealed from.
package io.github.mortuusars.envelope.world.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public class SealedLetterItem extends Item implements SealedItem {
    private final Supplier<? extends Item> unsealed;

    public SealedLetterItem(Supplier<? extends Item> unsealed, Properties properties) {
        super(properties);
        this.unsealed = unsealed;
    }

}
