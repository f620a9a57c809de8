// Stand-in for Minecraft's Player: an entity with a game profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {

    public Player(MinecraftServer server, GameProfile profile) {
        super(server, profile.getId(), profile.getName(), new BlockPos(0, 64, 0));
    }
}
