/*
 * Runs each main entrypoint listed in fabric.mod.json, fills a world from lines of the form x1 y1
 * z1 x2 y2 z2 id, has one player break one block, runs queued tasks and prints block counts, drops
 * and tool damage.
 */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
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
 * Stand-in for the dedicated server that Fabric launches: loads the mod as Fabric Loader does,
 * builds a world from a file and has a player break one block in it.
 * Arguments: WORLD_FILE X Y Z [--empty-hand] [--sneaking] [--creative]
 */
public final class Main {
    private Main() {
    }

    /** Starts the server. */
    public static void main(String[] args) throws Exception {
        JsonObject mod;
        try (InputStreamReader reader = new InputStreamReader(
                Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }

        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218(server);
        List<String> lines = Files.readAllLines(Path.of(args[0]));
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s+");
            class_2248 block = class_2246.byId(f[6]);
            if (block == null) {
                System.err.println(args[0] + ":" + (i + 1) + ": unknown block id " + f[6]);
                System.exit(1);
            }
            world.fill(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                    Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]), block);
        }

        List<String> flags = List.of(args);
        class_1799 tool = new class_1799(flags.contains("--empty-hand") ? null : new class_1743(250));
        class_1657 player = new class_1657(world, tool);
        player.sneaking = flags.contains("--sneaking");
        player.method_31549().field_7477 = flags.contains("--creative");
        class_2338 pos = new class_2338(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));

        Map<String, Integer> before = countBlocks(world);
        class_2680 state = world.method_8320(pos);
        // Only BEFORE fires here; Fabric API's server also fires CANCELED after a false result, or
        // AFTER after a true one.
        boolean normal = PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, null);
        if (normal) {
            class_2248.method_9511(state, world, pos, null, player, tool);
            world.method_8501(pos, class_2246.field_10124.method_9564());
        }
        server.runTasks();

        System.out.println("Break of " + state.method_26204() + " at " + pos + " went on as normal mining: " + normal);
        System.out.println("Blocks before: " + before);
        System.out.println("Blocks after:  " + countBlocks(world));
        System.out.println("Drops: " + world.drops);
        System.out.println("Tool damage: " + tool.getDamage());
    }

    /** Counts the world's blocks by id. */
    private static Map<String, Integer> countBlocks(class_1937 world) {
        Map<String, Integer> counts = new TreeMap<>();
        world.blocks.values().forEach(s -> counts.merge(s.method_26204().id, 1, Integer::sum));
        return counts;
    }
}
