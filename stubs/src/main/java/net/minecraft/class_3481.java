package net.minecraft;

/** Stand-in for Minecraft's BlockTags (class_3481): the log and leaf tags, filled as in the game. */
public final class class_3481 {
    public static final class_6862<class_2248> field_15475 = new class_6862<>("minecraft:logs",
            block -> block.id.endsWith("_log") || block.id.endsWith("_wood") || block.id.endsWith("_stem"));
    public static final class_6862<class_2248> field_15503 = new class_6862<>("minecraft:leaves",
            block -> block.id.endsWith("_leaves"));

    private class_3481() {
    }
}
