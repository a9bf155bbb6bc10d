// Stand-in for Minecraft's MenuScreens: screen constructors per menu type; opens the client menu and screen.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    public static boolean isRegistered(MenuType<?> type) { return SCREENS.containsKey(type); }

    /** Builds the client menu from its type and opens its registered screen; returns the menu. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AbstractContainerMenu create(MenuType<?> type, Minecraft mc, int containerId, Component title) {
        AbstractContainerMenu menu = type.create(containerId, mc.player.getInventory());
        ScreenConstructor constructor = SCREENS.get(type);
        // Throws when no screen is registered for the type; the game's MenuScreens logs a warning
        // and opens nothing instead.
        if (constructor == null) throw new IllegalStateException("No screen registered for menu type " + type);
        mc.player.containerMenu = menu;
        mc.setScreen(constructor.create(menu, mc.player.getInventory(), title));
        return menu;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
