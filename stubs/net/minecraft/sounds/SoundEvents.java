// Stand-in for Minecraft's SoundEvents: the one sound the mod names.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent GENERIC_EXPLODE = new SoundEvent("entity.generic.explode");
}
