// Stand-in for Dragon Survival's DragonInventoryScreen: the dragon inventory with its paper-doll dragon.
package by.dragonsurvivalteam.dragonsurvival.client.gui.screens;

import by.dragonsurvivalteam.dragonsurvival.client.render.ClientDragonRenderer;
import by.dragonsurvivalteam.dragonsurvival.server.containers.DragonContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public class DragonInventoryScreen extends AbstractContainerScreen<DragonContainer> {
    public static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "textures/gui/dragon_inventory.png");

    public DragonInventoryScreen(DragonContainer menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(BACKGROUND, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        ClientDragonRenderer.renderEntityInInventory(graphics, menu.player);
    }
}
