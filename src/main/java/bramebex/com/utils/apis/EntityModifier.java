/*
 * Changes one wrapped entity through a fluent Builder: modify() returns the single Builder created
 * with the wrapper, so every chain shares it, and build() returns the owning EntityModifier.
 */
package bramebex.com.utils.apis;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;

public class EntityModifier {

    private final Entity entity;
    private final Builder builder = new Builder();

    public EntityModifier(Entity entity, JavaPlugin plugin) {
        this.entity = entity;
    }

    public Builder modify() {
        return builder;
    }

    // Each call takes effect at once; build() ends the chain.
    public class Builder {

        /**
         * Entities that are not LivingEntity stay unchanged, and the chain goes on either way.
         */
        public Builder setCanDespawn(boolean canDespawn) {
            if (entity instanceof LivingEntity) {
                ((LivingEntity) entity).setRemoveWhenFarAway(canDespawn);
            }
            return this;
        }

        /**
         * The flag is inverted for setAI, so setNoAI(true) turns the AI off.
         */
        public Builder setNoAI(boolean noAI) {
            if (entity instanceof LivingEntity) {
                ((LivingEntity) entity).setAI(!noAI);
            }
            return this;
        }

        /**
         * Also turns the name's visibility on every time, whatever name is passed.
         */
        public Builder setDisplayName(String name) {
            entity.setCustomName(name);
            entity.setCustomNameVisible(true);
            return this;
        }

        public Builder die() {
            entity.remove();
            return this;
        }

        public EntityModifier build() {
            return EntityModifier.this;
        }
    }
}
