// Stand-in for the host (NeoForge): inserts a stack into a handler, topping up matching stacks first.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.isEmpty()) return stack;
        if (!stack.isStackable()) return insertItem(handler, stack, simulate);
        for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++) {
            if (ItemStack.isSameItemSameComponents(handler.getStackInSlot(slot), stack)) {
                stack = handler.insertItem(slot, stack, simulate);
            }
        }
        for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++) {
            if (handler.getStackInSlot(slot).isEmpty()) stack = handler.insertItem(slot, stack, simulate);
        }
        return stack;
    }

    /**
     * A null handler throws here, unlike NeoForge, which returns the stack unchanged for a null
     * handler or an empty stack.
     */
    public static ItemStack insertItem(IItemHandler handler, ItemStack stack, boolean simulate) {
        for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++) {
            stack = handler.insertItem(slot, stack, simulate);
        }
        return stack;
    }
}
