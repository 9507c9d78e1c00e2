// Stand-in for Minecraft's BlockState: the one state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean isAir() { return block == Blocks.AIR; }
    public float getExplosionResistance(Level level, BlockPos pos, Explosion explosion) { return block.getExplosionResistance(); }
    public boolean isSolidRender(Level level, BlockPos pos) { return block.isSolid(); }
    /**
     * Only shulker boxes count here; the game answers true for any block that is an EntityBlock.
     */
    public boolean hasBlockEntity() { return block == Blocks.SHULKER_BOX; }
    public SoundType getSoundType() { return block.getSoundType(); }
}
