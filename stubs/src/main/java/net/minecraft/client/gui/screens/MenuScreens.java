// Stand-in for the host (Minecraft): which screen opens for which menu type.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> menuType,
                                                                                  ScreenConstructor<M, U> constructor) {
        SCREENS.put(menuType, constructor);
    }

    @SuppressWarnings("unchecked")
    public static void create(Minecraft minecraft, AbstractContainerMenu menu, Component title) {
        var constructor = (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(menu.getType());
        // With no constructor registered, nothing happens here, where Minecraft logs a warning.
        if (constructor != null) minecraft.setScreen(constructor.create(menu, minecraft.player.getInventory(), title));
    }

    public static Map<MenuType<?>, ScreenConstructor<?, ?>> registered() {
        return Collections.unmodifiableMap(SCREENS);
    }

    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
