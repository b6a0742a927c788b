package net.fabricmc.api;

/** Stand-in for Fabric Loader's ModInitializer: a mod's main entry point. */
public interface ModInitializer {
    /** Called once by the loader when the game starts. */
    void onInitialize();
}
