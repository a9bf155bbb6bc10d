// Stand-in for Minecraft's Screen: widgets, mouse and key dispatch; escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        children.clear();
        init();
    }

    protected void init() {}

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public List<? extends GuiEventListener> children() { return children; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : renderables) r.render(graphics, mouseX, mouseY, partialTick);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children()) if (child.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE) {
            onClose();
            return true;
        }
        // Offers the key to every child in order until one takes it; the game's Screen sends keys
        // and typed characters only to the focused child and checks shouldCloseOnEsc before
        // escape.
        for (GuiEventListener child : children()) if (child.keyPressed(keyCode, scanCode, modifiers)) return true;
        return false;
    }

    public boolean charTyped(char c, int modifiers) {
        for (GuiEventListener child : children()) if (child.charTyped(c, modifiers)) return true;
        return false;
    }

    public void onClose() { minecraft.setScreen(null); }

    public void removed() {}
}
