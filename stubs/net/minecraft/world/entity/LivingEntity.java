// Stand-in for Minecraft's LivingEntity: an entity with 20 health that damage lowers.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;

public class LivingEntity extends Entity {
    private float health = 20;

    public float getHealth() { return health; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        health = Math.max(0, health - amount);
        return true;
    }
}
