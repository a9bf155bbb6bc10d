/*
 * Stores floating-gun placements per dragon model in a pretty-printed JSON file in the config
 * directory. load replaces the whole map from the file, or resets to a single default entry and
 * writes that out. floatingGunFor returns the live entry objects; callers such as the config
 * screen change those objects and then save writes the map back. The map always holds the
 * "default" key, which floatingGunFor falls back to.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLPaths;

/**
 * 按 DS 龙模型配置悬浮枪位置：一个 JSON 文件，键为模型 id，"default" 为默认条目。
 */
public final class DragonModelConfig {
    private DragonModelConfig() {}

    private static final String DEFAULT_KEY = "default";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Starts as the defaults, so lookups work before load runs; load replaces this reference
     * instead of changing the old map.
     */
    private static Map<String, FloatingGunConfig> entries = defaults();

    /** Floating-gun placement for one dragon model. */
    public static final class FloatingGunConfig {
        /**
         * The class has a no-argument constructor, so Gson keeps these initial values for any
         * field a JSON entry leaves out.
         */
        public boolean enabled = true;
        /** Bone the gun follows; blank for the default anchor above the box. */
        public String anchorBone = "";
        /** A cube of the anchor bone to anchor on; out of range keeps the bone's pivot. */
        public int anchorBoneCubeIndex = -1;
        public float offsetX = 0.8F;
        public float offsetY = 0.3F;
        public float offsetZ = 0.0F;
        /** Axes (letters x, y, z) about which the offset turns with the anchor bone. */
        public String offsetFollowAxes = "";
        /** Axes (letters x, y, z) on which the bone anchor replaces the default anchor. */
        public String anchorBoneAxes = "xyz";
        public float scale = 1.0F;
    }

    private static Map<String, FloatingGunConfig> defaults() {
        Map<String, FloatingGunConfig> map = new LinkedHashMap<>();
        map.put(DEFAULT_KEY, new FloatingGunConfig());
        return map;
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("ds_tacz_compat-dragon_models.json");
    }

    /** The entry of the player's dragon model, else the default one. */
    public static FloatingGunConfig floatingGunFor(Player player) {
        if (player != null && DragonStateProvider.isDragon(player)) {
            // The key is the model id's toString, so JSON keys must match that string exactly; a
            // model with no entry falls through to the default.
            FloatingGunConfig entry = entries.get(DragonStateProvider.getData(player).getModel().toString());
            if (entry != null) return entry;
        }
        // This is never null, because both defaults and load make sure the map holds DEFAULT_KEY.
        return entries.get(DEFAULT_KEY);
    }

    /** Reads the file, or writes the defaults when it is missing or unreadable. */
    public static void load() {
        Path file = file();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                // A LinkedHashMap keeps the file's key order, so save writes the entries back in
                // the same order.
                Map<String, FloatingGunConfig> read = GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, FloatingGunConfig>>() {}.getType());
                // An empty file makes Gson return null, which falls through to the reset below.
                if (read != null) {
                    // A file without "default" gets one added in memory only; it reaches the file
                    // on the next save.
                    read.putIfAbsent(DEFAULT_KEY, new FloatingGunConfig());
                    entries = read;
                    return;
                }
            } catch (IOException | JsonParseException e) {
                DsTaczCompat.LOGGER.warn("Unreadable {}, using defaults", file, e);
            }
        }
        // Reached for a missing, empty or unreadable file; the save that follows overwrites an
        // unreadable file with the defaults and discards its contents.
        entries = defaults();
        save();
    }

    public static void save() {
        Path file = file();
        try {
            // Creates the config directory if it is missing, so writing does not fail on an absent
            // parent folder.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(entries, writer);
            }
        } catch (IOException e) {
            // Write failures are only logged; the entries in memory stay as they are.
            DsTaczCompat.LOGGER.warn("Cannot write {}", file, e);
        }
    }
}
