// Stand-in for NeoForge's FMLCommonSetupEvent, posted on each mod's bus during loading.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event { }
