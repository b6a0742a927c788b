package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft's Random (class_5819). */
public class class_5819 {
    private final Random random = new Random();

    /** Returns a float in [0, 1). */
    public float method_43057() {
        return random.nextFloat();
    }
}
