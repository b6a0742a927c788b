package net.minecraft;

/** Stand-in for Minecraft's Block (class_2248): a block type known by its id, with one state. */
public class class_2248 {
    private static int nextRawId;

    public final String id;
    private final int rawId = nextRawId++;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String id) {
        this.id = id;
    }

    /** Returns the block's default state. */
    public class_2680 method_9564() {
        return defaultState;
    }

    /** Stands in for the loot tables: the broken block drops one item of itself, counted on the world. */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity,
                                   class_1657 entity, class_1799 tool) {
        // Leaves always drop themselves here; in the game only with shears or Silk Touch.
        world.drops.merge(state.method_26204().id, 1, Integer::sum);
    }

    /** Returns the raw id of a state's block. */
    public static int method_9507(class_2680 state) {
        return state.method_26204().rawId;
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
