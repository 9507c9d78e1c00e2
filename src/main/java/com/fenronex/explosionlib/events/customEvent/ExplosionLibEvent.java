/*
 * Immutable event carrying an explosion's position, power, source entity and whether fire was
 * enabled for it. The polyhedral simulator posts it on the NeoForge bus at the end of each run.
 */
package com.fenronex.explosionlib.events.customEvent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;

public class ExplosionLibEvent extends Event {
    private final Vec3 position;
    private final float power;
    private final Entity source;
    private final boolean causedFire;

    public ExplosionLibEvent(Vec3 position, float power, Entity source, boolean causedFire) {
        this.position = position;
        this.power = power;
        this.source = source;
        this.causedFire = causedFire;
    }

    public Vec3 getPosition() { return position; }
    public float getPower() { return power; }
    public Entity getSource() { return source; }
    public boolean getCausedFire() { return causedFire; }
}
