// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a registry of ids and values; a registry with a default key answers its
// value for an unknown id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> entries = new LinkedHashMap<>();
    private final Identifier defaultKey;

    public Registry(Identifier defaultKey) {
        this.defaultKey = defaultKey;
    }

    public static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        if (registry.entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return new Holder.Reference<>(register(registry, id, value));
    }

    public Set<Identifier> keySet() {
        return entries.keySet();
    }

    public T getValue(Identifier id) {
        T value = id == null ? null : entries.get(id);
        return value == null && defaultKey != null ? entries.get(defaultKey) : value;
    }
}
