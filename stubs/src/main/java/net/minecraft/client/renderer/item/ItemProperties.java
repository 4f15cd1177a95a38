// Stand-in for the host (Minecraft): the item model properties registered per item.
package net.minecraft.client.renderer.item;

import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;

import org.jetbrains.annotations.Nullable;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new LinkedHashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, key -> new LinkedHashMap<>()).put(name, property);
    }

    /**
     * Looks only at per-item properties; Minecraft first checks its generic ones such as damage.
     */
    public static @Nullable ClampedItemPropertyFunction getProperty(ItemStack stack, ResourceLocation name) {
        return PROPERTIES.getOrDefault(stack.getItem(), Map.of()).get(name);
    }

    public static Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> registered() {
        return Collections.unmodifiableMap(PROPERTIES);
    }
}
