// Stand-in for Minecraft's WitherSkull.
package net.minecraft.world.entity.projectile;

public class WitherSkull extends Projectile { }
