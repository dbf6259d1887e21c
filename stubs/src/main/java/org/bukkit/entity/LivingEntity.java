// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.World;

public class LivingEntity extends Entity {
    private boolean ai = true;
    private boolean removeWhenFarAway = true;

    public LivingEntity(World world, EntityType type, int id) {
        super(world, type, id);
    }

    public boolean hasAI() {
        return ai;
    }

    /**
     * Only records the flag, whereas in Bukkit turning AI off also stops the mob from moving.
     */
    public void setAI(boolean ai) {
        this.ai = ai;
    }

    public boolean getRemoveWhenFarAway() {
        return removeWhenFarAway;
    }

    public void setRemoveWhenFarAway(boolean removeWhenFarAway) {
        this.removeWhenFarAway = removeWhenFarAway;
    }
}
