// Stand-in for the host (Minecraft): a menu of slots and data values, kept in step with the client's copy.
package net.minecraft.world.inventory;

import java.util.*;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable
    private ServerPlayer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public void setData(int id, int value) {
        for (ContainerData data : dataSlots) {
            if (id < data.getCount()) {
                data.set(id, value);
                return;
            }
            id -= data.getCount();
        }
    }

    private List<Integer> dataValues() {
        List<Integer> values = new ArrayList<>();
        for (ContainerData data : dataSlots) {
            for (int i = 0; i < data.getCount(); i++) values.add(data.get(i));
        }
        return values;
    }

    public void setSynchronizer(ServerPlayer player) {
        this.synchronizer = player;
    }

    /**
     * Resends everything each call, where Minecraft sends only slots and data that changed.
     */
    public void broadcastChanges() {
        sendAllDataToRemote();
    }

    /**
     * Writes copies straight into the menu the synchronizing player's client has open, when its id
     * and slot count match; Minecraft sends packets through the synchronizer instead.
     */
    public void sendAllDataToRemote() {
        if (synchronizer == null) return;
        AbstractContainerMenu client = synchronizer.client().player.containerMenu;
        if (client == this || client.containerId != containerId || client.slots.size() != slots.size()) return;
        for (int i = 0; i < slots.size(); i++) client.slots.get(i).set(slots.get(i).getItem().copy());
        List<Integer> values = dataValues();
        for (int i = 0; i < values.size(); i++) client.setData(i, values.get(i));
        client.setCarried(carried.copy());
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void removed(Player player) {
        if (!carried.isEmpty()) {
            if (!player.getInventory().add(carried)) player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    /**
     * Handles only pickup-style clicks and quick moves; swap, clone, throw and drag clicks, which
     * Minecraft handles apart, all take the pickup path here.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Clicks outside the slots do nothing here, whereas Minecraft drops the carried stack for
        // a click outside the window.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (inSlot.isEmpty()) return;
            int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
            slot.tryRemove(amount, player).ifPresent(taken -> {
                carried = taken;
                slot.onTake(player, taken);
            });
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty() || ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int amount = button == 0 ? carried.getCount() : 1;
                ItemStack rest = slot.safeInsert(carried.split(amount));
                carried.grow(rest.getCount());
                if (carried.getCount() == 0) carried = ItemStack.EMPTY;
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                slot.set(carried);
                carried = inSlot;
            }
        } else if (ItemStack.isSameItemSameComponents(inSlot, carried) && slot.mayPickup(player)) {
            int amount = Math.min(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount());
            slot.tryRemove(amount, player).ifPresent(taken -> {
                carried.grow(taken.getCount());
                slot.onTake(player, taken);
            });
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int max = slot.getMaxStackSize(target);
                    int amount = Math.min(stack.getCount(), max - target.getCount());
                    if (amount > 0) {
                        stack.shrink(amount);
                        target.grow(amount);
                        slot.set(target);
                        moved = true;
                    }
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
