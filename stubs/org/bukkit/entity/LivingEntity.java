// Stand-in for the Bukkit API's LivingEntity: a mob with its killer and its max health.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class LivingEntity {
    private final Player killer;
    private final AttributeInstance maxHealth;

    public LivingEntity(Player killer, double maxHealth) {
        this.killer = killer;
        this.maxHealth = new AttributeInstance(maxHealth);
    }

    public Player getKiller() {
        return killer;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.GENERIC_MAX_HEALTH ? maxHealth : null;
    }
}
