package com.example.timberreplant.event;

import com.example.timberreplant.TreeFeller;
import com.example.timberreplant.util.TreeDetector;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * Event handler for block break events to trigger tree felling
 */
public class BlockBreakEventHandler {
    
    /**
     * BEFORE runs before the block is removed, so a felled tree can still cancel the player's own
     * break.
     */
    public static void register() {
        // Register the before break event to capture the break before it happens
        PlayerBlockBreakEvents.BEFORE.register(BlockBreakEventHandler::onBlockBreak);
    }
    
    /**
     * Returning true lets the break go ahead and returning false cancels it, so every path that
     * skips felling returns true.
     */
    private static boolean onBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        // Only process on server side
        if (world.method_8608()) {
            return true;
        }
        
        // Check if this is a log block
        if (!TreeDetector.isLog(state.method_26204())) {
            return true; // Allow normal mining
        }
        
        // Check if this position is already being processed
        if (TreeFeller.isProcessingPosition(pos)) {
            return true; // Allow normal mining for already processed positions
        }
        
        // Try to fell the tree
        boolean treeWasFelled = TreeFeller.fellTree(world, pos, player, player.method_6047());
        
        // If a tree was felled, cancel the original block break
        // Otherwise, allow normal mining behavior
        return !treeWasFelled;
    }
}
