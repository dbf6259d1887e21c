// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType {
    VILLAGER, COW, PIG, SHEEP, ZOMBIE, IRON_GOLEM
}
