// Stand-in for Minecraft's Block: a name, an explosion resistance and whether it is a full solid block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    /** Level.setBlock flags: notify neighbours and send the change to clients. */
    public static final int UPDATE_ALL = 3;

    private final String name;
    private final float explosionResistance;
    private final boolean solid;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name, float explosionResistance, boolean solid) {
        this.name = name;
        this.explosionResistance = explosionResistance;
        this.solid = solid;
    }

    public BlockState defaultBlockState() { return defaultState; }
    public float getExplosionResistance() { return explosionResistance; }
    public boolean isSolid() { return solid; }
    public SoundType getSoundType() { return new SoundType(new SoundEvent("block." + name + ".break")); }

    /** Called after an explosion has removed the block. */
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) { }

    /** Drops the block as an item, and one more for each item its block entity stores; air and fire drop nothing. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity) {
        // The game takes drops from the block's loot table instead.
        if (state.isAir() || state.getBlock() == Blocks.FIRE) return;
        for (int i = 0; i <= (blockEntity == null ? 0 : blockEntity.storedItems); i++) {
            ItemEntity item = new ItemEntity();
            item.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            level.addFreshEntity(item);
        }
    }

    @Override
    public String toString() { return name; }
}
