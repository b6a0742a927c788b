/*
 * Starts the mod once per class with no config file, then in each test builds trees on a grass
 * floor, fires the BEFORE break event as the server would, and inspects the world's block map,
 * drops and tool damage. A false result from breakBlock means normal mining was cancelled. Felling
 * shows only after server.runTasks unless instantBreak is on. Tests change the shared config
 * singleton, and restoreConfig resets it after each one.
 */
package com.example.timberreplant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.timberreplant.config.TimberReplantConfig;
import com.example.timberreplant.util.TreeDetector;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Tests of the mod's jobs, started as the loader starts it, with breaks fired as the server fires them. */
class TimberReplantTest {
    /**
     * The path is relative to the working directory, the same folder that
     * FabricLoader.getConfigDir returns here; ConfigFileTest writes to it too.
     */
    static final Path CONFIG_FILE = Path.of("config", "timberreplant.json");

    /**
     * JUnit makes a new instance per test, so each test gets a fresh server, world, 250-use axe
     * and player; only the config object is shared between tests.
     */
    MinecraftServer server = new MinecraftServer();
    class_3218 world = new class_3218(server);
    class_1799 axe = new class_1799(new class_1743(250));
    class_1657 player = new class_1657(world, axe);
    TimberReplantConfig config = TimberReplantConfig.getInstance();

    @BeforeAll
    static void start() throws Exception {
        // Deleting the file first makes init write the defaults, which the first test compares
        // against.
        Files.deleteIfExists(CONFIG_FILE);
        new TimberReplant().onInitialize();
    }

    @BeforeEach
    void ground() {
        // A grass floor at y 0, wide enough for every tree, leaf crown and hut the tests build.
        world.fill(-8, 0, -8, 20, 0, 8, class_2246.field_10219);
    }

    @AfterEach
    void restoreConfig() throws Exception {
        // Copies each public field of a fresh config onto the shared instance, so a setting
        // changed by one test cannot leak into another, whatever order JUnit runs them in.
        for (Field field : TimberReplantConfig.class.getFields()) {
            field.set(config, field.get(new TimberReplantConfig()));
        }
    }

    /** Builds a tree: a trunk from y 1 up to height at x z, leaves around and above its top. */
    static void tree(class_3218 world, int x, int z, int height, class_2248 log, class_2248 leaves) {
        // For height 5 at x 0 z 0, this gives 50 leaves at y 3 to 4 and 18 at y 5 to 6. The trunk,
        // filled last, replaces 3 of them, leaving 65 leaves and 5 logs.
        world.fill(x - 2, height - 2, z - 2, x + 2, height - 1, z + 2, leaves);
        world.fill(x - 1, height, z - 1, x + 1, height + 1, z + 1, leaves);
        world.fill(x, 1, z, x, height, z, log);
    }

    /** Has the player break the block at x y z, as the server does; returns whether it goes on as normal mining. */
    static boolean breakBlock(class_3218 world, class_1657 player, int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        // Only the event fires, with a null block entity. Nothing here removes the block, so a
        // true result leaves the world as it was.
        return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, world.method_8320(pos), null);
    }

    /** Returns where the world holds the block. */
    Set<class_2338> positions(class_2248 block) {
        return world.blocks.entrySet().stream().filter(e -> e.getValue().method_26204() == block)
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    @Test
    void startWritesDefaultConfigAndRegistersListener() throws Exception {
        // Compares parsed JSON trees, so spacing and key order in the written file do not matter.
        assertEquals(JsonParser.parseString(new Gson().toJson(new TimberReplantConfig())),
                JsonParser.parseString(Files.readString(CONFIG_FILE)));
        tree(world, 0, 0, 5, class_2246.field_10431, class_2246.field_10503);
        assertFalse(breakBlock(world, player, 0, 1, 0));
    }

    @Test
    void fellsWholeTreeWithDropsAndWearsAxe() {
        tree(world, 0, 0, 5, class_2246.field_10431, class_2246.field_10503);
        int leaves = positions(class_2246.field_10503).size();
        assertFalse(breakBlock(world, player, 0, 1, 0));
        // Right after the event, all 5 logs still stand; the felling waits for the queued tasks.
        assertEquals(5, positions(class_2246.field_10431).size(), "felled on the server's next ticks");
        server.runTasks();
        assertTrue(positions(class_2246.field_10431).isEmpty());
        assertTrue(positions(class_2246.field_10503).isEmpty());
        // One drop per broken block: 5 logs and the 65 leaves counted above, and no sapling.
        assertEquals(Map.of("oak_log", 5, "oak_leaves", leaves), world.drops);
        int damage = axe.getDamage();
        // The bounds accept anything from one wear for the whole fell up to one wear per log.
        assertTrue(damage >= 1 && damage <= 5, "damage " + damage);

        // This test treats field_7477 as the creative-mode flag.
        player.method_31549().field_7477 = true;
        tree(world, 10, 0, 5, class_2246.field_10431, class_2246.field_10503);
        assertFalse(breakBlock(world, player, 10, 1, 0));
        server.runTasks();
        assertTrue(positions(class_2246.field_10431).isEmpty());
        assertEquals(damage, axe.getDamage(), "no wear in creative");
    }

    @Test
    void instantBreakFellsBeforeAnyQueuedTask() {
        // With instantBreak on, the checks below run without runTasks, so the logs and leaves must
        // already be gone and the sapling already in place.
        config.instantBreak = true;
        tree(world, 0, 0, 5, class_2246.field_10431, class_2246.field_10503);
        assertFalse(breakBlock(world, player, 0, 1, 0));
        assertTrue(positions(class_2246.field_10431).isEmpty());
        assertTrue(positions(class_2246.field_10503).isEmpty());
        assertSame(class_2246.field_10394, world.method_8320(new class_2338(0, 1, 0)).method_26204());
    }

    @Test
    void replantsSaplingOfTheTreesWood() {
        tree(world, 0, 0, 5, class_2246.field_10431, class_2246.field_10503);
        tree(world, 10, 0, 6, class_2246.field_10511, class_2246.field_10539);
        breakBlock(world, player, 0, 1, 0);
        // The birch is broken at y 3, mid-trunk, yet its sapling is checked at the base, y 1.
        breakBlock(world, player, 10, 3, 0);
        server.runTasks();
        assertSame(class_2246.field_10394, world.method_8320(new class_2338(0, 1, 0)).method_26204());
        assertSame(class_2246.field_10575, world.method_8320(new class_2338(10, 1, 0)).method_26204());

        // The third tree at x -5 z 5 stands clear of the felled ones; with replanting off, its
        // base is left as air.
        config.replantSaplings = false;
        tree(world, -5, 5, 5, class_2246.field_10431, class_2246.field_10503);
        assertFalse(breakBlock(world, player, -5, 1, 5));
        server.runTasks();
        assertTrue(world.method_8320(new class_2338(-5, 1, 5)).method_26215());
    }

    @Test
    void otherBreaksGoOnAsNormalMining() {
        tree(world, 0, 0, 5, class_2246.field_10431, class_2246.field_10503);
        // A 3 by 3 by 3 box of oak logs with no leaves near it.
        world.fill(14, 1, -1, 16, 3, 1, class_2246.field_10431);
        world.fill(5, 1, 5, 5, 1, 5, class_2246.field_10340);
        // A snapshot to show, once the tasks have run, that none of the five breaks below changed
        // or queued anything.
        Map<class_2338, ?> before = new HashMap<>(world.blocks);
        assertTrue(breakBlock(world, player, 5, 1, 5), "stone");
        assertTrue(breakBlock(world, player, 15, 3, 1), "hut log, no leaves near");
        // An empty stack under default settings; ConfigFileTest shows the same break taken over
        // once requireAxe is false.
        assertTrue(breakBlock(world, new class_1657(world, new class_1799(null)), 0, 1, 0), "empty hand");
        config.requireSneaking = true;
        assertTrue(breakBlock(world, player, 0, 1, 0), "not sneaking");
        config.requireSneaking = false;
        config.enabled = false;
        assertTrue(breakBlock(world, player, 0, 1, 0), "disabled");
        server.runTasks();
        assertEquals(before, world.blocks);
    }

    @Test
    void fellsOneTreeOnlyWhereLeavesTouch() {
        tree(world, 0, 0, 5, class_2246.field_10431, class_2246.field_10503);
        // The birch at x 5 has leaves from x 3 to 7 at y 4 to 5, touching the oak's leaves, which
        // end at x 2 on y 4.
        tree(world, 5, 0, 6, class_2246.field_10511, class_2246.field_10539);
        Set<class_2338> birchLeaves = positions(class_2246.field_10539);
        assertFalse(breakBlock(world, player, 0, 1, 0));
        server.runTasks();
        assertTrue(positions(class_2246.field_10431).isEmpty());
        assertEquals(6, positions(class_2246.field_10511).size());
        assertEquals(birchLeaves, positions(class_2246.field_10539));
    }

    @Test
    void withoutBreakLeavesFellsLogsAndLeavesLeaves() {
        // Logs still go and the sapling is still set, but the leaf set stays identical, left
        // hanging above the gap.
        config.breakLeaves = false;
        tree(world, 0, 0, 5, class_2246.field_10431, class_2246.field_10503);
        Set<class_2338> leaves = positions(class_2246.field_10503);
        assertFalse(breakBlock(world, player, 0, 1, 0));
        server.runTasks();
        assertTrue(positions(class_2246.field_10431).isEmpty());
        assertSame(class_2246.field_10394, world.method_8320(new class_2338(0, 1, 0)).method_26204());
        assertEquals(leaves, positions(class_2246.field_10503));
    }

    @Test
    void saplingForEveryWood() {
        for (String wood : List.of("oak", "birch", "spruce", "jungle", "acacia", "dark_oak", "mangrove", "cherry")) {
            // Mangrove's sapling block is mangrove_propagule; the other woods add _sapling to the
            // wood name.
            class_2248 sapling = class_2246.byId(wood.equals("mangrove") ? "mangrove_propagule" : wood + "_sapling");
            // A wood's log, its wood, and both stripped forms must all map to the same block.
            for (String log : List.of(wood + "_log", wood + "_wood", "stripped_" + wood + "_log", "stripped_" + wood + "_wood")) {
                assertSame(sapling, TreeDetector.getSaplingForLog(class_2246.byId(log)), log);
            }
        }
        Map<String, String> others = Map.of("bamboo_block", "bamboo_sapling", "stripped_bamboo_block", "bamboo_sapling",
                "crimson_stem", "crimson_fungus", "stripped_crimson_stem", "crimson_fungus",
                "warped_stem", "warped_fungus", "stripped_warped_stem", "warped_fungus");
        others.forEach((log, sapling) -> assertSame(class_2246.byId(sapling), TreeDetector.getSaplingForLog(class_2246.byId(log)), log));
    }

    @Test
    void treeLimitsBoundTheLogsTaken() {
        // Broken at y 1 with a height of 3, the logs up to y 4 go and the one at y 5 stays.
        config.maxTreeHeight = 3;
        tree(world, 0, 0, 5, class_2246.field_10431, class_2246.field_10503);
        assertFalse(breakBlock(world, player, 0, 1, 0));
        server.runTasks();
        assertEquals(Set.of(new class_2338(0, 5, 0)), positions(class_2246.field_10431), "above maxTreeHeight");

        config.maxTreeHeight = 50;
        // A size of 3 takes the 3 lowest logs of the tree at x 10, leaving y 4 and 5; the log left
        // at x 0 from the first case is still there.
        config.maxTreeSize = 3;
        tree(world, 10, 0, 5, class_2246.field_10431, class_2246.field_10503);
        assertFalse(breakBlock(world, player, 10, 1, 0));
        server.runTasks();
        assertEquals(Set.of(new class_2338(0, 5, 0), new class_2338(10, 4, 0), new class_2338(10, 5, 0)),
                positions(class_2246.field_10431), "beyond maxTreeSize");
    }
}
