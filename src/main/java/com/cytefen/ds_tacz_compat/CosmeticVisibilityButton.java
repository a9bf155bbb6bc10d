/*
 * Draws a small filled square whose colour shows a visibility flag read from a supplier, and
 * reports clicks together with the flag's current value. The widget keeps no state of its own. The
 * owner supplies the state, and its onPress must change that state, because every frame reads the
 * supplier again. The tooltip text is built from the same state.
 */
package com.cytefen.ds_tacz_compat;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** 槽位右上角的 3x3 可见性开关：亮色为显示，暗色为隐藏。 */
public class CosmeticVisibilityButton extends AbstractWidget {
    private static final int ON_COLOR = 0xFF55FF55;
    private static final int OFF_COLOR = 0xFF555555;

    private final BooleanSupplier state;
    private final Function<Boolean, Component> tooltip;
    private final Consumer<Boolean> onPress;

    public CosmeticVisibilityButton(int x, int y, int width, int height, BooleanSupplier state,
                                    Function<Boolean, Component> tooltip, Consumer<Boolean> onPress) {
        super(x, y, width, height, Component.empty());
        this.state = state;
        this.tooltip = tooltip;
        this.onPress = onPress;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The colour is read again every frame, so it follows the owner's state without the widget
        // being told.
        graphics.fill(getX(), getY(), getX() + width, getY() + height, state.getAsBoolean() ? ON_COLOR : OFF_COLOR);
    }

    /** Hands the state at the time of the click to onPress. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        // The value passed is the state before the click; a toggle handler stores its negation.
        onPress.accept(state.getAsBoolean());
    }

    public void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The widget does not call this itself; the owning screen must call it, for example while
        // the button is hovered.
        graphics.renderTooltip(Minecraft.getInstance().font, tooltip.apply(state.getAsBoolean()), mouseX, mouseY);
    }
}
