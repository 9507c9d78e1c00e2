// Stand-in for Minecraft's EndCrystal: any damage removes it.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class EndCrystal extends Entity {
    @Override
    public boolean hurt(DamageSource source, float amount) {
        discard();
        return true;
    }
}
