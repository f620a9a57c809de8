// Stand-in for Minecraft's ServerLevel: a dimension and the entities in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class ServerLevel {

    private final ResourceKey<ServerLevel> dimension;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(String dimension) {
        this.dimension = new ResourceKey<>(new ResourceLocation(dimension));
    }

    public ResourceKey<ServerLevel> dimension() {
        return dimension;
    }

    public Iterable<Entity> getAllEntities() {
        return entities;
    }

    public boolean addFreshEntity(Entity entity) {
        // Always returns true here, whereas Minecraft refuses, with false, an entity whose UUID
        // already exists.
        return entities.add(entity);
    }
}
