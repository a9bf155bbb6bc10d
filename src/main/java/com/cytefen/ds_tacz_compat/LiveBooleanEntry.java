/*
 * Cloth Config list entry for a boolean that applies changes immediately. The toggle button flips
 * the value and the reset button restores the default. Each press hands the new value to the save
 * consumer and marks config persistence dirty at once. render draws the label on the left and both
 * buttons right-aligned, while children and narratables expose the buttons so input and narration
 * reach them.
 */
package com.cytefen.ds_tacz_compat;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.TooltipListEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LiveBooleanEntry extends TooltipListEntry<Boolean> {
    /**
     * Pixel widths for the right-aligned layout in render. The toggle ends GAP pixels to the left
     * of the reset button.
     */
    private static final int BUTTON_WIDTH = 80;
    private static final int RESET_WIDTH = 20;
    private static final int GAP = 2;

    private final Button button;
    private final Button resetButton;
    private final boolean defaultValue;
    /**
     * Current value, changed only by the two button handlers. The constructor argument sets only
     * the initial state.
     */
    private boolean value;

    public LiveBooleanEntry(Component name,
                            boolean value,
                            boolean defaultValue,
                            @Nullable Component tooltip,
                            Consumer<Boolean> saveConsumer) {
        // A null tooltip becomes a null supplier. Otherwise the supplier always yields that single
        // line.
        super(name, tooltip == null ? null : () -> Optional.of(new Component[]{tooltip}), false);
        this.value = value;
        this.defaultValue = defaultValue;
        // Both buttons are built at 0,0 because render repositions them on every frame from the
        // row's x and y.
        this.button = Button.builder(this.label(), button -> {
            this.value = !this.value;
            button.setMessage(this.label());
            saveConsumer.accept(this.value);
            ConfigPersistence.markDirty();
        }).bounds(0, 0, BUTTON_WIDTH, 20).build();
        // Reset always pushes the default to the consumer and marks persistence dirty, even when
        // the value already equals the default.
        this.resetButton = Button.builder(Component.literal("\u21ba"),
                button -> {
                    this.value = defaultValue;
                    this.button.setMessage(this.label());
                    saveConsumer.accept(defaultValue);
                    ConfigPersistence.markDirty();
                })
                .bounds(0, 0, RESET_WIDTH, 20)
                .build();
    }

    /**
     * The overloads that take no default value use true as the default.
     */
    public LiveBooleanEntry(Component name,
                            boolean value,
                            boolean defaultValue,
                            Consumer<Boolean> saveConsumer) {
        this(name, value, defaultValue, null, saveConsumer);
    }

    public LiveBooleanEntry(Component name, boolean value,
                            @Nullable Component tooltip,
                            Consumer<Boolean> saveConsumer) {
        this(name, value, true, tooltip, saveConsumer);
    }

    public LiveBooleanEntry(Component name, boolean value, Consumer<Boolean> saveConsumer) {
        this(name, value, true, null, saveConsumer);
    }

    private Component label() {
        return Component.translatable(this.value ? "options.on" : "options.off");
    }

    @Override
    public Boolean getValue() {
        return this.value;
    }

    @Override
    public Optional<Boolean> getDefaultValue() {
        return Optional.of(this.defaultValue);
    }

    @Override
    public void render(GuiGraphics graphics, int index, int y, int x, int entryWidth,
                       int entryHeight, int mouseX, int mouseY, boolean isHovered,
                       float delta) {
        super.render(graphics, index, y, x, entryWidth, entryHeight, mouseX, mouseY,
                isHovered, delta);
        // The y + 6 offset places the text beside the 20-pixel-high buttons.
        graphics.drawString(Minecraft.getInstance().font, this.getFieldName(), x, y + 6,
                this.getPreferredTextColor());
        // With entryWidth 300, the reset button spans x + 280 to x + 300 and the toggle spans x +
        // 198 to x + 278.
        this.resetButton.setX(x + entryWidth - RESET_WIDTH);
        this.resetButton.setY(y);
        this.resetButton.render(graphics, mouseX, mouseY, delta);
        this.button.setX(x + entryWidth - RESET_WIDTH - GAP - BUTTON_WIDTH);
        this.button.setY(y);
        this.button.render(graphics, mouseX, mouseY, delta);
    }

    @Override
    @NotNull
    public List<? extends GuiEventListener> children() {
        // Returning both buttons lets the list route clicks and focus to them.
        return List.of(this.button, this.resetButton);
    }

    @Override
    public List<? extends NarratableEntry> narratables() {
        return List.of(this.button, this.resetButton);
    }
}
