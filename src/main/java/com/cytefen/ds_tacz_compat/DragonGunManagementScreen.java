/*
 * Client screen for the gun-management menu. renderBg layers the tab strip around a 176x113
 * background, and init adds two small visibility buttons that take their state from menu getters
 * and only send toggle payloads to the server when pressed. Clicks on the two ghost slots never
 * move items. handleGhostSlot instead sends either a mark payload carrying a copy of the cursor
 * stack or a clear payload, and consumes the click. Tooltips follow a fixed priority: tabs, then
 * visibility buttons, then items, then names for empty ghost slots. The inventory key sends a
 * backpack-open payload instead of closing the screen.
 */
package com.cytefen.ds_tacz_compat;

import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.IGun;

import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * Gun-management screen: two ghost slots (back gun, ammo box) with a per-slot visibility
 * button at each slot's top-right corner, drawn between the inactive and active tabs of
 * the tab strip.
 */
public final class DragonGunManagementScreen
        extends AbstractContainerScreen<DragonGunManagementMenu> {
    /**
     * Background texture, drawn in renderBg at full size from its top-left corner.
     */
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath(
            "ds_tacz_compat", "textures/gui/gun_management_bg.png");

    /**
     * Assigned to imageWidth and imageHeight in the constructor so that super.init centers a panel
     * of this size. These values must match the texture size passed to blit.
     */
    private static final int IMG_W = 176;
    private static final int IMG_H = 113;
    private static final int GUN_SLOT_Y = 9;

    // Slot x positions; the 3x3 visibility buttons sit at each slot's top-right corner.
    private static final int GUN_SLOT_X0 = 8;
    private static final int GUN_SLOT_X1 = 26;

    /**
     * Kept as fields because renderTooltip hit-tests them directly. They are assigned in init, so
     * they are null before the first init.
     */
    private CosmeticVisibilityButton backGunVisibilityButton;
    private CosmeticVisibilityButton ammoBoxVisibilityButton;

    public DragonGunManagementScreen(DragonGunManagementMenu menu,
                                     Inventory inv,
                                     Component title) {
        super(menu, inv, title);
        this.imageWidth = IMG_W;
        this.imageHeight = IMG_H;
    }

    @Override
    protected void init() {
        super.init();
        // For the gun slot, x = leftPos + 8 + 16 - 3 = leftPos + 21, the last 3 pixels of a
        // 16-wide slot, and y = topPos + 9 - 3 = topPos + 6, just above the slot row. The button
        // is given the menu getter rather than a fixed value, and pressing it only sends the
        // toggle payload.
        this.backGunVisibilityButton = new CosmeticVisibilityButton(
                this.leftPos + GUN_SLOT_X0 + 16 - 3,
                this.topPos + GUN_SLOT_Y - 3,
                3,
                3,
                this.menu::isBackGunVisible,
                visible -> Component.translatable(
                        visible
                                ? "ds_tacz_compat.gui.back_gun_visible_on"
                                : "ds_tacz_compat.gui.back_gun_visible_off"),
                visible -> PacketDistributor.sendToServer(ToggleBackGunVisibility.INSTANCE));
        this.addRenderableWidget(this.backGunVisibilityButton);

        // Same layout for the ammo box slot: x = leftPos + 26 + 13 = leftPos + 39, y = topPos + 6.
        this.ammoBoxVisibilityButton = new CosmeticVisibilityButton(
                this.leftPos + GUN_SLOT_X1 + 16 - 3,
                this.topPos + GUN_SLOT_Y - 3,
                3,
                3,
                this.menu::isAmmoBoxVisible,
                visible -> Component.translatable(
                        visible
                                ? "ds_tacz_compat.gui.ammo_box_visible_on"
                                : "ds_tacz_compat.gui.ammo_box_visible_off"),
                visible -> PacketDistributor.sendToServer(ToggleAmmoBoxVisibility.INSTANCE));
        this.addRenderableWidget(this.ammoBoxVisibilityButton);
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Inactive tabs are drawn first so the background covers their overlap with the panel. The
        // active tab is drawn afterwards so it sits on top.
        TabStrip.drawInactive(graphics, this.leftPos, this.topPos, TabStrip.WEAPONS, mouseX, mouseY);
        // The texture size equals the drawn region, so u/v map pixel for pixel.
        graphics.blit(
                BG,
                this.leftPos,
                this.topPos,
                0,
                0,
                IMG_W,
                IMG_H,
                IMG_W,
                IMG_H);
        TabStrip.drawActive(graphics, this.leftPos, this.topPos, TabStrip.WEAPONS, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        // A tab under the cursor wins over every other tooltip. Per the check below, clicked
        // returns -1 when no tab is hit.
        int tab = TabStrip.clicked(mouseX, mouseY, this.leftPos, this.topPos, TabStrip.WEAPONS);
        if (tab != -1) {
            graphics.renderTooltip(this.font, TabStrip.tabName(tab), mouseX, mouseY);
            return;
        }
        // Visibility buttons are checked before slot tooltips, so a button lying over a slot shows
        // its own text.
        if (this.backGunVisibilityButton.isMouseOver(mouseX, mouseY)) {
            this.backGunVisibilityButton.renderTooltip(graphics, mouseX, mouseY);
            return;
        }
        if (this.ammoBoxVisibilityButton.isMouseOver(mouseX, mouseY)) {
            this.ammoBoxVisibilityButton.renderTooltip(graphics, mouseX, mouseY);
            return;
        }
        // The superclass supplies item tooltips for filled slots.
        super.renderTooltip(graphics, mouseX, mouseY);
        // Empty ghost slots have no item tooltip, so name them.
        Slot s = this.hoveredSlot;
        // Only empty slots get a name, so a filled ghost slot shows just its item's tooltip.
        if (s != null && !s.hasItem()) {
            Component name = slotName(s);
            if (name != null) {
                graphics.renderTooltip(this.font, name, mouseX, mouseY);
            }
        }
    }

    /**
     * Matches by identity against menu slots 0 and 1. Any other slot yields null and gets no extra
     * tooltip.
     */
    private Component slotName(Slot s) {
        if (s == this.menu.slots.get(0)) {
            return Component.translatable("ds_tacz_compat.gui.slot.back_gun");
        }
        if (s == this.menu.slots.get(1)) {
            return Component.translatable("ds_tacz_compat.gui.slot.ammo_box");
        }
        return null;
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        // No title or inventory labels are drawn.
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after the rest of the screen so it sits above widgets and slots.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The inventory key is intercepted before the superclass, which would otherwise close the
        // screen on that key. Returning true stops that.
        if (Minecraft.getInstance().options.keyInventory.matches(keyCode, scanCode)) {
            PacketDistributor.sendToServer(OpenDragonBackpack.INSTANCE);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A tab hit only plays the click sound and consumes the click, so neither the ghost slots
        // nor the superclass see it.
        int tab = TabStrip.clicked(mouseX, mouseY, this.leftPos, this.topPos, TabStrip.WEAPONS);
        if (tab != -1) {
            this.playTabClick();
            return true;
        }
        // Ghost slots are handled before super.mouseClicked, so the normal slot click never runs
        // on them and the cursor stack stays where it is.
        if (handleGhostSlot(mouseX, mouseY, button,
                0, item -> item.getItem() instanceof IGun,
                MarkCosmeticBackGun.CLEAR, MarkCosmeticBackGun::new)) {
            return true;
        }
        if (handleGhostSlot(mouseX, mouseY, button,
                1, item -> item.getItem() instanceof IAmmoBox,
                MarkCosmeticAmmoBox.CLEAR, MarkCosmeticAmmoBox::new)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** Click on a ghost slot: left-click with a fitting carried item marks a copy of it,
     *  anything else clears the slot. Returns whether the click was on the slot. */
    private boolean handleGhostSlot(double mouseX, double mouseY, int button, int slotIndex,
                                    Predicate<ItemStack> isMarkable,
                                    CustomPacketPayload clear,
                                    Function<ItemStack, CustomPacketPayload> mark) {
        // Hit test over the slot's 16x16 area with half-open bounds. For example, a slot at x 8
        // accepts mouseX from leftPos + 8 up to, but not including, leftPos + 24.
        Slot slot = this.menu.slots.get(slotIndex);
        if (mouseX < this.leftPos + slot.x || mouseX >= this.leftPos + slot.x + 16
                || mouseY < this.topPos + slot.y || mouseY >= this.topPos + slot.y + 16) {
            return false;
        }
        ItemStack carried = this.menu.getCarried();
        // Marking needs a left click with a non-empty cursor stack that passes the predicate. A
        // right click, an empty cursor or a non-matching item all fall through to clear. The
        // payload gets a copy, so it is separate from the stack the cursor still holds.
        if (button == 0 && !carried.isEmpty() && isMarkable.test(carried)) {
            PacketDistributor.sendToServer(mark.apply(carried.copy()));
        } else {
            PacketDistributor.sendToServer(clear);
        }
        return true;
    }

    /**
     * Plays the UI button click at pitch 1.0.
     */
    private void playTabClick() {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }
}
