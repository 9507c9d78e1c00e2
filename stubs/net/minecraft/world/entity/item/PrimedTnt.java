// Stand-in for Minecraft's PrimedTnt: lit TNT with the entity that lit it.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class PrimedTnt extends Entity {
    private final Entity owner;

    public PrimedTnt(Entity owner) { this.owner = owner; }

    public Entity getOwner() { return owner; }
}
