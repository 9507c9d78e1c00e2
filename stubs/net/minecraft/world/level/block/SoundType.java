// Stand-in for Minecraft's SoundType: the sound a block makes when it breaks.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public record SoundType(SoundEvent breakSound) {
    public SoundEvent getBreakSound() { return breakSound; }
}
