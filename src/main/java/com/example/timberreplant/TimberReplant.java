/*
 * Fabric entry point: loads the configuration singleton first, reading or creating its JSON file,
 * then registers the block-break handler, so settings exist before any break event runs.
 */
package com.example.timberreplant;

import com.example.timberreplant.config.TimberReplantConfig;
import com.example.timberreplant.event.BlockBreakEventHandler;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimberReplant implements ModInitializer {
    public static final String MOD_ID = "timberreplant";
    /**
     * Shared logger, which the tree-felling code also uses for its messages.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    @Override
    public void onInitialize() {
        // Load configuration
        TimberReplantConfig.getInstance();
        
        // Register event handlers
        BlockBreakEventHandler.register();
        
        LOGGER.info("TimberReplant mod initialized! Sustainable forestry made easy.");
    }
}
