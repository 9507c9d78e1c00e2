// Stand-in for Minecraft's Player: in creative mode or not.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private final boolean creative;

    public Player(boolean creative) { this.creative = creative; }

    public boolean isCreative() { return creative; }
}
