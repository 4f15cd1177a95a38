// Stand-in for the host (Minecraft): a player's 36 slots (hotbar 0-8) and off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /**
     * Fills from slot 0 and skips the off hand; Minecraft prefers the selected and off-hand slots.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack target = items.get(i);
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack)) {
                int moved = Math.min(stack.getCount(), target.getMaxStackSize() - target.getCount());
                if (moved > 0) {
                    target.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return stack.isEmpty();
    }

    @Override
    public int getContainerSize() {
        // 36 here; Minecraft's also counts armour and off-hand slots.
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return items.get(slot).isEmpty() ? ItemStack.EMPTY : items.get(slot).split(amount);
    }

    @Override
    public void setChanged() {
    }
}
