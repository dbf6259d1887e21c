// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.World;

/**
 * A class here, whereas Bukkit declares Entity as an interface.
 */
public class Entity {
    private final World world;
    private final EntityType type;
    private final int id;
    private String customName;
    private boolean customNameVisible;

    public Entity(World world, EntityType type, int id) {
        this.world = world;
        this.type = type;
        this.id = id;
    }

    public int getEntityId() {
        return id;
    }

    public EntityType getType() {
        return type;
    }

    public String getName() {
        return customName != null ? customName : type.toString();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void remove() {
        world.getEntities().remove(this);
    }
}
