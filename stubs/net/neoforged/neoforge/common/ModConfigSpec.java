// Stand-in for NeoForge's ModConfigSpec: boolean values in named sections, readable once loaded.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private boolean loaded;

    /** Done by the loader when it has read the config file. */
    public void load() { loaded = true; }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /**
         * The lines are dropped here; the game's builder writes them above the next value in the
         * config file.
         */
        public Builder comment(String... lines) { return this; }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            BooleanValue value = new BooleanValue(path, defaultValue);
            values.add(value);
            return value;
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T config = consumer.apply(this);
            ModConfigSpec spec = new ModConfigSpec();
            values.forEach(value -> value.spec = spec);
            return Pair.of(config, spec);
        }
    }

    public static class BooleanValue {
        private final List<String> path;
        private ModConfigSpec spec;
        private boolean value;

        BooleanValue(List<String> path, boolean defaultValue) {
            this.path = path;
            this.value = defaultValue;
        }

        public List<String> getPath() { return path; }

        public Boolean get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        public void set(Boolean value) { this.value = value; }
    }
}
