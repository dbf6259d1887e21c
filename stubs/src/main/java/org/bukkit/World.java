// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    private int lastId;

    /**
     * The location is ignored here, whereas Bukkit spawns the entity at that location; ids start
     * at 1.
     */
    public Entity spawnEntity(Location location, EntityType type) {
        lastId++;
        Entity entity = new LivingEntity(this, type, lastId);
        entities.add(entity);
        return entity;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
