// Stand-in for Minecraft's ServerPlayer: server, advancements, menus opened on its client, logout.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private int containerCounter;

    public ServerPlayer(ServerLevel level) { super(level); }

    public MinecraftServer getServer() { return ((ServerLevel) level()).getServer(); }
    public PlayerAdvancements getAdvancements() { return advancements; }

    /**
     * Opens the provider's menu here and, on this player's client (the local client with the same
     * UUID), the menu type's client menu with its registered screen; later changes are synced to it.
     */
    public java.util.OptionalInt openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        // The open menu is not closed first and a null menu is not handled; the game closes the
        // current menu and returns an empty result for null.
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.getUUID().equals(getUUID())) {
            menu.setRemote(MenuScreens.create(menu.getType(), mc, containerCounter, provider.getDisplayName()));
        }
        menu.broadcastChanges();
        return java.util.OptionalInt.of(containerCounter);
    }

    /** Leaves the server: NeoForge's PlayerLoggedOutEvent, then removal. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(this));
        discard();
    }
}
