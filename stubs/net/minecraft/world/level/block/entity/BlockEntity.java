// Stand-in for Minecraft's BlockEntity: the data a block keeps beside its state, here how many items it stores.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
    public int storedItems;
}
