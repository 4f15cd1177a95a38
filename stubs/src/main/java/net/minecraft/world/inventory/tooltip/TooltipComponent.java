// Stand-in for the host (Minecraft): extra content of an item tooltip, such as a bundle's items.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
