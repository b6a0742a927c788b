package net.minecraft;

/** Stand-in for Minecraft's BlockState (class_2680): a block's one state. */
public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    /** Returns the block. */
    public class_2248 method_26204() {
        return block;
    }

    /** Tells whether this is air. */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    /** Tells whether the block is in the tag. */
    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.members().test(block);
    }

    /** Tells whether the block is solid: here, anything but air and leaves. */
    public boolean method_26212(class_1937 world, class_2338 pos) {
        return !method_26215() && !method_26164(class_3481.field_15503);
    }

    /** Tells whether the block may stand at pos: here, when the block below is solid. */
    public boolean method_26184(class_1937 world, class_2338 pos) {
        class_2338 below = pos.method_10074();
        return world.method_8320(below).method_26212(world, below);
    }
}
