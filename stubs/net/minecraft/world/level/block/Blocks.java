// Stand-in for Minecraft's Blocks: the blocks the mod and its runs use, with the game's resistances.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air", 0, false);
    public static final Block FIRE = new Block("fire", 0, false);
    public static final Block NETHERRACK = new Block("netherrack", 0.4F, true);
    public static final Block STONE = new Block("stone", 6, true);
    public static final Block OBSIDIAN = new Block("obsidian", 1200, true);
    public static final Block TNT = new TntBlock();
    public static final Block SHULKER_BOX = new Block("shulker_box", 2, false);
}
