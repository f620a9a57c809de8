package com.norvivex.serverguard;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGuardUtils {

    /**
     * Sends the message to every online player with permission level 2, the level the mod's
     * commands require, and to nobody else.
     */
    public static void notifyOps(MinecraftServer server, String message) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.hasPermissions(2)) {
                player.sendSystemMessage(Component.literal(message));
            }
        }
    }
}
