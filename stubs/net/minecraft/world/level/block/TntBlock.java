// Stand-in for Minecraft's TntBlock: exploded, it becomes primed TNT lit by the blast's source.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class TntBlock extends Block {
    public TntBlock() { super("tnt", 0, true); }

    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        PrimedTnt tnt = new PrimedTnt(explosion.getIndirectSourceEntity());
        tnt.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(tnt);
    }
}
