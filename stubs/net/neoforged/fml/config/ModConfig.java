// Stand-in for FML's ModConfig: a registered config file, loaded by type (client and common at mod
// load, server when the server starts), from the config folder.
package net.neoforged.fml.config;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    public static final List<ModConfig> REGISTERED = new ArrayList<>();

    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() { return type; }
    public IConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }

    public static void register(ModConfig config) { REGISTERED.add(config); }

    /** Loads every registered config of this type. */
    public static void loadAll(Type type) {
        // Every type, server included, loads from the config folder here, while FML reads server
        // configs from each world's serverconfig folder.
        for (ModConfig c : REGISTERED) if (c.type == type) c.spec.load(FMLPaths.CONFIGDIR.get().resolve(c.fileName));
    }
}
