package com.fenronex.explosionlib;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

@Mod(ExplosionLib.MODID)
public class ExplosionLib {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "explosionlib";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge passes the mod bus and container into this constructor when it loads the mod.
     */
    public ExplosionLib(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);
        
        // Register our mod's ModConfigSpec so that FML can create and load the config file for us
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);

    	// Registering the instance subscribes its non-static @SubscribeEvent methods, such as
    	// onServerStarting, to the game bus.
    	NeoForge.EVENT_BUS.register(this);

    }

    private void commonSetup(final FMLCommonSetupEvent event) { }



    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) { }
    
}
