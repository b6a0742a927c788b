package com.example.timberreplant;

import com.example.timberreplant.config.TimberReplantConfig;
import com.example.timberreplant.util.TreeDetector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Core logic for felling trees and replanting saplings
 */
public class TreeFeller {
    
    // Positions of the tree currently being felled, so breaking them does not trigger felling again
    private static final Set<class_2338> processingPositions = new HashSet<>();
    
    /**
     * Attempts to fell a tree starting from the given position
     * @return true if a tree was successfully felled
     */
    public static boolean fellTree(class_1937 world, class_2338 startPos, class_1657 player, class_1799 tool) {
        TimberReplantConfig config = TimberReplantConfig.getInstance();
        
        // A startPos already in processingPositions means this break comes from a tree that is
        // being felled right now.
        if (!config.enabled || world.method_8608() || processingPositions.contains(startPos)) {
            return false;
        }
        
        // Check if player can fell trees
        if (!canPlayerFellTree(player, tool, config)) {
            return false;
        }
        
        // Detect tree structure
        TreeDetector.TreeStructure tree = TreeDetector.detectTree(world, startPos);
        // Null means no tree was found here; returning false lets the event handler allow a normal
        // single-block break.
        if (tree == null) {
            return false;
        }
        
        if (config.logFelling) {
            TimberReplant.LOGGER.info("Felling tree at {} with {} log blocks and {} leaf blocks", 
                startPos, tree.logPositions.size(), tree.leafPositions.size());
        }
        
        // Mark positions as processing to avoid recursion
        processingPositions.addAll(tree.logPositions);
        processingPositions.addAll(tree.leafPositions);
        
        // The finally block clears these positions even if felling throws, so a failed fell never
        // blocks them for good. With scheduled felling it runs once the tasks are queued, before
        // any of them has run.
        try {
            if (config.instantBreak) {
                // Break all blocks instantly
                fellTreeInstantly(world, tree, player, tool);
                
                // Plant sapling if enabled
                if (config.replantSaplings) {
                    plantSapling(world, tree.basePosition, tree.logType);
                }
            } else {
                // Queue the block breaks on the server thread
                scheduleTreeFelling(world, tree, player, tool, config.replantSaplings ? tree : null);
            }
            
            // True makes the event handler cancel the player's own break of the start block.
            return true;
        } finally {
            // Remove from processing set
            processingPositions.removeAll(tree.logPositions);
            processingPositions.removeAll(tree.leafPositions);
        }
    }
    
    /**
     * Check if player meets the requirements to fell trees
     */
    private static boolean canPlayerFellTree(class_1657 player, class_1799 tool, TimberReplantConfig config) {
        // Check axe requirement
        if (config.requireAxe && !(tool.method_7909() instanceof class_1743)) {
            return false;
        }
        
        // Check sneaking requirement
        if (config.requireSneaking && !player.method_5715()) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Break all tree blocks instantly
     */
    private static void fellTreeInstantly(class_1937 world, TreeDetector.TreeStructure tree, class_1657 player, class_1799 tool) {
        TimberReplantConfig config = TimberReplantConfig.getInstance();
        
        // Break all log blocks
        for (class_2338 logPos : tree.logPositions) {
            breakBlockWithDrops(world, logPos, player, tool);
            
            // Consume tool durability
            if (config.consumeDurability && !player.method_31549().field_7477) {
                // Durability is charged once per log; leaves never cost durability.
                damageToolSafely(tool, 1, player);
            }
        }
        
        // Break all leaf blocks if configured
        if (config.breakLeaves) {
            for (class_2338 leafPos : tree.leafPositions) {
                breakBlockWithDrops(world, leafPos, player, tool);
            }
        }
    }
    
    /**
     * Queue each tree block to be broken as a separate task on the server thread
     */
    private static void scheduleTreeFelling(class_1937 world, TreeDetector.TreeStructure tree, class_1657 player, 
                                          class_1799 tool, TreeDetector.TreeStructure treeForReplanting) {
        // Tasks can only be queued through a class_3218; otherwise nothing is broken, yet fellTree
        // still returns true.
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }
        
        TimberReplantConfig config = TimberReplantConfig.getInstance();
        // Logs are listed first, so every log is queued before any leaf, and the final index is a
        // leaf whenever leaves are broken.
        List<class_2338> allPositions = new ArrayList<>(tree.logPositions);
        
        if (config.breakLeaves) {
            allPositions.addAll(tree.leafPositions);
        }
        
        // Queue each block to be broken
        for (int i = 0; i < allPositions.size(); i++) {
            final class_2338 blockPos = allPositions.get(i);
            final boolean isLog = tree.logPositions.contains(blockPos);
            // Replanting is tied to the last queued task, not to whichever block is actually
            // broken last. If that block is already air when its task runs, the early return also
            // skips replanting.
            final boolean isLastBlock = (i == allPositions.size() - 1);
            
            // Each task runs on the server thread after this method returns, one task per block.
            serverWorld.method_8503().execute(() -> {
                // Check if block still exists (might have been broken by other means)
                if (world.method_8320(blockPos).method_26215()) {
                    return;
                }
                
                // Break the block
                breakBlockWithDrops(world, blockPos, player, tool);
                
                if (isLog && config.consumeDurability && !player.method_31549().field_7477) {
                    damageToolSafely(tool, 1, player);
                }
                
                // If this is the last block and we need to replant, do it
                if (isLastBlock && treeForReplanting != null) {
                    // Queued as a further task, so the sapling goes in only after this last
                    // break's task has finished.
                    serverWorld.method_8503().execute(() -> {
                        plantSapling(world, treeForReplanting.basePosition, treeForReplanting.logType);
                    });
                }
            });
        }
    }
    
    /**
     * Break a block and drop its items
     */
    private static void breakBlockWithDrops(class_1937 world, class_2338 pos, class_1657 player, class_1799 tool) {
        class_2680 state = world.method_8320(pos);
        // Air is skipped, so a position cleared by other means gives no drops and no break effect.
        if (state.method_26215()) {
            return;
        }
        
        // Let the block drop items properly
        if (world instanceof class_3218) {
            // Use the standard block dropping mechanism
            class_2248.method_9511(state, world, pos, null, player, tool);
        }
        
        // Remove the block
        world.method_8501(pos, class_2246.field_10124.method_9564());
        
        // Play break effect
        world.method_20290(2001, pos, class_2248.method_9507(state));
    }
    
    /**
     * Plant a sapling at the given position
     */
    private static void plantSapling(class_1937 world, class_2338 basePos, class_2248 logType) {
        if (world.method_8608()) {
            return;
        }
        
        TimberReplantConfig config = TimberReplantConfig.getInstance();
        if (config.logFelling) {
            TimberReplant.LOGGER.info("Attempting to plant sapling for {} at {}", logType, basePos);
        }
        
        // Check if we can place a sapling at this position
        class_2680 groundState = world.method_8320(basePos.method_10074());
        // Planting needs basePos to be air, and the block below it to be in the list or to pass
        // the method_26212 check.
        class_2680 currentState = world.method_8320(basePos);
        
        if (config.logFelling) {
            TimberReplant.LOGGER.info("Ground block: {}, Current block: {}", 
                groundState.method_26204(), currentState.method_26204());
        }
        
        // Only plant if the position is air
        if (!currentState.method_26215()) {
            if (config.logFelling) {
                TimberReplant.LOGGER.info("Cannot plant: position is not air");
            }
            return;
        }
        
        // Check if ground is suitable
        class_2248 groundBlock = groundState.method_26204();
        // The listed ground blocks are accepted directly; any other block below must pass
        // method_26212 at its own position.
        boolean validGround = (groundBlock == class_2246.field_10566 || 
                              groundBlock == class_2246.field_10219 ||
                              groundBlock == class_2246.field_10253 ||
                              groundBlock == class_2246.field_10520 ||
                              groundBlock == class_2246.field_10402 ||
                              groundBlock == class_2246.field_28685 ||
                              groundBlock == class_2246.field_10362 ||
                              groundState.method_26212(world, basePos.method_10074()));
        
        if (!validGround) {
            if (config.logFelling) {
                TimberReplant.LOGGER.info("Cannot plant: invalid ground block {}", groundBlock);
            }
            return;
        }
        
        // Get the appropriate sapling block
        class_2248 saplingBlock = TreeDetector.getSaplingForLog(logType);
        // Both null and field_10124 mean there is no sapling to plant for logType.
        if (saplingBlock == null || saplingBlock == class_2246.field_10124) {
            if (config.logFelling) {
                TimberReplant.LOGGER.info("Cannot plant: no matching sapling for {}", logType);
            }
            return;
        }
        
        // Place the sapling
        class_2680 saplingState = saplingBlock.method_9564();
        // The sapling state's own placement check decides last; if it fails, nothing is placed and
        // the failure is only logged.
        if (saplingState.method_26184(world, basePos)) {
            world.method_8501(basePos, saplingState);
            if (config.logFelling) {
                TimberReplant.LOGGER.info("Successfully planted {} at {}", saplingBlock, basePos);
            } else {
                // This short line is logged even when logFelling is off, so every planting is
                // recorded.
                TimberReplant.LOGGER.info("Planted sapling at {}", basePos);
            }
        } else {
            if (config.logFelling) {
                TimberReplant.LOGGER.info("Cannot plant: sapling placement rules failed");
            }
        }
    }
    
    /**
     * Damage a tool, skipping the damage about one time in ten
     */
    private static void damageToolSafely(class_1799 tool, int damage, class_1657 player) {
        // Empty or non-damageable stacks are never damaged, and they never use the random draw.
        if (tool.method_7960() || !tool.method_7963()) {
            return;
        }
        
        // 10% chance that no damage is taken
        if (player.method_73183().field_9229.method_43057() < 0.1F) {
            return;
        }
        
        // Apply damage
        tool.method_7970(damage, player, player.method_6030().method_7960() ? 
                   class_1304.field_6173 : class_1304.field_6171);
    }
    
    /**
     * Check if a position is currently being processed
     */
    public static boolean isProcessingPosition(class_2338 pos) {
        // The event handler checks this so breaks inside a tree being felled are not treated as
        // new fells.
        return processingPositions.contains(pos);
    }
}
