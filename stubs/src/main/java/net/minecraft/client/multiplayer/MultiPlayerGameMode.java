// Stand-in for the host (Minecraft): the client's channel for menu clicks, handing them to the server menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = minecraft.serverPlayer();
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) {
            menu.broadcastChanges();
        }
    }

    /**
     * Ignores the player argument and clicks the server menu directly; Minecraft clicks locally,
     * then sends a packet.
     */
    public void handleContainerClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        ServerPlayer serverPlayer = minecraft.serverPlayer();
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(serverPlayer)) {
            menu.clicked(slotId, button, clickType, serverPlayer);
            menu.broadcastChanges();
        }
    }
}
