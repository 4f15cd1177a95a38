// Stand-in for the host (Minecraft): builds a menu for a player.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface MenuConstructor {
    @Nullable
    AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
