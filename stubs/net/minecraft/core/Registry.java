// Stand-in for Minecraft's registries: id <-> value, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final String name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    public Registry(String name) { this.name = name; }

    public static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        // A duplicate id replaces the old value; the game's registries throw instead.
        registry.byId.put(id, value);
        return value;
    }

    public T get(ResourceLocation id) { return byId.get(id); }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> e : byId.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    public java.util.Set<ResourceLocation> keySet() { return byId.keySet(); }
    public String name() { return name; }
}
