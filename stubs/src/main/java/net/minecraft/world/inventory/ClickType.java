// Stand-in for the host (Minecraft): the kinds of slot clicks.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
