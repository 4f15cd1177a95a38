// Stand-in for the host (NeoForge): the client events that register tint handlers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.item.*;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Item extends RegisterColorHandlersEvent {
        public Item() {
        }

        public void register(ItemColor color, ItemLike... items) {
            ItemColors.register(color, items);
        }
    }
}
