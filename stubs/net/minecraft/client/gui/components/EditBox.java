// Stand-in for Minecraft's EditBox: a one-line text field; typed text goes through its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public String getValue() { return value; }

    /** Sets the text, cut to the max length; the responder hears of it when it changed. */
    public void setValue(String text) {
        String cut = text.length() > maxLength ? text.substring(0, maxLength) : text;
        boolean changed = !cut.equals(value);
        value = cut;
        if (changed && responder != null) responder.accept(value);
    }

    /** Appends the typed text at the end. */
    public void insertText(String text) { setValue(value + text); }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Takes characters even when unfocused; Minecraft's box accepts them only while focused
        // and editable, and filters them as chat characters.
        if (c < ' ') return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != KEY_BACKSPACE || value.isEmpty()) return false;
        // Always deletes the last character; Minecraft deletes the selection or the character
        // before the cursor.
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
    }
}
