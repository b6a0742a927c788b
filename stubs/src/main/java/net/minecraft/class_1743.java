package net.minecraft;

/** Stand-in for Minecraft's AxeItem (class_1743). */
public class class_1743 extends class_1792 {
    public class_1743(int maxDamage) {
        super(maxDamage);
    }
}
