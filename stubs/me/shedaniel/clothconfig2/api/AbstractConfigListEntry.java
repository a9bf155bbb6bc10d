// Stand-in for Cloth Config's AbstractConfigListEntry: an entry with a field name.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

public abstract class AbstractConfigListEntry<T> extends AbstractConfigEntry<T> {
    private final Component fieldName;

    /**
     * The requiresRestart flag is dropped in this stub; Cloth Config keeps it and reports it
     * through isRequiresRestart.
     */
    public AbstractConfigListEntry(Component fieldName, boolean requiresRestart) {
        this.fieldName = fieldName;
    }

    @Override public Component getFieldName() { return fieldName; }
}
