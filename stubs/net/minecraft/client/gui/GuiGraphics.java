// Stand-in for Minecraft's GuiGraphics: keeps every blit, fill, string and tooltip it was asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height,
                       int textureWidth, int textureHeight) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<Blit> blits = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Component> strings = new ArrayList<>();
    public final List<Component> tooltips = new ArrayList<>();

    /** Assumes a 256x256 texture. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, u, v, width, height, 256, 256);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        // Truncates u and v to ints, unlike Minecraft, which keeps the float offsets.
        blits.add(new Blit(texture, x, y, (int) u, (int) v, width, height, textureWidth, textureHeight));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }

    public int drawString(Font font, Component text, int x, int y, int color) {
        strings.add(text);
        return x + font.width(text.getString());
    }

    /**
     * Records only the text; Minecraft draws the tooltip beside the mouse.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { tooltips.add(text); }
}
