/*
 * Dispatches an ExplosionContext either to the polyhedral simulator or to the game's own
 * Level.explode. For the game path it maps the source entity to a block-interaction mode.
 */
package com.fenronex.explosionlib.core;

import com.fenronex.explosionlib.simulation.PolyhedralExplosionSimulator;

import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

public class ExplosionHandler {

    public static void explode(ExplosionContext context) {
        if (context.simulationType() == ExplosionContext.SimulationType.POLYHEDRAL) {
            PolyhedralExplosionSimulator.simulate(context);
        } else {
            // vanilla fallback
            Level.ExplosionInteraction interaction;

            // Primed TNT gets TNT interaction, creepers and withers get MOB, and anything else,
            // including a null source (instanceof is false on null), gets NONE.
            if (context.source() instanceof PrimedTnt) {
                interaction = Level.ExplosionInteraction.TNT;
            } else if (context.source() instanceof Creeper) {
                interaction = Level.ExplosionInteraction.MOB;
            } else if (context.source() instanceof WitherBoss) {
                interaction = Level.ExplosionInteraction.MOB;
            } else {
                interaction = Level.ExplosionInteraction.NONE;
            }

            // On this path only forceFire becomes the fire flag; causesFire, persistentFire and
            // spawnDebris are not used.
            context.level().explode(
                context.source(), 
                context.origin().x, context.origin().y, context.origin().z,
                context.power(), 
                context.forceFire(),  // fire
                interaction 
            );
        }
    }
}
