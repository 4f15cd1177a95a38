// Stand-in for the host (Minecraft): the client of one player, in the same process as the server.
package net.minecraft.client;

import java.util.*;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    private final ServerPlayer serverPlayer;
    public final LocalPlayer player;
    public final MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final Set<Integer> heldKeys = new HashSet<>();
    /**
     * Fixed here, while Minecraft reads the scaled GUI size from its window.
     */
    public int guiWidth = 427;
    public int guiHeight = 240;
    @Nullable
    public Screen screen;

    public Minecraft(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.player = new LocalPlayer(this, new Level(true), serverPlayer.getGameProfile());
        this.gameMode = new MultiPlayerGameMode(this);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /**
     * A null screen stays null here, while Minecraft opens the title or death screen in some
     * cases.
     */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public void setKeyDown(int glfwKey, boolean down) {
        if (down) heldKeys.add(glfwKey);
        else heldKeys.remove(glfwKey);
    }

    public boolean isKeyDown(int glfwKey) {
        return heldKeys.contains(glfwKey);
    }

    public void handleOpenScreen(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), extraData);
        player.containerMenu = menu;
        openMenuScreen(menu, title);
    }

    public void openMenuScreen(AbstractContainerMenu menu, Component title) {
        MenuScreens.create(this, menu, title);
    }

    public void closeMenu() {
        player.containerMenu = player.inventoryMenu;
        if (screen != null) {
            Screen closing = screen;
            screen = null;
            closing.removed();
        }
    }
}
