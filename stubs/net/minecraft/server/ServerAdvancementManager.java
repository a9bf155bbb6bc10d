// Stand-in for Minecraft's ServerAdvancementManager: advancements read from data/<ns>/advancement/*.json.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/**
 * This stub reads a single JSON file from the classpath on request and keeps only its criteria
 * names, unlike Minecraft, which loads every advancement from data packs on reload.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    /** Loads one advancement JSON from the classpath; its criteria names are kept. Missing files are skipped. */
    public void load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            advancements.put(id, new AdvancementHolder(id, json.getAsJsonObject("criteria").keySet()));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
