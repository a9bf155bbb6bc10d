/*
 * Shows a config value as an editable text box next to a reset button and saves on every change.
 * Edits go through the box's responder, which trims the text, hands it to the save consumer and
 * marks the config dirty; the reset button writes the default the same way. Each frame, render
 * places both widgets against the row's right edge. children and narratables expose them for input
 * and narration.
 */
package com.cytefen.ds_tacz_compat;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.TooltipListEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Cloth Config list entry with an inline edit box and a reset-to-default
 * button. Every keystroke is trimmed, applied and marks the config dirty.
 */
public class LiveTextFieldEntry extends TooltipListEntry<String> {
    private final EditBox textField;
    private final Button resetButton;
    private final String defaultValue;
    private final Consumer<String> saveConsumer;

    public LiveTextFieldEntry(Component fieldName, String value, String defaultValue, Component tooltip,
                              Consumer<String> saveConsumer) {
        // A null tooltip gives no tooltip supplier; otherwise the entry shows a single-line
        // tooltip.
        super(fieldName, tooltip == null ? null : () -> Optional.of(new Component[]{ tooltip }), false);
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;

        this.textField = new EditBox(Minecraft.getInstance().font, 0, 0, 126, 18, Component.empty());
        this.textField.setMaxLength(128);
        // A null value shows as an empty box.
        this.textField.setValue(value == null ? "" : value);
        this.textField.setResponder(text -> {
            // The consumer gets trimmed text, while getValue returns the box's raw text with any
            // spaces.
            saveConsumer.accept(text.trim());
            ConfigPersistence.markDirty();
        });

        this.resetButton = Button.builder(Component.literal("↺"), button -> {
            // Setting the box's value also runs the responder, so the trimmed default is saved
            // first and then saved again as given on the next line.
            this.textField.setValue(defaultValue);
            saveConsumer.accept(defaultValue);
            ConfigPersistence.markDirty();
        }).bounds(0, 0, 20, 18).build();
    }

    public LiveTextFieldEntry(Component fieldName, String value, String defaultValue, Consumer<String> saveConsumer) {
        this(fieldName, value, defaultValue, null, saveConsumer);
    }

    @Override
    public String getValue() {
        return this.textField.getValue();
    }

    @Override
    public Optional<String> getDefaultValue() {
        return Optional.of(this.defaultValue);
    }

    @Override
    public void render(GuiGraphics graphics, int index, int y, int x, int entryWidth, int entryHeight,
                       int mouseX, int mouseY, boolean isHovered, float delta) {
        super.render(graphics, index, y, x, entryWidth, entryHeight, mouseX, mouseY, isHovered, delta);
        graphics.drawString(Minecraft.getInstance().font, getFieldName(), x, y + 5, getPreferredTextColor());

        // The button fills the rightmost 20 px. The 126 px box starts 150 px from the right edge,
        // so it ends 24 px from it, leaving a 4 px gap before the button.
        this.resetButton.setX(x + entryWidth - 20);
        this.resetButton.setY(y);
        this.resetButton.render(graphics, mouseX, mouseY, delta);

        this.textField.setX(x + entryWidth - 150);
        this.textField.setY(y);
        this.textField.render(graphics, mouseX, mouseY, delta);
    }

    @Override
    public @NotNull List<? extends GuiEventListener> children() {
        // Both widgets must be listed here, or clicks and keystrokes never reach them.
        return List.of(this.textField, this.resetButton);
    }

    @Override
    public List<? extends NarratableEntry> narratables() {
        return List.of(this.textField, this.resetButton);
    }
}
