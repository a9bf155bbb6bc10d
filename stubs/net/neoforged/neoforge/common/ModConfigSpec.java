// Stand-in for NeoForge's ModConfigSpec: named values with defaults, read from and written to a
// TOML file with night-config. Reading a value before the file is loaded fails, as in NeoForge.
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public boolean isLoaded() { return config != null; }

    /** Reads the file (created with defaults when missing); missing or invalid entries get their default. */
    @Override
    public void load(Path file) {
        file.getParent().toFile().mkdirs();
        CommentedFileConfig loaded = CommentedFileConfig.builder(file).sync().build();
        loaded.load();
        config = loaded;
        for (ConfigValue<?> v : values) {
            if (!v.accepts(loaded.get(v.path))) {
                loaded.set(v.path, v.defaultValue);
                if (v.comment != null) loaded.setComment(v.path, v.comment);
            }
        }
        loaded.save();
    }

    public void save() {
        if (config != null) config.save();
    }

    /**
     * Offers only comments, boolean defines and double ranges under flat names; NeoForge's builder
     * also has push/pop sections, lists, enums and other value kinds.
     */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }

        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(name, defaultValue)); }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(name, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        String comment;
        ModConfigSpec spec;

        ConfigValue(String path, T defaultValue) { this.path = path; this.defaultValue = defaultValue; }

        boolean accepts(Object raw) { return raw != null && defaultValue.getClass().isInstance(raw); }

        public T getDefault() { return defaultValue; }

        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return convert(spec.config.get(path));
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        /** Changes the loaded value in memory; save() writes it. */
        public void set(T value) {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot set config value before config is loaded: " + path);
            spec.config.set(path, value);
        }

        public void save() { spec.save(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accepts(Object raw) {
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
        }

        @Override
        Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
