// Stand-in for Minecraft's DamageSources: the level's damage source factory.
package net.minecraft.world.damagesource;

import net.minecraft.world.level.Explosion;

public class DamageSources {
    /**
     * Ignores the explosion; Minecraft's names its sources.
     */
    public DamageSource explosion(Explosion explosion) { return new DamageSource("explosion"); }
}
