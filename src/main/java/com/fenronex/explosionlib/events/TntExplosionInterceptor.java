/*
 * When the config switch is on, intercepts explosions at their start. It cancels those whose
 * direct source is absent or one of a fixed set of entity types, and re-runs them through the
 * polyhedral simulator. The explosion's centre and radius are carried over, with fire, debris and
 * power adjusted per source. Explosions from any other source, or all of them when the switch is
 * off, proceed as the game would run them.
 */
package com.fenronex.explosionlib.events;

import com.fenronex.explosionlib.Config;
import com.fenronex.explosionlib.ExplosionLib;
import com.fenronex.explosionlib.core.ExplosionContext;
import com.fenronex.explosionlib.core.ExplosionHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ExplosionEvent;

@EventBusSubscriber(modid = ExplosionLib.MODID)
public class TntExplosionInterceptor {

    @SubscribeEvent
    public static void onExplosionStart(ExplosionEvent.Start event) {
        Explosion explosion = event.getExplosion();
        Level level = event.getLevel();
        Entity source = explosion.getDirectSourceEntity();
        
        // Returning here leaves the event uncancelled, so the game's own explosion runs.
        if(!Config.COMMON.replaceVanillaExplosions.get()) return;

        // --- allow list of vanilla explosion sources ---
        boolean isVanilla = source == null
        	    || source instanceof PrimedTnt
        	    || source instanceof Creeper
        	    || source instanceof Fireball
        	    || source instanceof WitherSkull
        	    || source instanceof WitherBoss
        	    || source instanceof EndCrystal;

        // Any other direct source type keeps the game's explosion.
        if (!isVanilla) return;

        // Cancelling stops the game's explosion, so the simulated run below is the only one that
        // affects the world.
        event.setCanceled(true); // Prevent vanilla explosion

        Vec3 pos = explosion.center();
        // The explosion's radius becomes the simulator's power, which scales ray count, reach,
        // damage and debris there.
        float power = explosion.radius();

        // Default values (similar to vanilla TNT)
        boolean fire = false;           // no fire
        // fire stays false for every source here, so in the simulator fire comes only from
        // forceFire.
        boolean forceFire = false;      // no free fire
        boolean persistentFire = false; // no netherrack
        boolean debris = true;          // drop blocks

        // Special rules per source
        if (source instanceof Fireball) {
            // A fireball's power doubles, e.g. a radius of 1.0 becomes power 2.0, and its blocks
            // never become falling debris.
            power *= 2.0f;
            forceFire = true;
            debris = false;
        } else if (source == null) {
            // A sourceless explosion keeps debris and its power but always places fire.
            forceFire = true;
        }

        // The context carries the indirect source, which can differ from the direct source checked
        // above; the simulator's WitherBoss checks and fake explosion use this entity.
        ExplosionContext ctx = new ExplosionContext(
            ExplosionContext.SimulationType.POLYHEDRAL,
            level,
            pos,
            power,
            fire,
            forceFire,
            persistentFire,
            debris,
            explosion.getIndirectSourceEntity()
        );

        ExplosionHandler.explode(ctx);
    }

}
