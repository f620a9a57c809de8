package com.norvivex.serverguard.bridge;

import java.util.UUID;

import net.neoforged.fml.ModList;

/**
 * Safe API for optional cross-mod integration.
 * Checks at runtime if ServerOwner is loaded before touching it.
 * If the mod is absent, all calls return neutral defaults — no classes
 * from ServerOwner are ever referenced outside ServerOwnerModerationAccess.
 */
public final class ServerOwnerBridge {

    private ServerOwnerBridge() {}

    /**
     * Null means not yet checked. The mod list result is cached after the first call.
     */
    private static Boolean loaded = null;

    public static boolean isLoaded() {
        if (loaded == null) {
            loaded = ModList.get().isLoaded("serverowner");
        }
        return loaded;
    }

    /**
     * Returns -1 when ServerOwner is absent or the lookup throws. Callers should treat only values
     * above zero as warnings.
     */
    public static int getWarnCount(UUID uuid) {
        if (!isLoaded()) return -1;
        try {
            return ServerOwnerModerationAccess.getWarnCount(uuid);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns false both when the player is not muted and when the state is unknown.
     */
    public static boolean isMuted(UUID uuid) {
        if (!isLoaded()) return false;
        try {
            return ServerOwnerModerationAccess.isMuted(uuid);
        } catch (Exception e) {
            return false;
        }
    }
}
