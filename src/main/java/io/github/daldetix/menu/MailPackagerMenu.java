package io.github.daldetix.menu;

import io.github.daldetix.ModRegistry;
import io.github.daldetix.block.MailPackagerBlockEntity;
import io.github.mortuusars.envelope.world.item.component.PackageContents;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Container for the MailPackager machine.
 *
 * <h3>Slot layout</h3>
 * <ul>
 *   <li><b>Machine input</b> (indices 0–17): 2×9 grid (y=18), accepts items a
 *       package can hold.</li>
 *   <li><b>Machine output</b> (indices 18–35): 2×9 grid (y=91), take-only.</li>
 *   <li><b>Config slot 0</b> (index 36, x=8, y=59): address item.</li>
 *   <li><b>Config slot 1</b> (index 37, x=26, y=59): seal stamp.</li>
 *   <li><b>Outgoing slot</b> (index 38, x=152, y=59): take-only.</li>
 *   <li><b>Player inventory</b> (indices 39–65): 3×9 grid (y=140).</li>
 *   <li><b>Hotbar</b> (indices 66–74): y=198.</li>
 * </ul>
 *
 * Data slot 0 tells whether a mailbox is attached, data slot 1 whether direct
 * mode is on; button {@link #BUTTON_ID_DIRECT} toggles direct mode.
 */
public class MailPackagerMenu extends AbstractContainerMenu {

    public static final int IMAGE_WIDTH = 176;
    public static final int IMAGE_HEIGHT = 222;

    // Vertical positions
    public static final int INPUT_Y         = 18;
    public static final int CONFIG_Y        = 59;
    public static final int OUTPUT_Y        = 91;
    public static final int INVENTORY_Y     = 140;
    public static final int HOTBAR_Y        = 198;

    // Horizontal positions
    public static final int ADDRESS_SLOT_X      = 8;
    public static final int SEAL_SLOT_X         = 26;
    public static final int OUTGOING_SLOT_X     = 152;
    public static final int DIRECT_BUTTON_X     = 132;

    public static final int BUTTON_ID_DIRECT = 0;

    // ── Slot index ranges ─────────────────────────────────────────────────────
    public static final int INPUT_START       = 0;
    /**
     * This also serves as the exclusive end of the input range in quickMoveStack.
     */
    public static final int OUTPUT_START      = 18;
    public static final int ADDRESS_SLOT      = 36;
    public static final int SEAL_SLOT         = 37;
    public static final int OUTGOING_SLOT     = 38;
    public static final int PLAYER_START      = 39;
    /**
     * 39 + 27 inventory + 9 hotbar = 75.
     */
    public static final int PLAYER_END        = 75; // exclusive

    private final ContainerLevelAccess access;
    private final ContainerData data;

    /**
     * Slot indices follow the order of the addSlot calls below and must match the index constants.
     * The handlers need 18, 18, 2 and 1 slots, and data needs 2 values.
     */
    public MailPackagerMenu(int containerId, Inventory playerInv,
                            BlockPos pos,
                            IItemHandler inputHandler,
                            IItemHandler outputHandler,
                            IItemHandler configHandler,
                            IItemHandler outgoingHandler,
                            ContainerData data) {
        super(ModRegistry.MAIL_PACKAGER_MENU.get(), containerId);
        this.access = ContainerLevelAccess.create(playerInv.player.level(), pos);
        this.data   = data;

        // 2×9 input grid
        for (int row = 0; row < 2; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new InputSlot(inputHandler, col + row * 9,
                        8 + col * 18, INPUT_Y + row * 18));

        // 2×9 output grid — take-only
        for (int row = 0; row < 2; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new TakeOnlySlot(outputHandler, col + row * 9,
                        8 + col * 18, OUTPUT_Y + row * 18));

        // ── Config row ───────────────────────────────────────────────────
        //   slot 0  address item
        //   slot 1  seal stamp
        addSlot(new ConfigSlot(configHandler, MailPackagerBlockEntity.CONFIG_ADDRESS_TAG, ADDRESS_SLOT_X, CONFIG_Y));
        // Each config slot uses its config index as its handler index too, so handler slot 0 is
        // the address and slot 1 is the stamp.
        addSlot(new ConfigSlot(configHandler, MailPackagerBlockEntity.CONFIG_SEAL_STAMP, SEAL_SLOT_X, CONFIG_Y));

        // Outgoing slot — take-only.
        addSlot(new TakeOnlySlot(outgoingHandler, 0, OUTGOING_SLOT_X, CONFIG_Y));

        // Player inventory
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, col + row * 9 + 9,
                        8 + col * 18, INVENTORY_Y + row * 18));

        // Hotbar
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col, 8 + col * 18, HOTBAR_Y));

        // These data slots carry the mailbox and direct-mode flags to the client.
        addDataSlots(data);
    }

    /**
     * Network factory — reconstructs the menu on the client from the block pos,
     * using plain item handlers with the machine's slot counts so slot indices match.
     */
    public static MailPackagerMenu fromNetwork(int containerId, Inventory playerInv,
                                               RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // These sizes must equal the server's handlers, or client and server slot indices drift
        // apart. The handlers start empty and are filled by menu sync.
        ItemStackHandler clientInput  = new ItemStackHandler(MailPackagerBlockEntity.BUFFER_SLOTS);
        ItemStackHandler clientOutput = new ItemStackHandler(MailPackagerBlockEntity.BUFFER_SLOTS);
        ItemStackHandler clientConfig = new ItemStackHandler(2);
        ItemStackHandler clientOutgoing = new ItemStackHandler(1);
        SimpleContainerData clientData = new SimpleContainerData(MailPackagerBlockEntity.DATA_COUNT);
        return new MailPackagerMenu(containerId, playerInv, pos,
                clientInput, clientOutput, clientConfig, clientOutgoing, clientData);
    }

    /** True when data slot 0 reports an attached mailbox. */
    public boolean isMailboxAttached() {
        // Only the exact value 1 counts; any other value reads as false.
        return data.get(MailPackagerBlockEntity.DATA_MAILBOX_ATTACHED) == 1;
    }

    /** True when data slot 1 reports direct mode. */
    public boolean isDirectMode() {
        return data.get(MailPackagerBlockEntity.DATA_DIRECT) == 1;
    }

    /** Toggles direct mode for {@link #BUTTON_ID_DIRECT}; other ids are ignored. */
    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        if (buttonId == BUTTON_ID_DIRECT) {
            // On the server the new value reaches the client through the data slots added in the
            // constructor.
            data.set(MailPackagerBlockEntity.DATA_DIRECT, isDirectMode() ? 0 : 1);
            return true;
        }
        return false;
    }

    public ItemStack getAddressTag() {
        // This reads through the menu slot, so on the client it reflects the synced copy.
        return this.slots.get(ADDRESS_SLOT).getItem();
    }

    public ItemStack getSealStamp() {
        return this.slots.get(SEAL_SLOT).getItem();
    }

    // ── Shift-click routing ───────────────────────────────────────────────────
    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack copy  = stack.copy();

        if (index < PLAYER_START) {
            // Machine slot (input, output, config, or outgoing) → player inventory
            if (!moveItemStackTo(stack, PLAYER_START, PLAYER_END, true))
                return ItemStack.EMPTY;
        } else {
            // Player inventory → machine
            boolean moved = false;
            // Config items go to their config slot first, so an address or stamp is not swallowed
            // by the input grid.
            if (MailPackagerBlockEntity.isValidConfigItem(MailPackagerBlockEntity.CONFIG_ADDRESS_TAG, stack)) {
                moved = moveItemStackTo(stack, ADDRESS_SLOT, ADDRESS_SLOT + 1, false);
            } else if (MailPackagerBlockEntity.isValidConfigItem(MailPackagerBlockEntity.CONFIG_SEAL_STAMP, stack)) {
                moved = moveItemStackTo(stack, SEAL_SLOT, SEAL_SLOT + 1, false);
            }
            // This is the fallback when the item is not a config item or its config slot is
            // already full.
            if (!moved && PackageContents.canHold(stack)) {
                // Anything a package can hold → input slots.
                moved = moveItemStackTo(stack, INPUT_START, OUTPUT_START, false);
            }
            if (!moved) return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else                 slot.setChanged();

        // Returning EMPTY when nothing moved tells the caller to stop repeating the shift-click.
        if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;

        // This runs for every slot moved out of, including take-only output slots.
        slot.onTake(player, stack);
        return copy;
    }

    // ── Validity ──────────────────────────────────────────────────────────────
    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModRegistry.MAIL_PACKAGER.get());
    }

    // ── Slot helpers ─────────────────────────────────────────────────────────

    /** Slot that accepts only items a package can hold. */
    private static class InputSlot extends SlotItemHandler {
        public InputSlot(IItemHandler handler, int idx, int x, int y) {
            super(handler, idx, x, y);
        }
        @Override public boolean mayPlace(@NotNull ItemStack stack) {
            // Empty stacks are rejected before the package check.
            return !stack.isEmpty() && PackageContents.canHold(stack);
        }
    }

    /** Slot the player can only take from. */
    private static class TakeOnlySlot extends SlotItemHandler {
        public TakeOnlySlot(IItemHandler handler, int idx, int x, int y) { super(handler, idx, x, y); }
        /**
         * Players can take from these slots but never place into them, and quickMoveStack never
         * targets them.
         */
        @Override public boolean mayPlace(@NotNull ItemStack stack) { return false; }
    }

    /**
     * Config-indexed item slot — accepts only items valid for its config index
     * and holds at most one item.
     */
    public static class ConfigSlot extends SlotItemHandler {
        private final int configIndex;

        public ConfigSlot(IItemHandler handler, int configIndex, int x, int y) {
            super(handler, configIndex, x, y);
            this.configIndex = configIndex;
        }

        public int getConfigIndex() {
            return configIndex;
        }

        @Override public boolean mayPlace(@NotNull ItemStack stack) {
            return MailPackagerBlockEntity.isValidConfigItem(configIndex, stack);
        }
        // Cap config slots at one item even if the handler allows more.
        @Override public int getMaxStackSize()                { return 1; }
        /**
         * moveItemStackTo consults this limit, so a shift-click places a single item and leaves
         * the rest in the source slot.
         */
        @Override public int getMaxStackSize(@NotNull ItemStack stack) { return 1; }
    }
}
