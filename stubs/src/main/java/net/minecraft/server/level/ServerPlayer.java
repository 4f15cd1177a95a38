// Stand-in for the host (Minecraft): a player on the server, with its client in the same process.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final Minecraft client;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.client = new Minecraft(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public Minecraft client() {
        return client;
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buffer -> {
        });
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(registryAccess());
        extraData.accept(buffer);
        containerMenu = menu;
        menu.setSynchronizer(this);
        // The client is in the same process and gets the menu at once, with a copy of the extra
        // bytes, rather than through a network packet.
        client.handleOpenScreen(menu.getType(), menu.containerId, provider.getDisplayName(),
                new RegistryFriendlyByteBuf(buffer.toByteArray(), registryAccess()));
        menu.sendAllDataToRemote();
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        client.closeMenu();
    }

    public InteractionResult useItem(InteractionHand hand) {
        Player clientPlayer = client.player;
        clientPlayer.setItemInHand(hand, getItemInHand(hand).copy());
        clientPlayer.setShiftKeyDown(isShiftKeyDown());
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(clientPlayer, hand));

        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        // Skips the spectator and cooldown checks that Minecraft makes before using an item.
        InteractionResultHolder<ItemStack> result = getItemInHand(hand).use(level(), this, hand);
        if (result.getObject() != getItemInHand(hand)) setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    public InteractionResult useItemOn(BlockPos pos, InteractionHand hand) {
        BlockState state = level().getBlockState(pos);
        // The hit is always the block centre on the top face, and sneaking does not skip the
        // block's own handling as it does in Minecraft.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos);
        ItemInteractionResult result = state.useItemOn(getItemInHand(hand), level(), this, hand, hit);
        if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
            return state.useWithoutItem(level(), this, hit);
        }
        return result.result();
    }
}
