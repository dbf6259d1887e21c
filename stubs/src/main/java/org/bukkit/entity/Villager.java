// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.World;

public class Villager extends LivingEntity {

    public Villager(World world, int id) {
        super(world, EntityType.VILLAGER, id);
    }
}
