// Stand-in for Cloth Config's AbstractConfigListEntry: an entry with a field name.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

public abstract class AbstractConfigListEntry<T> extends AbstractConfigEntry<T> {
    private final Component fieldName;
    private final boolean requiresRestart;

    public AbstractConfigListEntry(Component fieldName, boolean requiresRestart) {
        this.fieldName = fieldName;
        this.requiresRestart = requiresRestart;
    }

    @Override public Component getFieldName() { return fieldName; }
    public boolean isRequiresRestart() { return requiresRestart; }
}
