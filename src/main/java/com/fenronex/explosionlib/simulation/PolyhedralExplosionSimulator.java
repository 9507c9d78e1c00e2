/*
 * Replaces an explosion with a stepped ray-march. Unit directions on a Fibonacci sphere are joined
 * into triangular fan faces. Each step outward samples ten points across every face at a growing
 * radius, and removes, drops, ignites or launches the blocks it hits, while every vertex loses a
 * fixed amount of energy per step. After the march, entities near the origin are pushed and
 * damaged by how close they are. Then a blast sound plays and an ExplosionLibEvent is posted.
 * Config switches are read at each block hit.
 */
package com.fenronex.explosionlib.simulation;

import com.fenronex.explosionlib.Config;
import com.fenronex.explosionlib.core.ExplosionContext;
import com.fenronex.explosionlib.events.customEvent.ExplosionLibEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Advanced explosion simulation using a Fibonacci sphere polyhedral approximation.
 * Supports block destruction, entity knockback, burning, falling blocks, and sound.
 */
public class PolyhedralExplosionSimulator {

    /**
     * Runs synchronously on the context's level; power alone sets ray count, march length, drop
     * odds, debris cap, entity radius and damage.
     */
    public static void simulate(ExplosionContext ctx) {
        Level level = ctx.level();
        Vec3 origin = ctx.origin();
        float power = ctx.power();
        RandomSource random = level.random;

        // This explosion is never detonated (KEEP); it only serves as the argument for resistance
        // lookups, TNT reactions and damage sources.
        Explosion fakeExplosion = new Explosion(level, ctx.source(), origin.x, origin.y, origin.z, power, false, Explosion.BlockInteraction.KEEP);

        // Ray count scales with power: power 4 gives 80 vertices, and power below 0.05 gives none,
        // so no block is touched.
        int rays = (int)(power * 20);
        float step = 0.35F;
        float soundChance = 0.1F;
        int maxSounds = 240;
        int soundsPlayed = 0;

        // ===============================
        // Debris control
        // ===============================
        int debrisCount = 0;

        // ===============================
        // Fibonacci sphere + faces
        // ===============================
        List<Vec3> vertices = fibonacciSphere(rays);
        float[] vertexEnergy = new float[rays];
        // Every vertex starts with power*5 energy, e.g. 20 at power 4.
        Arrays.fill(vertexEnergy, power * 5f);
        // With k neighbours each vertex adds k-1 fan faces, so shared edges appear in several
        // faces.
        final int k = 6;
        // Each vertex fans with its neighbours ordered nearest first, giving up to k-1 faces per
        // vertex: 80 vertices yield 400 faces.
        List<int[]> faces = new ArrayList<>();
        for(int i = 0; i < vertices.size(); i++){
            List<Integer> nearest = findKNearest(vertices, i, k);
            for(int n = 0; n < nearest.size() - 1; n++){
                faces.add(new int[]{i, nearest.get(n), nearest.get(n+1)});
            }
        }



        // Steps run until the radius reaches power*5: power 4 gives (int)(20/0.35)=57 steps,
        // reaching 19.95 blocks. Energy 20 minus 0.4 per step is about drained after 50 steps, so
        // the outermost steps find every face empty.
        int maxSteps = (int)((power * 5f) / step);
        for(int s = 1; s <= maxSteps; s++) {
            float currentRadius = step * s;

            for(int[] f : faces){
                Vec3 v0 = vertices.get(f[0]);
                Vec3 v1 = vertices.get(f[1]);
                Vec3 v2 = vertices.get(f[2]);

                // Energies are clamped at zero, so the average is zero only when all three
                // vertices are drained; all vertices drain at the same rate, so every face stops
                // on the same step.
                float avgEnergy = (vertexEnergy[f[0]] + vertexEnergy[f[1]] + vertexEnergy[f[2]]) / 3f;
                if(avgEnergy <= 0) continue;

                // u and v step by 0.33 with u+v at most 1, giving 4+3+2+1=10 sample points per
                // face. Blended directions are not renormalised, so interior points fall slightly
                // short of the current radius.
                for(float u = 0; u <= 1; u += 0.33F){
                    for(float v = 0; v <= 1-u; v += 0.33F){
                        Vec3 direction = v0.scale(1-u-v).add(v1.scale(u)).add(v2.scale(v));
                        Vec3 pos = origin.add(direction.scale(currentRadius));
                        BlockPos bp = BlockPos.containing(pos);

                        // Positions in unloaded chunks are skipped rather than loaded.
                        if(!level.isLoaded(bp)) continue;
                        BlockState state = level.getBlockState(bp);
                        if(state.isAir()) continue;

                        // Resistance is floored at 1, so the threshold below is at least 0.4; a
                        // block of resistance 1200 needs face energy above 480 to be affected.
                        float resist = Math.max(1f, state.getExplosionResistance(level, bp, fakeExplosion));
                        // The block is skipped, not consumed: energy is reduced only per step
                        // below, never by resistance.
                        if(avgEnergy - resist * 0.4F <= 0) continue;

                        float distance = (float)origin.distanceTo(pos);
                        // At power 4 and 10 blocks out: 0.5 * (1 - 10/20) = 0.25 drop chance,
                        // leaving fire chance 0.75 and persistent fire chance 0.225. At power 2 or
                        // less, only distance lowers the drop chance.
                        float chanceByPower = Math.min(1F, 2F / power);
                        float chanceByDistance = Math.max(0F, 1F - distance / (power * 5F));
                        float dropChance = chanceByPower * chanceByDistance;
                        float fireChance = 1.0F - dropChance;
                        float persistentFireChance = (float) (fireChance * 0.3);


                        // The debris cap grows with power squared, e.g. 80 + (int)(16*0.2) = 83 at
                        // power 4, and debrisCount counts against it across the whole run.
                        int maxDebris = Math.min(80 + (int)(power * power * 0.2), 20000);

                        // ===============================
                        // Block effects
                        // ===============================
                        if (state.getBlock() instanceof TntBlock) {
                            // TNT is cleared and then told it was exploded, letting the block
                            // react; it skips the drop, fire, debris and sound logic.
                            level.setBlock(bp, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                            state.getBlock().wasExploded(level, bp, fakeExplosion);
                        } else {
                            // This roll decides both item drops and debris: a block whose items
                            // dropped never becomes falling debris.
                            boolean dropped = random.nextFloat() < dropChance;
                            if(dropped) {
                                Block.dropResources(state, level, bp, level.getBlockEntity(bp));
                            }

                            BlockPos below = bp.below();
                            // Fire is placed only where the block below renders solid; otherwise
                            // the hit block is simply cleared.
                            boolean solidBelow = level.getBlockState(below).isSolidRender(level, below);

                            if(solidBelow) {
                                if(Config.COMMON.enableFire.get() && ctx.causesFire() && random.nextFloat() < fireChance) {
                                    // Netherrack replaces the supporting block only after the fire
                                    // roll succeeded, so its overall odds are fireChance times
                                    // persistentFireChance.
                                    if(Config.COMMON.enablePersistentFire.get() && ctx.persistentFire() && random.nextFloat() < persistentFireChance) {
                                        level.setBlock(below, Blocks.NETHERRACK.defaultBlockState(), Block.UPDATE_ALL);
                                    }
                                    level.setBlock(bp, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
                                } else if (ctx.forceFire()) {
                                	level.setBlock(bp, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
                                } else {
                                    level.setBlock(bp, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                                }
                            } else {
                                level.setBlock(bp, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                            }

                            // ===============================
                            // Falling block debris
                            // ===============================
                            if(Config.COMMON.enableDebris.get() && ctx.spawnDebris() && !dropped && !state.hasBlockEntity() && debrisCount < maxDebris) {
                                // state was read before the block was replaced, so the debris
                                // takes the destroyed block's state; blocks with block entities
                                // are excluded by the condition above.
                                FallingBlockEntity debris = FallingBlockEntity.fall(level, bp, state);

                                Vec3 delta = debris.position().subtract(origin);

                                // --- Vertical bias around the blast ---
                                if(ctx.source() instanceof WitherBoss) {
                                    // Wither-sourced debris always gets an upward component of at
                                    // least 0.2; for other sources, blocks within 0.7 vertically
                                    // of the origin get a downward component before normalising.
                                    delta = new Vec3(delta.x, Math.abs(delta.y) + 0.2, delta.z);
                                } else {
                                    delta = new Vec3(delta.x, Math.abs(delta.y) - 0.7, delta.z);
                                }

                                // Adiciona aleatoriedade lateral
                                delta = delta.add((random.nextDouble() - 0.5) * 0.8,
                                                  (random.nextDouble() - 0.5) * 0.1,
                                                  (random.nextDouble() - 0.5) * 0.8);

                                delta = delta.normalize();

                                // Fator de exposição baseado na distância
                                double debrisDistance = debris.position().distanceTo(origin);
                                // Exposure falls linearly to a floor of 0.05 at power*3.5 blocks:
                                // at power 4, debris 7 blocks out has exposure 0.5, strength 0.5*2
                                // = 1.0, and an extra lift of 0.15 to 0.5.
                                double exposure = 1.0 - (debrisDistance / (power * 3.5f));
                                if(exposure < 0.05) exposure = 0.05;

                                double strength = exposure * Math.sqrt(power);
                                Vec3 knockback = delta.scale(strength);

                                // --- Momentum upward extra ---
                                double upwardBoost = 0.3 + random.nextDouble() * 0.7;
                                knockback = knockback.add(0, upwardBoost * exposure, 0);

                                // Aplica momentum
                                debris.setDeltaMovement(debris.getDeltaMovement().add(knockback));
                                // Marking the entity makes the server send its changed velocity to
                                // clients.
                                debris.hurtMarked = true;
                                debris.time = 20 + random.nextInt(20);
                                
                                debrisCount++;
                            }

                            // Sounds
                            if (soundsPlayed < maxSounds && random.nextFloat() < soundChance) {
                                level.playSound(null, bp.getX()+0.5, bp.getY()+0.5, bp.getZ()+0.5,
                                        state.getSoundType().getBreakSound(),
                                        SoundSource.BLOCKS, 1F, 0.8F + random.nextFloat() * 0.4F);
                                soundsPlayed++;
                            }
                        }
                    }
                }
            }

            // Each step costs every vertex 0.4, whether or not any block was hit.
            for(int vi = 0; vi < rays; vi++){
                vertexEnergy[vi] = Math.max(0f, vertexEnergy[vi] - 0.4F);
            }
        }

        // ===============================
        // Entity knockback & damage
        // ===============================
        float entityRadius = power * 5F;
        // Entities are gathered from a cube of half-width power*5, then filtered to the sphere
        // inside it below.
        AABB aabb = new AABB(origin.x - entityRadius, origin.y - entityRadius, origin.z - entityRadius,
                             origin.x + entityRadius, origin.y + entityRadius, origin.z + entityRadius);

        Set<Entity> affected = new HashSet<>();
        List<Entity> entities = level.getEntities(null, aabb);

        for(Entity e : entities) {
            // The set ensures each entity is handled at most once even if the list repeats it.
            if(!affected.add(e)) continue;

            // --- Exclusions ---
            if (e instanceof ItemEntity) continue;
            if (e instanceof ExperienceOrb) continue;
            if (e instanceof Marker) continue;

            double dx = e.getX() - origin.x;
            double dy = e.getY() - origin.y;
            double dz = e.getZ() - origin.z;
            double ds = dx*dx + dy*dy + dz*dz;
            if(ds > entityRadius*entityRadius) continue;

            double distance = Math.sqrt(ds);
            double exposure = 1.0 - (distance / entityRadius);
            // Entities in the outer 5% of the radius get nothing, unlike debris whose exposure is
            // floored instead; at power 4 that means beyond 19 blocks.
            if(exposure < 0.05) continue;

            // for the Wither, push from just below its position
            Vec3 explosionOrigin = origin;
            if (ctx.source() instanceof WitherBoss) {
                // For a Wither source the push direction is measured from one block below the
                // source entity, not from the explosion centre.
                explosionOrigin = ctx.source().position().add(0, -1.0, 0);
            }

            // direção da origem ao centro da entidade
            Vec3 entityCenter = e.getBoundingBox().getCenter();
            Vec3 delta = entityCenter.subtract(explosionOrigin).normalize();

            // At power 4, an entity 10 blocks out has exposure 0.5, strength 0.5*2*0.5 = 0.5 and
            // an upward add of 0.2; a living one takes 28*0.5 = 14 damage.
            double strength = exposure * Math.sqrt(power) * 0.5;

            // garante empurrão para cima
            double upwardBoost = 0.4;
            if (ctx.source() instanceof WitherBoss) {
                upwardBoost = 1.0; // entidades saltam para cima
            }

            Vec3 knockback = delta.scale(strength).add(0, upwardBoost * exposure, 0);

            // --- LivingEntity ---
            if(e instanceof LivingEntity living) {
                e.setDeltaMovement(e.getDeltaMovement().add(knockback));
                e.hurtMarked = true;

                // Creative players keep the knockback applied above but take no damage.
                if (living instanceof Player player && player.isCreative()) continue;

                float baseDamage = power * 7F;
                float damage = (float)(baseDamage * exposure);

                DamageSource source = level.damageSources().explosion(fakeExplosion);
                living.hurt(source, damage);
            }
            // --- Objetos comuns ---
            else if(e instanceof Boat || e instanceof Minecart || e instanceof Projectile) {
                e.setDeltaMovement(e.getDeltaMovement().add(knockback));
            }
            // --- TNT ativa ---
            else if(e instanceof PrimedTnt) {
                // Primed TNT gets a fifth of the push along the direction only, with no upward
                // boost.
                e.setDeltaMovement(e.getDeltaMovement().add(delta.scale(strength * 0.2)));
            }
            // --- EndCrystal ---
            else if(e instanceof EndCrystal) {
                DamageSource source = level.damageSources().explosion(fakeExplosion);
                // End crystals take a fixed 60 damage and no knockback, whatever their exposure.
                e.hurt(source, 60F);
            }
        }

        // ===============================
        // Explosion sound & event

        level.playSound(null, origin.x, origin.y, origin.z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4F, 0.7F + random.nextFloat()*0.6F);

        // causedFire reports that fire was enabled for this run, not that any fire block was
        // actually placed.
        boolean causedFire = false;
        
        if (ctx.causesFire() || ctx.forceFire()) {
            causedFire = true;
        }

        // The event is posted after every block and entity effect, so listeners see the finished
        // result.
        ExplosionLibEvent event = new ExplosionLibEvent(ctx.origin(), ctx.power(), ctx.source(), causedFire);
        // Posta o evento no barramento
        NeoForge.EVENT_BUS.post(event);
        
    }

    // ===============================
    // Utility: Fibonacci Sphere
    // ===============================
    public static List<Vec3> fibonacciSphere(int n) {
        List<Vec3> points = new ArrayList<>(n);
        // phi is the golden angle; each point turns by it while y falls evenly from 1 to -1,
        // spreading n points roughly evenly over the unit sphere.
        double phi = Math.PI * (3 - Math.sqrt(5));
        for(int i = 0; i < n; i++) {
            // With n = 5, y takes 1, 0.5, 0, -0.5, -1, and radius sqrt(1 - y*y) keeps each point
            // at unit length.
            double y = 1 - (i / (double)(n - 1)) * 2;
            double radius = Math.sqrt(1 - y*y);
            double theta = phi * i;
            double x = Math.cos(theta) * radius;
            double z = Math.sin(theta) * radius;
            points.add(new Vec3(x,y,z));
        }
        return points;
    }

    /**
     * Queues every other vertex by squared distance and polls at most k, so neighbours come
     * nearest first, with fewer when there are not k others; simulate calls this once per vertex,
     * scanning all vertices each time.
     */
    private static List<Integer> findKNearest(List<Vec3> vertices, int index, int k){
        Vec3 origin = vertices.get(index);
        PriorityQueue<double[]> pq = new PriorityQueue<>(Comparator.comparingDouble(a -> a[1]));

        for(int i = 0; i < vertices.size(); i++){
            if(i == index) continue;
            double dist = origin.distanceToSqr(vertices.get(i));
            pq.add(new double[]{i, dist});
        }

        List<Integer> neighbors = new ArrayList<>();
        while(!pq.isEmpty() && neighbors.size() < k){
            neighbors.add((int) pq.poll()[0]);
        }
        return neighbors;
    }

}
