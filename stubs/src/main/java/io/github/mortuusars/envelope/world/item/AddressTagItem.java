// Stand-in for the host (Envelope): an address tag, carrying an address in ADDRESS_TAG_ADDRESS.
package io.github.mortuusars.envelope.world.item;

import net.minecraft.world.item.Item;

public class AddressTagItem extends Item {
    public AddressTagItem(Properties properties) {
        super(properties);
    }
}
