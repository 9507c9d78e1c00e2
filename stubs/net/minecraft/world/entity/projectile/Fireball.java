// Stand-in for Minecraft's Fireball.
package net.minecraft.world.entity.projectile;

public class Fireball extends Projectile { }
