/*
 * Runs a block that gathers items into Envelope packages and swaps them with an attached mailbox.
 * Every fourth server tick it looks up the attached mailbox, posts any finished package waiting in
 * the outgoing slot, unpacks at most one incoming package into the output buffer, and then packs
 * the input buffer when the block is powered. A package takes its address from the address tag in
 * the config slots and is sealed when a seal stamp is present. The `packing` flag is shared
 * between `pack` and the input handler, so the packer's own extraction does not restart the settle
 * timer. Automation sees the input for insertion and the output for extraction.
 */
package io.github.daldetix.block;

import io.github.daldetix.ModRegistry;
import io.github.daldetix.mail.MailboxLink;
import io.github.daldetix.menu.MailPackagerMenu;
import io.github.daldetix.stamp.StampSeals;
import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.network.packet.clientbound.ClientboundMailboxMenuSetMailPacket;
import io.github.mortuusars.envelope.world.block.mailbox.MailboxBlockEntity;
import io.github.mortuusars.envelope.world.inventory.MailboxMenu;
import io.github.mortuusars.envelope.world.item.AddressTagItem;
import io.github.mortuusars.envelope.world.item.PackageItem;
import io.github.mortuusars.envelope.world.item.SealStampItem;
import io.github.mortuusars.envelope.world.item.component.PackageContents;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;
import io.github.mortuusars.envelope.world.mail.address.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MailPackagerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Sizes both the input and output buffers; AutomationHandler maps slots 0 to 17 onto input and
     * 18 to 35 onto output.
     */
    public static final int BUFFER_SLOTS = 18;
    public static final int CONFIG_ADDRESS_TAG = 0;
    public static final int CONFIG_SEAL_STAMP = 1;

    /**
     * Indices into dataAccess, which the menu reads; DATA_COUNT must stay equal to the number of
     * indices handled there.
     */
    public static final int DATA_MAILBOX_ATTACHED = 0;
    public static final int DATA_DIRECT = 1;
    public static final int DATA_COUNT = 2;

    /**
     * With a value of 4, auto-pack conditions are only checked on game times divisible by 4, so a
     * settled buffer may wait up to 3 extra ticks.
     */
    private static final int TICK_INTERVAL = 4;
    /** Ticks the inventory must sit untouched before a partial (non-full) package may pack. */
    public static final int SETTLE_TICKS = 30;

    /**
     * Feeds collectContents. Only stacks that PackageContents.canHold accepts can be inserted.
     */
    private final ItemStackHandler input = new ItemStackHandler(BUFFER_SLOTS) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return PackageContents.canHold(stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Extractions made by consume during pack() leave the timer alone, so leftover items
            // are not held back by the packer's own changes. The null check covers changes made
            // before the entity has a level, such as while loading.
            if (!packing && level != null) {
                lastInputChangeTime = level.getGameTime();
            }
            setChanged();
        }
    };

    /**
     * Filled by unpackIncoming and drained through the automation handler. It has no item filter.
     */
    private final ItemStackHandler output = new ItemStackHandler(BUFFER_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /**
     * Holds one address tag at index 0 and one seal stamp at index 1, with a limit of one item per
     * slot.
     */
    private final ItemStackHandler config = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return isValidConfigItem(slot, stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /**
     * Holds the finished package until a mailbox accepts it. isItemValid rejects every insertion
     * through insertItem, so it is filled only by pack() through setStackInSlot.
     */
    private final ItemStackHandler outgoing = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    private final IItemHandler automationHandler = new AutomationHandler();

    /**
     * Only DATA_DIRECT can be written. Writes to any other index are ignored, and mailboxAttached
     * is recomputed on each tick interval instead.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_MAILBOX_ATTACHED -> mailboxAttached ? 1 : 0;
                case DATA_DIRECT -> directMode ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == DATA_DIRECT) {
                directMode = value != 0;
                setChanged();
            }
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    @Nullable
    private UUID ownerId;
    private String ownerName = "";
    /**
     * Not saved to NBT. It is set on the first tick interval after loading.
     */
    private boolean mailboxAttached;
    private boolean directMode;

    /**
     * Not saved either. After a load it starts at 0, so the settle check passes on the first
     * powered interval.
     */
    private long lastInputChangeTime;
    private boolean packing;
    public MailPackagerBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.MAIL_PACKAGER_BE.get(), pos, state);
    }

    /**
     * Any slot index other than the two config indices rejects every item.
     */
    public static boolean isValidConfigItem(int slot, ItemStack stack) {
        return switch (slot) {
            case CONFIG_ADDRESS_TAG -> stack.getItem() instanceof AddressTagItem;
            case CONFIG_SEAL_STAMP -> stack.getItem() instanceof SealStampItem;
            default -> false;
        };
    }

    /**
     * The owner is used as the fallback signer when a seal stamp is applied in pack().
     */
    public void setOwner(Player player) {
        this.ownerId = player.getUUID();
        this.ownerName = player.getScoreboardName();
        setChanged();
    }

    public IItemHandler getAutomationHandler() {
        return automationHandler;
    }

    public void openMenu(ServerPlayer player) {
        // The first player to open an unowned packager becomes its owner. The block position is
        // written to the buffer for the menu on the other side.
        if (ownerId == null) {
            setOwner(player);
        }
        player.openMenu(this, buffer -> buffer.writeBlockPos(getBlockPos()));
    }

    // region MenuProvider

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("block.envelope_automate.mail_packager");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu gets the live handlers, so slot changes made through it fire the same
        // onContentsChanged hooks.
        return new MailPackagerMenu(containerId, inventory, getBlockPos(),
                input, output, config, outgoing, dataAccess);
    }

    // endregion

    // region Ticking

    /** Does its work on the server once every {@link #TICK_INTERVAL} game ticks. */
    public void serverTick() {
        if (!(level instanceof ServerLevel serverLevel) || serverLevel.getGameTime() % TICK_INTERVAL != 0L) {
            return;
        }

        // mailboxAttached is refreshed every interval, so the menu flag drops to 0 as soon as the
        // mailbox is gone.
        MailboxBlockEntity mailbox = MailboxLink.findAttached(serverLevel, getBlockPos());
        mailboxAttached = mailbox != null;

        if (mailbox != null) {
            // A pending package is posted before any mail is unpacked. pack() also tries to post
            // right away, so a new package usually leaves within the same tick.
            postOutgoing(mailbox);
            unpackIncoming(serverLevel, mailbox);
        }

        if (shouldAutoPack(serverLevel)) {
            pack();
        }
    }

    private boolean shouldAutoPack(ServerLevel level) {
        // Packing requires power, a free outgoing slot and a non-empty input. A full package skips
        // the wait. Example: input last changed at time 100, so at time 128 the gap is 28, which
        // is below 30 and nothing packs; at time 132 the gap is 32 and the buffer packs.
        if (!getBlockState().getValue(MailPackagerBlock.POWERED)) return false;
        if (!outgoing.getStackInSlot(0).isEmpty()) return false;
        if (isInputEmpty()) return false;
        if (isFullPackage()) return true;
        return level.getGameTime() - lastInputChangeTime >= SETTLE_TICKS;
    }

    private boolean isInputEmpty() {
        for (int slot = 0; slot < input.getSlots(); slot++) {
            if (!input.getStackInSlot(slot).isEmpty()) return false;
        }
        return true;
    }

    /** All six package slots present and each full stack — packs without waiting for the settle timer. */
    private boolean isFullPackage() {
        // Example: 384 cobblestone collects into six stacks of 64 and counts as full. With 383 the
        // sixth stack holds 63, so the settle timer applies.
        List<ItemStack> contents = collectContents();
        if (contents.size() < 6) return false;
        for (ItemStack stack : contents) {
            if (stack.getCount() < stack.getMaxStackSize()) return false;
        }
        return true;
    }

    // endregion

    // region Packing

    public void pack() {
        // Public, so it repeats the server and free-outgoing checks that serverTick already made
        // through shouldAutoPack.
        if (!(level instanceof ServerLevel serverLevel) || !outgoing.getStackInSlot(0).isEmpty()) {
            return;
        }

        // With no tag in the slot, or a tag without an address, the result is null and nothing is
        // packed or consumed.
        Address address = config.getStackInSlot(CONFIG_ADDRESS_TAG).get(Envelope.DataComponents.ADDRESS_TAG_ADDRESS);
        if (address == null) {
            return;
        }

        List<ItemStack> contents = collectContents();
        if (contents.isEmpty()) {
            return;
        }

        // The try/finally resets the flag even if extraction throws, so later input changes still
        // update the settle timer.
        packing = true;
        try {
            consume(contents);
        } finally {
            packing = false;
        }

        // The menu's direct toggle chooses between the mod's direct package and Envelope's
        // standard package.
        PackageItem packageItem = directMode ? ModRegistry.DIRECT_PACKAGE.get() : Envelope.Items.PACKAGE.get();
        ItemStack pkg = new ItemStack(packageItem);
        pkg.set(Envelope.DataComponents.PACKAGE_CONTENTS, new PackageContents(contents));
        pkg.set(Envelope.DataComponents.MAIL_ADDRESS_TAG, address);

        ItemStack stamp = config.getStackInSlot(CONFIG_SEAL_STAMP);
        if (stamp.getItem() instanceof SealStampItem) {
            // StampSeals.signerOf receives the recorded owner as a fallback. ownerId may be null
            // here if pack() ran before anyone opened the menu.
            StampSeals.Signer signer = StampSeals.signerOf(stamp, serverLevel.getServer(),
                    new StampSeals.Signer(ownerName, ownerId));
            // seal returns a new stack, which replaces the unsealed package.
            pkg = packageItem.seal(serverLevel, pkg, StampSeals.create(stamp, signer, serverLevel.registryAccess()));
        }

        outgoing.setStackInSlot(0, pkg);
        serverLevel.playSound(null, getBlockPos(), Envelope.SoundEvents.PACKAGE_PACK.get(),
                SoundSource.BLOCKS, 0.8F, 0.85F + serverLevel.getRandom().nextFloat() * 0.3F);

        // The mailbox is looked up again because pack() can be called outside serverTick.
        MailboxBlockEntity mailbox = MailboxLink.findAttached(serverLevel, getBlockPos());
        if (mailbox != null) {
            postOutgoing(mailbox);
        }
    }

    /** Greedy first-fit: merges same items into at most six stacks. */
    private List<ItemStack> collectContents() {
        // Slots are scanned in order. Each stack first tops up equal stacks already collected,
        // then opens new ones while fewer than six exist. Example: slots holding 40 dirt, 40 dirt
        // and 10 stone give 40 dirt; then 24 added to make 64 with 16 left as a new stack; then 10
        // stone, for three stacks. Items beyond six stacks stay in the input.
        List<ItemStack> contents = new ArrayList<>();
        for (int slot = 0; slot < input.getSlots(); slot++) {
            ItemStack stack = input.getStackInSlot(slot);
            if (stack.isEmpty()) continue;

            int remaining = stack.getCount();
            for (ItemStack content : contents) {
                if (remaining <= 0) break;
                if (ItemStack.isSameItemSameComponents(content, stack)) {
                    int fit = Math.min(remaining, content.getMaxStackSize() - content.getCount());
                    if (fit > 0) {
                        content.grow(fit);
                        remaining -= fit;
                    }
                }
            }
            // Even after six stacks exist, the merge loop above can still top up matching stacks.
            while (remaining > 0 && contents.size() < 6) {
                int newStack = Math.min(remaining, stack.getMaxStackSize());
                contents.add(stack.copyWithCount(newStack));
                remaining -= newStack;
            }
        }
        return contents;
    }

    private void consume(List<ItemStack> contents) {
        // Removes exactly the collected counts, taking from the first matching slots in order.
        // This mirrors collectContents, which counted the same slots, so the totals line up.
        for (ItemStack content : contents) {
            int remaining = content.getCount();
            for (int slot = 0; slot < input.getSlots() && remaining > 0; slot++) {
                ItemStack stack = input.getStackInSlot(slot);
                if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, content)) {
                    int taken = Math.min(remaining, stack.getCount());
                    input.extractItem(slot, taken, false);
                    remaining -= taken;
                }
            }
        }
    }

    // endregion

    // region Mailbox linking

    private void postOutgoing(MailboxBlockEntity mailbox) {
        ItemStack pending = outgoing.getStackInSlot(0);
        // If the mailbox refuses, the package stays in the outgoing slot and blocks auto-packing
        // until a later post succeeds.
        if (!pending.isEmpty() && MailboxLink.post(mailbox, pending)) {
            outgoing.setStackInSlot(0, ItemStack.EMPTY);
        }
    }

    /** Unpacks packages arriving in an attached Envelope mailbox, if their contents fit in the output buffer. */
    private void unpackIncoming(ServerLevel level, MailboxBlockEntity mailbox) {
        List<ItemStack> inbox = mailbox.getAllMail();
        // Handles at most one package per call, returning after the first one that unpacks.
        // Packages whose contents don't fit are skipped, and later ones are tried instead.
        for (int index = 0; index < inbox.size(); index++) {
            ItemStack mail = inbox.get(index);
            if (!isUnpackable(level, mail)) continue;

            // Unpacks a copy, so the mail in the mailbox is untouched when the contents don't fit.
            ItemStack pkg = mail.copy();
            PackageItem packageItem = (PackageItem) pkg.getItem();
            Vec3 center = Vec3.atCenterOf(getBlockPos());
            List<ItemStack> contents = packageItem.unpack(pkg, level, center, null).stream()
                    .filter(stack -> !stack.isEmpty())
                    .toList();
            if (!fitsIntoOutput(contents)) continue;

            // Mail is removed only after the fit check has passed. Open mailbox menus are then
            // resynced so viewers stop seeing the removed package.
            mailbox.removeMail(index);
            syncOpenMenus(level, mailbox);
            for (ItemStack stack : contents) {
                ItemHandlerHelper.insertItemStacked(output, stack.copy(), false);
            }
            packageItem.dropExperience(pkg, level, center);
            level.playSound(null, getBlockPos(), Envelope.SoundEvents.PAPER_TEAR.get(),
                    SoundSource.BLOCKS, 0.6F, 0.9F + level.getRandom().nextFloat() * 0.1F);
            return;
        }
    }

    /** Pushes the mailbox's mail list to every player who has its menu open. */
    private static void syncOpenMenus(ServerLevel level, MailboxBlockEntity mailbox) {
        // Both the server-side menu and the client receive the mailbox's current list.
        MailboxMenu.executeForPlayersWithMenu(level, mailbox.getAddress(), (player, menu) -> {
            menu.setMail(mailbox.getAllMail());
            new ClientboundMailboxMenuSetMailPacket(mailbox.getAllMail()).sendToClient(player);
        });
    }

    private static boolean isUnpackable(ServerLevel level, ItemStack mail) {
        // Only the four package kinds qualify. A package is unpackable when it has no seal, its
        // seal has no lock, or its lock is not currently locked.
        if (!mail.is(Envelope.Items.PACKAGE.get()) && !mail.is(Envelope.Items.SEALED_PACKAGE.get())
                && !mail.is(ModRegistry.DIRECT_PACKAGE.get()) && !mail.is(ModRegistry.SEALED_DIRECT_PACKAGE.get())) {
            return false;
        }
        Seal seal = mail.get(Envelope.DataComponents.SEAL);
        return seal == null || seal.lock()
                .map(lock -> !lock.isLocked(level))
                .orElse(true);
    }

    private boolean fitsIntoOutput(List<ItemStack> stacks) {
        // The real output is copied into a scratch handler, so the trial inserts never touch it.
        // Every stack must fit in turn, so stacks that each fit alone but not together are
        // rejected.
        ItemStackHandler simulation = new ItemStackHandler(output.getSlots());
        for (int slot = 0; slot < output.getSlots(); slot++) {
            simulation.setStackInSlot(slot, output.getStackInSlot(slot).copy());
        }
        for (ItemStack stack : stacks) {
            if (!ItemHandlerHelper.insertItemStacked(simulation, stack.copy(), false).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    // endregion

    public void dropContents() {
        // Empties all four handlers, config and outgoing included. Slots are cleared after
        // dropping copies, so a second call drops nothing.
        if (level == null) return;
        for (ItemStackHandler handler : List.of(input, output, config, outgoing)) {
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (!stack.isEmpty()) {
                    Containers.dropItemStack(level, getBlockPos().getX(), getBlockPos().getY(), getBlockPos().getZ(), stack.copy());
                    handler.setStackInSlot(slot, ItemStack.EMPTY);
                }
            }
        }
    }

    // region NBT

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // mailboxAttached and lastInputChangeTime are not written. Owner fields are written only
        // when set.
        tag.put("input", input.serializeNBT(registries));
        tag.put("output", output.serializeNBT(registries));
        tag.put("config", config.serializeNBT(registries));
        tag.put("outgoing", outgoing.serializeNBT(registries));
        if (ownerId != null) {
            tag.putUUID("owner", ownerId);
        }
        if (!ownerName.isEmpty()) {
            tag.putString("owner_name", ownerName);
        }
        tag.putBoolean("direct_mode", directMode);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        input.deserializeNBT(registries, tag.getCompound("input"));
        output.deserializeNBT(registries, tag.getCompound("output"));
        config.deserializeNBT(registries, tag.getCompound("config"));
        outgoing.deserializeNBT(registries, tag.getCompound("outgoing"));
        // A missing owner loads as null, so the next openMenu claims the block. A missing name
        // reads as an empty string.
        ownerId = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        ownerName = tag.getString("owner_name");
        directMode = tag.getBoolean("direct_mode");
    }

    // endregion

    private class AutomationHandler implements IItemHandler {
        /**
         * Exposes 36 slots. Indices below BUFFER_SLOTS address the input and accept insertion
         * only; the rest address the output and allow extraction only.
         */
        @Override
        public int getSlots() {
            return BUFFER_SLOTS + BUFFER_SLOTS;
        }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) {
            return slot < BUFFER_SLOTS ? input.getStackInSlot(slot) : output.getStackInSlot(slot - BUFFER_SLOTS);
        }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // Insertion into output slots is refused by returning the whole stack unchanged.
            return slot < BUFFER_SLOTS ? input.insertItem(slot, stack, simulate) : stack;
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Extraction from input slots always yields an empty stack, so automation cannot pull
            // unpacked items back out.
            return slot < BUFFER_SLOTS ? ItemStack.EMPTY : output.extractItem(slot - BUFFER_SLOTS, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot < BUFFER_SLOTS ? input.getSlotLimit(slot) : output.getSlotLimit(slot - BUFFER_SLOTS);
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return slot < BUFFER_SLOTS && input.isItemValid(slot, stack);
        }
    }
}
