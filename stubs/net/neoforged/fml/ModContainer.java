// Stand-in for NeoForge's ModContainer: the loader's handle on a loaded mod.
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    /** The loader reads the mod's config file into the spec; here every value keeps its default. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { spec.load(); }
}
