// Stand-in for the host (Minecraft): a creative inventory tab and the items it shows; its title and icon are not drawn here.
package net.minecraft.world.item;

import java.util.*;

public class CreativeModeTab {
    private final List<ItemStack> displayItems = new ArrayList<>();

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }
}
