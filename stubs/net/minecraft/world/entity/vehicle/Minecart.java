// Stand-in for Minecraft's Minecart.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;

public class Minecart extends Entity { }
