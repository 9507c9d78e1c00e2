// Stand-in for NeoForge's @EventBusSubscriber: a class the loader registers on the game bus.
package net.neoforged.fml.common;

/**
 * No runtime retention, unlike NeoForge's.
 */
public @interface EventBusSubscriber {
    String modid();
}
