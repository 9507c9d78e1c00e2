// Stand-in for Minecraft's Marker.
package net.minecraft.world.entity;

public class Marker extends Entity { }
