// Stand-in for Cloth Config's ConfigCategory: a titled list of entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ConfigCategory {
    private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

    /**
     * The name is dropped in this stub; Cloth Config keeps it as the category key.
     */
    ConfigCategory(Component name) {}

    public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
        entries.add(entry);
        return this;
    }

    public List<AbstractConfigListEntry<?>> getEntries() { return entries; }
}
