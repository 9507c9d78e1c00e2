/*
 * Immutable bundle of every input one explosion run needs; simulationType picks the path in
 * ExplosionHandler, and source may be null.
 */
package com.fenronex.explosionlib.core;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Holds all parameters for an explosion simulation.
 */
public record ExplosionContext(
        SimulationType simulationType,
        Level level,
        Vec3 origin,
        float power,
        boolean causesFire,
        boolean forceFire,
        boolean persistentFire,
        boolean spawnDebris,
        Entity source) 
{
    /**
     * POLYHEDRAL routes to the custom simulator; any other value falls back to Level.explode.
     */
    public enum SimulationType {
        VANILLA,
        POLYHEDRAL
    }
}
