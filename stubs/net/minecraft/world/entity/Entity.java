// Stand-in for Minecraft's Entity: its server, UUID, name and block position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class Entity {

    private final MinecraftServer server;
    private final UUID uuid;
    private final String name;
    private final BlockPos pos;

    public Entity(MinecraftServer server, UUID uuid, String name, BlockPos pos) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
        this.pos = pos;
    }

    /**
     * Fixed here, unlike Minecraft, where it tracks the entity as it moves.
     */
    public BlockPos blockPosition() {
        return pos;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public MinecraftServer getServer() {
        return server;
    }
}
