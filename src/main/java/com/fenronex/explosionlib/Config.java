/*
 * Builds the mod's common config once, in a static block, producing the spec to register and the
 * holder whose four boolean values other code reads with get(). Values are grouped into a General
 * section and an Explosion Settings section.
 */
package com.fenronex.explosionlib;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class Config {

    // Build our config according to ModConfigSpec
    public static final ModConfigSpec COMMON_SPEC;
    public static final CommonConfig COMMON;

    static {
        // configure runs the CommonConfig constructor against a fresh builder and returns both the
        // filled holder and the finished spec, so the two always describe the same keys.
        Pair<CommonConfig, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(CommonConfig::new);
        COMMON_SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public static class CommonConfig {

        public final ModConfigSpec.BooleanValue replaceVanillaExplosions;

        public final ModConfigSpec.BooleanValue enableFire;
        public final ModConfigSpec.BooleanValue enablePersistentFire;
        public final ModConfigSpec.BooleanValue enableDebris;

        // Create our config values
        CommonConfig(ModConfigSpec.Builder builder) {
            // Every push opens a named section that must be closed by pop before the next section
            // starts; keys defined in between land inside it.
            builder.push("General");

            replaceVanillaExplosions = builder
                    .comment("If true, vanilla explosions (like TNT) will use ExplosionLib\u2019s simulation.")
                    .define("replaceVanillaExplosions", false);

            builder.pop();

            builder.push("Explosion Settings");
            enableFire = builder.comment("Explosion fire settings \u2014 applies globally.",
                    "If true, explosions may spawn fire.")
                    .define("enableFire", true);
            enablePersistentFire = builder
                    .comment("Explosion persistent fire settings \u2014 applies globally.",
                            "If true, explosions may create persistent (netherrack) fire.")
                    .define("enablePersistentFire", true);
            enableDebris = builder.comment("Explosion debris settings \u2014 applies globally.",
                    "If true, explosions may spawn falling block debris.")
                    .define("enableDebris", true);
            builder.pop();
        }
    }
}
