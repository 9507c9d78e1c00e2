// Stand-in for Minecraft's BlockEntity: none of the stand-in blocks holds one.
package net.minecraft.world.level.block.entity;

public class BlockEntity { }
