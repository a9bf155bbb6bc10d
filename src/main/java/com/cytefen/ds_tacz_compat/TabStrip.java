package com.cytefen.ds_tacz_compat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The row of tabs above a dragon inventory screen: geometry, labels, drawing and
 * hit-testing.
 *
 * Layout, all measured against whichever screen hosts it:
 * <ul>
 *   <li>imagery lives in {@code textures/gui/tabs.png} (28x32 frames across the top,
 *   24px icons below); labels come from {@code ds_tacz_compat.gui.tab.<id>};</li>
 *   <li>inactive tabs hang 26px above the host's top edge and the ACTIVE tab rides
 *   4px further out, so the open page is unmistakable;</li>
 *   <li>an inactive tab is hit only above the host's top edge, the active tab over
 *   its whole frame.</li>
 * </ul>
 */
public final class TabStrip {
    /** Weapons is the first tab. */
    public static final int WEAPONS = 0;

    private static final ResourceLocation WIDGETS = ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "textures/gui/tabs.png");

    /**
     * TAB_W is also the horizontal step between tabs.
     */
    private static final int TAB_W = 28, TAB_H = 32, ICON = 24;

    /** The strip's left inset, anchored to whichever panel hosts it. */
    private static final int TAB_X_START = 5;

    /** Inactive tabs hang 26px above the host's top edge. */
    private static final int INACTIVE_Y_OFFSET = -26;

    /** The ACTIVE tab sits 4px further out (so the open page reads). */
    private static final int ACTIVE_Y_OFFSET = -30;

    private TabStrip() {}

    /** Number of tabs in the strip. */
    public static int count() {
        return 1;
    }

    /** Translated label for a tab; only the weapons tab exists. */
    public static Component tabName(int tab) {
        // Only a default branch, so any index, even an out-of-range one, gets the weapons label.
        return Component.translatable("ds_tacz_compat.gui.tab." + switch (tab) {
            default -> "weapons";
        });
    }

    private static int tabX(int leftPos, int tab, int current) {
        // The active tab is shifted 1px right as well as raised.
        return leftPos + TAB_X_START + tab * TAB_W + (tab == current ? 1 : 0);
    }

    private static int tabY(int topPos, int tab, int current) {
        return topPos + (tab == current ? ACTIVE_Y_OFFSET : INACTIVE_Y_OFFSET);
    }

    /** Every tab but the active one; hovered tabs use the highlighted frame and icon. */
    public static void drawInactive(GuiGraphics gui, int leftPos, int topPos, int current, int mouseX, int mouseY) {
        // With one tab, this draws nothing while that tab is active.
        for (int t = 0; t < count(); t++) {
            if (t == current) continue;
            int x = tabX(leftPos, t, current), y = tabY(topPos, t, current);
            boolean hover = hovered(leftPos, topPos, current, t, mouseX, mouseY);
            // Frames sit at u = 28 (active), 56 (inactive) and 84 (hovered inactive). Icons are at
            // u = tab * 24, on v = 41 normally and v = 67 highlighted.
            gui.blit(WIDGETS, x, y, hover ? 84 : 56, 0, TAB_W, TAB_H);
            gui.blit(WIDGETS, x + 2, y + 2, t * ICON, hover ? 67 : 41, ICON, ICON);
        }
    }

    /** The active tab, raised so the open page reads. */
    public static void drawActive(GuiGraphics gui, int leftPos, int topPos, int current, int mouseX, int mouseY) {
        int x = tabX(leftPos, current, current), y = tabY(topPos, current, current);
        gui.blit(WIDGETS, x, y, TAB_W, 0, TAB_W, TAB_H);
        // The active icon sits 2px lower inside its frame than an inactive one.
        gui.blit(WIDGETS, x + 2, y + 2 + 2, current * ICON, 67, ICON, ICON);
    }

    public static boolean hovered(int leftPos, int topPos, int current, int tab, double mouseX, double mouseY) {
        int x = tabX(leftPos, tab, current), y = tabY(topPos, tab, current);
        if (mouseX < x || mouseX >= x + TAB_W) return false;
        // An inactive tab's hit area stops at the host's top edge, so it is 26px tall. The part of
        // the frame overlapping the host never takes clicks.
        double maxY = (tab == current) ? (y + TAB_H) : topPos;
        return mouseY >= y && mouseY < maxY;
    }

    public static int clicked(double mouseX, double mouseY, int leftPos, int topPos, int current) {
        for (int t = 0; t < count(); t++) {
            if (hovered(leftPos, topPos, current, t, mouseX, mouseY)) return t;
        }
        // -1 when the mouse is over no tab.
        return -1;
    }
}
