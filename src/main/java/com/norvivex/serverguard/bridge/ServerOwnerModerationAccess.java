package com.norvivex.serverguard.bridge;

import com.norvivex.serverowner.module.ModerationModule;

import java.util.UUID;

/**
 * Isolated class for all ServerOwner class references.
 * The JVM only resolves these when ServerOwnerBridge calls them —
 * which only happens when isLoaded() returns true.
 */
final class ServerOwnerModerationAccess {

    private ServerOwnerModerationAccess() {}

    /**
     * Call only through ServerOwnerBridge after isLoaded(). Resolving ModerationModule when it is
     * absent raises an Error, which the bridge's Exception catch does not handle.
     */
    static int getWarnCount(UUID uuid) {
        return ModerationModule.getWarnings(uuid).size();
    }

    static boolean isMuted(UUID uuid) {
        return ModerationModule.isMuted(uuid);
    }
}
