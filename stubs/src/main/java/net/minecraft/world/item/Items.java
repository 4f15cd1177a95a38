// Stand-in for the host (Minecraft): the empty item; the stand-in adds no other vanilla item.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("air"),
            new Item(new Item.Properties()));

    private Items() {
    }
}
