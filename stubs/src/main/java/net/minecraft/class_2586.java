package net.minecraft;

/** Stand-in for Minecraft's BlockEntity (class_2586): only passed, as null. */
public class class_2586 {
}
