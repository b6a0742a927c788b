package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Minecraft's World (class_1937): blocks in a map, air where none is set, and the drops counted by id. */
public class class_1937 {
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final Map<String, Integer> drops = new TreeMap<>();
    public final class_5819 field_9229 = new class_5819();

    /** Tells whether this is a client's world: never, here. */
    public boolean method_8608() {
        return false;
    }

    /** Returns the state at pos. */
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** Sets the state at pos. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        // Always returns true here; the game returns false when the state did not change.
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    /** Sends a world event, such as a break effect, to the clients: there are none here. */
    public void method_20290(int event, class_2338 pos, int data) {
    }

    /** Sets every block in the box between two corners, as the /fill command does. */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2248 block) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    method_8501(new class_2338(x, y, z), block.method_9564());
                }
            }
        }
    }
}
