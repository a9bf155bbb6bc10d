// Stand-in for Cloth Config's ClothConfigScreen: lists the entries in rows and passes input to them;
// "save" saves every entry and runs the saving runnable; closing goes back to the parent.
package me.shedaniel.clothconfig2.gui;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigEntry;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private static final int ROW_HEIGHT = 24, ROW_WIDTH = 300;

    private final Screen parent;
    private final Map<Component, List<AbstractConfigListEntry<?>>> entries = new LinkedHashMap<>();
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, Map<Component, ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.savingRunnable = savingRunnable;
        categories.forEach((name, category) -> entries.put(name, category.getEntries()));
    }

    public Map<Component, List<AbstractConfigListEntry<?>>> getCategorizedEntries() { return entries; }

    private List<AbstractConfigListEntry<?>> rows() { return entries.values().stream().flatMap(List::stream).toList(); }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Stacks every category's rows in one column, unlike Cloth Config, which shows one
        // category tab at a time.
        List<AbstractConfigListEntry<?>> rows = rows();
        int x = (width - ROW_WIDTH) / 2;
        for (int i = 0; i < rows.size(); i++) {
            int y = 30 + i * ROW_HEIGHT;
            boolean hovered = mouseY >= y && mouseY < y + ROW_HEIGHT;
            rows.get(i).render(graphics, i, y, x, ROW_WIDTH, ROW_HEIGHT, mouseX, mouseY, hovered, partialTick);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return rows().stream().flatMap(e -> e.children().stream()).toList();
    }

    public void saveAll() {
        rows().forEach(AbstractConfigEntry::save);
        savingRunnable.run();
    }

    /**
     * Returns straight to the parent, unlike Cloth Config, which can first ask to confirm unsaved
     * edits.
     */
    @Override
    public void onClose() { minecraft.setScreen(parent); }
}
