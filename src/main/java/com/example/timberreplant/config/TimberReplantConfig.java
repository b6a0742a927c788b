package com.example.timberreplant.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class TimberReplantConfig {
    /**
     * Pretty printing keeps the saved file readable for editing by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("timberreplant.json");
    
    /**
     * Loaded lazily on first use and then reused; the file is not read again afterwards.
     */
    private static TimberReplantConfig instance;
    
    // Configuration options
    public boolean enabled = true;                    // Enable/disable the mod
    public boolean replantSaplings = true;           // Plant saplings after tree is felled
    public int maxTreeSize = 500;                     // Maximum blocks to process in one tree
    public int maxTreeHeight = 50;                    // Maximum height to scan for trees
    public boolean requireAxe = true;                 // Require an axe to fell trees
    public boolean consumeDurability = true;          // Consume axe durability when felling
    public boolean breakLeaves = true;                // Also break connected leaves
    public boolean dropSaplings = true;               // Drop saplings from leaves while breaking
    public boolean instantBreak = false;              // Break all blocks instantly
    public int breakDelay = 1;                        // Ticks between breaking blocks (if not instant)
    public boolean requireSneaking = false;           // Require sneaking to auto-fell trees
    public boolean logFelling = true;                 // Log tree felling actions (for debugging)
    
    public static TimberReplantConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }
    
    /**
     * Keys missing from the JSON keep their field defaults, because Gson builds the object with
     * the no-arg constructor. A missing file, a read error, or content that parses to null, such
     * as an empty file, falls back to defaults, which are then written over that file.
     */
    public static TimberReplantConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                TimberReplantConfig loaded = GSON.fromJson(json, TimberReplantConfig.class);
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException e) {
                System.err.println("Failed to load TimberReplant config: " + e.getMessage());
            }
        }
        
        // Create default config
        TimberReplantConfig config = new TimberReplantConfig();
        config.save();
        return config;
    }
    
    /**
     * A write failure is only printed; the values in memory still apply for this session.
     */
    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException e) {
            System.err.println("Failed to save TimberReplant config: " + e.getMessage());
        }
    }
}
