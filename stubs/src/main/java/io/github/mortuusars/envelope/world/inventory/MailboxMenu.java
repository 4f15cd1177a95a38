// Stand-in for the host (Envelope): a mailbox's menu, showing the mail that arrived in it.
package io.github.mortuusars.envelope.world.inventory;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.mail.address.Address;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class MailboxMenu extends AbstractContainerMenu {
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> MAIL_STREAM_CODEC =
            ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list());

    private final Address address;
    private List<ItemStack> mail;

    public MailboxMenu(int containerId, Address address, List<ItemStack> mail) {
        super(Envelope.MenuTypes.MAILBOX.get(), containerId);
        this.address = address;
        setMail(mail);
    }

    public static void writeExtraData(RegistryFriendlyByteBuf buffer, Address address, List<ItemStack> mail) {
        Address.STREAM_CODEC.encode(buffer, address);
        MAIL_STREAM_CODEC.encode(buffer, mail);
    }

    public static MailboxMenu fromNetwork(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        return new MailboxMenu(containerId, Address.STREAM_CODEC.decode(buffer), MAIL_STREAM_CODEC.decode(buffer));
    }

    public static void executeForPlayersWithMenu(ServerLevel level, Address address,
                                                 BiConsumer<ServerPlayer, MailboxMenu> action) {
        for (ServerPlayer player : List.copyOf(level.players())) {
            if (player.containerMenu instanceof MailboxMenu menu && menu.address.equals(address)) {
                action.accept(player, menu);
            }
        }
    }

    public List<ItemStack> getMail() {
        return mail;
    }

    public void setMail(List<ItemStack> mail) {
        this.mail = mail.stream().map(ItemStack::copy).toList();
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
