/*
 * Decides whether a log block belongs to a free-standing tree and, if so, collects that tree's
 * logs and leaves into a TreeStructure; it also maps a log block to a sapling block. detectTree
 * drives the work in a fixed order: a quick scan for leaves near the start, a breadth-first walk
 * over connected logs of the same wood family, choosing a base, a second breadth-first walk over
 * leaves filtered by belongsToThisTree, and a final validation. Each stage that fails returns
 * null, and logs why when the config's logFelling flag is on. Limits come from the shared
 * TimberReplantConfig instance (maxTreeSize, maxTreeHeight) and from fixed distances in the code.
 */
package com.example.timberreplant.util;

import com.example.timberreplant.TimberReplant;
import com.example.timberreplant.config.TimberReplantConfig;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3481;

/**
 * Detects natural tree structures (logs and leaves) starting from a log block
 */
public class TreeDetector {
    
    /**
     * Cached once because values() on an enum builds a new array on every call, and the neighbor
     * loops below run for every visited block.
     */
    private static final class_2350[] ALL_DIRECTIONS = class_2350.values();
    
    /**
     * Represents a detected tree structure
     */
    public static class TreeStructure {
        /**
         * When built by detectTree, no position is in both sets, because leaf collection skips any
         * position already in the log set.
         */
        public final Set<class_2338> logPositions;
        public final Set<class_2338> leafPositions;
        public final class_2338 basePosition;
        /**
         * The block found at the start position, which is not necessarily the block at
         * basePosition.
         */
        public final class_2248 logType;
        
        public TreeStructure(Set<class_2338> logPositions, Set<class_2338> leafPositions, class_2338 basePosition, class_2248 logType) {
            // Copies both sets, so later changes to the caller's sets do not alter this structure;
            // the copies stay mutable through these public fields.
            this.logPositions = new HashSet<>(logPositions);
            this.leafPositions = new HashSet<>(leafPositions);
            this.basePosition = basePosition;
            this.logType = logType;
        }
        
        public int getTotalBlocks() {
            // For a structure from detectTree, each block is counted once because logs and leaves
            // are disjoint; e.g. 5 logs and 40 leaves give 45.
            return logPositions.size() + leafPositions.size();
        }
    }
    
    /**
     * Main tree detection method; returns null if the structure is not a natural tree
     */
    public static TreeStructure detectTree(class_1937 world, class_2338 startPos) {
        TimberReplantConfig config = TimberReplantConfig.getInstance();
        // startBlock is fixed here and serves both as the wood family every log neighbor must
        // match and as the logType of the result.
        class_2248 startBlock = world.method_8320(startPos).method_26204();
        
        if (!isLog(startBlock)) {
            return null;
        }
        
        // Quick check for nearby leaves
        if (!hasNearbyLeaves(world, startPos)) {
            if (config.logFelling) {
                TimberReplant.LOGGER.info("No nearby leaves found at {}, not a natural tree", startPos);
            }
            return null;
        }
        
        // Positions are marked visited when they are enqueued, not when they are polled, so no
        // position can be queued twice.
        Set<class_2338> visitedLogs = new HashSet<>();
        Queue<class_2338> logQueue = new LinkedList<>();
        logQueue.add(startPos);
        visitedLogs.add(startPos);
        
        // Tracks the lowest log polled so far; the height limit below is measured from it, so the
        // limit moves down as lower logs are reached.
        class_2338 currentBasePos = startPos;
        
        // BFS over connected logs of the same wood type
        while (!logQueue.isEmpty() && visitedLogs.size() < config.maxTreeSize) {
            class_2338 currentPos = logQueue.poll();
            if (currentPos.method_10264() < currentBasePos.method_10264()) {
                currentBasePos = currentPos;
            }
            
            for (class_2350 direction : ALL_DIRECTIONS) {
                class_2338 neighborPos = currentPos.method_10093(direction);
                if (visitedLogs.contains(neighborPos)) continue;
                
                class_2248 neighborBlock = world.method_8320(neighborPos).method_26204();
                
                // The height test uses the lowest base seen so far, not the final base; e.g. with
                // base height 64 and maxTreeHeight 30, a log at height 94 is kept and one at 95 is
                // skipped.
                if (isSameLogType(startBlock, neighborBlock) && neighborPos.method_10264() - currentBasePos.method_10264() <= config.maxTreeHeight) {
                    // Horizontal spread is the larger of the two horizontal offsets from the start
                    // log, not from the base; an offset of 12 on one axis passes, and 13 fails.
                    int horizontalDistance = Math.max(
                        Math.abs(neighborPos.method_10263() - startPos.method_10263()),
                        Math.abs(neighborPos.method_10260() - startPos.method_10260())
                    );
                    if (horizontalDistance <= 12) {
                        visitedLogs.add(neighborPos);
                        logQueue.add(neighborPos);
                    }
                }
            }
        }
        
        // Find the lowest log that has a valid ground block beneath it.
        class_2338 finalBasePos = findTrueTreeBase(world, visitedLogs, startBlock);

        // findTrueTreeBase returns null only when it is given an empty set of logs.
        if (finalBasePos == null) {
            if (config.logFelling) TimberReplant.LOGGER.info("Validation failed: Could not find ground-connected base.");
            return null;
        }
        
        // Collect leaves belonging to this tree
        Set<class_2338> visitedLeaves = new HashSet<>();
        Queue<class_2338> leafQueue = new LinkedList<>();
        
        // Leaves touching any found log seed the queue; each candidate must also pass
        // belongsToThisTree, so leaves judged closer to another trunk are never added.
        for (class_2338 logPos : visitedLogs) {
            for (class_2350 direction : ALL_DIRECTIONS) {
                class_2338 neighborPos = logPos.method_10093(direction);
                // Claimed leaves are skipped, so each leaf is tested and added at most once.
                if (visitedLeaves.contains(neighborPos) || visitedLogs.contains(neighborPos)) continue;
                
                class_2248 neighborBlock = world.method_8320(neighborPos).method_26204();
                if (isLeaf(neighborBlock) && belongsToThisTree(world, neighborPos, visitedLogs, finalBasePos)) {
                    visitedLeaves.add(neighborPos);
                    leafQueue.add(neighborPos);
                }
            }
        }
        
        // Leaves spread only through other leaves, and this limit counts logs and leaves together,
        // so a large log set leaves less room; if the logs alone reach maxTreeSize, only the seed
        // leaves are kept.
        while (!leafQueue.isEmpty() && (visitedLogs.size() + visitedLeaves.size() < config.maxTreeSize)) {
            class_2338 currentPos = leafQueue.poll();
            
            for (class_2350 direction : ALL_DIRECTIONS) {
                class_2338 neighborPos = currentPos.method_10093(direction);
                if (visitedLeaves.contains(neighborPos) || visitedLogs.contains(neighborPos)) continue;
                
                class_2248 neighborBlock = world.method_8320(neighborPos).method_26204();
                if (isLeaf(neighborBlock) && belongsToThisTree(world, neighborPos, visitedLogs, finalBasePos)) {
                    visitedLeaves.add(neighborPos);
                    leafQueue.add(neighborPos);
                }
            }
        }
        
        // Runs after both walks because it needs the final leaf set as well as the base.
        if (!isValidNaturalTree(world, visitedLogs, visitedLeaves, finalBasePos)) {
            if (config.logFelling) {
                TimberReplant.LOGGER.info("Tree structure validation failed at {}", finalBasePos);
            }
            return null;
        }
        
        if (config.logFelling) {
            TimberReplant.LOGGER.info("Valid natural tree detected: {} logs, {} leaves at {}", 
                                    visitedLogs.size(), visitedLeaves.size(), finalBasePos);
        }
        
        return new TreeStructure(visitedLogs, visitedLeaves, finalBasePos, startBlock);
    }

    /**
     * Finds the true base of the tree. This is defined as the lowest log block
     * that is directly on top of a valid tree-growing block (like grass, dirt, etc.).
     */
    private static class_2338 findTrueTreeBase(class_1937 world, Set<class_2338> logPositions, class_2248 logType) {
        class_2338 trueBase = null;
        for (class_2338 logPos : logPositions) {
            class_2248 belowBlock = world.method_8320(logPos.method_10074()).method_26204();
            // Among logs standing on an accepted block, the lowest wins; on a tie in height,
            // whichever log the HashSet iteration reaches first is kept.
            if (isValidBaseBlock(belowBlock)) {
                if (trueBase == null || logPos.method_10264() < trueBase.method_10264()) {
                    trueBase = logPos;
                }
            }
        }
        // The block under a fallback base is by definition not accepted, so isValidNaturalTree
        // later rejects the tree; detectTree therefore only succeeds with a ground-connected base.
        if (trueBase == null) {
            // Fall back to the lowest log if no ground-connected base is found
            int minHeight = Integer.MAX_VALUE;
            for (class_2338 logPos : logPositions) {
                if (logPos.method_10264() < minHeight) {
                    minHeight = logPos.method_10264();
                    trueBase = logPos;
                }
            }
        }
        return trueBase;
    }
    
    /**
     * Check if there are any leaves near the starting log
     */
    private static boolean hasNearbyLeaves(class_1937 world, class_2338 logPos) {
        // Check in a reasonable area around the log for leaves
        for (int x = -3; x <= 3; x++) {
            // The box is 7 wide on each horizontal axis and runs from 2 below to 12 above the log,
            // 735 positions; the first leaf of any kind returns true, even one from a neighboring
            // tree.
            for (int y = -2; y <= 12; y++) {
                for (int z = -3; z <= 3; z++) {
                    class_2338 checkPos = logPos.method_10069(x, y, z);
                    if (isLeaf(world.method_8320(checkPos).method_26204())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Check if a leaf block belongs to this specific tree
     */
    private static boolean belongsToThisTree(class_1937 world, class_2338 leafPos, Set<class_2338> treeLogs, class_2338 treeBase) {
        // Check if leaf is within reasonable distance of this specific tree
        int horizontalDistance = Math.max(
            Math.abs(leafPos.method_10263() - treeBase.method_10263()),
            Math.abs(leafPos.method_10260() - treeBase.method_10260())
        );
        
        // Distance is measured from the final base, not from the start log, so it is tighter than
        // the 12-block spread allowed for logs.
        if (horizontalDistance > 10) { // Leaves shouldn't extend too far horizontally
            return false;
        }
        
        // Check vertical distance
        int verticalDistance = leafPos.method_10264() - treeBase.method_10264();
        if (verticalDistance < -3 || verticalDistance > 40) { // Allow leaves slightly below the base
            return false;
        }
        
        // Check if leaf is close to any wood block of this tree
        boolean hasNearbyTreeLog = false;
        for (class_2338 logPos : treeLogs) {
            // This first pass only asks whether any tree log scores 49 or less on method_10262; a
            // leaf with no such log is rejected before the costlier scans.
            double distance = logPos.method_10262(leafPos);
            if (distance <= 49) {
                hasNearbyTreeLog = true;
                break;
            }
        }
        
        if (!hasNearbyTreeLog) {
            return false;
        }
        
        // Find closest tree log
        double closestTreeDistance = Double.MAX_VALUE;
        // The best score over all tree logs becomes the bar that any other log must beat.
        for (class_2338 logPos : treeLogs) {
            double distance = logPos.method_10262(leafPos);
            if (distance < closestTreeDistance) {
                closestTreeDistance = distance;
            }
        }
        
        // Check for other logs that might be closer
        for (int x = -3; x <= 3; x++) {
            // Scans 7 by 5 by 7 positions around the leaf for logs of any wood type that are not
            // in this tree.
            for (int y = -2; y <= 2; y++) {
                for (int z = -3; z <= 3; z++) {
                    class_2338 nearbyPos = leafPos.method_10069(x, y, z);
                    if (!treeLogs.contains(nearbyPos)) {
                        class_2248 nearbyBlock = world.method_8320(nearbyPos).method_26204();
                        if (isLog(nearbyBlock)) {
                            double distance = nearbyPos.method_10262(leafPos);
                            // A foreign log wins only if its score is more than 1.0 below the
                            // tree's best; e.g. with a best of 4.0, a foreign log at 2.0 rejects
                            // the leaf, while one at 3.5 does not.
                            if (distance < closestTreeDistance - 1.0) { // Allow some tolerance
                                // Another log is significantly closer, don't claim this leaf
                                return false;
                            }
                        }
                    }
                }
            }
        }
        
        // Logs outside the scanned box are never compared, so a leaf may still be claimed even
        // when such a log is closer.
        return true;
    }
    
    /**
     * Validate that this looks like a natural tree structure
     */
    private static boolean isValidNaturalTree(class_1937 world, Set<class_2338> logPositions, Set<class_2338> leafPositions, class_2338 basePos) {
        TimberReplantConfig config = TimberReplantConfig.getInstance();
        
        // Rechecks the block under the base; this is the step that rejects a fallback base chosen
        // by findTrueTreeBase.
        class_2248 belowBase = world.method_8320(basePos.method_10074()).method_26204();
        if (!isValidBaseBlock(belowBase)) {
            if (config.logFelling) {
                TimberReplant.LOGGER.info("Validation failed: Invalid base block {}", belowBase);
            }
            return false;
        }
        
        // Empty when no leaf touches a log, or when belongsToThisTree rejected every leaf that
        // does.
        if (leafPositions.isEmpty()) {
            if (config.logFelling) {
                TimberReplant.LOGGER.info("Validation failed: No leaves detected");
            }
            return false;
        }
        
        if (!logPositions.contains(basePos)) {
            if (config.logFelling) {
                TimberReplant.LOGGER.info("Validation failed: Base log not in found positions.");
            }
            return false;
        }
        
        boolean hasLeavesAboveLogs = false;
        for (class_2338 logPos : logPositions) {
            // Each log tests a box one block out on both horizontal axes, from one below to two
            // above, which gives 36 offsets per log.
            for (int dy = -1; dy <= 2; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        class_2338 checkPos = logPos.method_10069(dx, dy, dz);
                        if (leafPositions.contains(checkPos)) {
                            hasLeavesAboveLogs = true;
                            // This break exits only the dz loop; the flag checks after each
                            // enclosing loop carry the exit outward.
                            break;
                        }
                    }
                    if (hasLeavesAboveLogs) break;
                }
                if (hasLeavesAboveLogs) break;
            }
            if (hasLeavesAboveLogs) break;
        }
        
        if (!hasLeavesAboveLogs && config.logFelling) {
            TimberReplant.LOGGER.info("Validation failed: No leaves found near or above logs");
        }
        
        return hasLeavesAboveLogs;
    }
    
    /**
     * Check if a block is valid below a tree base
     */
    private static boolean isValidBaseBlock(class_2248 block) {
        // Compares block identity against a fixed set of seven blocks; any other block fails.
        return block == class_2246.field_10566 || 
               block == class_2246.field_10219 || 
               block == class_2246.field_10253 || 
               block == class_2246.field_10520 ||
               block == class_2246.field_10402 ||
               block == class_2246.field_28685 ||
               block == class_2246.field_10362;
    }
    
    /**
     * Check if a block is considered a log (not just any wood)
     */
    public static boolean isLog(class_2248 block) {
        // Tests the block's default state against the class_3481.field_15475 tag, so the
        // properties of a placed block's actual state are never consulted.
        return block.method_9564().method_26164(class_3481.field_15475);
    }

    /**
     * Check if a block is considered a leaf block
     */
    public static boolean isLeaf(class_2248 block) {
        // Uses the same default-state tag test as isLog, but with class_3481.field_15503.
        return block.method_9564().method_26164(class_3481.field_15503);
    }
    
    /**
     * Check if two log blocks are of the same type
     */
    private static boolean isSameLogType(class_2248 block1, class_2248 block2) {
        if (!isLog(block1) || !isLog(block2)) return false;
        
        // Matches by the wood family found in each block's toString text, so different blocks of
        // one family match; two blocks whose text holds no listed family both yield unknown and
        // therefore also match.
        return getWoodType(block1.toString()).equals(getWoodType(block2.toString()));
    }

    /**
     * Get the wood type from a log block name
     */
    private static String getWoodType(String blockName) {
        // "dark_oak" must be checked before "oak", which it contains
        if (blockName.contains("dark_oak")) return "dark_oak";
        // The checks run in this order, and the first substring found decides the result.
        if (blockName.contains("oak")) return "oak";
        if (blockName.contains("birch")) return "birch";
        if (blockName.contains("spruce")) return "spruce";
        if (blockName.contains("jungle")) return "jungle";
        if (blockName.contains("acacia")) return "acacia";
        if (blockName.contains("cherry")) return "cherry";
        if (blockName.contains("mangrove")) return "mangrove";
        if (blockName.contains("bamboo")) return "bamboo";
        if (blockName.contains("crimson")) return "crimson";
        if (blockName.contains("warped")) return "warped";
        return "unknown";
    }
    
    /**
     * Get the corresponding sapling type for a log block
     */
    public static class_2248 getSaplingForLog(class_2248 logBlock) {
        // Oak
        if (logBlock == class_2246.field_10431 || logBlock == class_2246.field_10126 ||
            logBlock == class_2246.field_10519 || logBlock == class_2246.field_10250) {
            // Each branch maps a group of blocks to a single result block by identity; any block
            // not listed in a branch, including non-log blocks, falls through to the final default
            // return.
            return class_2246.field_10394;
        }
        
        // Birch
        if (logBlock == class_2246.field_10511 || logBlock == class_2246.field_10307 ||
            logBlock == class_2246.field_10366 || logBlock == class_2246.field_10204) {
            return class_2246.field_10575;
        }
        
        // Spruce
        if (logBlock == class_2246.field_10037 || logBlock == class_2246.field_10155 ||
            logBlock == class_2246.field_10436 || logBlock == class_2246.field_10558) {
            return class_2246.field_10217;
        }
        
        // Jungle
        if (logBlock == class_2246.field_10306 || logBlock == class_2246.field_10303 ||
            logBlock == class_2246.field_10254 || logBlock == class_2246.field_10084) {
            return class_2246.field_10276;
        }
        
        // Acacia
        if (logBlock == class_2246.field_10533 || logBlock == class_2246.field_9999 ||
            logBlock == class_2246.field_10622 || logBlock == class_2246.field_10103) {
            return class_2246.field_10385;
        }
        
        // Dark Oak
        if (logBlock == class_2246.field_10010 || logBlock == class_2246.field_10178 ||
            logBlock == class_2246.field_10244 || logBlock == class_2246.field_10374) {
            return class_2246.field_10160;
        }
        
        // Mangrove
        if (logBlock == class_2246.field_37545 || logBlock == class_2246.field_37549 ||
            logBlock == class_2246.field_37548 || logBlock == class_2246.field_37550) {
            return class_2246.field_37544;
        }
        
        // Cherry
        if (logBlock == class_2246.field_42729 || logBlock == class_2246.field_42733 ||
            logBlock == class_2246.field_42732 || logBlock == class_2246.field_42730) {
            return class_2246.field_42727;
        }
        
        // Bamboo
        if (logBlock == class_2246.field_41072 || logBlock == class_2246.field_41073) {
            // This branch and the two after it each list only two blocks instead of four.
            return class_2246.field_10108;
        }
        
        // Crimson stems
        if (logBlock == class_2246.field_22118 || logBlock == class_2246.field_22119) {
            return class_2246.field_22121;
        }
        
        // Warped stems
        if (logBlock == class_2246.field_22111 || logBlock == class_2246.field_22112) {
            return class_2246.field_22114;
        }
        
        // Default to oak
        return class_2246.field_10394;
    }
}
