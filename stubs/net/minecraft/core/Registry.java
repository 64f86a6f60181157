// Stand-in for the game: a registry of ids to entries.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class Registry<T> extends LinkedHashMap<String, T> {
    @Nullable
    public String getKey(T entry) {
        // Returns a string id here, not a ResourceLocation.
        return entrySet().stream().filter(e -> e.getValue() == entry).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
