// Stand-in for Minecraft's ServerPlayer: an online player, whose messages print.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(server, profile);
    }

    public void sendSystemMessage(Component message) {
        Main.print("[to " + getName().getString() + "] " + message.getString());
    }

    /** Ops have level 4, other players level 0. */
    public boolean hasPermissions(int level) {
        return level <= (Main.OPS.contains(getName().getString()) ? 4 : 0);
    }
}
