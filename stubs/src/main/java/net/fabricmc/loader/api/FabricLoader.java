package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for Fabric Loader's FabricLoader: the game directory is the working directory. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    /** Returns the loader. */
    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Returns the folder "config" of the game directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
