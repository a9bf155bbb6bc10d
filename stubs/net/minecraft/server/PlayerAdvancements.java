// Stand-in for Minecraft's PlayerAdvancements: granted criteria per advancement.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, Set<String>> granted = new HashMap<>();

    /** Grants a criterion the advancement has; true when it was newly granted. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        return granted.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    /** Done once every criterion is granted. */
    public boolean isDone(AdvancementHolder advancement) {
        return granted.getOrDefault(advancement, Set.of()).containsAll(advancement.criteria());
    }
}
