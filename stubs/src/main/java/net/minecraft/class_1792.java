package net.minecraft;

/** Stand-in for Minecraft's Item (class_1792): an item with its number of uses, 0 when it does not wear. */
public class class_1792 {
    final int maxDamage;

    public class_1792(int maxDamage) {
        this.maxDamage = maxDamage;
    }
}
