// Stand-in for the host (Envelope): a mailbox, its outgoing slot, the mail that arrived, its address and owner.
package io.github.mortuusars.envelope.world.block.mailbox;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.inventory.MailboxMenu;
import io.github.mortuusars.envelope.world.mail.MailService;
import io.github.mortuusars.envelope.world.mail.address.type.BlockAddress;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class MailboxBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int MAIL_CAPACITY = 27;

    private ItemStack outgoing = ItemStack.EMPTY;
    private final List<ItemStack> mail = new ArrayList<>();
    @Nullable
    private BlockAddress address;
    @Nullable
    private UUID owner;

    public MailboxBlockEntity(BlockPos pos, BlockState state) {
        super(Envelope.BlockEntityTypes.MAILBOX.get(), pos, state);
    }

    public static MailboxBlockEntity place(ServerLevel level, BlockPos pos, String addressName, @Nullable UUID owner) {
        level.setBlockAndUpdate(pos, Envelope.Blocks.MAILBOX.get().defaultBlockState());
        MailboxBlockEntity mailbox = (MailboxBlockEntity) level.getBlockEntity(pos);
        mailbox.owner = owner;
        mailbox.setAddress(new BlockAddress(addressName));
        return mailbox;
    }

    public void setAddress(BlockAddress address) {
        this.address = address;
        if (level instanceof ServerLevel serverLevel) MailService.of(serverLevel).getMailboxes().register(address, getBlockPos());
        setChanged();
    }

    public BlockAddress getAddress() {
        if (address == null) throw new IllegalStateException("Mailbox at " + getBlockPos() + " has no address");
        return address;
    }

    @Nullable
    public UUID getOwner() {
        return owner;
    }

    public boolean isSendable(ItemStack stack) {
        return !stack.isEmpty() && stack.has(Envelope.DataComponents.MAIL_ADDRESS_TAG);
    }

    public List<ItemStack> getAllMail() {
        return Collections.unmodifiableList(mail);
    }

    public boolean addMail(ItemStack stack) {
        if (stack.isEmpty() || mail.size() >= MAIL_CAPACITY) return false;
        mail.add(stack);
        setChanged();
        return true;
    }

    public ItemStack removeMail(int index) {
        ItemStack removed = mail.remove(index);
        setChanged();
        return removed;
    }

    public void openMenu(ServerPlayer player) {
        player.openMenu(this, buffer -> MailboxMenu.writeExtraData(buffer, getAddress(), mail));
    }

    @Override
    public Component getDisplayName() {
        return getAddress().getComponent();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new MailboxMenu(containerId, getAddress(), mail);
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot == 0 ? outgoing : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = slot == 0 ? outgoing.split(amount) : ItemStack.EMPTY;
        if (!removed.isEmpty()) setChanged();
        return removed;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot == 0) {
            outgoing = stack;
            setChanged();
        }
    }
}
