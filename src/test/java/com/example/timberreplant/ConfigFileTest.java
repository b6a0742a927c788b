/*
 * Checks that a config file present before the mod's init is read: with requireAxe false in it, an
 * empty-handed break of a trunk is taken over (the break reports false), and the trunk is felled
 * once queued tasks run.
 */
package com.example.timberreplant;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** Tests that a config file already there when the mod starts sets its rules (run in a JVM of its own). */
class ConfigFileTest {

    @Test
    void valuesFromExistingFileTakeEffect() throws Exception {
        Files.createDirectories(TimberReplantTest.CONFIG_FILE.getParent());
        Files.writeString(TimberReplantTest.CONFIG_FILE, "{\"requireAxe\": false}");
        // Init comes after the write, so the value it reads is the one just written.
        new TimberReplant().onInitialize();

        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218(server);
        world.fill(-3, 0, -3, 3, 0, 3, class_2246.field_10219);
        TimberReplantTest.tree(world, 0, 0, 5, class_2246.field_10431, class_2246.field_10503);
        assertFalse(TimberReplantTest.breakBlock(world, new class_1657(world, new class_1799(null)), 0, 1, 0));
        server.runTasks();
        // y 3 lies mid-trunk, since the logs fill y 1 to 5.
        assertTrue(world.method_8320(new class_2338(0, 3, 0)).method_26215());
    }
}
