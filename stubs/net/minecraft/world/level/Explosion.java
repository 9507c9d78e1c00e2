// Stand-in for Minecraft's Explosion: where, how strong, what it does to blocks and who set it off.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY }

    private final Entity source;
    private final Vec3 center;
    private final float radius;
    private final BlockInteraction blockInteraction;

    /**
     * Level and fire are ignored here; Minecraft's explosion keeps both.
     */
    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire,
            BlockInteraction blockInteraction) {
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    public Vec3 center() { return center; }
    public float radius() { return radius; }
    public BlockInteraction getBlockInteraction() { return blockInteraction; }
    public Entity getDirectSourceEntity() { return source; }

    /** The entity to blame: whoever lit the TNT or fired the projectile, or a living source itself. */
    public Entity getIndirectSourceEntity() {
        if (source instanceof PrimedTnt tnt) return tnt.getOwner();
        if (source instanceof LivingEntity) return source;
        if (source instanceof Projectile projectile) return projectile.getOwner();
        return null;
    }
}
