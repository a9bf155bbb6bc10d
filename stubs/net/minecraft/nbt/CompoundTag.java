// Stand-in for Minecraft's CompoundTag: a keyed map of saved values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void putString(String key, String v) { values.put(key, v); }
    /**
     * Values of other types come back as their toString, where the game's tag returns its default.
     */
    public String getString(String key) { return values.getOrDefault(key, "").toString(); }
    public void putInt(String key, int v) { values.put(key, v); }
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public void put(String key, Tag v) { values.put(key, v); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
}
