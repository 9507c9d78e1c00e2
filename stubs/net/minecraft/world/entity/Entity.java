// Stand-in for Minecraft's Entity: position, a 0.6 x 1 bounding box, motion and removal.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    public boolean hurtMarked;

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }

    /**
     * Every entity gets this same box here, unlike Minecraft, where each entity type sets its own
     * size.
     */
    public AABB getBoundingBox() {
        return new AABB(getX() - 0.3, getY(), getZ() - 0.3, getX() + 0.3, getY() + 1, getZ() + 0.3);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    /** Plain entities take no damage. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
}
