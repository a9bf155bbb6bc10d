// Stand-in for Cloth Config's AbstractConfigEntry: one row of a config screen.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractConfigEntry<T> {
    public abstract Component getFieldName();

    public abstract T getValue();

    public abstract Optional<T> getDefaultValue();

    public abstract List<? extends GuiEventListener> children();

    public abstract List<? extends NarratableEntry> narratables();

    public void save() {}

    public int getPreferredTextColor() { return 0xFFFFFF; }

    public void render(GuiGraphics graphics, int index, int y, int x, int entryWidth, int entryHeight,
                       int mouseX, int mouseY, boolean isHovered, float delta) {}
}
