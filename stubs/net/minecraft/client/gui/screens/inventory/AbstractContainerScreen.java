// Stand-in for Minecraft's AbstractContainerScreen: a centred panel over a menu, its slots, hovered
// slot and item tooltips; the inventory key closes it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176, imageHeight = 166;
    protected int leftPos, topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }
    public int getGuiLeft() { return leftPos; }
    public int getGuiTop() { return topPos; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            if (mouseX >= leftPos + slot.x && mouseX < leftPos + slot.x + 16
                    && mouseY >= topPos + slot.y && mouseY < topPos + slot.y + 16) {
                hoveredSlot = slot;
            }
        }
        // Only the title label is drawn here; the game's screen also draws the player inventory
        // title and the slots with their items.
        renderLabels(graphics, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 8, 6, 0x404040);
    }

    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            // Shows the stack's toString as a one-line tooltip, where the game's screen shows the
            // item's full tooltip lines.
            graphics.renderTooltip(font, Component.literal(hoveredSlot.getItem().toString()), mouseX, mouseY);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return false;
    }
}
