// Stand-in for Minecraft's MinecraftServer: its three levels and its online players.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {

    /**
     * Only the three vanilla dimensions exist here, whereas Minecraft also loads dimensions added
     * by datapacks.
     */
    private final List<ServerLevel> levels =
        List.of(new ServerLevel("overworld"), new ServerLevel("the_nether"), new ServerLevel("the_end"));
    private final PlayerList playerList = new PlayerList();

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
