// Stand-in for Minecraft's registry.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final T defaultValue;
    public Registry(T defaultValue) { this.defaultValue = defaultValue; }
    public T get(ResourceLocation id) { return byId.getOrDefault(id, defaultValue); }
    public ResourceLocation getKey(T value) { return ids.get(value); }
    /**
     * Registration is accepted at any time here, and a repeated id silently replaces the old
     * entry, whereas Minecraft's built-in registries reject registration once frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }
}
