// Stand-in for ServerOwner's ModerationModule: warnings and mutes, set by the console.
package com.norvivex.serverowner.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ModerationModule {

    private static final Map<UUID, List<String>> WARNINGS = new HashMap<>();
    private static final Set<UUID> MUTED = new HashSet<>();

    public static List<String> getWarnings(UUID uuid) {
        return WARNINGS.getOrDefault(uuid, List.of());
    }

    public static boolean isMuted(UUID uuid) {
        return MUTED.contains(uuid);
    }

    public static void warn(UUID uuid) {
        WARNINGS.computeIfAbsent(uuid, k -> new ArrayList<>()).add("warned from the console");
    }

    public static void mute(UUID uuid) {
        MUTED.add(uuid);
    }
}
