// Stand-in for Minecraft's BlockPos: a block's integer coordinates.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(Vec3 pos) {
        return new BlockPos((int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
    }

    public BlockPos below() { return new BlockPos(x, y - 1, z); }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
}
