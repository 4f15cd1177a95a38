// Stand-in for the host (Minecraft): the item tint handlers registered per item.
package net.minecraft.client.color.item;

import java.util.*;

import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;

public class ItemColors {
    /**
     * Shared statically here, while Minecraft keeps one map per ItemColors instance.
     */
    private static final Map<Item, ItemColor> COLORS = new LinkedHashMap<>();

    public static void register(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) COLORS.put(item.asItem(), color);
    }

    public static int getColor(ItemStack stack, int tintIndex) {
        ItemColor color = COLORS.get(stack.getItem());
        return color == null ? -1 : color.getColor(stack, tintIndex);
    }

    public static Map<Item, ItemColor> registered() {
        return Collections.unmodifiableMap(COLORS);
    }
}
